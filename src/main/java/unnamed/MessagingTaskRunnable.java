/*
 * Runnable that pairs a FirebaseMessaging instance with a TaskCompletionSource and, when run,
 * passes both to one static FirebaseMessaging helper: e for kind 0, j for kind 1, and i for any
 * other kind.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingTaskRunnable
        implements Runnable {
    public final int kind;
    public final FirebaseMessaging messaging;
    /**
     * Only handed on to the helper; this class never completes the source's task itself.
     */
    public final TaskCompletionSource source;

    public MessagingTaskRunnable(FirebaseMessaging firebaseMessaging, TaskCompletionSource taskCompletionSource, int n) {
        this.kind = n;
        this.messaging = firebaseMessaging;
        this.source = taskCompletionSource;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 are matched exactly, so any other value, including negatives, runs i.
        switch (kind) {
            case 0: {
                FirebaseMessaging.e(this.messaging, this.source);
                break;
            }
            case 1: {
                FirebaseMessaging.j(this.messaging, this.source);
                break;
            }
            default: {
                FirebaseMessaging.i(this.messaging, this.source);
            }
        }
    }
}
