/*
 * Shows a short toast when face detection fails, so the user can pick another photo; kind is only
 * stored.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

/**
 * Kind 11: FaceDetectionHelper.detectFaces failed; the user is told and may pick another photo.
 */
public final class FaceDetectionFailureListener implements OnFailureListener {
    public final Context context;
    public final int kind;

    public FaceDetectionFailureListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        // With a null context the failure is dropped silently: no toast, and the exception is not
        // logged or rethrown.
        if (context != null) {
            Toast.makeText(context, R.string.swap_face_detection_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
