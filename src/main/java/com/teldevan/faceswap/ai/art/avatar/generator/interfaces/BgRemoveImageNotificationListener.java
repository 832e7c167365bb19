/*
 * Callback interface whose single method receives a string result.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface BgRemoveImageNotificationListener {
    void onBgRemoveResult(String s);
}
