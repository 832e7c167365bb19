/*
 * Two callbacks that mark when preloading starts and when it finishes.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface PreloadListener {
    void onPreloadStarted();
    void onPreloadFinished();
}
