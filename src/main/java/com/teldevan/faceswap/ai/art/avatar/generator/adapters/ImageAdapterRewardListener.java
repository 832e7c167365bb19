package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

/**
 * Rewarded-ad callback. The only work done is in the dismiss handler.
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
                // Always ends with a NullPointerException.
                throw null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                throw null;
            }
        };
        throw null;
    }
}
