package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The style (category) the user last tapped in the filter dialog: "all", "men", "women", "boy",
 * "girl" or "couple".
 */
public class UserSelectedStyle {

    /**
     * A null context does nothing.
     */
    public static void setSharePreference(Context context, String style) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("UserSelectedStyle", Context.MODE_PRIVATE).edit();
            editor.putString("UserSelectedStyleName", style).apply();
        }
    }

    /**
     * Returns null when nothing was saved or context is null.
     */
    public static String getSharePreference(Context context) {
        if (context != null) {
            return context.getSharedPreferences("UserSelectedStyle", Context.MODE_PRIVATE).getString("UserSelectedStyleName", null);
        }
        return null;
    }
}
