/*
 * Closes the dialog given at construction on any click, provided it exists and is showing; the
 * click does nothing else.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListenerB implements View.OnClickListener{

    private final Dialog dismissDialog;

    public DismissDialogClickListenerB(Dialog dismissDialog) {
        this.dismissDialog = dismissDialog;
    }

    @Override
    public void onClick(View view) {
        if (dismissDialog != null && dismissDialog.isShowing()) {
            dismissDialog.dismiss();
        }
    }
}
