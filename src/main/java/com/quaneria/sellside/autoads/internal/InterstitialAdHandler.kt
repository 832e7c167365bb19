/*
 * Supplies the interstitial steps for BaseFullScreenAdHandler by delegating each one to
 * InterstitialAdPreloader, keyed by the ad unit id. Starting, checking and polling therefore all
 * refer to the same preloaded ads for that unit.
 */
package com.quaneria.sellside.autoads.internal

import android.app.Activity

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import com.google.android.gms.ads.preload.PreloadConfiguration

import unnamed.RewardCallback

internal class InterstitialAdHandler(adUnitId: String) :
  BaseFullScreenAdHandler<InterstitialAd>(adUnitId) {

  override fun preloadAd(adUnitId: String) {
    // Request an interstitial ad from the interstitial ad preloader
    InterstitialAdPreloader.start(
      adUnitId,
      PreloadConfiguration.Builder(adUnitId).build(),
    )
  }

  override fun checkAvailable(adUnitId: String): Boolean {
    return InterstitialAdPreloader.isAdAvailable(adUnitId)
  }

  override fun pollAd(adUnitId: String): InterstitialAd? {
    return InterstitialAdPreloader.pollAd(adUnitId)
  }

  override fun presentAd(
    ad: InterstitialAd,
    activity: Activity,
    callback: FullScreenContentCallback,
    rewardCallback: RewardCallback,
  ) {
    ad.setOnPaidEventListener {}

    // Set the full screen event callback.
    ad.fullScreenContentCallback = callback

    // Display the interstitial ad
    ad.show(activity)
  }
}
