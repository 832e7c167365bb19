/*
 * Saves and loads one integer count for main-screen rating, kept apart from the home-screen count
 * by a different file and key. It defaults to 0, and a null context throws
 * IllegalArgumentException.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class MainScreenRatingCountManager {
    public static int getVisitCount(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("MainScreenRatingCountManagerKey", Context.MODE_PRIVATE);
        return prefs.getInt("MainScreenRatingvisitCount", 0);
    }

    public static void setVisitCount(Context context, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("MainScreenRatingCountManagerKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MainScreenRatingvisitCount", count);
        // Asynchronous persist; the new count is readable in this process immediately.
        editor.apply();
    }
}
