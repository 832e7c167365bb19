/*
 * Drives the app's launch path under Robolectric and checks which activities AppStart.followRoute
 * passes through. Four tests call serve, which marks config flags true on a LocalBackend and
 * points the remoteconfig.url system property at it. They then call start, which hands the tap
 * names to followRoute and returns the visited activities in order; classes turns that list into
 * classes for comparison. The other two tests aim remoteconfig.url at a loopback port that is
 * closed or answers 503, to check the route the defaults give. restore runs after each test and
 * resets the locale, the loaded values and the property, so flags from one test do not reach the
 * next.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivityTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.databinding.OnboardingPageItemBinding;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import localbackend.LocalBackend;

/**
 * A new user's start from the launcher, followed by AppStart.followRoute: the route the server's
 * flags choose, the language picked on the way, the onboarding's served pages, the route when no
 * server answers or the splash is stopped while the values load, and the served feature dialog of a
 * later launch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {
    /**
     * One backend per test instance. The flags put on it in serve reach the app only after
     * remoteconfig.url points at the address its start returns.
     */
    private final LocalBackend backend = new LocalBackend();
    /**
     * The property's value before the test, read when the instance is built. restore puts it back,
     * or clears it if it was unset.
     */
    private final String configUrl = System.getProperty("remoteconfig.url");
    /**
     * The default locale before the test. Picking a language on the route changes it, so restore
     * sets it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() throws Exception {
        // The served backend is stopped first. A second LocalBackend with no flags set is then
        // loaded through RemoteValuesLoader.start and stopped again.
        backend.stop();
        Locale.setDefault(locale);
        // the fetched flags stay active in the Remote Config stand-in: fetch the fixed config again
        LocalBackend plain = new LocalBackend();
        RemoteValuesLoader.start(plain);
        plain.stop();
        // Clearing is needed for the unset case because System.setProperty throws
        // NullPointerException on a null value.
        if (configUrl == null) System.clearProperty("remoteconfig.url");
        else System.setProperty("remoteconfig.url", configUrl);
    }

    @Test
    public void firstStartGoesThroughLanguageAndOnboardingToTheHomeInThePickedLanguage() throws Exception {
        // With both flags true, the splash leads through the get-started and language screens,
        // then the onboarding.
        serve("enableLanguageScreen", "enableOnBoardingAfterSplashMar");
        // The strings are handed to followRoute as taps, in the order the screens come up. The
        // last one, skipBtn, leaves the onboarding for the home.
        List<Activity> route = start("customCheckBox", "getStarted", "banglaLinear", "languageCheck", "skipBtn");
        assertEquals(Arrays.asList(Splash.class, GetStarted.class, LanguageSelection.class, OnBoardingActivity.class,
                HomeNewActivity.class), classes(route));
        // Index 3 is the onboarding, the first screen opened after the pick. Its configuration
        // locale shows the language took effect before the home.
        assertEquals("bn", route.get(3).getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the home rows carry the section names the server gives in Bangla
        assertEquals(Arrays.asList("ট্রেন্ডিং", "স্টাইল", "দম্পতি", "ভিডিও"), HomeNewActivityTest.rowTitles((HomeNewActivity) route.get(4)));
    }

    /**
     * Native graphics mode gives decoded bitmaps real pixels, so getPixel can read the pictures'
     * colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone's height: the page's picture sits above a 320dp ad slot
    public void theOnboardingShowsTheServersThreePagesWithTheirPictures() throws Exception {
        serve("enableOnBoardingAfterSplashMar");
        List<Activity> route = start();
        // With no taps given, the route stops at the onboarding, so the last activity is that
        // screen.
        OnBoardingActivity onboarding = (OnBoardingActivity) route.get(route.size() - 1);
        ViewPager2 slider = onboarding.findViewById(R.id.slider);
        OnBoardingPagerAdapter pages = (OnBoardingPagerAdapter) slider.getAdapter();
        assertEquals(3, pages.getItemCount());
        String[] titles = {"Face Swap", "Create with AI", "Video Swap"};
        // The expected centre pixel of each page's picture, as ARGB with full alpha, in page
        // order.
        int[] colors = {0xFFE91E63, 0xFF7E57C2, 0xFF26A69A};
        for (int page = 0; page < 3; page++) {
            // Pages after the first are reached with the next button rather than by setting the
            // slider, so the button's handler has to move the slider.
            if (page > 0) onboarding.findViewById(R.id.nextBtn).performClick();
            // This is a copy of the loop index, because the lambda below can only capture an
            // effectively final local.
            int at = page;
            // Waits until the slider is on this page, its holder is bound and its image holds a
            // decoded bitmap, before any pixel is read.
            idleUntil(() -> slider.getCurrentItem() == at && pages.getViewHolder(at) != null
                    && pages.getViewHolder(at).getBinding().img.getDrawable() instanceof BitmapDrawable);
            OnboardingPageItemBinding shown = pages.getViewHolder(page).getBinding();
            assertEquals(titles[page], shown.titleTv.getText().toString());
            Bitmap picture = ((BitmapDrawable) shown.img.getDrawable()).getBitmap();
            // The centre pixel is checked, so any scaling or cropping at the picture's edges does
            // not change the result.
            assertEquals(colors[page], picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLaterLaunchShowsTheServedFeatureDialogWhoseTryOpensThatSectionsTab() throws Exception {
        // Only the feature dialog flag is served. Each start call below is a separate launch from
        // the launcher.
        serve("enableHomeScreenFilerDialog");
        start();
        assertNull("the first launch shows no feature dialog", featureDialog());
        List<Activity> route = start();
        HomeNewActivity home = (HomeNewActivity) route.get(route.size() - 1);
        Dialog dialog = featureDialog(); // the second launch shows entry 1: Style
        assertEquals("Dress up in a new style.", ((TextView) dialog.findViewById(R.id.quoteText)).getText().toString());
        // The dialog's picture loads after the dialog shows, so the test waits for it before
        // tapping.
        idleUntil(() -> ((ImageView) dialog.findViewById(R.id.imagesLauchImage)).getDrawable() != null);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        dialog.findViewById(R.id.filterTryNowButton).performClick();
        assertFalse(dialog.isShowing());
        // MainActivity is built from the intent the button started, so it receives whatever that
        // intent carries, including the tab to select.
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TabLayout strip = tabs.findViewById(R.id.tabLayoutFs);
        // Waits until the tab strip is filled and position 1 is selected.
        idleUntil(() -> strip.getTabCount() > 1 && strip.getSelectedTabPosition() == 1);
        assertEquals("Style", ((TextView) strip.getTabAt(1).getCustomView().findViewById(R.id.tabText)).getText().toString());

        // On the third launch the dialog shows the next entry.
        start();
        Dialog third = featureDialog(); // Couple; X closes it
        third.findViewById(R.id.close_this).performClick();
        assertFalse(third.isShowing());
    }

    /**
     * Returns the first dialog that is still showing and holds the Try button, or null. Other
     * dialogs in ShadowDialog's list fail one of the two checks and are skipped.
     */
    private static Dialog featureDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.filterTryNowButton) != null) return dialog;
        }
        return null;
    }

    @Test
    public void aSplashSentToTheBackgroundWhileLoadingGoesOnToTheHomeWhenItComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port. The socket is bound to loopback with a
        // backlog of one, which is enough for the single config fetch.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("remoteconfig.url", "http://127.0.0.1:" + server.getLocalPort() + "/config");
            ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().pause().stop();
            try (Socket fetch = server.accept()) { // the server is busy: the values load from the defaults
                BufferedReader request = new BufferedReader(new InputStreamReader(fetch.getInputStream()));
                while (!request.readLine().isEmpty()) ;
                // A 503 reply with an empty body, so the app gets no values and has to fall back
                // to its defaults.
                fetch.getOutputStream().write("HTTP/1.1 503 Busy\r\nContent-Length: 0\r\n\r\n".getBytes());
            }
            // Twenty steps of 100 ms of looper time each, about two seconds, give the load time to
            // finish while the splash stays stopped.
            for (int i = 0; i < 20; i++) SwapFaceTest.step();
            // While the splash is stopped it opens nothing.
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
            // Once back in the foreground, the splash goes on and the next screen it starts is the
            // home.
            splash.restart().resume();
            assertEquals(HomeNewActivity.class.getName(), SwapFaceTest.waitForNext(splash.get()).getComponent().getClassName());
        }
    }

    @Test
    public void theTutorialFlagFromTheServerRoutesThroughTheTutorial() throws Exception {
        // With only the tutorial flag, the route is splash, tutorial, then home. The skipTuto tap
        // leaves the tutorial.
        serve("enableTutorialScreen");
        List<Activity> route = start("skipTuto");
        assertEquals(Arrays.asList(Splash.class, Tutorial.class, HomeNewActivity.class), classes(route));
    }

    @Test
    public void withNoServerTheDefaultsBringANewUserToTheHome() throws Exception {
        int closedPort;
        // The socket only reserves a free port and is closed when the block ends. The fetch then
        // finds nothing listening and fails to connect instead of getting a reply.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("remoteconfig.url", "http://127.0.0.1:" + closedPort + "/config");
        // With nothing fetched, the defaults skip every optional screen and go from the splash
        // straight to the home.
        assertEquals(Arrays.asList(Splash.class, HomeNewActivity.class), classes(start()));
    }

    private void serve(String... flags) throws Exception {
        // Each flag is set to the string "true". Flags not named here keep whatever value the
        // backend gives them.
        for (String flag : flags) backend.putConfig(flag, "true");
        // backend.start(0) returns the base address, and /config is appended to form the config
        // URL.
        System.setProperty("remoteconfig.url", backend.start(0) + "/config");
    }

    private static List<Activity> start(String... taps) throws Exception {
        // The first argument is always null here. The taps are passed on unchanged.
        return AppStart.followRoute(null, taps);
    }

    /**
     * Maps each activity to its runtime class, so a route can be compared with assertEquals
     * against a list of class literals.
     */
    private static List<Class<?>> classes(List<Activity> route) {
        List<Class<?>> classes = new ArrayList<>();
        for (Activity activity : route) classes.add(activity.getClass());
        return classes;
    }
}
