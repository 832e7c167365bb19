package com.teldevan.faceswap.ai.art.avatar.generator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

/**
 * Starts the app as a user's first launch does: the launcher named by the manifest, with the local
 * backend serving the remote values, then each screen of the route to the home, tapping the control
 * that goes on where a screen waits for the user. Writes a PNG of each screen to target/screens/.
 * README: {@code mvn -B test -Dtest=AppStart}. StartRouteTest follows routes the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String[] GO_ON = {"customCheckBox", "getStarted", "englishLinear", "languageCheck", "skipBtn", "next", "skip"};

    @Test
    public void firstLaunchFollowsTheRouteToTheHome() throws Exception {
        LocalBackend backend = new LocalBackend();
        String base = backend.start(0);
        System.setProperty("remoteconfig.url", base + "/config");
        System.setProperty("messaging.url", base + "/messages/");
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            List<Activity> route = followRoute(dir, GO_ON);
            assertTrue(route.get(route.size() - 1) instanceof HomeNewActivity);
        } finally {
            backend.stop();
            System.clearProperty("messaging.url");
        }
    }

    /** The controllers of the screens of the last route, for a test that takes a screen further (to the background and back). */
    public static final List<ActivityController<? extends Activity>> routeControllers = new ArrayList<>();

    /**
     * Creates the manifest's content providers (ML Kit's init provider among them), as a device does at
     * process start, then starts the launcher intent and follows the started screens up to the home,
     * tapping the given ids where a screen waits for the user; with a folder, writes a PNG of each
     * screen there.
     */
    public static List<Activity> followRoute(File screens, String... taps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            } catch (IllegalStateException alreadyMade) {
                // its process-wide state (ML Kit's) was made by an earlier test: Robolectric keeps statics
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> route = new ArrayList<>();
        routeControllers.clear();
        while (route.size() < 8) {
            routeControllers.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            Activity activity = routeControllers.get(routeControllers.size() - 1).get();
            route.add(activity);
            boolean home = activity instanceof HomeNewActivity;
            // the splash waits for the remote values (another thread); the home for its templates
            Intent next = waitForNext(activity, activity instanceof Splash ? 200 : home && screens != null ? 40 : 1);
            if (screens != null) save(activity, new File(screens, route.size() + "-" + activity.getClass().getSimpleName() + ".png"));
            if (home) break;
            for (String id : taps) {
                View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", app.getPackageName()));
                if (next == null && view != null && view.isShown()) {
                    if (view instanceof CompoundButton) ((CompoundButton) view).setChecked(true);
                    else view.performClick();
                    next = waitForNext(activity, 1);
                }
            }
            if (next == null) break;
            intent = next;
        }
        return route;
    }

    /** Runs the main looper until the activity starts another one, at most the given number of tries. */
    private static Intent waitForNext(Activity activity, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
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
