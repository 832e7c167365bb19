/*
 * Implements ViewBinding with a FrameLayout-typed root; getRoot returns null, so callers get no
 * container view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNativeFullContainerBinding implements ViewBinding {
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return null;
    }
}
