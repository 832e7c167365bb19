/*
 * SavedStateProvider that gets its Bundle from a static helper. Kind 0 calls FragmentActivity.d
 * with a FragmentActivity owner; any other kind calls FragmentManager.a with a FragmentManager
 * owner.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSaver
        implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object owner;

    public SavedStateSaver(Object object, int n) {
        this.kind = n;
        this.owner = object;
    }

    @Override
    public final Bundle saveState() {
        switch (kind) {
            case 0: {
                return FragmentActivity.d((FragmentActivity) this.owner);
            }
        }
        return FragmentManager.a((FragmentManager) this.owner);
    }
}
