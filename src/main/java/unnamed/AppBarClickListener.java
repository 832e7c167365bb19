/*
 * Click listener that binds a NavController and an AppBarConfiguration to a view. On each click it
 * passes the controller, the configuration and the clicked view to NavigationUI's d helper when
 * kind is 0, or to its a helper for any other kind.
 */
package unnamed;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public final class AppBarClickListener
        implements View.OnClickListener {
    public final int kind;
    public final NavController controller;
    public final AppBarConfiguration configuration;

    /**
     * No per-click state is kept, so one instance can be set on any number of views.
     */
    public AppBarClickListener(NavController navController, AppBarConfiguration appBarConfiguration, int n) {
        this.kind = n;
        this.controller = navController;
        this.configuration = appBarConfiguration;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NavigationUI.d(this.controller, this.configuration, view);
                break;
            }
            default: {
                NavigationUI.a(this.controller, this.configuration, view);
            }
        }
    }
}
