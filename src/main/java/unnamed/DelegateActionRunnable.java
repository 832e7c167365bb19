/*
 * Runnable that calls one of two static AppCompatDelegate routines on the captured context, chosen
 * by an int code.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

public final class DelegateActionRunnable implements Runnable {
    public final int action;
    public final Context context;

    public DelegateActionRunnable(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        // Code 0 selects AppCompatDelegate.b; every other value, negatives included, selects
        // AppCompatDelegate.a.
        switch (this.action) {
            case 0:
                AppCompatDelegate.b(this.context);
                return;
            default:
                AppCompatDelegate.a(this.context);
                return;
        }
    }
}
