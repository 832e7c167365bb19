/*
 * Serializable app-open ad settings: the ad unit ID and its AdRule.
 */
package com.quaneria.sellside.autoads

import kotlinx.serialization.Serializable

@Serializable
data class AppOpenAdConfig(
    override val adUnitId: String,
    override val adRule: AdRule
) : AdFormatConfig
