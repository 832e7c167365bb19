/*
 * Two callbacks, one for when an interstitial is shown and one for when it closes.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface InterstitialListener {
    void onInterstitialShown();
    void onInterstitialClosed();
}
