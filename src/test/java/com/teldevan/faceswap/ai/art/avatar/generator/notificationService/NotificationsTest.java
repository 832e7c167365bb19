package com.teldevan.faceswap.ai.art.avatar.generator.notificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackProcessingActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleReceiver;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;

import localbackend.LocalBackend;

/** Push messages, the reminder and the locale receiver, delivered the way the host delivers them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anImageResultMessageFetchesTheImageFromTheServerAndOpensTheResult() throws Exception {
        LocalBackend backend = new LocalBackend();
        String base = backend.start(0);
        try {
            System.setProperty("remoteconfig.url", base + "/config");
            Task<Boolean> loaded = CommonMethods.loadRemoteValues(app);
            while (!loaded.isComplete()) idle();
            // a swap done on the server: the push names its result
            HttpURLConnection post = (HttpURLConnection) new URL(base + "/swap/bike/bike_1.png?app_name=faceswapMagic").openConnection();
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(Files.readAllBytes(Paths.get("stubs/localbackend/data/templates/suit/suit_1.png")));
            }
            String body = new String(post.getInputStream().readAllBytes());
            String id = body.replaceAll(".*\"request_id\"\\s*:\\s*\"([^\"]+)\".*", "$1");
            CommonMethods.INSTANCE.isLoggedIn = true; // Processing's "waiting for the result"

            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            Bundle data = new Bundle();
            data.putString("gcm.n.e", "1"); // a notification message, as FCM sends it
            data.putString("gcm.notification.body", "Output_Image_Name: " + id);
            service.onMessageReceived(new RemoteMessage(data));

            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("no screen opened", next);
            assertEquals(Result.class.getName(), next.getComponent().getClassName());
            assertNotNull(CommonMethods.INSTANCE.resultBitmap);
            assertEquals(id, CommonMethods.INSTANCE.selectedStyle);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anAbortedMessageShowsThePackProcessingScreensNoFaceDialog() {
        // the pack processing screen waits for its results (no pack chosen here, so it sends nothing)
        FacePackProcessingActivity processing = Robolectric.buildActivity(FacePackProcessingActivity.class).setup().get();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.body", "Aborted: faceNotFound");
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.ok_no_faces_in).performClick();
        assertTrue(processing.isFinishing());
    }

    @Test
    public void theReminderPostsANotificationWhoseTapOpensTheSplash() throws Exception {
        new AboutAppReminderBroadcast().onReceive(app, new Intent(app, AboutAppReminderBroadcast.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aLocaleChangeIsKeptOnce() {
        setLocale(Locale.FRENCH);
        new LocaleReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        setLocale(Locale.GERMAN);
        new LocaleReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals("fr", app.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE).getString("chosen_language", null));
        assertTrue(app.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE).getBoolean("chosen_language_changed", false));
    }

    private void setLocale(Locale locale) {
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.setLocale(locale);
        app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
