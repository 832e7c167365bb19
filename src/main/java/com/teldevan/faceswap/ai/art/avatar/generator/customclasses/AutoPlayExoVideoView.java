/*
 * A FrameLayout that inflates a layout holding a PlayerView. When its XML attributes supply a
 * videoUri, it parses the string and posts a VideoStartRunnable to the view's message queue.
 * Attaching to and detaching from a window play and pause the player, but only once the player
 * field has been assigned, so those calls do nothing while it is still null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import unnamed.VideoStartRunnable;

public class AutoPlayExoVideoView extends FrameLayout {
    public final PlayerView playerView;
    public ExoPlayer player;
    public Uri videoUri;

    public AutoPlayExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_auto_play_exo_video, this, true);
        playerView = findViewById(R.id.exo_player_view);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoPlayVideoView);
            String videoUriString = a.getString(R.styleable.AutoPlayVideoView_videoUri);
            // The TypedArray is recycled as soon as the string has been read, because it is a
            // pooled resource.
            a.recycle();
            if (videoUriString != null) {
                videoUri = Uri.parse(videoUriString);
                // Posting defers the start until the view's queue runs it, after the constructor
                // has returned.
                post(new VideoStartRunnable(AutoPlayExoVideoView.this, 10));
            }
        }
    }
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null) {
            player.play();
        }
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            player.pause();
        }
    }
}
