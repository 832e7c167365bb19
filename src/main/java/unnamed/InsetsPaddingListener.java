package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackDescActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackProcessingActivity;

/**
 * The inset listeners of the face pack screens, which capture nothing and are told apart by kind:
 * 17 FacePackDescActivity, 19 FacePackProcessingActivity; each pads the content by the system bars.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsPaddingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 17:
                return FacePackDescActivity.applyWindowInsets(view, insets);
            case 19:
                return FacePackProcessingActivity.applyWindowInsets(view, insets);
            default:
                return insets;
        }
    }
}
