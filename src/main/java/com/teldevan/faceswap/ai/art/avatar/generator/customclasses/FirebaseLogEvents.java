/*
 * Sends a Firebase Analytics event with no parameters, named by the given key, and tags it with
 * the launch number during the first five launches. The FirebaseAnalytics object is created on the
 * first call that has a valid context and is shared through a static field afterwards.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogEvents {
    public static FirebaseAnalytics analytics;

    public static void logEvent(Context context, String key) {
        // A null context, a null key, or a key that is empty after trimming logs nothing.
        if (context != null && key != null && !key.trim().isEmpty()) {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(context);
            }
            if (analytics != null) {
                // Any exception from reading the launch count or from the logging call is
                // swallowed, so callers never see a failure.
                try {
                    // Prefix the event with the launch number for the first five launches
                    int currentCount = LogEventsCountManager.getLaunchCountOnly(context);
                    // With a launch count of 3 and key "AB" the event is "s3_AB". Counts outside 1
                    // to 5 leave the key as given.
                    if (currentCount != 1) {
                        if (currentCount != 2) {
                            if (currentCount != 3) {
                                if (currentCount != 4) {
                                    if (currentCount == 5) {
                                        key = "s5_" + key;
                                    }
                                } else {
                                    key = "s4_" + key;
                                }
                            } else {
                                key = "s3_" + key;
                            }
                        } else {
                            key = "s2_" + key;
                        }
                    } else {
                        key = "s1_" + key;
                    }

                    if (key != null) {
                        // The Bundle is empty, so the event carries only its name.
                        Bundle params = new Bundle();
                        analytics.logEvent(key, params);
                    }

                } catch (Exception ignored) {

                }
            }
        }
    }
}
