/*
 * Fills in the review login form, presses login and waits for the error text, then checks the
 * server's refusal message. It also checks that the screen stays open and that neither the stored
 * GO_PREMIUM preference nor the singleton premium flag was set.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localbackend.LocalBackend;

/** The review login posts its token to the server, which refuses: the refusal shows and the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ReviewLoginActivityTest {
    private final LocalBackend backend = new LocalBackend();

    @Before
    public void loadRemoteValues() throws Exception {
        RemoteValuesLoader.start(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void theServerRefusesAndTheUserStaysUnpaid() throws InterruptedException {
        ReviewLoginActivity activity = Robolectric.buildActivity(ReviewLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editEmail)).setText("reviewer@example.com");
        ((EditText) activity.findViewById(R.id.editPassword)).setText("secret");
        activity.findViewById(R.id.buttonLogin).performClick();

        TextView error = activity.findViewById(R.id.textError);
        // The answer arrives asynchronously, so the loop sleeps and idles the looper for up to 500
        // rounds of 10 ms until the error view is visible; on timeout the message assert fails.
        for (int i = 0; i < 500 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Review login is not available: no account can sign in here.", error.getText().toString());
        // After a refusal the screen stays open so the user can try again.
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE).getBoolean("GO_PREMIUM", false));
        // The null check counts a singleton that was never created as unpaid.
        assertFalse(CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremiumUser);
    }
}
