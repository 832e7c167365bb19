/*
 * Stand-in for ExoPlayer of androidx.media3:media3-exoplayer, which no registry serves here.
 * customclasses/AutoPlayExoVideoView calls play() and pause() on it; its player is made with the Builder.
 * This player decodes and shows nothing: it only keeps its media item and whether it is prepared and
 * playing.
 */
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

public interface ExoPlayer extends Player {

    final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new StateOnlyPlayer();
        }
    }
}

/** The player the Builder makes: state only. */
final class StateOnlyPlayer implements ExoPlayer {
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean playing;

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        prepared = false;
    }

    @Override
    public void prepare() {
        prepared = mediaItem != null;
    }

    @Override
    public void play() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing && prepared;
    }
}
