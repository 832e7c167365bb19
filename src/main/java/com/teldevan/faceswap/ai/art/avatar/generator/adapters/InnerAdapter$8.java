package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.view.ViewTreeObserver;

class InnerAdapter$8 implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        throw null;
    }
}
