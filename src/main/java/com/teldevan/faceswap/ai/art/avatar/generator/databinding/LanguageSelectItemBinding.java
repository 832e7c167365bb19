/*
 * Implements ViewBinding with a RelativeLayout-typed root; getRoot returns null, so code reading
 * the root must expect null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LanguageSelectItemBinding implements ViewBinding {
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return null;
    }
}
