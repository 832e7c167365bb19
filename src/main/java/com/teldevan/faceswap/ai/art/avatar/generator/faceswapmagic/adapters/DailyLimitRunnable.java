package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

/**
 * Requires HomeNewActivity.homeActivity to be set when this runs; it opens the daily limit dialog
 * with no argument.
 */
class DailyLimitRunnable implements Runnable {
    @Override
    public final void run() {
        HomeNewActivity.homeActivity.dailyLimitdialog(null);
    }
}
