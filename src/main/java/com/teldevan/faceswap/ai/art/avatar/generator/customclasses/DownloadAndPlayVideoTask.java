/*
 * Sets a VideoView to play a given URI inside the Result activity and attaches prepared and error
 * listeners. It also exposes a shared reference to the last played cache file and a static cached
 * thread pool shared by all callers.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.VideoErrorListener;
import unnamed.VideoPreparedListener;

public class DownloadAndPlayVideoTask {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Volatile, so a write made on one thread is visible to readers on other threads; it starts as
     * null.
     */
    public static volatile File lastPlayedFile = null;

    public static void playVideo(
            Result context,
            VideoView videoView,
            Uri videoUri) {
        try {
            videoView.setVisibility(View.VISIBLE);

            // The prepared listener receives the VideoView itself, and the error listener receives
            // the Result activity.
            videoView.setVideoURI(videoUri);

            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(null);
            videoView.requestFocus();

            videoView.setOnPreparedListener(new VideoPreparedListener(videoView));

            videoView.setOnErrorListener(new VideoErrorListener(context, 0));
        } catch (Exception e) {
        }
    }

    /**
     * Returns null until some code assigns lastPlayedFile.
     */
    public static File getLastPlayedVideoCacheFile() {
        return lastPlayedFile;
    }

    public interface Callback {

    }
}
