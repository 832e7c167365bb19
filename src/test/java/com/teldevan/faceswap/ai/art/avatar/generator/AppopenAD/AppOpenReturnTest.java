package com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quaneria.sellside.autoads.AdFormat;
import com.quaneria.sellside.autoads.AutoAds;
import com.quaneria.sellside.autoads.internal.AdStateManager;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import localbackend.LocalBackend;

/**
 * Leaving the app and coming back runs the app-open path. The process lifecycle that drives it is
 * set up once per process by androidx.startup (the manifest's InitializationProvider), and
 * Robolectric keeps statics for all tests of a sandbox: this class has a sandbox of its own (a
 * distinct instrumentation configuration), where its start is the process's first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.startup")
public class AppOpenReturnTest {
    private final LocalBackend backend = new LocalBackend();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void leavingTheAppAndComingBackRunsTheAppOpenPathAndTheHomeGoesOn() throws Exception {
        System.setProperty("remoteconfig.url", backend.start(0) + "/config");
        List<Activity> route = AppStart.followRoute(null);
        HomeNewActivity home = (HomeNewActivity) route.get(route.size() - 1);
        AdStateManager appOpen = AutoAds.getInstance().adStateManagers.get(AdFormat.APP_OPEN);
        assertEquals("the first start is counted", 1, appOpen.getAppOpenCounter().get());
        // auto ads are on (enableAutoAds): the home opened by the Splash has the library skip its interstitial
        assertTrue(AutoAds.getInstance().getSkipAdOnNextOpportunity(AdFormat.INTERSTITIAL));

        // the screens before the home are covered by it: the system has stopped them
        for (ActivityController<? extends Activity> covered : AppStart.routeControllers.subList(0, route.size() - 1)) {
            covered.pause().stop();
        }
        ActivityController<? extends Activity> screen = AppStart.routeControllers.get(route.size() - 1);
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the process counts as stopped after 700 ms
        screen.restart().resume();
        for (int i = 0; i < 200 && appOpen.getTotalOpportunities().get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // the library counted the return and asked for its app-open ad; none loads, and the home goes on
        assertEquals(2, appOpen.getAppOpenCounter().get());
        assertEquals(1, appOpen.getTotalOpportunities().get());
        assertNull(MyAppOpen.AppOpenAdManager.appOpenAd);
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
