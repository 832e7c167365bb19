/*
 * Implements ViewBinding with a RelativeLayout-typed root; getRoot returns null and no child views
 * are kept.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAdViewBinding implements ViewBinding {
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return null;
    }
}
