package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog button listener tied to the Wi-Fi settings screen action.
 */
class NetworkUtils$1 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        new Intent(Settings.ACTION_WIFI_SETTINGS);
        throw null;
    }
}
