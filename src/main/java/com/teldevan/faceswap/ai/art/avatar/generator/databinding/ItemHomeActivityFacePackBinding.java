/*
 * Implements ViewBinding with a LinearLayout-typed root; getRoot returns null, so any code using
 * the root receives null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeActivityFacePackBinding implements ViewBinding {
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return null;
    }
}
