package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

/**
 * "Watch an ad and remove the watermark" in EditImageActivity's watermark sheet: closes the sheet,
 * shows the rewarded ad the home keeps and takes the watermark off once the reward is earned. With
 * no ad loaded the watermark comes off at once, as in Result.watchAdToRemoveWatermark.
 */
public class AdWatchClickListener implements View.OnClickListener {
    public final AdToRemoveWatermarkDialog adToRemoveWatermarkDialog;
    public final Dialog dialog;

    public AdWatchClickListener(AdToRemoveWatermarkDialog adToRemoveWatermarkDialog, Dialog dialog) {
        this.adToRemoveWatermarkDialog = adToRemoveWatermarkDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Activity activity = adToRemoveWatermarkDialog.activity;
        RewardedAd rewardedAd = HomeNewActivity.homeActivity != null ? HomeNewActivity.homeActivity.rewardedAdloaded : null;
        if (rewardedAd != null) {
            rewardedAd.show(activity, rewardItem -> removeWatermark(activity));
        } else {
            removeWatermark(activity);
        }
    }

    private static void removeWatermark(Activity activity) {
        activity.findViewById(R.id.watermarkClose).setVisibility(View.GONE);
    }
}
