/*
 * Reads and writes one persisted integer in a private SharedPreferences file, returning 0 until a
 * value has been saved. Both methods reject a null context with IllegalArgumentException.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class DailyLimitCountManeger {
    public static int getVisitCount(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("DailyLimitCountManegerOverallApp", Context.MODE_PRIVATE);
        return prefs.getInt("dailyLimitCountManegerOverall", 0);
    }

    public static void setVisitCount(Context context, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        if (context.getSharedPreferences("DailyLimitCountManegerOverallApp", Context.MODE_PRIVATE) != null) {
            SharedPreferences prefs = context.getSharedPreferences("DailyLimitCountManegerOverallApp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Any int is stored as given, negatives included; callers handle incrementing and
            // resetting.
            editor.putInt("dailyLimitCountManegerOverall", count);
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a getVisitCount right after this sees the new value.
            editor.apply();
        }
    }
}
