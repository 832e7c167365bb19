/*
 * Critical section that returns one result from uploader.c for the captured transport context,
 * choosing between two calls by an int code.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploaderActionSection implements SynchronizationGuard.CriticalSection {
    public final int action;
    public final Uploader uploader;
    public final TransportContext transportContext;

    public UploaderActionSection(Uploader uploader, TransportContext transportContext, int action) {
        this.action = action;
        this.uploader = uploader;
        this.transportContext = transportContext;
    }

    /**
     * The chosen call's return value becomes the section's result, which goes back to whoever runs
     * it through the guard.
     */
    @Override
    public final Object execute() {
        // Code 0 returns uploader.c.S(context); any other code, negatives included, returns
        // uploader.c.j(context).
        switch (this.action) {
            case 0:
                {
                    Uploader uploader = this.uploader;
                    TransportContext transportContext = this.transportContext;
                    return uploader.c.S(transportContext);
                }
            default:
                {
                    Uploader uploader = this.uploader;
                    TransportContext transportContext = this.transportContext;
                    return uploader.c.j(transportContext);
                }
        }
    }
}
