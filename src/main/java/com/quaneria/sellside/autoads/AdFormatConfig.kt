package com.quaneria.sellside.autoads

/**
 * What every format's config carries: the ad unit to load and the rule that decides when it shows.
 */
interface AdFormatConfig {
    val adUnitId: String
    val adRule: AdRule
}
