/*
 * Decides whether a full-screen ad of a format may be shown, and shows it when the app moves
 * between screens or comes back to the foreground. It registers itself with AppEventMonitor:
 * screen changes try an interstitial, and app starts try an app-open ad. acquireAd makes the
 * decision under one lock, using per-format counters, the premium flag, ad availability, one-shot
 * SKIP/FORCE overrides and the format's rule. showAd runs that decision on the IO dispatcher and
 * then presents the ad on the given activity. updateConfiguration swaps handlers and rules and
 * starts the new handlers one after another.
 */
package com.quaneria.sellside.autoads.internal

import android.app.Activity
import com.google.android.gms.ads.AdActivity
import com.quaneria.sellside.autoads.AdFormat
import com.quaneria.sellside.autoads.AdRule
import com.quaneria.sellside.autoads.AutoAds
import com.quaneria.sellside.autoads.RewardedAd
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FormatCallback
import unnamed.RewardedAdLoadCallback2
import unnamed.RewardedAdShowCallback
import unnamed.ShowCallbackWrapper

internal class AdSystem(
    monitor: AppEventMonitor,
    var handlers: Map<AdFormat, AdHandler>,
    val stateManagers: Map<AdFormat, AdStateManager>,
    rules: Map<AdFormat, AdRule>,
    private val scope: CoroutineScope
) : AppEventMonitor.AppEventListener {

    /**
     * Replaced only inside updateConfiguration under lock, and read by acquireAd under the same
     * lock, so an evaluation never sees a half-applied rule set.
     */
    var rules: Map<AdFormat, AdRule> = rules

    // Lock for synchronization
    private val lock = Any()

    // Global counters for rule evaluation
    private val activityCounter = AtomicInteger(0)
    /**
     * Stays at 0 until the first app start completes, which is why that first start never tries an
     * app-open ad.
     */
    private val appStartCounter = AtomicInteger(0)

    init {
        // From here on, every lifecycle event from the monitor reaches this instance.
        monitor.listeners += this
    }

    /**
     * A new map is built on each call, so the evaluator sees a snapshot of each manager's adState
     * taken under the lock.
     */
    private fun getAdStateMap(): Map<AdFormat, AdState> = stateManagers.mapValues { it.value.adState }

    override fun onActivityChanged(activity: Activity) {
        // AdActivity hosts the ads themselves, so opening an ad does not try another interstitial,
        // though it still advances the counters below.
        if (activity !is AdActivity) {
            // The first screen seen (counter 0) never tries an ad. For example, launch activity:
            // no ad, counter becomes 1; the next activity tries an interstitial.
            if (activityCounter.get() > 0)
                showAd(this, activity, AdFormat.INTERSTITIAL)
        }
        // Increment global activity counter
        activityCounter.getAndIncrement()

        // Increment screen counter for all ad formats
        stateManagers.forEach { (_, manager) ->
            manager.screenCounter.getAndIncrement()
        }
    }


    override fun onAppStart(activity: Activity?) {
        if (appStartCounter.get() > 0)
            // Skips when no activity is known yet or once AutoAds.initialized is true, which
            // showAd sets after acquiring an interstitial.
            if (activity != null && !AutoAds.initialized){
                showAd(this, activity, AdFormat.APP_OPEN)
            }
        // Increment global app start counter
        appStartCounter.getAndIncrement()

        // Increment app open counter for all ad formats
        stateManagers.forEach { (_, manager) ->
            manager.appOpenCounter.getAndIncrement()
        }
    }

    /**
     * Returns the handler only when every check passes, else null; callers treat null as "show
     * nothing".
     */
    fun acquireAd(format: AdFormat): AdHandler? {
        synchronized(lock) {
            val stateManager = stateManagers[format] ?: return null
            // Premium users return before any counter moves, so their attempts are not counted as
            // opportunities.
            if (AutoAds.premiumUser) {
                return null
            }
            // Increment opportunity counter for any acquisition attempt
            stateManager.opportunityCounter.getAndIncrement()
            // Counted before the handler and load checks, so attempts denied for a missing or
            // unloaded ad still count.
            stateManager.totalOpportunities.getAndIncrement()

            // Get the handler first to check ad availability
            val handler = handlers[format] ?: return null

            // Check if handler has an ad available
            if (!handler.isAdLoaded()){
                // Returning here leaves any SKIP/FORCE override in place until an ad is actually
                // loaded.
                return null
            }

            // If SKIP is set, clear it and return null
            if (stateManager.overrideState.compareAndSet(
                    AdStateManager.OverrideState.SKIP,
                    AdStateManager.OverrideState.IDLE
                )
            ) {
                return null
            }

            // If FORCE was set, clear it and return the handler immediately
            if (stateManager.overrideState.compareAndSet(
                    AdStateManager.OverrideState.FORCE,
                    AdStateManager.OverrideState.IDLE
                )
            ) {
                return handler
            }

            // Evaluate ad show condition based on current state
            val rule = rules[format] ?: AdRule.Never()
            // The global totals count every screen and app start across formats, unlike the
            // per-manager counters in stateMap.
            val context = AdShowContext(
                formatToShow = format,
                stateMap = getAdStateMap(),
                totalScreens = activityCounter.get(),
                totalAppOpens = appStartCounter.get()
            )

            // Always use the rule evaluator to make the decision
            val result = AdRuleEvaluator.evaluate(rule, context)

            return when (result) {
                is AdRuleEvaluator.EvaluationResult.Allowed -> {
                    handler
                }

                is AdRuleEvaluator.EvaluationResult.Denied -> {
                    null
                }
            }
        }
    }

    fun updateConfiguration(
        newHandlers: Map<AdFormat, AdHandler>,
        newRules: Map<AdFormat, AdRule>
    ) {
        synchronized(lock) {
            rules = newRules
            handlers = newHandlers
            // The coroutine reads the handlers field when it runs rather than newHandlers,
            // starting them one second apart. For example, three handlers start at roughly 0 s, 1
            // s and 2 s.
            scope.launch {
                handlers.values.forEachIndexed { index, handler ->
                    if (index > 0) delay(1_000)
                    handler.start()
                }
            }
        }
    }

    fun getRewardedAd(): RewardedAd? {
        val format = AdFormat.REWARDED
        // Goes through acquireAd, so a rewarded request is counted and ruled like any other format
        // and yields null when denied.
        val handler = acquireAd(format) ?: return null
        return RewardedAd(
            adHandler = handler,
            loadCallback = RewardedAdLoadCallback2(0, this, format),
            showCallback = RewardedAdShowCallback(0, this, format)
        )
    }

    companion object {
        fun showAd(adSystem: AdSystem, activity: Activity, format: AdFormat) {
            // The decision runs on Dispatchers.IO, so waiting on the lock does not block the
            // scope's own dispatcher. The ad is shown 300 ms after it is acquired.
            adSystem.scope.launch {
                val handler = withContext(Dispatchers.IO) {
                    adSystem.acquireAd(format)
                } ?: return@launch
                if (format == AdFormat.INTERSTITIAL) {
                    // Set before showing, and it stays set even if showing fails, which stops
                    // later app-open attempts in onAppStart.
                    AutoAds.initialized = true
                }
                val onShown = RewardedAdShowCallback(0, adSystem, format)
                delay(300)
                handler.showAd(
                    activity = activity,
                    loadCallback = RewardedAdLoadCallback2(0, adSystem, format),
                    adCallback = ShowCallbackWrapper(onShown, 0),
                    successCallback = FormatCallback(format, 0),
                    failureCallback = FormatCallback(format, 1),
                )
            }
        }
    }
}
