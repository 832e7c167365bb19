/*
 * Builds the Play Billing paywall as the tutorial launches it, with remote values from the local
 * backend and billing made unavailable by NoStore. In one pass it checks the yearly label and the
 * coin views, and that Continue starts no purchase activity. It then checks that restore shows a
 * dialog that closes on OK while neither premium store gets set. Finally, close must start the
 * home screen with from set to Splash and finish the paywall.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localbackend.LocalBackend;

/** The Play Billing paywall with no store: a purchase and a restore end unpaid, and close goes home. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
    private final LocalBackend backend = new LocalBackend();

    @Before
    public void setUp() throws Exception {
        // The returned base URL isn't needed here; only the loading of remote values matters.
        RemoteValuesLoader.start(backend);
        NoStore.apply();
    }

    @After
    public void tearDown() {
        NoStore.clear();
        backend.stop();
    }

    @Test
    public void fromTheTutorialItEndsUnpaidAndClosesToTheHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Started as the tutorial starts it on a paywall launch.
        Intent intent = new Intent(app, PremiumScreen.class).putExtra("fromTutorialTo", "PremiumClass");
        PremiumScreen paywall = Robolectric.buildActivity(PremiumScreen.class, intent).setup().get();
        assertEquals("Yearly", ((TextView) paywall.findViewById(R.id.yearLy)).getText().toString());
        // the coin counter it wires shows; the coin purchase only when asked for
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.total_coins_linear).getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.purchase_coinsbutton).getVisibility());

        // Billing answers BILLING_UNAVAILABLE: no purchase flow opens and nothing is stored.
        paywall.findViewById(R.id.continue_subcription).performClick();
        // Runs any work the click posted before checking that no activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(paywall).getNextStartedActivity());

        paywall.findViewById(R.id.pro_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog nothing = ShadowDialog.getLatestDialog();
        assertTrue(nothing.isShowing());
        nothing.findViewById(R.id.ok).performClick();
        assertFalse(nothing.isShowing());
        // Both places where a purchase can be recorded are checked: the stored preference and the
        // singleton flag.
        assertFalse(app.getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE).getBoolean("GO_PREMIUM", false));
        assertFalse(CommonMethods.getInstance().isPremiumUser);

        paywall.findViewById(R.id.close).performClick();
        // Close must start the home screen itself, not just finish the paywall.
        Intent home = shadowOf(paywall).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Splash", home.getStringExtra("from"));
        assertTrue(paywall.isFinishing());
    }
}
