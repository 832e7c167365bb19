package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PhotoUploadHandler;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SelectedUserLastImage;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.UserImagePreferences;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.UserImageSavePreferences;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * Kind 3: FaceBitmapSaver.saveBitmap's result, on the main thread. A saved face picked in the
 * gallery (onComplete set) is recorded like ImageSaverFromImageView records a demo photo: a face
 * pack photo, the couple slot's face, or the user's photo. CommonScreen's couple picture (the
 * two faces side by side, no onComplete) becomes the uploaded photo that Processing sends. A
 * failed save is reported, and onComplete runs either way.
 */
public final class ImageSaveResultRunnable implements Runnable {
    public final String path;
    public final Context context;
    public final Exception exception;
    public final Runnable onComplete;
    public final int kind;

    public ImageSaveResultRunnable(String path, Context context, Exception exception, Runnable onComplete, int kind) {
        this.path = path;
        this.context = context;
        this.exception = exception;
        this.onComplete = onComplete;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CommonMethods commonMethods = CommonMethods.getInstance();
        if (path == null) {
            Toast.makeText(context, R.string.swap_image_save_failed, Toast.LENGTH_SHORT).show();
        } else if (commonMethods != null) {
            if (onComplete == null) {
                commonMethods.setUserUploadedPath(path);
            } else if (commonMethods.isPackPhotoMode) {
                commonMethods.setUserSelectedPathForPack(path);
            } else if (commonMethods.getSelectedCatNameForImage() != null && commonMethods.getSelectedCatNameForImage().equals("couple") || commonMethods.isCoupleFlow) {
                commonMethods.setCoupleUserCustomFaceUploadedPhotoPath(path);
            } else {
                commonMethods.setUserUploadedPath(path);
                SelectedUserLastImage.setSharePreferenceFile(context, path);
                if (UserImagePreferences.getUserVisitSession(context) == 0) {
                    SharedPreferences.Editor edit = context.getSharedPreferences("UserImagePreferences", Context.MODE_PRIVATE).edit();
                    edit.putString("FirstImagePath", path);
                    edit.apply();
                    commonMethods.setCsUpdatePhotoCount(0);
                    commonMethods.setFirstPhotoUploded(true);
                    UserImageSavePreferences.setUserVisitCount(context, 0);
                }
                commonMethods.setUserSelectedAllImageCommonFilePath(path);
                PhotoUploadHandler.getInstance(context).setPhotoUploaded(context, false);
            }
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
