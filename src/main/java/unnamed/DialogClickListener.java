package unnamed;

import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;

/**
 * FacesDialog's two buttons, by kind: 0 "try another image" closes the dialog so another photo can
 * be picked; 1 goes on with the selected face (FacesDialog.saveSelectedFace).
 */
public final class DialogClickListener implements View.OnClickListener {
    public final FacesDialog dialog;
    public final int kind;

    public DialogClickListener(FacesDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            FacesDialog.saveSelectedFace(dialog);
        }
    }
}
