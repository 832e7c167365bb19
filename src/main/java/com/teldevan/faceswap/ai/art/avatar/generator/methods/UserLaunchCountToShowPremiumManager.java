/*
 * Saves and reads a single visit count, stored as the int "visitCount" in private preferences. The
 * getter returns 0 before anything is saved. Both methods throw IllegalArgumentException for a
 * null context. The setter stores any value it receives, so increments and resets are up to the
 * caller.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class UserLaunchCountToShowPremiumManager {


    public static int getVisitCount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return context.getSharedPreferences("UserLaunchCountToShowPremiumActivity", Context.MODE_PRIVATE)
                .getInt("visitCount", 0);
    }

    public static void setVisitCount(Context context,int count) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        // Save the given visit count
        SharedPreferences.Editor editor = context.getSharedPreferences("UserLaunchCountToShowPremiumActivity", Context.MODE_PRIVATE).edit();
        editor.putInt("visitCount", count);
        editor.apply();
    }

}
