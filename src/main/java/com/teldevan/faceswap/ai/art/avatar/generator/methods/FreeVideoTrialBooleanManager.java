/*
 * Non-instantiable holder for one persisted boolean. isTrialUsed returns false until setTrialUsed
 * stores a value, and both methods throw IllegalArgumentException for a null context.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class FreeVideoTrialBooleanManager {
    private FreeVideoTrialBooleanManager() {
        // Prevent instantiation
    }

    public static boolean isTrialUsed(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("FreeVideoTrialPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("FreeVideoTrialUsed", false);
    }

    public static void setTrialUsed(Context context, boolean isUsed) {
        if (context == null)
            throw new IllegalArgumentException("Context cannot be null");
        SharedPreferences prefs = context.getSharedPreferences("FreeVideoTrialPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Passing false clears the flag again, so the stored state is not one-way.
        editor.putBoolean("FreeVideoTrialUsed", isUsed);
        // apply() makes the new flag visible to reads right away and writes it to disk
        // asynchronously.
        editor.apply();
    }
}
