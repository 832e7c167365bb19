package unnamed;

import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ExitDialogResultScreen;

/**
 * Click listener of a confirmation dialog's "yes" button; kind selects the owner. Written here: 3
 * "yes" in ExitDialogResultScreen (closes the dialog and tells its listener). Other kinds do
 * nothing.
 */
public final class YesButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public YesButtonClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3: {
                ExitDialogResultScreen exitDialog = (ExitDialogResultScreen) owner;
                exitDialog.dialog.dismiss();
                exitDialog.listener.onYesClicked();
                return;
            }
            default:
        }
    }
}
