/*
 * Reacts to a user earning a rewarded-ad reward by attaching a full-screen callback to the ad held
 * by the home activity. When that ad is dismissed, the callback clears the stored ad, asks the
 * home activity to load a new one, and hides the watermark close button in the activity passed to
 * the constructor. The home activity and its stored ad must be non-null when the reward fires.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

class WatermarkRewardListener implements OnUserEarnedRewardListener {
		public final Activity activity;

		public WatermarkRewardListener(Activity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onUserEarnedReward(RewardItem rewardItem) {
			// Dereferenced without a null check, so a missing home activity or ad throws here.
			HomeNewActivity.homeActivity.rewardedAdloaded.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdClicked() {
				}

				// Reloads the rewarded ad and hides the watermark close button
				@Override
				public void onAdDismissedFullScreenContent() {
					if (HomeNewActivity.homeActivity != null) {
						HomeNewActivity.homeActivity.rewardedAdloaded = null;
						HomeNewActivity.homeActivity.loadAndStoreTheRewardAd();
						// The lookup uses the constructor's activity, so that activity's layout
						// must contain watermarkClose.
						activity.findViewById(R.id.watermarkClose).setVisibility(View.GONE);
					}
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
				}

				@Override
				public void onAdImpression() {
				}

				@Override
				public void onAdShowedFullScreenContent() {
				}
			});
		}
	}
