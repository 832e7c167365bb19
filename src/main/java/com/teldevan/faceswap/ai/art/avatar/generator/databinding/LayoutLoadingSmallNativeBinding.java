/*
 * Implements ViewBinding with a ShimmerFrameLayout-typed root from the Shimmer library; getRoot
 * returns null on every call, with no stored state.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutLoadingSmallNativeBinding implements ViewBinding {
    @Override
    @NonNull
    public ShimmerFrameLayout getRoot() {
        return null;
    }
}
