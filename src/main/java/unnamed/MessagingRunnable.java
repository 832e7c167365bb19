/*
 * Runnable that holds a FirebaseMessaging instance and, when run, passes it to FirebaseMessaging's
 * static h helper for kind 0, or to its c helper for any other kind.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingRunnable
        implements Runnable {
    /**
     * Fixed at construction, so every run of one instance takes the same branch.
     */
    public final int kind;
    public final FirebaseMessaging messaging;

    public MessagingRunnable(FirebaseMessaging firebaseMessaging, int n) {
        this.kind = n;
        this.messaging = firebaseMessaging;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FirebaseMessaging.h(this.messaging);
                break;
            }
            default: {
                FirebaseMessaging.c(this.messaging);
            }
        }
    }
}
