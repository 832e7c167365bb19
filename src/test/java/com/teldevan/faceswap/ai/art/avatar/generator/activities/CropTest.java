package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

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
import java.time.Duration;

import localbackend.LocalBackend;

/**
 * Crop: the photo in CommonMethods.imageUri is cropped and checked for exactly one face; a photo
 * with one face is saved and the screen ends with RESULT_OK, one without a face gets its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    private static final int BACKGROUND = Color.rgb(60, 90, 140);
    private static final int FACE = Color.rgb(200, 120, 90);

    private LocalBackend backend;
    private Application app;

    @Before
    public void startTheBackend() throws Exception {
        backend = new LocalBackend();
        app = RuntimeEnvironment.getApplication();
        // what the manifest's ML Kit provider does when the system starts the app
        MlKitContext.initializeIfNeeded(app);
        // without the remote values the screen restarts the app from the launcher
        RemoteValuesLoader.start(backend);
    }

    @After
    public void stopTheBackend() {
        backend.stop();
    }

    @Test
    public void aOneFacePhotoIsCroppedAndGoesOn() throws Exception {
        Crop crop = cropScreenFor(photo(true));
        crop.findViewById(R.id.crop).performClick();
        for (int i = 0; i < 400 && !crop.isFinishing(); i++) step();
        assertTrue("the crop screen did not finish", crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertNotNull(CommonMethods.instance.selectedBitmap);
    }

    @Test
    public void aPhotoWithoutAFaceShowsItsDialog() throws Exception {
        Crop crop = cropScreenFor(photo(false));
        crop.findViewById(R.id.crop).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 400 && dialog == null; i++) {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.ok_no_faces_in) != null) dialog = latest;
            else step();
        }
        assertNotNull("no no-face dialog", dialog);
        assertFalse(crop.isFinishing());
        dialog.findViewById(R.id.ok_no_faces_in).performClick();
        assertTrue(crop.isFinishing());
    }

    /** The crop screen as the upload screen opens it: the picked photo is in CommonMethods. */
    private Crop cropScreenFor(Uri photo) {
        CommonMethods.instance.imageUri = photo;
        Crop crop = Robolectric.buildActivity(Crop.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** A photo with or without one skin-coloured oval (a face, for the face detection). */
    private Uri photo(boolean withFace) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        if (withFace) {
            Paint paint = new Paint();
            paint.setColor(FACE);
            canvas.drawOval(new RectF(60, 80, 240, 320), paint);
        }
        File file = File.createTempFile("photo", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
