package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * Confirm button of the coin unlock dialog. It opens the preview for the selection the click
 * handler stored before showing the dialog.
 */
class InnerAdapter$6 implements View.OnClickListener {
    public final InnerAdapter innerAdapter;
    public final Dialog dialog;

    public InnerAdapter$6(InnerAdapter innerAdapter, Dialog dialog) {
        this.innerAdapter = innerAdapter;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.innerAdapter.analytics != null) {
            this.innerAdapter.analytics.a("item_unlocked_by_coin_home_screen", null);
        }

            // CommonMethods.instance must be non-null here. selectedPosition and selectedPrompt
            // come from that earlier click, not from this dialog.
            CommonMethods commonMethods = CommonMethods.instance;
            commonMethods.networkAvailable = true;
            Intent intent = new Intent(this.innerAdapter.context, CommonScreen.class);
            intent.putExtra("tabposition", commonMethods.selectedPosition);
            intent.putExtra("catFramePath", commonMethods.selectedPrompt);
            // unlockStatus true marks the launch as coming from a coin unlock.
            intent.putExtra("unlockStatus", true);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this.innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
            this.innerAdapter.context.startActivity(intent,options.toBundle());

    }
}
