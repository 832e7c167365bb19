/*
 * Keeps one int in a private SharedPreferences file: getLeftCount returns it, or 0 if it was never
 * stored, and setLeftCount overwrites it. A null Context throws IllegalArgumentException in both
 * methods.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class AIAvatarLeftCountManeger {

    public static int getLeftCount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return context.getSharedPreferences("AIAvatarLeftCountManegerKEY", Context.MODE_PRIVATE)
                .getInt("AIAvatarLeftCountManegerCount", 0);
    }

    public static void setLeftCount(Context context, int trendingCount) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("AIAvatarLeftCountManegerKEY", Context.MODE_PRIVATE).edit();
        editor.putInt("AIAvatarLeftCountManegerCount", trendingCount);
        // apply() updates the in-memory copy at once and writes to disk later, so an immediate
        // getLeftCount already sees the new value.
        editor.apply();
    }
}
