/*
 * Click listener with two forms, chosen by the constructor. The Bundle form calls Navigation.b
 * with the stored id, the Bundle and the clicked view. The HomeAdapter form creates a
 * HomeItemClickRunnable from the stored int, the view and the adapter, and runs it on the UI
 * thread of the adapter's activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.teldevan.faceswap.ai.art.avatar.generator.adapters.HomeAdapter;

public final class NavigationClickListener
        implements View.OnClickListener {
    public final int kind;
    public final int viewId;
    public final Object payload;

    public NavigationClickListener(int n, Bundle bundle) {
        // This constructor fixes kind 0 and the HomeAdapter constructor fixes kind 1, so a payload
        // type can never be paired with the other branch.
        this.kind = 0;
        this.viewId = n;
        this.payload = bundle;
    }

    public NavigationClickListener(HomeAdapter homeAdapter, int n) {
        this.kind = 1;
        this.payload = homeAdapter;
        this.viewId = n;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Navigation.b(this.viewId, (Bundle) this.payload, view);
                break;
            }
            default: {
                HomeAdapter homeAdapter = (HomeAdapter) this.payload;
                int n = this.viewId;
                // The adapter's context must be an Activity; any other Context fails this cast on
                // click.
                Activity activity = (Activity) homeAdapter.context;
                // runOnUiThread runs the runnable at once when already on the UI thread and
                // otherwise posts it to the UI thread's queue.
                activity.runOnUiThread(new HomeItemClickRunnable(n, view, homeAdapter));
            }
        }
    }
}
