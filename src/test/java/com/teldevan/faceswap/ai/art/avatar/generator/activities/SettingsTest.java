/*
 * Builds the Settings screen and taps each row in turn, reading the Intent each tap starts: a
 * named screen, the terms screen by its "FROM" extra, a share chooser, and the rating dialog,
 * where two stars lead to a mail Intent. The row checks share one activity, so the taps run in
 * sequence on the same screen.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each settings row opens its screen, share sheet or the rating dialog (low stars: the feedback mail). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs the main looper after the tap so that posted work starts the activity, then consumes
     * and returns the Intent it started.
     */
    private static Intent click(Settings settings, int row) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        assertEquals(PrivacyPolicy.class.getName(), click(settings, R.id.privacypolicySettings).getComponent().getClassName());
        // The terms row is checked by its "T&C" extra rather than its target class.
        assertEquals("T&C", click(settings, R.id.termsSettings).getStringExtra("FROM"));
        assertEquals(LanguageSelection.class.getName(), click(settings, R.id.languageSettings).getComponent().getClassName());
        assertEquals(Tutorial.class.getName(), click(settings, R.id.tutorialSettings).getComponent().getClassName());
        assertEquals(PremiumScreenCat.class.getName(), click(settings, R.id.goProSettings).getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, click(settings, R.id.shareSettings).getAction());

        settings.findViewById(R.id.rateUsSettings).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Two stars is a low rating, so the dialog opens a send intent aimed at a fixed mail app
        // package instead of a store page.
        rating.findViewById(R.id.two_star).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
    }
}
