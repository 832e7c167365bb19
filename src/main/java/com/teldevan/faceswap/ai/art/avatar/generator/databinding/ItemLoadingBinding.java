/*
 * Implements ViewBinding with a FrameLayout-typed root; getRoot returns null and no views are
 * held.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLoadingBinding implements ViewBinding {
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return null;
    }
}
