package com.quaneria.sellside.autoads.internal

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * The counters of one ad format, read by the rules through adState. The "since last ad" counters
 * are reset by onAdShown; the skip/force flags are one override state that acquireAd clears.
 */
class AdStateManager {
    enum class OverrideState { IDLE, SKIP, FORCE }

    val overrideState = AtomicReference(OverrideState.IDLE)

    val screenCounter = AtomicInteger(0)
    val appOpenCounter = AtomicInteger(0)
    val opportunityCounter = AtomicInteger(0)
    val totalOpportunities = AtomicInteger(0)
    val adsShown = AtomicInteger(0)
    val totalRewardsGranted = AtomicInteger(0)
    val totalRewardValue = AtomicInteger(0)

    @Volatile
    private var lastAdShownAt = 0L

    var skipNextOpportunity: Boolean
        get() = overrideState.get() == OverrideState.SKIP
        set(skip) {
            if (skip) overrideState.set(OverrideState.SKIP)
            else overrideState.compareAndSet(OverrideState.SKIP, OverrideState.IDLE)
        }

    val forceOnNextOpportunity: Boolean
        get() = overrideState.get() == OverrideState.FORCE

    /** Milliseconds since the last shown ad, Long.MAX_VALUE before the first. */
    internal val adState: AdState
        get() = AdState(
            opportunitiesSinceLastAd = opportunityCounter.get(),
            screensSinceLastAd = screenCounter.get(),
            appOpensSinceLastAd = appOpenCounter.get(),
            timeSinceLastAd = if (adsShown.get() == 0) Long.MAX_VALUE else SystemClock.elapsedRealtime() - lastAdShownAt,
            adsShown = adsShown.get(),
            totalOpportunities = totalOpportunities.get(),
            totalRewardsGranted = totalRewardsGranted.get(),
            totalRewardValue = totalRewardValue.get(),
        )

    fun onAdShown() {
        opportunityCounter.set(0)
        screenCounter.set(0)
        appOpenCounter.set(0)
        adsShown.incrementAndGet()
        lastAdShownAt = SystemClock.elapsedRealtime()
    }
}
