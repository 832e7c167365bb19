/*
 * Stores one integer counter under its own preferences file and key, apart from the other
 * counters. getVisitCount returns 0 until setVisitCount has saved a value, and both methods throw
 * IllegalArgumentException on a null context.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class EditStickersCountManagerForIntAd {
    public static int getVisitCount(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences sharedPreferences = context.getSharedPreferences("EditStickersCountManagerForIntAdCountManagerForIntAdInEditScreen", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("EditStickersCountManagerForIntAdCountManagerForIntAd", 0);
    }

    public static void setVisitCount(Context context, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences sharedPreferences = context.getSharedPreferences("EditStickersCountManagerForIntAdCountManagerForIntAdInEditScreen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the previous count; no clamping, so callers keep it in whatever range they
        // need.
        editor.putInt("EditStickersCountManagerForIntAdCountManagerForIntAd", count);
        // Queued write: the in-memory value changes now and reaches disk later.
        editor.apply();
    }
}
