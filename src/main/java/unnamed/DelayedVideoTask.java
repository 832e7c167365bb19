package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.notificationService.MyFirebaseMessagingService;

/**
 * The decompiler's shared runnable for delayed steps: kind 7 opens the video result once the push
 * service's short delay has passed (MyFirebaseMessagingService.handleVideoNotification).
 */
public final class DelayedVideoTask implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedVideoTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 7) {
            MyFirebaseMessagingService.onVideoDelayElapsed((MyFirebaseMessagingService) owner);
        }
    }
}
