/*
 * Choreographer frame callback that hands each frame's timestamp to the coroutine continuation
 * captured at construction.
 */
package unnamed;

import android.view.Choreographer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class ChoreographerFrameCallback implements Choreographer.FrameCallback {
    public final CancellableContinuation continuation;

    public ChoreographerFrameCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        CancellableContinuation continuation = this.continuation;
        int handlerDispatcherValue = HandlerDispatcherKt.a;
        DefaultScheduler defaultDispatcher = Dispatchers.a;
        // frameTimeNanos is the frame start time in the System.nanoTime timebase that
        // Choreographer supplies. It is passed unchanged, together with MainDispatcherLoader.a, to
        // the continuation's n.
        continuation.n(MainDispatcherLoader.a, frameTimeNanos);
    }
}
