package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

import android.content.Context;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

class CommonScreen$9 implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        // Requires HomeNewActivity.homeActivity to be non-null when this runs, because it is
        // dereferenced without a check.
        HomeNewActivity.homeActivity.dailyLimitdialog(this.context);
    }

    public CommonScreen$9(Context context) {
        this.context = context;
    }
}
