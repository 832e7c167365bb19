/*
 * Key listener that passes each key event to the static AppBarLayout.BaseBehavior.m. It always
 * passes the view and app bar layout captured at construction, whatever view the event arrives on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOnKeyListener implements View.OnKeyListener {
    public final AppBarLayout.BaseBehavior behavior;
    public final View view;
    public final AppBarLayout appBarLayout;

    public AppBarOnKeyListener(AppBarLayout.BaseBehavior behavior, View view, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.view = view;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        AppBarLayout.BaseBehavior behavior = this.behavior;
        // The captured view is forwarded, not the onKey view argument, and the key code i is
        // ignored.
        View view2 = this.view;
        AppBarLayout appBarLayout = this.appBarLayout;
        // getClass() throws NullPointerException if no behavior was supplied, before the static
        // call is reached.
        behavior.getClass();
        AppBarLayout.BaseBehavior.m(event, view2, appBarLayout);
        // Returning false leaves the event unconsumed, so normal key handling still runs after
        // this listener.
        return false;
    }
}
