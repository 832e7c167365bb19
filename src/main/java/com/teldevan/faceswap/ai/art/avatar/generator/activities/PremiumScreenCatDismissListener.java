/*
 * A click listener that closes the given dialog when it is clicked, but only if the dialog is
 * still showing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Dialog;
import android.view.View;

class PremiumScreenCatDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public PremiumScreenCatDismissListener(Dialog dialog) { this.dialog = dialog; }
    @Override public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
