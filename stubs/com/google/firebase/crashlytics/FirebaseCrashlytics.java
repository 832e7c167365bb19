/*
 * Replacement for FirebaseCrashlytics of com.google.firebase:firebase-crashlytics, which no registry
 * serves here. com.quaneria.sellside.autoads.AutoAdsLogger calls getInstance() and log(String) by
 * reflection; this stand-in writes each message to android.util.Log (tag "FirebaseCrashlytics").
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
