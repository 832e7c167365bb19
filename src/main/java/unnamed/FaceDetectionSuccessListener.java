package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.face.Face;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceDetectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * FaceDetectionHelper.detectFaces' result (on the main thread): detectInfo hears that exactly one
 * face was found, and the callback always gets the list of faces, empty when none was found.
 */
public final class FaceDetectionSuccessListener implements OnSuccessListener<List<Face>> {
    public final Context context;
    public final FaceDetectionHelper.FaceDetectionCallback callback;
    public final Bitmap bitmap;
    public final FaceDetectionHelper.SingleFace detectInfo;

    public FaceDetectionSuccessListener(Context context, FaceDetectionHelper.FaceDetectionCallback callback, Bitmap bitmap, FaceDetectionHelper.SingleFace detectInfo) {
        this.context = context;
        this.callback = callback;
        this.bitmap = bitmap;
        this.detectInfo = detectInfo;
    }

    @Override
    public final void onSuccess(List<Face> faces) {
        ArrayList<Face> faceList = faces != null ? new ArrayList<>(faces) : new ArrayList<>();
        if (faceList.size() == 1 && detectInfo != null) {
            detectInfo.onFaceDetected();
        }
        if (callback != null) {
            callback.onFacesDetected(faceList);
        }
    }
}
