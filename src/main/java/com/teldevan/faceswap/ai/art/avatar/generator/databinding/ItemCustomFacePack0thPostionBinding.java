/*
 * Implements ViewBinding with a RelativeLayout-typed root; the class has no fields, and getRoot
 * returns null every time.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCustomFacePack0thPostionBinding implements ViewBinding {
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return null;
    }
}
