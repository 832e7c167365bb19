/*
 * Click handler that closes the RemoveBGFragment sheet it was built with, by calling that sheet's
 * dismiss method when the bound view is tapped.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    public final RemoveBGFragment fragment;

    public CancelClickListener(RemoveBGFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
