/*
 * Runnable that performs one of three deferred actions, chosen by the int given to its
 * constructor; it casts the two objects to match that choice. Mode 0 installs a provider into an
 * OptionalProvider. It swaps out the stored handler under the provider's lock and calls that
 * handler only after leaving the lock. Mode 1 adds to a LazySet. Any other mode delivers an Event
 * to the EventHandler that is the key of a map entry.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;
import java.util.Set;

public final class b implements Runnable {
    public final int a;
    public final Object j;
    public final Object i;

    public b(int type, Object o1, Object o2) {
        this.a = type;
        this.j = o1;
        this.i = o2;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                OptionalProvider optionalProvider = (OptionalProvider) this.j;
                Provider provider = (Provider) this.i;
                // This check runs before the lock is taken. The assignment further down replaces
                // b, so a later run for the same OptionalProvider throws.
                if (optionalProvider.b != OptionalProvider.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler handler;
                synchronized (optionalProvider) {
                    handler = optionalProvider.a;
                    optionalProvider.a = null;
                    optionalProvider.b = provider;
                }
                handler.d(provider);
                return;
            case 1:
                final LazySet lazySet = (LazySet) this.j;
                final Provider provider2 = (Provider) this.i;
                Object obj = provider2;
                synchronized (lazySet) {
                    Set set;
                    // While the set's b is null, the provider itself is queued in a. Once b
                    // exists, the provider's value goes into b instead.
                    if (lazySet.b == null) {
                        set = lazySet.a;
                    } else {
                        set = lazySet.b;
                        obj = provider2.get();
                    }
                    set.add(obj);
                    return;
                }
            default:
                Map.Entry entry = (Map.Entry) j;
                Event event = (Event) i;
                EventHandler eventHandler = (EventHandler) entry.getKey();
                eventHandler.a(event);
        }
    }
}
