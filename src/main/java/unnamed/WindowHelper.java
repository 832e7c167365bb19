package unnamed;

import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

/**
 * OnBoardingActivity.hideSystemUI on API 30+: the content is laid out behind the system bars.
 */
public final class WindowHelper {

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void configure(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
