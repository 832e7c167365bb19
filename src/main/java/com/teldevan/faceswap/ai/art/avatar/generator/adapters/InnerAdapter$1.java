package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;

class InnerAdapter$1 implements OnUserEarnedRewardListener {

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        rewardItem.getAmount();
        rewardItem.getType();
        if (HomeActivity.homeActivity == null || HomeActivity.homeActivity.rewardedAdloaded == null) {
            return;
        }
        HomeActivity.homeActivity.rewardedAdloaded.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdClicked() {
            }

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdDismissedFullScreenContent() {
                // Drops the consumed rewarded ad held by the home screen and starts loading a
                // replacement.
                if (HomeActivity.homeActivity != null) {
                    HomeActivity.homeActivity.rewardedAdloaded = null;
                    HomeActivity.homeActivity.loadAndStoreTheRewardAd();
                }
            }

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdImpression() {
            }

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public final void onAdShowedFullScreenContent() {
            }
        });
    }
}
