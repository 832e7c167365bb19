package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Cancel listener of EditImageActivity's watermark sheet (kind 0, owner: that dialog): closes it.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Object owner;
    public final int kind;

    public DialogCancelListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((Dialog) owner).dismiss();
    }
}
