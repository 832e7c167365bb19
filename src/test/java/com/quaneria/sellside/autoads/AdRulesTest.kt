/*
 * Before each test, a local HTTP server serves a JSON ad config, and the remoteconfig.url property
 * points FirebaseRemoteAdConfigProvider at it, so the rules come from a real read and parse. Two
 * tests build an AdSystem whose handlers always report a loaded ad, so acquireAd's answer depends
 * on the rules and the per-format state. The third test evaluates the app-open rule directly.
 * After each test, the premium flag is reset, the property cleared and the server stopped.
 */
package com.quaneria.sellside.autoads

import android.app.Activity
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaneria.sellside.autoads.internal.AdHandler
import com.quaneria.sellside.autoads.internal.AdRuleEvaluator
import com.quaneria.sellside.autoads.internal.AdShowContext
import com.quaneria.sellside.autoads.internal.AdStateManager
import com.quaneria.sellside.autoads.internal.AdSystem
import com.quaneria.sellside.autoads.internal.AppEventMonitor
import com.sun.net.httpserver.HttpServer
import com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD.MyAppOpen
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdEventCallback
import unnamed.AdResultCallback
import unnamed.RewardedAdLoadCallback2
import java.net.InetSocketAddress

/** When AutoAds may show an ad, by the rules of a config that Remote Config serves and AutoAds reads. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    /**
     * Interstitial needs three opportunities since the last ad. App open needs either at least 3
     * screens with fewer than 2 app opens, or at least 5 app opens. Rewarded is always allowed.
     */
    private val configJson = """
        {"interstitialAdConfig": {"adUnitId": "inter", "adRule": {"type": "opps_between_ads", "min": 3, "formats": ["INTERSTITIAL"]}},
         "appOpenAdConfig": {"adUnitId": "open", "adRule": {"type": "or", "rules": [
             {"type": "and", "rules": [{"type": "total_screens_seen", "min": 3}, {"type": "not", "rule": {"type": "total_app_opens", "min": 2}}]},
             {"type": "total_app_opens", "min": 5}]}},
         "rewardedAdConfig": {"adUnitId": "reward", "adRule": {"type": "always"}}}
    """
    private lateinit var server: HttpServer
    private lateinit var config: AdConfig

    @Before
    fun readConfig() {
        // Port 0 lets the system pick a free port, which is read back from server.address for the
        // property.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/config") { exchange ->
            val body = JSONObject().put("autoAdsConfig", configJson).toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("remoteconfig.url", "http://127.0.0.1:${server.address.port}/config")
        // The !! makes a missing or unparsable config fail here, before any test runs.
        config = runBlocking { FirebaseRemoteAdConfigProvider(null, "autoAdsConfig", 0).getConfig() }!!
    }

    @After
    fun stop() {
        // The premium flag is set through AutoAds and outlives a test, so it is cleared to keep
        // the premium test from affecting later ones.
        AutoAds.setPremiumUser(false)
        System.clearProperty("remoteconfig.url")
        server.stop(0)
    }

    /** An AdSystem on the config's rules whose handlers always have an ad ready. */
    private fun adSystem(): AdSystem {
        val ready = object : AdHandler {
            override fun start() {}
            override fun showAd(activity: Activity, loadCallback: RewardedAdLoadCallback2, adCallback: AdEventCallback,
                                successCallback: AdResultCallback, failureCallback: AdResultCallback) {}
            // Ads always count as loaded, so a null from acquireAd reflects the rules or skip
            // state.
            override fun isAdLoaded() = true
        }
        // App open is left out, so handlers and rules exist only for interstitial and rewarded,
        // while every format still gets a state manager.
        val formats = mapOf(AdFormat.INTERSTITIAL to config.interstitialAdConfig!!, AdFormat.REWARDED to config.rewardedAdConfig!!)
        return AdSystem(AppEventMonitor(MyAppOpen(), ProcessLifecycleOwner.get().lifecycle), formats.mapValues { ready },
            AdFormat.entries.associateWith { AdStateManager() }, formats.mapValues { it.value.adRule }, MainScope())
    }

    @Test
    fun anInterstitialNeedsThreeOpportunitiesSinceTheLastAd() {
        val system = adSystem()
        // Each request counts as an opportunity: the first two fall short of min 3, and the third
        // reaches it.
        assertNull(system.acquireAd(AdFormat.INTERSTITIAL))
        assertNull(system.acquireAd(AdFormat.INTERSTITIAL))
        assertNotNull(system.acquireAd(AdFormat.INTERSTITIAL))
        // Recording a shown ad restarts the count, so the next request is denied again.
        system.stateManagers.getValue(AdFormat.INTERSTITIAL).onAdShown()
        assertNull(system.acquireAd(AdFormat.INTERSTITIAL))
    }

    @Test
    fun appOpenRuleCombinesAndOrNot() {
        // The context carries no per-format state, only the screen and app-open counts that the
        // app-open rule reads.
        fun allowed(screens: Int, appOpens: Int) = AdRuleEvaluator.evaluate(config.appOpenAdConfig!!.adRule,
            AdShowContext(AdFormat.APP_OPEN, emptyMap(), screens, appOpens)) == AdRuleEvaluator.EvaluationResult.Allowed
        assertEquals(true, allowed(3, 1))   // and: enough screens, not yet a second app open
        assertEquals(false, allowed(2, 1))  // and: too few screens
        assertEquals(false, allowed(3, 2))  // not: a second app open denies the and
        assertEquals(true, allowed(0, 5))   // or: five app opens are enough alone
    }

    @Test
    fun premiumUsersAndASkippedOpportunityGetNoAd() {
        val system = adSystem()
        // The skip flag denies one request only; the next gets an ad under the always rule.
        system.stateManagers.getValue(AdFormat.REWARDED).skipNextOpportunity = true
        assertNull(system.acquireAd(AdFormat.REWARDED))
        assertNotNull(system.acquireAd(AdFormat.REWARDED))
        // Premium denies the ad even though the rewarded rule always allows one.
        AutoAds.setPremiumUser(true)
        assertNull(system.acquireAd(AdFormat.REWARDED))
    }
}
