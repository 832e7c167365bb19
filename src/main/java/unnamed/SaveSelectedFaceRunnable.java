package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * Kind 2: runs once the chosen face has been saved (FacesDialog.saveSelectedFace): closes the
 * dialog and lets the gallery go on to the next screen of its flow (back to CommonScreen for a
 * couple photo slot).
 */
public final class SaveSelectedFaceRunnable implements Runnable {
    public final FacesDialog dialog;
    public final int kind;

    public SaveSelectedFaceRunnable(FacesDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!dialog.activity.isFinishing()) {
            // A couple slot's face goes back to the upload screen that asked for it, as the
            // gallery's demo photos do (InAppGalleryActivity.onSelectClicked).
            CommonMethods commonMethods = CommonMethods.getInstance();
            if (!commonMethods.isFacePackFlow && (CategoryMatcher.matches("couple") || commonMethods.isCoupleFlow)) {
                dialog.activity.finish();
            } else {
                dialog.activity.facePackIntentWithRestricted();
            }
        }
    }
}
