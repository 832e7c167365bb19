/*
 * Click listener with no fields, built with a no-argument constructor.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.view.View;

class SaveImageClickListener implements View.OnClickListener {
    public SaveImageClickListener() {
    }

    @Override
    public final void onClick(View view) {
        throw null;
    }

}
