/*
 * Stores and reads one integer launch count in a private preferences file. saveLaunchCount
 * overwrites the value using apply, which saves to disk asynchronously. Both readers return 0 when
 * the context is null or nothing has been saved yet.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;

public class LogEventsCountManager {
    private static final String KEY_LAUNCH_COUNT = "LogEventsCountManagerKey";
    private static final String PREF_NAME = "LogEventsCountManager";

    /**
     * Overwrites rather than increments, so the caller supplies the full count.
     */
    public static void saveLaunchCount(Splash splash, int count) {
        if (splash.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) != null) {
            SharedPreferences sharedPreferences = splash.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    editor.putInt(KEY_LAUNCH_COUNT, count);
                    editor.apply();
                }
            }
        }
    }

    /**
     * After the same null checks it delegates, so for a non-null context its result always equals
     * getUserLaunchCountPreference(context).
     */
    public static int getLaunchCountOnly(Context context) {
        if (context == null) {
            return 0;
        }
        if (context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return 0;
            }

            return getUserLaunchCountPreference(context);
        }

        return 0;
    }

    public static int getUserLaunchCountPreference(Context context) {
        if (context == null) {
            return 0;
        }
        if (context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return 0;
            }
            return sharedPreferences.getInt(KEY_LAUNCH_COUNT, 0);
        }

        return 0;
    }

}
