package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

/**
 * ImageSaverFromImageView's failure toasts, by kind: 0 a demo image could not be copied, 1 the
 * picked image could not be saved, 2 the view held no image.
 */
public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ToastRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int message;
        switch (kind) {
            case 0:
                message = R.string.swap_demo_copy_failed;
                break;
            case 1:
                message = R.string.swap_image_save_failed;
                break;
            default:
                message = R.string.swap_no_image_selected;
                break;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
