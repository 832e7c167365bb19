/*
 * Runnable that calls dailyLimitdialog on HomeNewActivity.homeActivity, passing the context
 * captured at construction; if no home activity is set when it runs, it does nothing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

import android.content.Context;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

class CommonScreen$9 implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        // HomeNewActivity.homeActivity may be null when this runs, so it is checked first.
        HomeNewActivity homeActivity = HomeNewActivity.homeActivity;
        if (homeActivity != null) {
            homeActivity.dailyLimitdialog(this.context);
        }
    }

    public CommonScreen$9(Context context) {
        this.context = context;
    }
}
