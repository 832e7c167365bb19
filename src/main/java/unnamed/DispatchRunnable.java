package unnamed;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.notificationService.MyFirebaseMessagingService;

import java.util.List;

/**
 * One Runnable shared by many unrelated callbacks. kind selects the static call, and first and
 * second are cast per kind. Kinds 0 to 12 are listed explicitly; any other value runs the
 * messaging-service call at the end.
 */
public final class DispatchRunnable
        implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Every listed case returns, so only unlisted kinds reach the final statement.
        switch (this.kind) {
            case 0: {
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) this.first, (Uri) this.second);
                return;
            }
            case 1: {
                ViewTransition.a((ViewTransition) this.first, (View[]) this.second);
                return;
            }
            case 2: {
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) this.first, (Typeface) this.second);
                return;
            }
            case 3: {
                FragmentStrictMode.a((FragmentStrictMode.Policy) this.first, (Violation) this.second);
                return;
            }
            case 4: {
                FragmentStrictMode.b((String) this.first, (Violation) this.second);
                return;
            }
            case 5: {
                DispatchQueue.a((DispatchQueue) this.first, (Runnable) this.second);
                return;
            }
            case 6: {
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) this.first, (List) this.second);
                return;
            }
            case 7: {
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.first, (WindowLayoutInfo) this.second);
                return;
            }
            case 8: {
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.first, (JobParameters) this.second);
                return;
            }
            case 9: {
                // Kind 9 runs the task under a temporary thread name taken from the supplier,
                // which must return a String. The current name is read before renaming.
                Supplier supplier = (Supplier) this.first;
                Runnable runnable = (Runnable) this.second;
                Thread thread = Thread.currentThread();
                String string = thread.getName();
                // Callables.a reports whether the rename took effect. The old name is put back
                // only in that case.
                boolean renamed = Callables.a((String) supplier.get(), thread);
                try {
                    runnable.run();
                } finally {
                    // restore the thread's original name
                    if (renamed) {
                        Callables.a(string, thread);
                    }
                }
                return;
            }
            case 10: {
                DefaultFirebaseAppCheck.f((DefaultFirebaseAppCheck) this.first, (AppCheckToken) this.second);
                return;
            }
            case 11: {
                DefaultFirebaseAppCheck.g((DefaultFirebaseAppCheck) this.first, (TaskCompletionSource) this.second);
                return;
            }
            case 12: {
                CoinsAddActivity.forwardShowProductsList((CoinsAddActivity) this.first, (List) this.second);
                return;
            }
        }
        // Reached for any kind outside 0 to 12, e.g. 13. first must be a
        // MyFirebaseMessagingService and second RemoteValues.
        MyFirebaseMessagingService.onImageDelayElapsed((MyFirebaseMessagingService) this.first, (RemoteValues) this.second);
    }
}
