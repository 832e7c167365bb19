package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.aiavatars.aiavatarsadapters.AIAvatarAdapter;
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
import java.io.FileOutputStream;

import localbackend.LocalBackend;

/**
 * The AI avatars tab of Save's bottom bar: a pro avatar costing more coins than the user has shows
 * the insufficient-coins dialog (SaveTabsTest takes an avatar request to its Result).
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
        // the avatars tab as the last one chosen (the Splash has loaded the avatars list)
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
}
