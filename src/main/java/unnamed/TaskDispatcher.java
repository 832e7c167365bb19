/*
 * Callback object for several library interfaces; kind, receiver and argument are set once, and
 * each interface method casts receiver and argument to what its branch needs. Component creation
 * covers Play Integrity App Check, library-version components, and traced delegation to another
 * Component's factory. execute runs one of two blocks on an Uploader, and then either forwards
 * Remote Config fetch tasks to ConfigFetchHandler.b or records the fetch status. Purchase
 * consumption and future resolution pass straight through to CoinsAddActivity and
 * CoroutineAdapterKt.
 */
package unnamed;

import android.os.Trace;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.appcheck.playintegrity.FirebaseAppCheckPlayIntegrityRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;

import java.util.Date;
import java.util.Map;

import kotlinx.coroutines.Deferred;

public final class TaskDispatcher
        implements ComponentFactory,
        NavigationView.OnNavigationItemSelectedListener,
        CallbackToFutureAdapter.Resolver,
        SynchronizationGuard.CriticalSection,
        Continuation,
        ConsumeResponseListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public TaskDispatcher(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // kind is ignored here: receiver, which must be a Deferred, and argument go to
        // CoroutineAdapterKt.a with the completer, and the returned object serves as the future's
        // debug label under the Resolver contract.
        return CoroutineAdapterKt.a((Deferred) this.receiver, this.argument, completer);
    }

    @Override
    public Object b(ComponentContainer componentContainer) {
        // Only kinds 0 and 1 are matched exactly, so every other kind falls to the traced
        // delegation below.
        switch (kind) {
            case 0: {
                return FirebaseAppCheckPlayIntegrityRegistrar.a((Qualified) this.receiver, (Qualified) this.argument, componentContainer);
            }
            case 1: {
                String string = (String) this.receiver;
                LibraryVersionComponent.VersionExtractor versionExtractor = (LibraryVersionComponent.VersionExtractor) this.argument;
                return LibraryVersionComponent.a(string, versionExtractor, componentContainer);
            }
            default: {
                String string = (String) this.receiver;
                Component component = (Component) this.argument;
                try {
                    // The trace section is named by receiver, so the delegated factory's work
                    // appears under that name in a system trace (names are limited to 127
                    // characters); finally closes the section even when the factory throws.
                    Trace.beginSection(string);
                    return component.f.b(componentContainer);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public Object execute() {
        // Only kind 2 takes the Iterable branch; any other kind treats argument as a map of
        // dropped-event counts.
        switch (kind) {
            case 2: {
                Uploader uploader = (Uploader) this.receiver;
                Iterable iterable = (Iterable) this.argument;
                // The whole Iterable goes to the Uploader's EventStore g method in a single call.
                uploader.c.g(iterable);
                return null;
            }
            default: {
                Uploader uploader = (Uploader) this.receiver;
                Map<String, Integer> map = (Map) this.argument;
                uploader.getClass();
                // Each entry makes one call to h on the Uploader's i field with the count, reason
                // INVALID_PAYLOD and the entry's key. For example, {"x": 3} gives h(3,
                // INVALID_PAYLOD, "x"). An empty map makes no calls, and a null count throws
                // NullPointerException when unboxed.
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    int intValue = entry.getValue();
                    LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
                    String string = entry.getKey();
                    uploader.i.h(intValue, reason, string);
                }
                return null;
            }
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String string) {
        // kind is ignored here: receiver must be the CoinsAddActivity and argument the Purchase
        // being consumed, and the billing result and purchase token string are forwarded
        // unchanged.
        CoinsAddActivity.forwardVerifyPurchaseResult((CoinsAddActivity) this.receiver, (Purchase) this.argument, billingResult, string);
    }

    @Override
    public Object then(Task task) {
        switch (kind) {
            // Kind 4 delegates with a fixed 0L first argument and the argument map; any other kind
            // records the task's outcome below.
            case 4: {
                ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.receiver;
                return configFetchHandler.b(0L, task, (Map) this.argument);
            }
            default: {
                ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.receiver;
                Date date = (Date) this.argument;
                int[] table = ConfigFetchHandler.k;
                configFetchHandler.getClass();
                // A successful task stores status -1 together with the Date's milliseconds as the
                // last fetch time; a failure stores only a status.
                if (task.isSuccessful()) {
                    ConfigMetadataClient configMetadataClient = configFetchHandler.h;
                    // Writes hold the metadata client's b lock so that status updates do not
                    // interleave, and apply() persists the preferences asynchronously.
                    synchronized (configMetadataClient.b) {
                        configMetadataClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        // A throttled fetch is recorded as status 2 and any other exception as 1;
                        // a failed task that reports no exception, such as a cancelled one, writes
                        // nothing.
                        if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                            ConfigMetadataClient configMetadataClient = configFetchHandler.h;
                            synchronized (configMetadataClient.b) {
                                configMetadataClient.a.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            ConfigMetadataClient configMetadataClient = configFetchHandler.h;
                            synchronized (configMetadataClient.b) {
                                configMetadataClient.a.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                // The incoming task is returned unchanged, so a later step in the chain sees the
                // same result or failure.
                return task;
            }
        }
    }
}
