/*
 * Checks OnBoardingActivity against a fixed set of remote onboarding pages. With two of three
 * pages enabled, Next first moves to the second page without leaving, and a second Next opens the
 * home. Skip opens the home at once. Because RemoteValues is a shared instance, each test swaps in
 * its own values and restores the old ones afterwards.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The onboarding pages come from the remote JSON; Next walks them and then, like Skip, opens the home. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    /**
     * Three items, the third with isEnabled false, so the slider should show only two pages.
     */
    private static final String PAGES = "{\"items\":[{\"id\":\"1\",\"title\":\"Face Swap\"},"
            + "{\"id\":\"2\",\"title\":\"Video Swap\"},{\"id\":\"3\",\"title\":\"Off\",\"isEnabled\":false}]}";
    /**
     * JUnit builds a new instance for each test, so these fields capture the current values before
     * remotePages replaces them and restore can put them back.
     */
    private final RemoteValues remoteValues = RemoteValues.getRemoteValues();
    private final String pagesConfig = remoteValues.onboarding_pages_config;
    private final boolean imageFromLocal = remoteValues.imageFromLoacl;

    @Before
    public void remotePages() {
        remoteValues.onboarding_pages_config = PAGES;
        // imageFromLoacl is forced to false for every test, and restore puts the previous value
        // back.
        remoteValues.imageFromLoacl = false;
    }

    @After
    public void restore() {
        remoteValues.onboarding_pages_config = pagesConfig;
        remoteValues.imageFromLoacl = imageFromLocal;
    }

    private OnBoardingActivity start() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Drains work posted during setup so the pages are in the adapter before the test reads
        // it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertOpensHome(OnBoardingActivity activity) {
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        // The home must be opened with fromSplash set to toHome, and onboarding must finish
        // itself.
        assertEquals("toHome", home.getStringExtra("fromSplash"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWalksTheEnabledPagesThenOpensTheHome() {
        OnBoardingActivity activity = start();
        ViewPager2 slider = activity.findViewById(R.id.slider);
        assertEquals(2, slider.getAdapter().getItemCount());

        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals(1, slider.getCurrentItem());
        // No activity has started yet, because the first Next only moves the slider.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.nextBtn).performClick();
        assertOpensHome(activity);
    }

    @Test
    public void skipOpensTheHomeFromTheFirstPage() {
        OnBoardingActivity activity = start();
        activity.findViewById(R.id.skipBtn).performClick();
        assertOpensHome(activity);
    }
}
