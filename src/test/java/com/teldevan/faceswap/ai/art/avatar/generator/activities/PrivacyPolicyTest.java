/*
 * Loads remote values from the local backend, then opens PrivacyPolicy once for each FROM value
 * and reads the URL its WebView last loaded through Robolectric's shadow, expecting both pages
 * under the backend's base URL.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localbackend.LocalBackend;

/** The privacy and terms pages load the addresses that the server gives as remote values. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private final LocalBackend backend = new LocalBackend();
    private String base;

    @Before
    public void loadRemoteValues() throws Exception {
        base = RemoteValuesLoader.start(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Builds a new activity on each call, so each URL returned comes from its own WebView.
     */
    private String page(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicy.class).putExtra("FROM", from);
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void privacyAndTermsLoadTheServersPages() {
        // The expected addresses follow the backend's base URL, which changes with the port chosen
        // when the backend starts.
        assertEquals(base + "/pages/privacy.html", page("PRIVACY_POLICY"));
        assertEquals(base + "/pages/terms.html", page("T&C"));
    }
}
