/*
 * Holds two dialog click listeners. One builds an intent for the system Wi-Fi settings screen, and
 * the other cancels the dialog.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.services;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Has no members of its own; its dialog click listeners are WifiSettingsClickListener and
 * CancelClickListener.
 */
public class NetworkUtils {
    static class WifiSettingsClickListener implements DialogInterface.OnClickListener {
       @Override
       public final void onClick(DialogInterface dialog, int which) {
          // "android.settings.WIFI_SETTINGS" is the platform action string for the Wi-Fi settings
          // screen.
          new Intent("android.settings.WIFI_SETTINGS");
          throw null;
       }
    }

    static class CancelClickListener implements DialogInterface.OnClickListener {
       public CancelClickListener() {}

       /**
        * Cancels the dialog whatever button was clicked.
        */
       @Override
       public final void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
       }
    }
}
