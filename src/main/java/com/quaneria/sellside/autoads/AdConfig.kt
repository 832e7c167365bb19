package com.quaneria.sellside.autoads

import kotlinx.serialization.Serializable

/**
 * The whole ad config as read from Remote Config. A format left out of the JSON is null and gets
 * no handler.
 */
@Serializable
data class AdConfig(
    val interstitialAdConfig: InterstitialAdConfig? = null,
    val appOpenAdConfig: AppOpenAdConfig? = null,
    val rewardedAdConfig: RewardedAdConfig? = null,
)
