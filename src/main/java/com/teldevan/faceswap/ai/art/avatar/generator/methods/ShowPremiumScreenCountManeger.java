/*
 * Keeps a premium-screen visit count in private SharedPreferences under key
 * visitCountPremiumScreenCount, returning 0 until it is first set. A null Context throws
 * IllegalArgumentException in both methods.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class ShowPremiumScreenCountManeger {

    public static int getPremiumScreenCount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return context.getSharedPreferences("showPremiumScreenCountManegerkey", Context.MODE_PRIVATE)
                .getInt("visitCountPremiumScreenCount", 0);
    }

    /**
     * Overwrites the stored count via apply(), so memory updates at once while the disk write
     * happens later.
     */
    public static void setPremiumScreenCount(Context context, int visitCountPremiumScreenCount) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("showPremiumScreenCountManegerkey", Context.MODE_PRIVATE).edit();
        editor.putInt("visitCountPremiumScreenCount", visitCountPremiumScreenCount);
        editor.apply();
    }
}
