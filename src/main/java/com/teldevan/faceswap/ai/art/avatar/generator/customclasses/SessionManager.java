/*
 * Returns the session_id integer from session_pref preferences, defaulting to 1.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;

public class SessionManager {
    public static int getSession(Context context) {
        return context.getSharedPreferences("session_pref", Context.MODE_PRIVATE).getInt("session_id", 1);
    }
}
