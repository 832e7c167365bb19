package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the coin unlock dialog. It dismisses only a showing dialog, so repeated taps do
 * nothing.
 */
class InnerAdapter$7 implements View.OnClickListener {
    public final Dialog dialog;

    public InnerAdapter$7(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
