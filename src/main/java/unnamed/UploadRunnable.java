/*
 * Runs one upload attempt for a TransportContext. It first runs a CriticalSectionDispatcher (kind
 * 5, built on the Uploader's EventStore) under the SynchronizationGuard. It then checks
 * connectivity, uploading at once with the retry count or, when offline, running an
 * UploadRetrySection under the same guard. A SynchronizationException reschedules through the
 * Uploader's d field with the count plus one, and onComplete runs in every case.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Objects;

public final class UploadRunnable
        implements Runnable {
    public final Uploader uploader;
    public final TransportContext context;
    public final int retryCount;
    public final Runnable onComplete;

    public UploadRunnable(Uploader uploader, TransportContext transportContext, int n, Runnable runnable) {
        this.uploader = uploader;
        this.context = transportContext;
        this.retryCount = n;
        this.onComplete = runnable;
    }

    @Override
    public final void run() {
        Uploader uploader = this.uploader;
        TransportContext transportContext = this.context;
        int n = this.retryCount;
        Runnable runnable = this.onComplete;
        uploader.getClass();
        try {
            SynchronizationGuard synchronizationGuard = uploader.f;
            EventStore eventStore = uploader.c;
            // A null event store fails here with NullPointerException, before the guard is
            // entered.
            Objects.requireNonNull(eventStore);
            CriticalSectionDispatcher criticalSection = new CriticalSectionDispatcher(eventStore, 5);
            synchronizationGuard.d(criticalSection);
            Context context = uploader.a;
            NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
            // No active network counts as not connected, so a device without a network takes the
            // retry branch instead of uploading.
            boolean connected = networkInfo != null && networkInfo.isConnected();
            if (!connected) {
                UploadRetrySection uploadRetrySection = new UploadRetrySection(uploader, transportContext, n);
                uploader.f.d(uploadRetrySection);
            } else {
                // Only this branch uploads now, and n is passed through unchanged.
                uploader.a(transportContext, n);
            }
        } catch (SynchronizationException synchronizationException) {
            // Only SynchronizationException is caught: an attempt with n of 2 schedules the next
            // one with 3. Other exceptions propagate after onComplete has run.
            uploader.d.a(transportContext, n + 1);
        } finally {
            // finally makes onComplete run exactly once per attempt, whether the upload ran, was
            // deferred or threw.
            runnable.run();
        }
    }
}
