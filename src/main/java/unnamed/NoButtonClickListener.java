package unnamed;

import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ExitDialogResultScreen;

/**
 * Click listener of a confirmation dialog's "no" button (button: that button's view); kind selects
 * the owner. Written here: 1 "no" in ExitDialogResultScreen (closes the dialog and tells its
 * listener). Other kinds do nothing.
 */
public final class NoButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final View button;
    public final int kind;

    public NoButtonClickListener(Object owner, View button, int kind) {
        this.owner = owner;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                ExitDialogResultScreen exitDialog = (ExitDialogResultScreen) owner;
                exitDialog.dialog.dismiss();
                exitDialog.listener.onNoClicked();
                return;
            }
            default:
        }
    }
}
