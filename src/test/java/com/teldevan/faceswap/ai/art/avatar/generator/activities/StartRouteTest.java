package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import localbackend.LocalBackend;

/**
 * A new user's start from the launcher, followed by AppStart.followRoute: the route the server's
 * flags choose, the language picked on the way, and the route when no server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {
    private final LocalBackend backend = new LocalBackend();
    private final String configUrl = System.getProperty("remoteconfig.url");
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() throws Exception {
        backend.stop();
        Locale.setDefault(locale);
        // the fetched flags stay active in the Remote Config stand-in: fetch the fixed config again
        LocalBackend plain = new LocalBackend();
        RemoteValuesLoader.start(plain);
        plain.stop();
        if (configUrl == null) System.clearProperty("remoteconfig.url");
        else System.setProperty("remoteconfig.url", configUrl);
    }

    @Test
    public void firstStartGoesThroughLanguageAndOnboardingToTheHomeInThePickedLanguage() throws Exception {
        serve("enableLanguageScreen", "enableOnBoardingAfterSplashMar");
        List<Activity> route = start("customCheckBox", "getStarted", "frenchLinear", "languageCheck", "skipBtn");
        assertEquals(Arrays.asList(Splash.class, GetStarted.class, LanguageSelection.class, OnBoardingActivity.class,
                HomeNewActivity.class), classes(route));
        assertEquals("fr", route.get(3).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theTutorialFlagFromTheServerRoutesThroughTheTutorial() throws Exception {
        serve("enableTutorialScreen");
        List<Activity> route = start("skipTuto");
        assertEquals(Arrays.asList(Splash.class, Tutorial.class, HomeNewActivity.class), classes(route));
    }

    @Test
    public void withNoServerTheDefaultsBringANewUserToTheHome() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("remoteconfig.url", "http://127.0.0.1:" + closedPort + "/config");
        assertEquals(Arrays.asList(Splash.class, HomeNewActivity.class), classes(start()));
    }

    private void serve(String... flags) throws Exception {
        for (String flag : flags) backend.putConfig(flag, "true");
        System.setProperty("remoteconfig.url", backend.start(0) + "/config");
    }

    private static List<Activity> start(String... taps) throws Exception {
        return AppStart.followRoute(null, taps);
    }

    private static List<Class<?>> classes(List<Activity> route) {
        List<Class<?>> classes = new ArrayList<>();
        for (Activity activity : route) classes.add(activity.getClass());
        return classes;
    }
}
