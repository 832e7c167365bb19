package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;

/**
 * Kind 2: runs once the chosen face has been saved (FacesDialog.saveSelectedFace): closes the
 * dialog and lets the gallery go on to the next screen of its flow.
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
            dialog.activity.facePackIntentWithRestricted();
        }
    }
}
