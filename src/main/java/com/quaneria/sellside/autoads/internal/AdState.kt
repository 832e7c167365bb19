package com.quaneria.sellside.autoads.internal

/**
 * Internally used to keep track of ad show attempts and availability
 */
internal data class AdState(
    val opportunitiesSinceLastAd: Int,
    val screensSinceLastAd: Int,
    val appOpensSinceLastAd: Int,
    val timeSinceLastAd: Long,
    val adsShown: Int,
    val totalOpportunities: Int,
    val totalRewardsGranted: Int,
    val totalRewardValue: Int,
)
