/*
 * Saves and loads the selected photo count in the private SharedPreferences file UserSelectPhoto,
 * returning 0 when it is unset.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class SelectedUserPreferenceManager {

    /**
     * There is no null check here, so a null Context fails with a NullPointerException instead of
     * an IllegalArgumentException.
     */
    public static int getSelectedPhotoCount(Context context) {
        return context.getSharedPreferences("UserSelectPhoto", Context.MODE_PRIVATE)
                    .getInt("user_selected_photo_count", 0);
    }

    public static void setSelectedPhotoCount(Context context, int selectedPhotoCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserSelectPhoto", Context.MODE_PRIVATE).edit();
        editor.putInt("user_selected_photo_count", selectedPhotoCount);
        editor.apply();
    }
}
