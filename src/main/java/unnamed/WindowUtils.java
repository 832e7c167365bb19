package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Small window helpers shared by the dialogs: each (Window, int) form gives the window a plain
 * background of that colour, e.g. 0 (transparent) so only the dialog's own layout shows.
 */
public final class WindowUtils {

    public static void setWindowFlag(Window window, int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void setBackgroundColor(Window window, int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void setWindowBackground(Window window, int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void setBackground(Window window, int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void addColorResource(Context context, int colorRes, List<Integer> colors) {
        colors.add(ContextCompat.getColor(context, colorRes));
    }
}
