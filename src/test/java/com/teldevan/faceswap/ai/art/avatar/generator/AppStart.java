package com.teldevan.faceswap.ai.art.avatar.generator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import localbackend.LocalBackend;

/**
 * Starts the app as a user's first launch does: the launcher named by the manifest, with the local
 * backend serving the remote values, then each screen of the route to the home, tapping the control
 * that goes on where a screen waits for the user. Writes a PNG of each screen to target/screens/.
 * README: {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String[] GO_ON = {"customCheckBox", "getStarted", "englishLinear", "languageCheck", "skipBtn", "next", "skip"};

    @Test
    public void firstLaunchFollowsTheRouteToTheHome() throws Exception {
        LocalBackend backend = new LocalBackend();
        System.setProperty("remoteconfig.url", backend.start(0) + "/config");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity activity = null;
            for (int screen = 1; screen <= 8 && !(activity instanceof HomeNewActivity); screen++) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                Intent next = waitForNext(activity);
                save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
                for (String id : GO_ON) {
                    if (next == null) {
                        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", app.getPackageName()));
                        if (view != null && view.isShown()) {
                            if (view instanceof CompoundButton) ((CompoundButton) view).setChecked(true);
                            else view.performClick();
                            next = waitForNext(activity);
                        }
                    }
                }
                if (next != null) intent = next;
            }
            assertEquals(HomeNewActivity.class, activity.getClass());
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper until the activity starts another one (remote values come from another thread). */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
