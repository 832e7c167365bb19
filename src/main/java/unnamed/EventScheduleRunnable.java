/*
 * Runnable that looks up a transport backend by the key transportContext.b() and lets that backend
 * turn the event into a new EventInternal. It then hands scheduler.e.d a ConfigActivationTask that
 * carries the context and the new event. The callback receives null on success, an
 * IllegalArgumentException when no backend is found, or any exception caught along the way.
 */
package unnamed;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import java.util.logging.Logger;

public final class EventScheduleRunnable implements Runnable {
    public final DefaultScheduler scheduler;
    public final TransportContext transportContext;
    public final TransportScheduleCallback callback;
    public final EventInternal event;

    public EventScheduleRunnable(DefaultScheduler scheduler,
                                 TransportContext transportContext,
                                 TransportScheduleCallback callback,
                                 EventInternal event) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final void run() {
        DefaultScheduler scheduler = this.scheduler;
        TransportContext transportContext = this.transportContext;
        TransportScheduleCallback callback = this.callback;
        EventInternal event = this.event;
        Logger logger = DefaultScheduler.f;
        scheduler.getClass();
        try {
            // A null from scheduler.c.get is treated as an unregistered backend.
            TransportBackend backend = scheduler.c.get(transportContext.b());
            if (backend == null) {
                // The key is formatted into the message; for example, a key of cct reads Transport
                // backend 'cct' is not registered. The same text is logged and wrapped in the
                // exception.
                String message = String.format("Transport backend '%s' is not registered", transportContext.b());
                DefaultScheduler.f.warning(message);
                callback.b(new IllegalArgumentException(message));
            } else {
                EventInternal internal = backend.b(event);
                // The backend's returned event goes into the critical section, not the original
                // one; success is reported once scheduler.e.d returns.
                scheduler.e.d(new ConfigActivationTask(scheduler, transportContext, internal));
                callback.b(null);
            }
        } catch (Exception e) {
            // Exceptions from the lookup, the transformation or scheduler.e.d all land here; a
            // null message is appended as the text null.
            DefaultScheduler.f.warning(UiHelper.newBuilderOf("Error scheduling event ").append(e.getMessage()).toString());
            callback.b(e);
        }
    }
}
