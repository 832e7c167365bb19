/*
 * ViewBinding whose root type is the Shimmer library's ShimmerFrameLayout; getRoot returns null,
 * so callers cannot start or stop a shimmer through it.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutLoadingOnboardingNativeFullscreenBinding implements ViewBinding {
    @Override
    @NonNull
    public ShimmerFrameLayout getRoot() {
        return null;
    }
}
