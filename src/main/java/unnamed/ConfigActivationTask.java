/*
 * Holds three untyped references whose meaning depends on which interface method runs. As a
 * critical section, owner is a DefaultScheduler and the other two are a TransportContext and an
 * EventInternal. As a task continuation, owner is a FirebaseRemoteConfig and the other two are
 * tasks yielding ConfigContainer values. Each method casts the fields to the types it expects, so
 * building it for one use and invoking the other throws ClassCastException.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class ConfigActivationTask implements SynchronizationGuard.CriticalSection, Continuation {
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;

    public ConfigActivationTask(Object owner, Object firstArg, Object secondArg) {
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object execute() {
        DefaultScheduler owner = (DefaultScheduler) this.owner;
        TransportContext firstArg = (TransportContext) this.firstArg;
        EventInternal secondArg = (EventInternal) this.secondArg;
        owner.d.M(firstArg, secondArg);
        // Calls owner.d.M with the context and event before calling owner.a.a with the same
        // context and the int 1. It returns null because the section yields no value.
        owner.a.a(firstArg, 1);
        return null;
    }

    @Override
    public final Object then(Task task) {
        FirebaseRemoteConfig owner = (FirebaseRemoteConfig) this.owner;
        Task firstArg = (Task) this.firstArg;
        Task secondArg = (Task) this.secondArg;
        owner.getClass();
        // A failed first task or a null first result completes at once with Boolean.FALSE, and the
        // second task is never inspected.
        if (firstArg.isSuccessful() && firstArg.getResult() != null) {
            ConfigContainer result = (ConfigContainer) firstArg.getResult();
            // A failed second task skips the comparison, so the first container is passed on as if
            // it differed.
            if (secondArg.isSuccessful()) {
                ConfigContainer secondResult = (ConfigContainer) secondArg.getResult();
                // The ternary is 0 only when the second result is non-null and its c equals the
                // first's c, which returns FALSE. For example, equal c fields give 0 and FALSE,
                // while a null second result gives 1 and falls through.
                if ((secondResult != null && result.c.equals(secondResult.c) ? 0 : 1) == 0) {
                    return Tasks.forResult(Boolean.FALSE);
                }
            }
            // continueWith needs an Executor, so owner.c serves as one; it runs a TaskContinuation
            // with code 16 on the task that owner.e.c returns for the first container.
            return owner.e.c(result).continueWith(owner.c, new TaskContinuation(owner, 16));
        }
        return Tasks.forResult(Boolean.FALSE);
    }
}
