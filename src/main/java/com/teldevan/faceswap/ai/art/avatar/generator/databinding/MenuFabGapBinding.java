package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a plain View rather than a layout.
 */
public final class MenuFabGapBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
