package com.quaneria.sellside.autoads.internal

import android.app.Activity
import unnamed.RewardedAdLoadCallback2
import unnamed.AdEventCallback
import unnamed.AdResultCallback

internal interface AdHandler {
    fun start()
    /**
     * Every callback parameter is nullable, so callers may pass only the callbacks they need.
     */
    fun showAd(
        activity: Activity,
        loadCallback: unnamed.RewardedAdLoadCallback2?,
        adCallback: unnamed.AdEventCallback?,
        successCallback: unnamed.AdResultCallback?,
        failureCallback: unnamed.AdResultCallback?
    )
    fun isAdLoaded(): Boolean
}
