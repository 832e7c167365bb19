/*
 * ActivityResultCallback bound to a CropImageActivity that passes each result to a static helper
 * chosen by kind. Kind 0 casts the result to a Uri for g; any other kind casts it to a Boolean for
 * e.
 */
package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.canhub.cropper.CropImageActivity;

public final class CropResultCallback
        implements ActivityResultCallback {
    public final int kind;
    public final CropImageActivity activity;

    public CropResultCallback(CropImageActivity cropImageActivity, int n) {
        this.kind = n;
        this.activity = cropImageActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        // A result of the wrong type for the kind fails with ClassCastException, while a null
        // result passes either cast.
        switch (kind) {
            case 0: {
                CropImageActivity.g(this.activity, (Uri) object);
                break;
            }
            default: {
                CropImageActivity.e(this.activity, (Boolean) object);
            }
        }
    }
}
