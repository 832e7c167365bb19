/*
 * Deferred handler that gives one provider to two handlers in turn, first and then second.
 */
package unnamed;

import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

public final class CompositeDeferredHandler implements DeferredHandler {
    public final DeferredHandler first;
    public final DeferredHandler second;

    public CompositeDeferredHandler(DeferredHandler first, DeferredHandler second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void handle(Provider provider) {
        first.handle(provider);
        // second runs only if first returns normally; an exception from first skips it.
        second.handle(provider);
    }
}
