package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/** Test helper: loads RemoteValues from remoteconfig.url the app's way and waits for it. */
final class RemoteValuesLoader {
    static void load(Context context) throws InterruptedException {
        Task<Boolean> task = CommonMethods.loadRemoteValues(context);
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
