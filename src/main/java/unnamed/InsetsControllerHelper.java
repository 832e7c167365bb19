package unnamed;

import android.os.Build;
import android.view.WindowInsetsController;

import androidx.annotation.RequiresApi;

/**
 * OnBoardingActivity.hideSystemUI on API 30+: hidden bars come back for a moment on a swipe, like
 * IMMERSIVE_STICKY on older releases.
 */
public final class InsetsControllerHelper {

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void configureBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
