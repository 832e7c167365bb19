/*
 * Looping is set on the prepared MediaPlayer before the VideoView starts, so the video restarts at
 * its end with no completion listener.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * DownloadAndPlayVideoTask.playVideo: the video loops once it is ready.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoView videoView;

    public VideoPreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        videoView.start();
    }
}
