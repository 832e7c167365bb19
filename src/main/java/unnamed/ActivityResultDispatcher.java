/*
 * Adapts a Kotlin Function1 to an ActivityResultCallback. Each delivered result, together with the
 * stored function, goes to one of two static ActivityResultCallerKt helpers, chosen by the kind
 * fixed at construction.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;

import kotlin.jvm.functions.Function1;

public final class ActivityResultDispatcher
        implements ActivityResultCallback {
    public final int kind;
    public final Function1 callback;

    public ActivityResultDispatcher(int n, Function1 function1) {
        this.kind = n;
        this.callback = function1;
    }

    @Override
    public final void onActivityResult(Object object) {
        // Only 0 is matched exactly, so every other kind value, negative ones included, takes the
        // second helper.
        switch (kind) {
            case 0: {
                ActivityResultCallerKt.a(this.callback, object);
                break;
            }
            default: {
                ActivityResultCallerKt.b(this.callback, object);
            }
        }
    }
}
