/*
 * Callback whose single method receives the result string for a downloaded pack.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface PackCallback {
    void onPackDownloaded(String result);
}
