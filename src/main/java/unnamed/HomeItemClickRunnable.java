/*
 * Runnable for a home list item that opens MainActivity with the item position as the tabposition
 * extra, behind an access gate. With unlimited access on the shared CommonMethods instance, it
 * opens the screen and records that position's category key in previewUrl. Otherwise it acts only
 * while HomeActivity.homeActivity is set. It then compares HomeActivity.clickCount with
 * maxCountValue, and either posts a DelayedVideoTask with code 5 to the UI thread or records the
 * key and opens the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.adapters.HomeAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

public final class HomeItemClickRunnable implements Runnable {
    public final HomeAdapter adapter;
    public final int position;
    public final View view;

    public HomeItemClickRunnable(int position, View view, HomeAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void run() {
        HomeAdapter adapter = this.adapter;
        int position = this.position;
        View view = this.view;
        adapter.getClass();
        CommonMethods methods = CommonMethods.INSTANCE;
        // A null CommonMethods.INSTANCE counts as no unlimited access and falls through to the
        // click-count gate.
        if (methods != null && methods.unlimitedAccess) {
            adapter.context.startActivity(new Intent(adapter.context, MainActivity.class).putExtra("tabposition", position));
            String categoryKey = adapter.categoryKeys.get(position);
            // On this path previewUrl is written after startActivity is called, whereas the gated
            // path writes it before.
            methods.previewUrl = adapter.categoryKeys.get(position);
        } else if (HomeActivity.homeActivity != null) {
            // The limit applies on equality; for example, clickCount 3 with maxCountValue 3 posts
            // the task instead of opening the screen.
            if (HomeActivity.clickCount >= HomeActivity.maxCountValue) {
                if (HomeActivity.homeActivity != null) {
                    Context context = view.getContext();
                    // The view's context is cast to Activity for runOnUiThread, so a non-Activity
                    // context throws ClassCastException.
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new DelayedVideoTask(context, 5));
                    }
                }
            } else {
                if (methods != null) {
                    methods.previewUrl = adapter.categoryKeys.get(position);
                }
                // This runs even when CommonMethods.INSTANCE is null; only the previewUrl update
                // is skipped.
                adapter.context.startActivity(new Intent(adapter.context, MainActivity.class).putExtra("tabposition", position));
            }
        }
    }
}
