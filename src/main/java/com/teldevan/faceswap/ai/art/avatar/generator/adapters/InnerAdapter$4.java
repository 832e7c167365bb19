package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;

/**
 * The buy-coins button of the insufficient-coins dialog.
 */
class InnerAdapter$4 implements View.OnClickListener {
    public final InnerAdapter innerAdapter;
    public final Dialog dialog;

    public InnerAdapter$4(InnerAdapter innerAdapter, Dialog dialog) {
        this.innerAdapter = innerAdapter;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog is closed before the coin purchase screen starts. isShowing keeps a dismissed
        // dialog from being dismissed again.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // analytics.a is called only when analytics is set.
        if (this.innerAdapter.analytics != null) {
            this.innerAdapter.analytics.a("insufficientCoins_dialog_clicked", null);
        }
        Intent intent = new Intent(this.innerAdapter.context, CoinsAddActivity.class);
        this.innerAdapter.context.startActivity(intent);
    }
}
