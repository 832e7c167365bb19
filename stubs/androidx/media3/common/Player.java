/*
 * Stand-in for Player of androidx.media3:media3-common, which no registry serves here. Only what
 * customclasses/AutoPlayExoVideoView needs to start and stop a video (through the stand-in ExoPlayer);
 * nothing is decoded or shown.
 */
package androidx.media3.common;

public interface Player {
    void setMediaItem(MediaItem mediaItem);

    void prepare();

    void play();

    void pause();

    boolean isPlaying();
}
