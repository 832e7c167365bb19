package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.content.Context;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;

/**
 * Posted with runOnUiThread when the click count reaches the daily maximum. The static home
 * activity is read when the task runs, not when it is posted.
 */
class InnerAdapter$2 implements Runnable {
    public final Context context;

    public InnerAdapter$2(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeActivity.homeActivity.dailyLimitdialog(this.context);
    }
}
