/*
 * Runnable that calls the static DefaultTokenRefresher.a on the captured refresher.
 */
package unnamed;

import com.google.firebase.appcheck.internal.DefaultTokenRefresher;

public final class TokenRefreshRunnable implements Runnable {
    public final int action;
    public final DefaultTokenRefresher refresher;

    public TokenRefreshRunnable(DefaultTokenRefresher refresher, int action) {
        this.action = action;
        this.refresher = refresher;
    }

    @Override
    public final void run() {
        // Every action value reaches the default branch, so the code never changes which call
        // runs.
        switch (this.action) {
            default:
                DefaultTokenRefresher.a(this.refresher);
                return;
        }
    }
}
