/*
 * Uses the same get/set pattern as CommonScreenAdCountManager, but under its own file
 * CommonScreenCountManagerKeyForBottomReward and key visitCountForRewardAd, so these methods keep
 * the two counts apart. The value defaults to 0, and a null Context is rejected.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonScreenAdCountManagerForBottomReward {


    public static int getRewardVisitCount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return context.getSharedPreferences("CommonScreenCountManagerKeyForBottomReward", Context.MODE_PRIVATE)
                .getInt("visitCountForRewardAd", 0);
    }

    /**
     * apply() writes in the background, and the value is overwritten, not accumulated.
     */
    public static void setRewardVisitCount(Context context, int rewardVisitCount) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("CommonScreenCountManagerKeyForBottomReward", Context.MODE_PRIVATE).edit();
        editor.putInt("visitCountForRewardAd", rewardVisitCount);
        editor.apply();
    }
}
