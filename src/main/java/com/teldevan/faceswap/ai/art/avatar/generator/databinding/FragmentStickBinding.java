/*
 * Implements ViewBinding typed on a FrameLayout root; getRoot keeps no view and yields null on
 * every call.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentStickBinding implements ViewBinding {
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return null;
    }
}
