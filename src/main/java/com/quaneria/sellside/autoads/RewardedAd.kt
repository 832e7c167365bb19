/*
 * Rewarded ad built only within the module around an AdHandler. The load and show callbacks are
 * plain constructor parameters rather than properties, and requestId starts as false.
 */
package com.quaneria.sellside.autoads

import com.quaneria.sellside.autoads.internal.AdHandler
import unnamed.RewardedAdLoadCallback
import unnamed.RewardedAdShowCallback
import java.util.concurrent.atomic.AtomicBoolean

class RewardedAd internal constructor(
    private val adHandler: AdHandler,
    loadCallback: RewardedAdLoadCallback,
    showCallback: RewardedAdShowCallback
) {
    private val requestId: AtomicBoolean = AtomicBoolean(false)
}
