/*
 * Serves two callbacks through shared Object fields whose types depend on the constructor used.
 * The String and StaticSessionData form is a deferred handler: once the provider arrives, it
 * passes both strings, the long and the session data to the native component's c. The Uploader
 * form is a critical section that passes the iterable to payload.c.W and then calls payload.c.E at
 * payload.g.a() plus the long. Each method casts the fields back, so invoking the method that
 * doesn't match the constructor throws ClassCastException.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

public final class CrashlyticsNativeSessionHandler
        implements SynchronizationGuard.CriticalSection, DeferredHandler {
    public final Object payload;
    public final Object extra;
    public final Object info;
    /**
     * In the Uploader form this is an offset added to payload.g.a(); for example, a base of 2000
     * plus 500 gives 2500. In the deferred form it is passed through unchanged.
     */
    public final long timestampMillis;

    public CrashlyticsNativeSessionHandler(Uploader payload, Iterable extra, TransportContext info,
                                           long timestampMillis) {
        this.payload = payload;
        this.extra = extra;
        this.info = info;
        this.timestampMillis = timestampMillis;
    }

    public CrashlyticsNativeSessionHandler(String payload, String extra, long timestampMillis,
                                           StaticSessionData info) {
        this.payload = payload;
        this.extra = extra;
        this.timestampMillis = timestampMillis;
        this.info = info;
    }

    @Override
    public final void handle(Provider provider) {
        String payload = (String) this.payload;
        String extra = (String) this.extra;
        long timestampMillis = this.timestampMillis;
        StaticSessionData info = (StaticSessionData) this.info;
        // provider.get() must yield a CrashlyticsNativeComponent or the cast fails. The call
        // happens only when the deferred provider is handed in, not at construction.
        NativeSessionFileProvider fileProvider = CrashlyticsNativeComponentDeferredProxy.c;
        ((CrashlyticsNativeComponent) provider.get()).c(payload, extra, timestampMillis, info);
    }

    @Override
    public final Object execute() {
        Uploader payload = (Uploader) this.payload;
        Iterable extra = (Iterable) this.extra;
        TransportContext info = (TransportContext) this.info;
        long timestampMillis = this.timestampMillis;
        // payload.c.W receives the iterable before payload.c.E is called, both within the same
        // critical section; null is returned since the section yields no value.
        payload.c.W(extra);
        payload.c.E(payload.g.a() + timestampMillis, info);
        return null;
    }
}
