/*
 * LifecycleEventObserver that forwards each lifecycle event, with its owner, to a static handler
 * on the target's class. Kind 0 uses NavController, kind 1 uses DialogFragmentNavigator, and any
 * other kind uses SavedStateRegistry.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.savedstate.SavedStateRegistry;

public final class LifecycleDispatcher
        implements LifecycleEventObserver {
    public final int kind;
    /**
     * Its runtime type must match kind; a mismatch surfaces as ClassCastException on the first
     * event, not at construction.
     */
    public final Object target;

    public LifecycleDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (kind) {
            case 0: {
                NavController.a((NavController) target, lifecycleOwner, event);
                break;
            }
            case 1: {
                DialogFragmentNavigator.b((DialogFragmentNavigator) target, lifecycleOwner, event);
                break;
            }
            default: {
                SavedStateRegistry.a((SavedStateRegistry) target, lifecycleOwner, event);
            }
        }
    }
}
