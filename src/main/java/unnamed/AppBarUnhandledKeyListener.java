/*
 * Listener for key events that no view in the hierarchy consumed. It hands each such event to the
 * static AppBarLayout.BaseBehavior.m, together with the view and app bar layout captured at
 * construction.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarUnhandledKeyListener implements View.OnUnhandledKeyEventListener {
    public final AppBarLayout.BaseBehavior behavior;
    public final View view;
    public final AppBarLayout appBarLayout;

    public AppBarUnhandledKeyListener(AppBarLayout.BaseBehavior behavior, View view,
                                      AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.view = view;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View keyView, KeyEvent event) {
        AppBarLayout.BaseBehavior behavior = this.behavior;
        // The captured view is used here; the keyView argument naming where the event ended up is
        // ignored.
        View view = this.view;
        AppBarLayout appBarLayout = this.appBarLayout;
        behavior.getClass();
        AppBarLayout.BaseBehavior.m(event, view, appBarLayout);
        // False reports the event as still unhandled, so other unhandled-key listeners may still
        // be offered it.
        return false;
    }
}
