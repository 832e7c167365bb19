/*
 * Callback interface that receives a video URL string together with an integer queue count.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface ApiCallbackForQueueCount {
    void onApiResponse(String video_url, int queueCount);
}
