package com.quaneria.sellside.autoads

/**
 * Source of the ad config. Null means no config, so every format stays on AdRule.Never.
 */
interface AdConfigProvider {
    suspend fun getConfig(): AdConfig?
}
