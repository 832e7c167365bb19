/*
 * Plays two roles with one target and one boolean. As a NavigationBarView item listener it passes
 * a NavController, the flag and the selected item to NavigationUI.c. As a Task Continuation it
 * passes a DefaultFirebaseAppCheck, the flag and the finished task to that class's a helper for
 * kind 0, or to b otherwise.
 */
package unnamed;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;

public final class NavItemSelectedListener
        implements Continuation,
        NavigationBarView.OnItemSelectedListener {
    public final int kind;
    /**
     * Must be a NavController when used for item selection and a DefaultFirebaseAppCheck when used
     * as a continuation; the wrong type fails with ClassCastException.
     */
    public final Object controller;
    public final boolean flag;

    public NavItemSelectedListener(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.controller = target;
        this.flag = flag;
    }

    @Override
    public final boolean a(MenuItem menuItem) {
        // kind plays no part in item selection; only then branches on it.
        return NavigationUI.c((NavController) this.controller, this.flag, menuItem);
    }

    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 0: {
                return DefaultFirebaseAppCheck.a((DefaultFirebaseAppCheck) this.controller, this.flag, task);
            }
        }
        return DefaultFirebaseAppCheck.b((DefaultFirebaseAppCheck) this.controller, this.flag, task);
    }
}
