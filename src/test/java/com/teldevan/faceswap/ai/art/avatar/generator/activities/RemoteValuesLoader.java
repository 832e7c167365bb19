package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import org.robolectric.RuntimeEnvironment;

import localbackend.LocalBackend;

/** Test helper: loads RemoteValues from remoteconfig.url the app's way and waits for it. */
final class RemoteValuesLoader {
    /** Starts the backend on a loopback port, points remoteconfig.url at it and loads; returns its base URL. */
    static String start(LocalBackend backend) throws Exception {
        String base = backend.start(0);
        System.setProperty("remoteconfig.url", base + "/config");
        load(RuntimeEnvironment.getApplication());
        return base;
    }

    static void load(Context context) throws InterruptedException {
        Task<Boolean> task = CommonMethods.loadRemoteValues(context);
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
