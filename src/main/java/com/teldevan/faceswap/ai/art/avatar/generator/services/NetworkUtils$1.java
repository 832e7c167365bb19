package com.teldevan.faceswap.ai.art.avatar.generator.services;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Click listener for a dialog button that refers to the Wi-Fi settings screen.
 */
class NetworkUtils$1 implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      new Intent("android.settings.WIFI_SETTINGS");
      throw null;
   }
}
