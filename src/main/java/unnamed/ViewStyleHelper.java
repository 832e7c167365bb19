package unnamed;

import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.videoswap.fragments.VideoSwapFragment;

/**
 * VideoSwapFragment's filter sheet: whether a category is the one already selected, and a tile's
 * background (selected or not).
 */
public final class ViewStyleHelper {

    public static boolean isAlreadySelected(String category) {
        return StyleChecks.isAlreadySelected(category);
    }

    public static void applyBackground(VideoSwapFragment fragment, int drawable, View view) {
        view.setBackground(fragment.getResources().getDrawable(drawable));
    }
}
