/*
 * Critical section that passes the transport context and the attempt count plus one to
 * uploader.d.a, and returns null because it yields no value.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadRetrySection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final int attempt;

    public UploadRetrySection(Uploader uploader, TransportContext transportContext, int attempt) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        Uploader uploader = this.uploader;
        TransportContext transportContext = this.transportContext;
        int attempt = this.attempt;
        // The increment happens here, so callers pass the current count; for example, attempt 2
        // sends 3, and Integer.MAX_VALUE would wrap to Integer.MIN_VALUE.
        uploader.d.a(transportContext, attempt + 1);
        return null;
    }
}
