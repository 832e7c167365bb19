/*
 * Supplies the rewarded-ad steps for BaseFullScreenAdHandler by delegating to RewardedAdPreloader,
 * keyed by the ad unit id. Preloading, availability checks and polling therefore share one set of
 * ready ads per unit. Presenting differs from the interstitial handler because the show call also
 * forwards earned rewards.
 */
package com.quaneria.sellside.autoads.internal

import android.app.Activity

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.preload.PreloadConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdPreloader

import unnamed.RewardCallback

internal class RewardedAdHandler(adUnitId: String) : BaseFullScreenAdHandler<RewardedAd>(adUnitId) {

  override fun preloadAd(adUnitId: String) {
    // Request a rewarded ad from the rewarded ad preloader
    RewardedAdPreloader.start(
      adUnitId,
      PreloadConfiguration.Builder(adUnitId).build(),
    )
  }

  override fun checkAvailable(adUnitId: String): Boolean {
    return RewardedAdPreloader.isAdAvailable(adUnitId)
  }

  override fun pollAd(adUnitId: String): RewardedAd? {
    return RewardedAdPreloader.pollAd(adUnitId)
  }

  override fun presentAd(
    ad: RewardedAd,
    activity: Activity,
    callback: FullScreenContentCallback,
    rewardCallback: RewardCallback,
  ) {

    // Set the full screen event callback.
    ad.fullScreenContentCallback = callback

    // Display the rewarded ad
    ad.show(activity, OnUserEarnedRewardListener { item -> rewardCallback.onRewardEarned(item) })
  }
}
