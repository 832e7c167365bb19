/*
 * Saves and loads one integer count for home-screen rating in a private preferences file, with 0
 * as the starting value. A null context makes either method throw IllegalArgumentException.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeScreenRatingCountManager {
    public static int getVisitCount(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("HomeScreenRatingCountManagerKey", Context.MODE_PRIVATE);
        return prefs.getInt("HomeScreenRatingvisitCount", 0);
    }


    public static void setVisitCount(Context context, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("HomeScreenRatingCountManagerKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The value is written as given; counting up or resetting to 0 is left to callers.
        editor.putInt("HomeScreenRatingvisitCount", count);
        editor.apply();
    }
}
