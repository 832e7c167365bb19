/*
 * Implements ViewBinding with a root typed as the Google Mobile Ads NativeAdView; getRoot returns
 * null and no views are kept.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class LayoutNativeFullBinding implements ViewBinding {
    @Override
    @NonNull
    public NativeAdView getRoot() {
        return null;
    }
}
