package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

/**
 * Rewarded-ad callback. On reward it attaches a dismiss handler to the home's rewarded ad, and
 * the real work runs when that ad is dismissed.
 */
class ImageAdapterRewardListener implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Drops the shown ad and starts loading the next one, so HomeNewActivity keeps a
                // fresh rewarded ad ready.
                HomeNewActivity homeActivity = HomeNewActivity.homeActivity;
                if (homeActivity != null) {
                    homeActivity.rewardedAdloaded = null;
                    homeActivity.loadAndStoreTheRewardAd();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }
        };
        // Attached to the ad being shown, as the other reward listeners do.
        HomeNewActivity homeActivity = HomeNewActivity.homeActivity;
        if (homeActivity != null && homeActivity.rewardedAdloaded != null) {
            homeActivity.rewardedAdloaded.setFullScreenContentCallback(fullScreenCallback);
        }
    }
}
