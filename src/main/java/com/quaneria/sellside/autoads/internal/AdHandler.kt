package com.quaneria.sellside.autoads.internal

import android.app.Activity
import unnamed.RewardedAdLoadCallback2
import unnamed.AdEventCallback
import unnamed.AdResultCallback

internal interface AdHandler {
    fun start()
    /**
     * The callbacks run when the ad shows, on a reward, on dismissal and on a failed show.
     */
    fun showAd(
        activity: Activity,
        loadCallback: unnamed.RewardedAdLoadCallback2,
        adCallback: unnamed.AdEventCallback,
        successCallback: unnamed.AdResultCallback,
        failureCallback: unnamed.AdResultCallback
    )
    fun isAdLoaded(): Boolean
}
