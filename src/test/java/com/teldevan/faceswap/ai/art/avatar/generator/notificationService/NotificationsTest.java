/*
 * Drives the app's push and broadcast entry points under Robolectric and checks which screen,
 * dialog, notification or stored preference each one produces. The first two tests point the
 * remote config, and in one case messaging, at a local backend through system properties. They
 * post an image to that backend over HTTP and then poll the main looper until a screen starts. The
 * first of them also hands a RemoteMessage built like an FCM notification to
 * MyFirebaseMessagingService. The remaining tests deliver an abort message to the processing
 * screen, call the reminder broadcast and call the locale receiver directly. The shared idle
 * helper sleeps briefly before draining the main looper, which gives work on other threads a
 * chance to post back.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.notificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackProcessingActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleReceiver;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.newzoom.ResizableStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import localbackend.LocalBackend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Push messages, the reminder and the locale receiver, delivered the way the host delivers them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The Robolectric application: its shadow records the activities that were started, and its
     * notification manager records the notifications that were posted, and the tests read both
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anImageResultMessageFetchesTheImageFromTheServerAndOpensTheResult() throws Exception {
        LocalBackend backend = new LocalBackend();
        // The base address returned here is the prefix of every URL below, including the config
        // and messaging properties.
        String base = backend.start(0);
        try {
            // The property is set before loadRemoteValues so that the config load reads from the
            // local backend. The returned Task is polled rather than awaited, so main-looper work
            // can run while it completes.
            System.setProperty("remoteconfig.url", base + "/config");
            Task<Boolean> loaded = CommonMethods.loadRemoteValues(app);
            while (!loaded.isComplete()) idle();
            // a swap done on the server: the push names its result
            HttpURLConnection post = (HttpURLConnection) new URL(base + "/swap/bike/bike_1.png?app_name=faceswapMagic").openConnection();
            // setDoOutput makes the connection send a request body, which turns this
            // HttpURLConnection request into a POST.
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                // The suit template image is the upload body. The path is resolved against the
                // working directory the tests run from.
                out.write(Files.readAllBytes(Paths.get("stubs/localbackend/data/templates/suit/suit_1.png")));
            }
            // Reading the response sends the request and returns the JSON reply.
            String body = new String(post.getInputStream().readAllBytes());
            // The regex pulls the request_id value out of the JSON reply; for example,
            // {"request_id": "abc"} gives abc. If the key is absent, replaceAll returns the whole
            // body unchanged, and the selectedStyle assertion then fails.
            String id = body.replaceAll(".*\"request_id\"\\s*:\\s*\"([^\"]+)\".*", "$1");
            CommonMethods.INSTANCE.isLoggedIn = true; // Processing's "waiting for the result"

            // create() runs the service's onCreate, so onMessageReceived is called on a fully
            // created instance.
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            Bundle data = new Bundle();
            data.putString("gcm.n.e", "1"); // a notification message, as FCM sends it
            // The body carries the server's request id after the Output_Image_Name: prefix.
            data.putString("gcm.notification.body", "Output_Image_Name: " + id);
            service.onMessageReceived(new RemoteMessage(data));

            Intent next = null;
            // Polls up to 300 rounds, and each round drains the looper and advances the main clock
            // by 100 ms. Delayed posts of up to about 30 s of simulated time can therefore fire
            // before the test gives up.
            for (int i = 0; i < 300 && next == null; i++) {
                idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("no screen opened", next);
            assertEquals(Result.class.getName(), next.getComponent().getClassName());
            // Both the fetched image and the id are left on the CommonMethods singleton.
            // selectedStyle is compared with the id parsed from the server's reply.
            assertNotNull(CommonMethods.INSTANCE.resultBitmap);
            assertEquals(id, CommonMethods.INSTANCE.selectedStyle);
        } finally {
            // The backend is stopped even when an assertion fails.
            backend.stop();
        }
    }

    /**
     * NATIVE graphics make Bitmap pixels, PNG compression and drawing produce real colours, which
     * the pixel assertions below compare.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBackgroundRemovalPushShowsInTheBackgroundAndItsTapOpensTheEditorWithThePicture() throws Exception {
        LocalBackend backend = new LocalBackend();
        String base = backend.start(0);
        try {
            System.setProperty("remoteconfig.url", base + "/config");
            System.setProperty("messaging.url", base + "/messages/");
            // followRoute(null) returns the activities opened on the way in, which are paused and
            // stopped below.
            List<Activity> route = AppStart.followRoute(null);
            // a picture posted for background removal with this device's token; then the user leaves the app
            Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            // Draws a 60×80 blue picture with a 30×40 red block at x 15–44 and y 20–59. After
            // background removal, the corner (2,2) should be transparent and the centre (30,40)
            // should still be red.
            picture.eraseColor(Color.BLUE);
            for (int x = 15; x < 45; x++) for (int y = 20; y < 60; y++) picture.setPixel(x, y, Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and the pixels are sent
            // exactly as drawn.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The upload goes to removeBGAPIUrl from the loaded remote values, with the device's
            // FCM token in the fcmtoken header. The response is closed unread, and the result is
            // awaited as a notification instead.
            Request post = new Request.Builder().url(RemoteValues.getRemoteValues().removeBGAPIUrl)
                    .addHeader("fcmtoken", CommonMethods.getInstance().getFcmToken())
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("sourceImage", "a.png",
                            RequestBody.create(png.toByteArray(), MediaType.parse("image/png"))).build()).build();
            new OkHttpClient().newCall(post).execute().close();
            // Pausing and stopping every route activity puts the app in the background before the
            // reply arrives.
            for (Activity activity : route) {
                new Instrumentation().callActivityOnPause(activity);
                new Instrumentation().callActivityOnStop(activity);
            }

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs up to 1000 rounds of a 10 ms sleep plus a looper drain, about 10 s of real
            // time, waiting for the notification. If none arrives, get(0) below throws.
            for (int i = 0; i < 1000 && shadowOf(manager).getAllNotifications().isEmpty(); i++) idle();
            // The saved intent inside the notification's PendingIntent is what a tap would start,
            // and Splash is built with it.
            Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
            Splash splash = Robolectric.buildActivity(Splash.class, tap).setup().get();
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertEquals(EditImageActivity.class.getName(), next.getComponent().getClassName());
            EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, next).setup().get();
            // Waits until the editor has filled the background-removed view, since the test cannot
            // read it before then.
            for (int i = 0; i < 300 && editor.backgrounRemovedBitmapImageView.getDrawable() == null; i++) idle();
            Bitmap shown = ((BitmapDrawable) editor.backgrounRemovedBitmapImageView.getDrawable()).getBitmap();
            // An alpha of 0 at the corner shows the blue surround was removed. The centre pixel
            // checks that the red block stayed opaque and unchanged.
            assertEquals("the surround is gone", 0, Color.alpha(shown.getPixel(2, 2)));
            assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

            // one of the served backgrounds and stickers chosen: both land on the saved picture
            editor.findViewById(R.id.add_background).performClick();
            // shownFragment, firstItem, child, inCard, save, idleUntil and assertClose come from
            // the static import of EditImageActivityTest.
            DialogFragment backgrounds = (DialogFragment) shownFragment(editor, "BackgroundFragEdit");
            // The backgrounds pager has two pages, and the first item of its list is then chosen.
            assertEquals(2, ((ViewPager) backgrounds.requireView().findViewById(R.id.viewPager_backgrounds)).getAdapter().getCount());
            firstItem(backgrounds, R.id.viewPager_backgrounds, R.id.recyclerView_backgrounds).performClick();
            // Waits until the background is applied and the dialog is gone, so the sticker dialog
            // opens on a settled editor.
            idleUntil(() -> editor.backgrounsBitmapImageView.getDrawable() != null && !backgrounds.isAdded());
            editor.findViewById(R.id.add_stickers).performClick();
            DialogFragment stickers = (DialogFragment) shownFragment(editor, "BottomSheetDialog");
            assertEquals(2, ((ViewPager) stickers.requireView().findViewById(R.id.viewPager_stickers)).getAdapter().getCount());
            firstItem(stickers, R.id.viewPager_stickers, R.id.recyclerView_stickers).performClick();
            idleUntil(() -> child(editor, ResizableStickerView.class) != null && !stickers.isAdded());
            ResizableStickerView sticker = child(editor, ResizableStickerView.class);
            // The sticker's offset within the card. Its centre in the saved picture is this offset
            // plus half its width and height.
            int[] at = inCard(sticker, editor.findViewById(R.id.cardView));
            Bitmap saved = save(editor);
            assertClose(0xFF64B5F6, saved.getPixel(2, 2)); // the first background, sky blue
            assertClose(0xFFFFD600, saved.getPixel(at[0] + sticker.getWidth() / 2, at[1] + sticker.getHeight() / 2)); // the first sticker, a yellow disc
        } finally {
            // Only the messaging URL is cleared, so remoteconfig.url stays set for the rest of the
            // run.
            System.clearProperty("messaging.url");
            backend.stop();
        }
    }

    @Test
    public void anAbortedMessageShowsThePackProcessingScreensNoFaceDialog() {
        // the pack processing screen waits for its results (no pack chosen here, so it sends nothing)
        FacePackProcessingActivity processing = Robolectric.buildActivity(FacePackProcessingActivity.class).setup().get();
        // The service is created after the processing screen, so that screen is already waiting
        // when the abort arrives.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.body", "Aborted: faceNotFound");
        service.onMessageReceived(new RemoteMessage(data));
        // Drains posted work so the dialog is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Pressing OK in the no-face dialog must finish the processing screen.
        dialog.findViewById(R.id.ok_no_faces_in).performClick();
        assertTrue(processing.isFinishing());
    }

    @Test
    public void theReminderPostsANotificationWhoseTapOpensTheSplash() throws Exception {
        // Calls the receiver directly with the app context, and exactly one notification must
        // result.
        new AboutAppReminderBroadcast().onReceive(app, new Intent(app, AboutAppReminderBroadcast.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the PendingIntent, which is the intent a
        // tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aLocaleChangeIsKeptOnce() {
        // The first change, to French, is stored. After the second change, to German,
        // chosen_language is still fr and chosen_language_changed is true, so only the first
        // change is kept.
        setLocale(Locale.FRENCH);
        new LocaleReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        setLocale(Locale.GERMAN);
        new LocaleReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals("fr", app.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE).getString("chosen_language", null));
        assertTrue(app.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE).getBoolean("chosen_language_changed", false));
    }

    private void setLocale(Locale locale) {
        // Copies the current configuration so that only the locale differs, then applies it to the
        // app's resources.
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.setLocale(locale);
        app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
    }

    private static void idle() throws InterruptedException {
        // The short sleep gives network calls and the backend's threads real time to post their
        // results before the main looper is drained.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
