/*
 * Persists one integer under the freeVideoCountManager key of its own preferences file. The value
 * reads as 0 until first set, and a null context raises IllegalArgumentException.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class FreeVideoTrialCountManager {
    public static int getVisitCount(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");

        SharedPreferences prefs = context.getSharedPreferences("FreeVideoTrialCountManager", Context.MODE_PRIVATE);
        return prefs.getInt("freeVideoCountManager", 0);
    }

    public static void setVisitCount(Context context, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");

        SharedPreferences prefs = context.getSharedPreferences("FreeVideoTrialCountManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Replaces whatever count was there; incrementing is the caller's job (read, add one,
        // write).
        editor.putInt("freeVideoCountManager", count);
        editor.apply();

    }
}
