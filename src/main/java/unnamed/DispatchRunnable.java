package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.notificationService.MyFirebaseMessagingService;

/**
 * One Runnable shared by many unrelated callbacks. kind selects the static call, and first and
 * second are cast per kind. Kind 2 is listed explicitly; any other value runs the
 * messaging-service call at the end. (The decompiled lambdas that shared this class and that no
 * code creates are left out: library ones calling renamed library internals, and kind 12, which
 * repeats CoinsAddActivity's inline onShowProductsResult through a bridge it does not have.)
 */
public final class DispatchRunnable
        implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind) {
        this(kind, null, null);
    }

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Every listed case returns, so only unlisted kinds reach the final statement.
        switch (this.kind) {
            case 2: {
                // SharedImageSelection.setSelectedImageUri: the gallery screens redraw the
                // selection; the listener may have been cleared since this was posted.
                if (SharedImageSelection.listener != null) {
                    SharedImageSelection.listener.onGalleryUpdated();
                }
                return;
            }
        }
        // Reached for any kind other than 2, e.g. 13. first must be a
        // MyFirebaseMessagingService and second RemoteValues.
        MyFirebaseMessagingService.onImageDelayElapsed((MyFirebaseMessagingService) this.first, (RemoteValues) this.second);
    }
}
