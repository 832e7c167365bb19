package unnamed;

import android.os.Build;
import android.view.WindowInsetsController;

import androidx.annotation.RequiresApi;

/**
 * CommonScreen.setStatusBarBackground on API 30+: dark status bar icons over the light gradient.
 */
public final class WindowInsetsHelper {

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void applyLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
