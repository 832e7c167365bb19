/*
 * Full-screen ad callback that, whether the ad is dismissed or fails to show, posts a runnable to
 * the main looper 10 ms later, and that runnable calls CommonScreen.triggerProcessToNext on the
 * outer screen. Only dismissal also drops the home activity's stored rewarded ad and requests a
 * new one, and it does so only when HomeNewActivity.homeActivity is set. Click, impression and
 * shown events do nothing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

class CommonScreen$13$1 extends FullScreenContentCallback {
    public final CommonScreen$13 outerHolder;

    public CommonScreen$13$1(CommonScreen$13 commonScreen$13) {
        this.outerHolder = commonScreen$13;
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        HomeNewActivity homeNewActivity = HomeNewActivity.homeActivity;
        if (homeNewActivity != null) {
            homeNewActivity.rewardedAdloaded = null;
            homeNewActivity.loadAndStoreTheRewardAd();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new CommonScreen$13$1$1(this), 10L);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        new Handler(Looper.getMainLooper()).postDelayed(new CommonScreen$13$1$2(this), 10L);
    }

    @Override
    public final void onAdImpression() {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
