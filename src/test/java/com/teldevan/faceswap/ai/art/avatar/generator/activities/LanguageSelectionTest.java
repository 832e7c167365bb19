/*
 * Opens LanguageSelection as the splash would start it, taps French and then the check button, and
 * checks three results: the language code kept in shared preferences, the onboarding screen
 * started with that code as its "lang" extra, and the picker finishing. The test changes two
 * values that the whole JVM shares: the remote onboarding flag and the default locale. It saves
 * both when the test instance is built and puts them back afterwards.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Locale;

/** On the start route, the language picked on LanguageSelection is stored and handed to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {
    /**
     * Field initializers run before each test method, so these fields keep the values that held
     * before the test changed anything.
     */
    private final RemoteValues remoteValues = RemoteValues.getRemoteValues();
    private final boolean onBoarding = remoteValues.enableOnBoardingAfterSplashMar;
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        // Without this restore, a later test in the same JVM would inherit onboarding-after-splash
        // and any default locale set while French was picked.
        remoteValues.enableOnBoardingAfterSplashMar = onBoarding;
        Locale.setDefault(locale);
    }

    @Test
    public void chosenLanguageIsStoredAndPassedToTheOnboarding() {
        // Sets the route that goes to onboarding after the language step, so OnBoardingActivity is
        // the next activity expected.
        remoteValues.enableOnBoardingAfterSplashMar = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelection.class)
                .putExtra("from", "Splash").putExtra("getStarted", true);
        LanguageSelection activity = Robolectric.buildActivity(LanguageSelection.class, intent).setup().get();

        activity.findViewById(R.id.frenchLinear).performClick();
        activity.findViewById(R.id.languageCheck).performClick();

        assertEquals("fr", activity.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE)
                .getString("chosen_language", null));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fr", next.getStringExtra("lang"));
        assertTrue(activity.isFinishing());
    }
}
