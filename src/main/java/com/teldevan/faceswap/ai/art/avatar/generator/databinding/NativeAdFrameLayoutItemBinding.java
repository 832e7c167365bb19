package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for an ad item whose root is a FrameLayout.
 */
public final class NativeAdFrameLayoutItemBinding implements ViewBinding {
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return null;
    }
}
