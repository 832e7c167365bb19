/*
 * Reads the SelectedUserLastFilterAPI string from the private SelectedUserLastFilter preferences,
 * returning null for a null context or when nothing is stored.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;

public class SelectedUserLastFilter {

    public static String getSharePreferenceFilter(Context context) {
        if (context != null && context.getSharedPreferences("SelectedUserLastFilter", Context.MODE_PRIVATE) != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("SelectedUserLastFilter", Context.MODE_PRIVATE);
            if (sharedPrefs != null) {
                return sharedPrefs.getString("SelectedUserLastFilterAPI", null);
            }
        }
        return null;
    }
}
