/*
 * ViewBinding whose root type is LinearLayout; getRoot returns null, so callers receive no view
 * from it.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTagBinding implements ViewBinding {
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return null;
    }
}
