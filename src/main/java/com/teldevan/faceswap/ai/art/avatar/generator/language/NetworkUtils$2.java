package com.teldevan.faceswap.ai.art.avatar.generator.language;

import android.content.DialogInterface;

class NetworkUtils$2 implements DialogInterface.OnClickListener {
    public NetworkUtils$2() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Dismisses the dialog and fires its cancel listener if one is set.
        dialog.cancel();
    }
}
