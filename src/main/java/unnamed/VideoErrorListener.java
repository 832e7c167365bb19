package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

/**
 * Kind 0: DownloadAndPlayVideoTask.playVideo's video cannot be played; the user is told, and the
 * error counts as handled.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final Context context;
    public final int kind;

    public VideoErrorListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(context, R.string.swap_video_failed, Toast.LENGTH_SHORT).show();
        return true;
    }
}
