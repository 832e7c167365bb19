/*
 * Writes one review-login boolean to a private preferences file; the context must be non-null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;

public class PreferenceHelper {

    public static void setReviewLogin(Context context, boolean isLoggedIn) {
        context.getSharedPreferences("review_prefs", Context.MODE_PRIVATE)
               .edit()
               .putBoolean("is_review_logged_in", isLoggedIn)
               .apply();
    }
}
