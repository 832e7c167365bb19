/*
 * Two callbacks for when a native ad finishes loading and when it is clicked.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface NativeAdCallback {
    void onAdLoaded();
    void onAdClicked();
}
