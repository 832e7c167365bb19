/*
 * Implements ViewBinding with a RelativeLayout-typed root; getRoot returns null on each call, with
 * no stored state.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCategoryBinding implements ViewBinding {
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return null;
    }
}
