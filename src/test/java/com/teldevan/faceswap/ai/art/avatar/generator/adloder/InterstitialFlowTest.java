/*
 * Checks that, with the remote flag for asking an interstitial on the gender screen switched on
 * and auto ads off, FacePackSelectGenderActivity opens no other screen on setup, leaves
 * InterstitialAdManagerNew with no ad and no load in progress once the main looper runs, and that
 * a tap on the continue view then starts FacePackProcessingActivity. The two flags are changed in
 * place on the object RemoteValues.getRemoteValues() returns, so their values from before the test
 * are written back after it.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackProcessingActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackSelectGenderActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gender screen asks for an interstitial when the photo for a pack is first picked; with none loaded it goes on. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RemoteValues remoteValues = RemoteValues.getRemoteValues();
    /**
     * Both flags are read when the test object is built, before the test changes them, so restore
     * can put the earlier values back.
     */
    private final boolean askInGenderScreen = remoteValues.showIntAfterSelectingPhotoForFacePackInGenderScreen;
    private final boolean autoAds = remoteValues.enableAutoAds;

    @After
    public void restore() {
        remoteValues.showIntAfterSelectingPhotoForFacePackInGenderScreen = askInGenderScreen;
        remoteValues.enableAutoAds = autoAds;
    }

    @Test
    public void theGenderScreenAsksForAnInterstitialAndWithNoneLoadedGoesOnToProcessing() {
        remoteValues.showIntAfterSelectingPhotoForFacePackInGenderScreen = true;
        remoteValues.enableAutoAds = false;
        FacePackSelectGenderActivity gender = Robolectric.buildActivity(FacePackSelectGenderActivity.class).setup().get();
        // the ask on resume (its first-photo flag used up): no ad is held, so it only loads one (the loading screen never opens)
        assertTrue(gender.getPreferences(Context.MODE_PRIVATE).getBoolean("userUploadedFistTimePhotoForFacePacks", false));
        // getNextStartedActivity removes the intent it returns, so the later call at the click
        // sees only what the click started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Runs the posted main-thread work, so any load the resume asked for has settled before
        // the manager's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(InterstitialAdManagerNew.getInstance().getInterstitialAd());
        assertFalse(InterstitialAdManagerNew.getInstance().loading);

        // With no ad held, the tap goes straight on to processing.
        gender.findViewById(R.id.goForAPIProcess).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FacePackProcessingActivity.class.getName(), next.getComponent().getClassName());
    }
}
