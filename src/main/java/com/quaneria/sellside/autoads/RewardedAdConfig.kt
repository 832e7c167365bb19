/*
 * Holds a serializable ad unit ID and display rule for rewarded ads.
 */
package com.quaneria.sellside.autoads

import kotlinx.serialization.Serializable

@Serializable
data class RewardedAdConfig(
    override val adUnitId: String,
    override val adRule: AdRule,
) : AdFormatConfig
