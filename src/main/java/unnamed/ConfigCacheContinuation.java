/*
 * SuccessContinuation that runs after a Void task succeeds and returns a completed task holding
 * the given ConfigContainer. When shouldCache is set, it first stores that completed task in the
 * ConfigCacheClient's c field while holding the client's lock. It also implements
 * OnNavigationItemSelectedListener and reports every selection as not handled.
 */
package unnamed;

import android.view.MenuItem;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.HashMap;

public final class ConfigCacheContinuation
        implements NavigationView.OnNavigationItemSelectedListener,
        SuccessContinuation {
    public final Object config;
    public final boolean shouldCache;
    public final Object container;

    public ConfigCacheContinuation(Object cacheClient, Object configContainer, boolean shouldCache) {
        this.config = cacheClient;
        this.shouldCache = shouldCache;
        this.container = configContainer;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false tells NavigationView the item was not handled, so the item is not shown
        // as selected.
        return false;
    }

    @Override
    public final Task then(Object object) {
        ConfigCacheClient configCacheClient = (ConfigCacheClient) this.config;
        boolean cache = this.shouldCache;
        ConfigContainer configContainer = (ConfigContainer) this.container;
        Void unused = (Void) object;
        HashMap hashMap = ConfigCacheClient.d;
        if (cache) {
            // Holding the client's monitor keeps this assignment from interleaving with other
            // blocks synchronized on the same client.
            synchronized (configCacheClient) {
                configCacheClient.c = Tasks.forResult(configContainer);
            }
        } else {
            configCacheClient.getClass();
        }
        // A fresh completed task is returned whether or not caching happened, so the chain
        // continues with the container either way.
        return Tasks.forResult(configContainer);
    }
}
