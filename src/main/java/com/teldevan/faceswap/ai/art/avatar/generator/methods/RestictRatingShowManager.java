/*
 * Lazily creates one shared instance that keeps a preferences file taken from the application
 * context. setShowRating stores a boolean in it, and the class has no getter for that value.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class RestictRatingShowManager {
    public static RestictRatingShowManager instance;
    public SharedPreferences preferences;

    public static synchronized RestictRatingShowManager getInstance(Context context) {
        if (instance == null) {
            RestictRatingShowManager manager = new RestictRatingShowManager();
            // Only the first call's context counts. If it is null, preferences stays null and
            // every later setShowRating does nothing, even when later calls pass a context.
            if (context != null) {
                // The application context stops the static instance from keeping an activity
                // alive.
                manager.preferences = context.getApplicationContext()
                        .getSharedPreferences("RestictRatingShowManagerKey", Context.MODE_PRIVATE);
            }
            instance = manager;
        }
        return instance;
    }

    public void setShowRating(boolean isShow) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RestictRatingvisitCount", isShow);
            editor.apply();
        }
    }
}
