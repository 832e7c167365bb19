/*
 * Supplies the app-open specifics for BaseFullScreenAdHandler by delegating to the Google Mobile
 * Ads AppOpenAdPreloader, keyed by ad unit ID. It starts preloading, checks whether an ad is
 * ready, takes one out of the preloader and shows it on an activity.
 */
package com.quaneria.sellside.autoads.internal

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAdPreloader
import com.google.android.gms.ads.preload.PreloadConfiguration
import unnamed.RewardCallback

internal class AppOpenAdHandler(
    adUnitId: String,
) : BaseFullScreenAdHandler<AppOpenAd>(adUnitId) {
    override fun checkAvailable(adUnitId: String): Boolean {
        return AppOpenAdPreloader.isAdAvailable(adUnitId)
    }
    override fun preloadAd(adUnitId: String) {
        val preloadConfiguration = PreloadConfiguration.Builder(adUnitId).build()
        AppOpenAdPreloader.start(adUnitId, preloadConfiguration)
    }

    override fun pollAd(adUnitId: String): AppOpenAd? {
        return AppOpenAdPreloader.pollAd(adUnitId)
    }

    override fun presentAd(
        ad: AppOpenAd,
        activity: Activity,
        fullScreenContentCallback: FullScreenContentCallback,
        onShown: RewardCallback
    ) {
        // The callback is attached before show(), so full-screen events from this showing reach
        // it.
        ad.fullScreenContentCallback = fullScreenContentCallback
        ad.show(activity)
    }
}
