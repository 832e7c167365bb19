package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PurchaseSuccessDialog;

/**
 * FacePackResultActivity's task run on the main thread after a pack purchase (kind 0): shows the
 * purchase success dialog.
 */
public final class DialogShowRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public DialogShowRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        PurchaseSuccessDialog.show((PurchaseSuccessDialog) owner);
    }
}
