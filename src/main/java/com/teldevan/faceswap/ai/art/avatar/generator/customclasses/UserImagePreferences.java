package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads four stored image paths and a visit counter from the "UserImagePreferences" file.
 */
public class UserImagePreferences {
    // Get the first image path
    public static String getFirstImagePath(Context context) {
        return getImagePath(context, "FirstImagePath");
    }

    // Get the second image path
    public static String getSecondImagePath(Context context) {
        return getImagePath(context, "SecondImagePath");
    }

    // Get the third image path
    public static String getThirdImagePath(Context context) {
        return getImagePath(context, "ThirdImagePath");
    }

    // Get the fourth image path
    public static String getForthImagePath(Context context) {
        // Renaming this key would lose paths already stored under it.
        return getImagePath(context, "ForthImagePath");
    }

    // Helper method to get the image path based on the key
    private static String getImagePath(Context context, String key) {
        // Returns null for a null context or a key that was never written.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("UserImagePreferences", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getString(key, null);
            }
        }
        return null;
    }

    // Method to get the user visit count from SharedPreferences
    public static int getUserVisitSession(Context context) {
        // context must be non-null here, because it is used without a check.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserImagePreferences", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt("UserVisitCount", 0);  // 0 is the default value if count is not found
        }
        return 0;
    }
    /**
     * The stored value is capped at 3: 5 is stored as 3, and negatives are stored unchanged. A
     * null context writes nothing. apply() writes asynchronously.
     */
    public static void setUserVisitCount(Context context, int count) {
        if(context!=null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("UserImagePreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(editor!=null) {
                editor.putInt("UserVisitCount", Math.min(count, 3));
                editor.apply();
            }

        }

    }
}
