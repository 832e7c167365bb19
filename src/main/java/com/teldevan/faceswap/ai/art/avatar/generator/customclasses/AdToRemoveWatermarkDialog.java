/*
 * Holds the activity passed to the constructor; the class defines no other state or behavior.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;

public class AdToRemoveWatermarkDialog {

    public final Activity activity;
    public AdToRemoveWatermarkDialog(Activity activity) {
        this.activity = activity;
    }
}
