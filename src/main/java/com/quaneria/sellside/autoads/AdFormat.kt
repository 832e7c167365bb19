package com.quaneria.sellside.autoads

import kotlinx.serialization.Serializable

/**
 * The full-screen ad formats AutoAds handles. Serializable because rules name formats in the JSON
 * config ("formats": ["INTERSTITIAL"]).
 */
@Serializable
enum class AdFormat {
    INTERSTITIAL,
    APP_OPEN,
    REWARDED,
}
