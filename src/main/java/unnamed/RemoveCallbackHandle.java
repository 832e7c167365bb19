/*
 * Disposable handle that, when disposed, calls removeCallbacks with the captured runnable on
 * handlerContext.a_2.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class RemoveCallbackHandle implements DisposableHandle {
    public final HandlerContext handlerContext;
    public final Runnable runnable;

    public RemoveCallbackHandle(HandlerContext handlerContext, Runnable runnable) {
        this.handlerContext = handlerContext;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        HandlerContext handlerContext = this.handlerContext;
        Runnable runnable = this.runnable;
        // Only pending posts of this exact runnable instance are dropped; if it already ran or was
        // never posted, disposing changes nothing.
        handlerContext.a_2.removeCallbacks(runnable);
    }
}
