/*
 * Stand-in for PlayerView of androidx.media3:media3-ui, which no registry serves here: an empty
 * FrameLayout (layout view_auto_play_exo_video of customclasses/AutoPlayExoVideoView) that holds the
 * Player given to it and shows nothing.
 */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
