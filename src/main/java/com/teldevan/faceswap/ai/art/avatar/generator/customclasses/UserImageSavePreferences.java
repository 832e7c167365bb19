/*
 * Stores a single count in a private preferences file, capping it at 3 on write. The getter
 * returns 0 when the context is null or no value has been stored yet.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;

public class UserImageSavePreferences {
    public static void setUserVisitCount(Context context, int count) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("UserImageSavePreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                // Example: a count of 5 is stored as 3; values of 3 or less, including negatives,
                // are stored unchanged. apply writes in the background.
                editor.putInt("UserImageSavePreferencesCount", Math.min(count, 3));
                editor.apply();
            }

        }

    }
    public static int getUserVisitCount(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("UserImageSavePreferences", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getInt("UserImageSavePreferencesCount", 0);
            }

        }
        return 0;
    }
}
