/*
 * AutoAds sets up automatic ads for each AdFormat and holds the process-wide instance in its
 * companion. The constructor builds an AdSystem right away with no handlers and AdRule.Never for
 * every format. It then fetches the remote config in a coroutine and, in one call, replaces those
 * handlers and rules with ones built from the config. One AdStateManager per format is created
 * once and shared by the AdSystem and the skip/force accessors. initialize must run before
 * getInstance, or getInstance throws.
 */
package com.quaneria.sellside.autoads

import androidx.lifecycle.ProcessLifecycleOwner
import com.quaneria.sellside.autoads.internal.AdStateManager
import com.quaneria.sellside.autoads.internal.AdSystem
import com.quaneria.sellside.autoads.internal.AppEventMonitor
import com.quaneria.sellside.autoads.internal.AppOpenAdHandler
import com.quaneria.sellside.autoads.internal.DefaultAdSystemFactory
import com.quaneria.sellside.autoads.internal.InterstitialAdHandler
import com.quaneria.sellside.autoads.internal.RevenueListener
import com.quaneria.sellside.autoads.internal.RewardedAdHandler
import com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD.MyAppOpen
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

class AutoAds internal constructor(
    private val configProvider: FirebaseRemoteAdConfigProvider,
    private val eventMonitor: AppEventMonitor,
    adSystemFactory: DefaultAdSystemFactory,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
) {

    /**
     * Computed on every read rather than cached, so it asks adSystem each time, including after
     * the configuration update.
     */
    val rewardedAd: RewardedAd?
        get() = adSystem.getRewardedAd()

    /**
     * These same manager objects are passed to AdSystem, so a flag set through this class is the
     * flag AdSystem holds.
     */
    private val stateManagers = AdFormat.entries.associateWith { AdStateManager() }
    /**
     * Exposes the same map as a plain field for Java callers.
     */
    @JvmField val adStateManagers: Map<AdFormat, AdStateManager> = stateManagers
    private val adSystem: AdSystem

    init {
        // Built at once so the instance is usable before the config arrives.
        adSystem = AdSystem(
            monitor = eventMonitor,
            handlers = emptyMap(),
            stateManagers = stateManagers,
            rules = AdFormat.entries.associateWith { AdRule.Never() },
            scope = scope
        )

        AutoAdsLogger.log("AutoAds.init: Constructor called, launching config retrieval coroutine")
        // Runs asynchronously, so the constructor returns before the config is fetched.
        scope.launch {

            AutoAdsLogger.log("AutoAds.init coroutine: Started. Fetching config")
            // Runs on the injected dispatcher (IO from initialize), then resumes in the scope's
            // context. A null config makes every format below null.
            val config = withContext(dispatcher) { configProvider.getConfig() }

            AutoAdsLogger.log("AutoAds.init coroutine: Config fetched. Creating components")

            val activeFormats = mapOf(
                AdFormat.INTERSTITIAL to config?.interstitialAdConfig,
                AdFormat.APP_OPEN to config?.appOpenAdConfig,
                AdFormat.REWARDED to config?.rewardedAdConfig,
            )

            // mapNotNull drops formats without a config; a config holding only an interstitial
            // section yields a one-entry handler map.
            val newHandlers = activeFormats.mapNotNull { (format, adConfig) ->
                adConfig?.let {
                    // The when must be exhaustive, so a new AdFormat entry needs a branch here.
                    format to when (format) {
                        AdFormat.INTERSTITIAL -> InterstitialAdHandler(it.adUnitId)
                        AdFormat.APP_OPEN -> AppOpenAdHandler(it.adUnitId)
                        AdFormat.REWARDED -> RewardedAdHandler(it.adUnitId)
                    }
                }
            }.toMap()

            // Unlike the handlers, every format gets a rule; a missing REWARDED section maps to
            // AdRule.Never.
            val newRules = activeFormats.mapValues { it.value?.adRule ?: AdRule.Never() }

            AutoAdsLogger.log("AutoAds.init coroutine: Components created. Updating adSystem configuration")
            // สั่งให้ AdSystem อัปเดตข้อมูลทั้งหมดในครั้งเดียว
            adSystem.updateConfiguration(newHandlers, newRules)

            AutoAdsLogger.log("AutoAds.init coroutine: adSystem configuration update complete")
        }
    }

    /**
     * Sets whether the next interstitial ad opportunity should be skipped.
     */
    fun setSkipInterstitialOpportunity(skip: Boolean) {
        stateManagers[AdFormat.INTERSTITIAL]?.skipNextOpportunity = skip
    }

    fun getForceAdOnNextOpportunity(format: AdFormat): Boolean {
        // Falls back to false for a format with no manager, though associateWith creates one for
        // every entry.
        return stateManagers[format]?.forceOnNextOpportunity ?: false
    }

    fun getSkipAdOnNextOpportunity(format: AdFormat): Boolean {
        return stateManagers[format]?.skipNextOpportunity ?: false
    }

    companion object {
        /**
         * Each initialize call overwrites this and starts a new config fetch.
         */
        @Volatile
        private var instance: AutoAds? = null

        @Volatile
        internal var premiumUser: Boolean = false
        @JvmField
        var initialized: Boolean = false

        // RevenueListener เป็น static อยู่ ใช้ไครั้งเลยก็ย่อมได้
        @JvmStatic
        var revenueListener: RevenueListener? = null

        /**
         * True once initialize has assigned the instance.
         */
        fun isInitialized(): Boolean {
            return instance != null;
        }

        /**
         * Returns the initialized instance, or throws if AutoAds has not been initialized yet.
         */
        @JvmStatic
        fun getInstance(): AutoAds {
            return instance ?: throw IllegalStateException(
                "AutoAds has not been initialized. " +
                        "Please call AutoAds.initialize() in your Application's onCreate."
            )
        }
        /**
         * Creates the instance, which then loads its config. Call it once from the Application's onCreate.
         */
        @JvmStatic
        fun initialize(application: MyAppOpen, configProvider: FirebaseRemoteAdConfigProvider) {
            // MainScope makes the config coroutine resume on the main thread, while Dispatchers.IO
            // carries the fetch itself.
            instance = AutoAds(
                configProvider,
                AppEventMonitor(application, ProcessLifecycleOwner.get().lifecycle),
                DefaultAdSystemFactory(),
                MainScope(),
                Dispatchers.IO,
            )
        }

        /**
         * This should be called by the host app.
         */
        @JvmStatic
        fun setPremiumUser(premium: Boolean) {
            premiumUser = premium;
        }
    }
}
