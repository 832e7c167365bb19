/*
 * Watches the app lifecycle and the lifecycles of its activities and fragments, and relays app
 * starts and screen changes to registered listeners. When the given lifecycle starts, each
 * listener gets onAppStart with the activity last started or resumed, which may be null. When an
 * activity or a non-NavHostFragment fragment starts, the monitor clears pending main-thread
 * messages and posts a CategoryListTask wrapping a ScreenChangeNotifier. A quick run of screen
 * changes therefore leaves only the last one queued. Fragment callbacks are registered for each
 * FragmentActivity when it is created and removed when it is destroyed.
 */
package com.quaneria.sellside.autoads.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD.MyAppOpen
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.CategoryListTask
import unnamed.ScreenChangeNotifier

internal class AppEventMonitor(
    application: MyAppOpen,
    lifecycle: Lifecycle
) {
    interface AppEventListener {
        fun onActivityChanged(activity: Activity)
        fun onAppStart(activity: Activity?)
    }
    /**
     * A copy-on-write list lets listeners register, as AdSystem does in its init, while another
     * thread is iterating.
     */
    val listeners = CopyOnWriteArrayList<AppEventListener>()

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Held weakly so the monitor never keeps a finished activity alive; get() may return null.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    private var lastActivityRef: WeakReference<Activity>? = null
    /**
     * Its keys are weak, so entries vanish once their activity is garbage-collected, even without
     * the explicit remove on destroy.
     */
    private val trackedActivities = Collections.newSetFromMap(WeakHashMap<Activity?, Boolean?>())


    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) return
            f.activity?.let {
                // Passing null clears every pending callback on this handler, including ones
                // posted from activity starts, so only the newest screen change is queued.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.post(CategoryListTask(4, this@AppEventMonitor, ScreenChangeNotifier(this@AppEventMonitor, it, 0, f)))
            }
        }
    }

    init {
        val appLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                listeners.forEach {
                    it.onAppStart(currentActivityRef?.get())
                }
            }
        }

        val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) {
                    // true registers recursively, so fragments nested in other fragments are
                    // reported too.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        fragmentCallbacks, true
                    )
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Started and resumed both record the activity, so the reference is current before
                // the app-level onStart reads it.
                currentActivityRef = WeakReference(activity)
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.post(CategoryListTask(4, this@AppEventMonitor, ScreenChangeNotifier(this@AppEventMonitor, activity, 0, activity)))
            }

            override fun onActivityDestroyed(activity: Activity) {
                trackedActivities.remove(activity)
                if (activity is FragmentActivity) {
                    activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                        fragmentCallbacks
                    )
                }
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        }
        lifecycle.addObserver(appLifecycleObserver)
        // Activity callbacks only cover activities created after this registration; earlier ones
        // get no fragment callbacks.
        application.registerActivityLifecycleCallbacks(activityCallbacks)
    }
}
