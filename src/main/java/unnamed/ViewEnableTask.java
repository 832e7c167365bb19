package unnamed;

import android.view.View;

/**
 * The delayed task of PremiumScreenCat's Continue (kind 5) and discount (kind 6) buttons: enables
 * the button again, which its click disabled against a second tap.
 */
public final class ViewEnableTask implements Runnable {
    public final View view;
    public final int kind;

    public ViewEnableTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
