/*
 * Provider that always returns null, supplying no ad configuration.
 */
package com.quaneria.sellside.autoads

class LocalAdConfigProvider : AdConfigProvider {
    override suspend fun getConfig(): AdConfig? = null
}
