// Stand-in for the Runnable AppEventMonitor posts on a screen change: runs the notifier for each listener.
package unnamed

import com.quaneria.sellside.autoads.internal.AppEventMonitor

internal class CategoryListTask(
    kind: Int,
    private val monitor: AppEventMonitor,
    private val notify: ScreenChangeNotifier,
) : Runnable {
    override fun run() {
        monitor.listeners.forEach(notify)
    }
}
