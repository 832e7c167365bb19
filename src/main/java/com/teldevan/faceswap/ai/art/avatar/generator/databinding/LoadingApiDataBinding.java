/*
 * Implements ViewBinding with a CardView-typed root; getRoot returns null, so callers receive no
 * view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LoadingApiDataBinding implements ViewBinding {
    @Override
    @NonNull
    public CardView getRoot() {
        return null;
    }
}
