package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localbackend.LocalBackend;

/**
 * A reward path with no ad loaded (the Mobile Ads stand-in never loads one): "watch an ad to remove
 * the watermark" in the editor removes it at once, as its code does when no rewarded ad is held.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPathTest {
    private final LocalBackend backend = new LocalBackend();

    @Before
    public void setUp() throws Exception {
        RemoteValuesLoader.start(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theWatermarkComesOffWithNoAdLoaded() {
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        assertNull(HomeNewActivity.homeActivity == null ? null : HomeNewActivity.homeActivity.rewardedAdloaded);
        View watermark = editor.findViewById(R.id.watermarkClose);
        assertEquals(View.VISIBLE, watermark.getVisibility());

        watermark.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.watchAdandremove).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sheet.isShowing());
        assertEquals(View.GONE, watermark.getVisibility());
    }
}
