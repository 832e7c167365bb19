/*
 * Persists one integer in the FreeVideoLeftTrialCountManager file. It is separate from
 * FreeVideoTrialCountManager's value, since both the file and key names differ. It defaults to 0
 * and rejects a null context.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class FreeVideoLeftTrialCountManager {
    public static int getVisitCount(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("FreeVideoLeftTrialCountManager", Context.MODE_PRIVATE);
        return prefs.getInt("FreeVideoLeftTrialManager", 0);
    }

    public static void setVisitCount(Context context, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("FreeVideoLeftTrialCountManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored exactly as passed, so a value below zero is saved too.
        editor.putInt("FreeVideoLeftTrialManager", count);
        editor.apply();
    }
}
