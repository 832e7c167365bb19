/*
 * Implements ViewBinding with an AndroidX CardView-typed root; getRoot returns null, so callers
 * receive no card view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class InnerRecyclerviewItemBinding implements ViewBinding {
    @Override
    @NonNull
    public CardView getRoot() {
        return null;
    }
}
