/*
 * Implements ViewBinding with a ConstraintLayout-typed root; getRoot returns null, so code reading
 * the root gets null, not a layout.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTextEditorDialogBinding implements ViewBinding {
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return null;
    }
}
