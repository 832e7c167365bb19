package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PurchaseFailedDialog;

/**
 * FacePackResultActivity's task run on the main thread when a pack purchase could not be
 * completed (kind 29): shows the purchase failed dialog.
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public TaskRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        PurchaseFailedDialog.show((PurchaseFailedDialog) owner);
    }
}
