package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the paywall and coins tests. Billing finds no Play Store under Robolectric, so it
 * answers BILLING_UNAVAILABLE. RevenueCat checks that the app holds INTERNET (an installed app holds
 * it; Robolectric grants nothing by itself), and its https calls go through a proxy on a closed
 * loopback port, so they fail at once on any machine instead of reaching RevenueCat's servers.
 * The local backend is plain http on loopback and is not proxied.
 */
final class NoStore {
    static void apply() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
    }

    static void clear() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
