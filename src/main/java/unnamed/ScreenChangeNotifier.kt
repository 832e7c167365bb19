// Stand-in for the lambda AppEventMonitor posts on a screen change: tells one listener of the activity.
package unnamed

import android.app.Activity
import com.quaneria.sellside.autoads.internal.AppEventMonitor

internal class ScreenChangeNotifier(
    monitor: AppEventMonitor,
    private val activity: Activity,
    kind: Int,
    screen: Any,
) : (AppEventMonitor.AppEventListener) -> Unit {
    override fun invoke(listener: AppEventMonitor.AppEventListener) {
        listener.onActivityChanged(activity)
    }
}
