/*
 * Click handler that closes the StickFrag sheet it was built with, by calling that sheet's dismiss
 * method when the bound view is tapped.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.frag_act;

import android.view.View;

class StickCancelClickListener implements View.OnClickListener {
    public final StickFrag fragment;

    public StickCancelClickListener(StickFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
