/*
 * Checks that GetStarted's button goes nowhere while the terms checkbox is clear, and once it is
 * ticked starts LanguageSelection and finishes. Before building the screen the test gives the
 * shared RemoteValues a non-empty remoteKey, and the @After puts back the value read when the test
 * object was made.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** GetStarted goes on to the language screen only once the terms are accepted. */
@RunWith(RobolectricTestRunner.class)
public class GetStartedTest {
    /**
     * Both fields are read once per test instance, so the remoteKey held here is the value from
     * before the test changed it.
     */
    private final RemoteValues remoteValues = RemoteValues.instance;
    private final String remoteKey = remoteValues.remoteKey;

    @After
    public void restore() {
        remoteValues.remoteKey = remoteKey;
    }

    @Test
    public void getStartedWaitsForTheTermsThenOpensLanguageSelection() {
        // as after the splash screen has loaded the remote values (without them GetStarted restarts the app)
        remoteValues.remoteKey = "loaded";
        GetStarted activity = Robolectric.buildActivity(GetStarted.class).setup().get();
        View getStarted = activity.findViewById(R.id.getStarted);

        // The first tap, with the box clear, must start nothing and leave the screen open.
        getStarted.performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(R.id.customCheckBox)).setChecked(true);
        getStarted.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
        // is read only once.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageSelection.class.getName(), next.getComponent().getClassName());
        assertEquals("Splash", next.getStringExtra("from"));
        assertTrue(next.getBooleanExtra("getStarted", false));
        assertTrue(activity.isFinishing());
    }
}
