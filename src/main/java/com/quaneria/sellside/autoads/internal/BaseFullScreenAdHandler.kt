/*
 * Drives a full-screen ad through a fixed sequence: start asks the subclass to preload for the ad
 * unit id, isAdLoaded reports whether one is ready, and showAd takes one ad and presents it.
 * Subclasses supply the four steps for their ad type T. This class turns the SDK's full-screen
 * events into the caller's plain callbacks.
 */
package com.quaneria.sellside.autoads.internal

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import unnamed.RewardCallback
import unnamed.RewardedAdLoadCallback2
import unnamed.UnitCallback

internal abstract class BaseFullScreenAdHandler<T : Any>(val adUnitId: String) : AdHandler {

  final override fun start() {
    preloadAd(adUnitId)
  }

  final override fun isAdLoaded(): Boolean =
    checkAvailable(adUnitId)

  final override fun showAd(
    activity: Activity,
    onShowCallback: RewardedAdLoadCallback2,
    rewardCallback: RewardCallback,
    onDismissCallback: UnitCallback,
    onFailCallback: UnitCallback,
  ) {
    // pollAd takes a ready ad for this unit. When it returns null, the caller hears only
    // onFailCallback and never gets a show or dismiss event.
    val ad = pollAd(adUnitId)
    if (ad != null) {
      presentAd(
        ad,
        activity,
        object : FullScreenContentCallback() {
          override fun onAdDismissedFullScreenContent() {
            onDismissCallback()
          }

          override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onFailCallback()
          }

          override fun onAdShowedFullScreenContent() {
            onShowCallback()
          }
        },
        rewardCallback,
      )
    } else {
      onFailCallback()
    }
  }

  abstract fun preloadAd(adUnitId: String)

  abstract fun checkAvailable(adUnitId: String): Boolean

  abstract fun pollAd(adUnitId: String): T?

  abstract fun presentAd(
    ad: T,
    activity: Activity,
    callback: FullScreenContentCallback,
    rewardCallback: RewardCallback,
  )
}
