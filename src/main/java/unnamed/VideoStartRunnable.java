package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.snackbar.Snackbar;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.AutoPlayExoVideoView;

/**
 * Delayed and posted tasks, told apart by kind. Kind 10: AutoPlayExoVideoView, once laid out,
 * plays its videoUri with a player of its own. Kind 18: CommonScreen's "no internet" snackbar,
 * shown indefinitely, is dismissed 2 s later.
 */
public final class VideoStartRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public VideoStartRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                AutoPlayExoVideoView view = (AutoPlayExoVideoView) owner;
                view.player = new ExoPlayer.Builder(view.getContext()).build();
                view.playerView.setPlayer(view.player);
                view.player.setMediaItem(MediaItem.fromUri(view.videoUri));
                view.player.prepare();
                view.player.play();
                break;
            case 18:
                ((Snackbar) owner).dismiss();
                break;
            default:
                break;
        }
    }
}
