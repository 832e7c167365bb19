package com.teldevan.faceswap.ai.art.avatar.generator.services;

import android.content.DialogInterface;

class NetworkUtils$2 implements DialogInterface.OnClickListener {
   public NetworkUtils$2() {}

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // cancel also runs any OnCancelListener before dismissing, unlike dismiss.
      dialog.cancel();
   }
}
