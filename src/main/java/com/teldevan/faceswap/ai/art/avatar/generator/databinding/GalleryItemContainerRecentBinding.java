/*
 * ViewBinding over a RelativeLayout-typed root; no views are stored, and getRoot returns null each
 * time it is called.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GalleryItemContainerRecentBinding implements ViewBinding {
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return null;
    }
}
