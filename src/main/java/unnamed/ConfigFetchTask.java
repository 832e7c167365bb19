/*
 * Serves two callbacks through shared fields whose types depend on the constructor used. The
 * Uploader form feeds execute, which adds cacheExpiration to owner.g.a() and passes the sum with
 * the transport context to owner.c.E. The ConfigFetchHandler form fixes cacheExpiration at 43200
 * and feeds then, which forwards that value, the completed task and the map to owner.b. Invoking
 * the method that doesn't match the constructor throws ClassCastException.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.Map;

public final class ConfigFetchTask implements SynchronizationGuard.CriticalSection, Continuation {
    public final Object owner;
    public final Object data;
    /**
     * In the Uploader form this is an offset added to owner.g.a(); for example, a base of 5000
     * plus 1000 gives 6000.
     */
    public final long cacheExpiration;

    public ConfigFetchTask(Uploader owner, TransportContext data, long cacheExpiration)
    {
        this.owner = owner;
        this.data = data;
        this.cacheExpiration = cacheExpiration;
    }

    public ConfigFetchTask(ConfigFetchHandler owner, HashMap data)
    {
        this.owner = owner;
        // This form takes no caller-chosen value, so it always holds 43200.
        this.cacheExpiration = 43200L;
        this.data = data;
    }

    @Override
    public final Object execute() {
        Uploader owner = (Uploader) this.owner;
        TransportContext data = (TransportContext) this.data;
        long cacheExpiration = this.cacheExpiration;
        owner.c.E(owner.g.a() + cacheExpiration, data);
        return null;
    }

    @Override
    public final Object then(Task task) {
        ConfigFetchHandler owner = (ConfigFetchHandler) this.owner;
        long cacheExpiration = this.cacheExpiration;
        Map data = (Map) this.data;
        int[] fetchStates = ConfigFetchHandler.k;
        // The task given to then is forwarded unchanged, along with the map held in data.
        return owner.b(cacheExpiration, task, data);
    }
}
