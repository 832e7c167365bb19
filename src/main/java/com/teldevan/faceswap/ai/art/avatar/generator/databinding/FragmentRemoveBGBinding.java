/*
 * Implements ViewBinding with a ConstraintLayout-typed root; getRoot holds no view and returns
 * null to every caller.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentRemoveBGBinding implements ViewBinding {
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return null;
    }
}
