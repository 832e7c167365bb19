/*
 * Groups dialog button listeners as nested static classes; CancelClickListener closes the dialog
 * it is attached to when its button is pressed.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Has no members of its own; its dialog button listeners are WifiSettingsClickListener and
 * CancelClickListener.
 */
public class NetworkUtils {
    static class WifiSettingsClickListener implements DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialog, int id) {
            new Intent(Settings.ACTION_WIFI_SETTINGS);
            throw null;
        }
    }

    static class CancelClickListener implements DialogInterface.OnClickListener {
        public CancelClickListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int id) {
            // cancel() runs any OnCancelListener set on the dialog and then dismisses it, which
            // dismiss() alone would not do.
            dialog.cancel();
        }
    }
}
