/*
 * Keeps one integer counter in its own private preferences file: getVisitCount reads it with a
 * default of 0, and setVisitCount overwrites it. A null context throws IllegalArgumentException.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class EditBackgroundsCountManagerForIntAd {
    public static int getVisitCount(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("EditBackgroundsCountManagerForIntAdInEditScreen", Context.MODE_PRIVATE);
        return prefs.getInt("VisitCountForEditBackgroundsCountManagerForIntAd", 0);
    }

    public static void setVisitCount(Context context, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        // The file and key names must match those in getVisitCount, or reads fall back to 0.
        SharedPreferences prefs = context.getSharedPreferences("EditBackgroundsCountManagerForIntAdInEditScreen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("VisitCountForEditBackgroundsCountManagerForIntAd", count);
        // The disk write is asynchronous, but reads in this process see the value at once.
        editor.apply();
    }
}
