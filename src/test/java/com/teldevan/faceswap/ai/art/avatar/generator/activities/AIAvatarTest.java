package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.aiavatars.aiavatarsadapters.AIAvatarAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import localbackend.LocalBackend;

/**
 * The AI avatars tab of Save's bottom bar: an avatar request, sent with its style, comes back on
 * Result; a pro avatar costing more coins than the user has shows the insufficient-coins dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AIAvatarTest {
    private LocalBackend backend;
    private Application app;
    private CommonMethods commonMethods;
    private Save save;

    @Before
    public void startTheBackend() throws Exception {
        backend = new LocalBackend();
        app = RuntimeEnvironment.getApplication();
        RemoteValuesLoader.start(backend);
        AppStart.followRoute(null); // the start from the launcher: ML Kit's provider, the tokens, the home
        commonMethods = CommonMethods.getInstance();
        // What the start leaves (the avatars list as the Splash loads it from the served Remote Config
        // value) and the avatars tab as the last one chosen.
        commonMethods.avatarsJson = FirebaseRemoteConfig.getInstance().getString("avatarsJson");
        commonMethods.setCurrentFragment("AIAvatarsFragment");
        commonMethods.resultBitmap = null;
    }

    @After
    public void stopTheBackend() {
        backend.stop();
        RemoteValues.getRemoteValues().freeTriesEnabled = false;
        commonMethods.avatarsJson = null;
        commonMethods.setCurrentFragment(null);
    }

    @Test
    public void anAvatarRequestReachesTheResult() throws Exception {
        avatarsTab().findViewHolderForAdapterPosition(0).itemView.performClick(); // avatar/anime_1.png, style "Anime"
        Intent toUpload = shadowOf(save).getNextStartedActivity();
        assertEquals(CommonScreen.class.getName(), toUpload.getComponent().getClassName());

        CommonScreen upload = Robolectric.buildActivity(CommonScreen.class, toUpload).setup().get();
        upload.findViewById(R.id.generateImage).performClick();
        Intent toProcessing = shadowOf(upload).getNextStartedActivity();
        assertEquals("Anime", toProcessing.getStringExtra("style_name"));

        Processing processing = Robolectric.buildActivity(Processing.class, toProcessing).setup().get();
        Intent toResult = waitForNext(processing);
        assertEquals(Result.class.getName(), toResult.getComponent().getClassName());
        Result result = Robolectric.buildActivity(Result.class, toResult).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.outputImage)).getDrawable()).getBitmap();
        // the Anime style's picture (background #3949AB, face oval box 88, 48, 80, 104) with the
        // uploaded face (no photo picked: the demo face) in its oval
        assertNear(Color.rgb(0x39, 0x49, 0xAB), shown.getPixel(10, 10));
        Bitmap uploaded;
        try (InputStream in = new FileInputStream(commonMethods.getUserUploadedPath())) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        assertNear(uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2), shown.getPixel(128, 100));
    }

    @Test
    public void aProAvatarCostingMoreCoinsThanTheUserHasShowsTheInsufficientCoinsDialog() throws Exception {
        // free tries on but none granted: a pro avatar costs imageUnlockCoins (30); the user has none
        RemoteValues.getRemoteValues().freeTriesEnabled = true;
        RecyclerView avatars = avatarsTab();
        ((AIAvatarAdapter.AIAvatarAdapterViewHolder) avatars.findViewHolderForAdapterPosition(1)).imageView.performClick(); // avatar/oil_1.png, pro
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("30" + app.getString(R.string.coins1), ((TextView) dialog.findViewById(R.id.total_coins)).getText().toString());
        assertNull(shadowOf(save).getNextStartedActivity());
    }

    /** The avatars tab of Save's bottom bar (the tab last chosen), its grid laid out. */
    private RecyclerView avatarsTab() throws Exception {
        save = Robolectric.buildActivity(Save.class, new Intent().putExtra("savedVideoPath", picture().getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView avatars = save.findViewById(R.id.images_ai_avatar_fr);
        avatars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        avatars.layout(0, 0, 1080, 1920);
        return avatars;
    }

    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    /** The picture Save shows, one saved before. */
    private File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = File.createTempFile("saved", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(String.format("#%06X is not near #%06X", actual & 0xFFFFFF, expected & 0xFFFFFF),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }
}
