/*
 * Replacement for NavigationUI of androidx.navigation:navigation-ui, which no registry serves here (the
 * navigation runtime is served). Only setupWithNavController(BottomNavigationView, NavController), which
 * activities/Save calls: choosing a menu item navigates to the destination with the item's id, and each
 * destination change checks the menu item with the destination's id.
 */
package androidx.navigation.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavigationUI {
    private NavigationUI() {
    }

    public static void setupWithNavController(BottomNavigationView navigationView, NavController navController) {
        navigationView.setOnItemSelectedListener(item -> {
            try {
                navController.navigate(item.getItemId());
            } catch (IllegalArgumentException notADestination) {
                return false;
            }
            NavDestination current = navController.getCurrentDestination();
            return current != null && current.getId() == item.getItemId();
        });
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == destination.getId()) {
                    item.setChecked(true);
                }
            }
        });
    }
}
