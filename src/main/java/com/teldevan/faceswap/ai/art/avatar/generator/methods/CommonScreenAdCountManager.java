/*
 * Persists one visit counter in a private SharedPreferences file. getVisitCount returns 0 until
 * setVisitCount stores a value, and a null Context throws IllegalArgumentException in either
 * method.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonScreenAdCountManager {


    public static int getVisitCount(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return context.getSharedPreferences("CommonScreenCountManagerKey", Context.MODE_PRIVATE)
                .getInt("CommonScreenvisitCount", 0);
    }

    /**
     * Stores the given value as is. The class has no increment, so counting means get, add one,
     * then set.
     */
    public static void setVisitCount(Context context, int visitCount) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("CommonScreenCountManagerKey", Context.MODE_PRIVATE).edit();
        editor.putInt("CommonScreenvisitCount", visitCount);
        editor.apply();
    }
}
