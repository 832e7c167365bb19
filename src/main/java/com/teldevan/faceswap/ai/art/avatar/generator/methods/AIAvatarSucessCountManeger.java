/*
 * Stores and reads one int under key AIAVATARvisitCount in the private prefs file AIAVATARKEY,
 * defaulting to 0. Both methods reject a null Context with IllegalArgumentException.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class AIAvatarSucessCountManeger{

    public static int getSuccessCount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return context.getSharedPreferences("AIAVATARKEY", Context.MODE_PRIVATE)
                .getInt("AIAVATARvisitCount", 0);
    }

    public static void setSuccessCount(Context context, int successCount) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("AIAVATARKEY", Context.MODE_PRIVATE).edit();
        editor.putInt("AIAVATARvisitCount", successCount);
        // Persisted asynchronously via apply(). The given value replaces the old one rather than
        // adding to it.
        editor.apply();
    }
}
