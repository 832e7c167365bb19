/*
 * Stand-in for com.SamerObeid.dialog.samer, a dialog helper of no known public library (no registry
 * serves it). Its one caller, activities/HomeNewActivity.onCreate, calls sD(this) before
 * super.onCreate, passes nothing but the Activity and never uses a result, so nothing of the home
 * screen depends on it and what it would show cannot be told from the code. This stand-in shows nothing;
 * it only logs the call.
 */
package com.SamerObeid.dialog;

import android.app.Activity;
import android.util.Log;

public class samer {
    private samer() {
    }

    public static void sD(Activity activity) {
        Log.i("samer", "sD: no dialog (stand-in) for " + activity.getClass().getSimpleName());
    }
}
