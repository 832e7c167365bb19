/*
 * Runs one video face swap end to end under Robolectric. Setup loads the LocalBackend's values,
 * follows the launch route and primes CommonMethods with the fragment, the category and the video
 * frames list. The test then opens the Videos grid, picks a generated one-face photo, generates,
 * and waits through Processing to Result. An output stream is registered for the first video row's
 * URI, so the bytes the app writes to its new gallery row land in memory and can be compared with
 * what the backend serves. The photo, the pick, the looper stepping and the waits come from
 * SwapFaceTest's helpers.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.FACE;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.clickItem;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.photo;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.pick;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.step;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.waitForNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localbackend.LocalBackend;

/**
 * Video swap from the home's videos tab (NewMainActivity on the "Videos" category): a free user's
 * swap comes back from the local backend as a video saved to the gallery and played on the result
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoSwapTest {
    private LocalBackend backend;
    private Application app;
    private CommonMethods commonMethods;

    @Before
    public void startTheBackend() throws Exception {
        backend = new LocalBackend();
        app = RuntimeEnvironment.getApplication();
        // The backend's values are loaded first, so the video list and the base URL read later are
        // the ones it serves.
        RemoteValuesLoader.start(backend);
        AppStart.followRoute(null); // the start from the launcher: ML Kit's provider, the tokens, the home
        commonMethods = CommonMethods.getInstance();
        // CommonMethods is set as the home's swap tab leaves it, with allvideojson as its frames,
        // because the grid is built directly instead of from a tap.
        commonMethods.setCurrentFragment("FaceMagicFragment");
        commonMethods.setSelectedCatNameForImage("all");
        commonMethods.setAllFrames(RemoteValues.getRemoteValues().allvideojson);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        SwapFaceTest.addPhotoPicker();
    }

    @After
    public void stopTheBackend() {
        backend.stop();
    }

    @Test
    public void aFreeUsersVideoSwapIsSavedAndPlayedOnTheResultScreen() throws Exception {
        // the gallery's video store (Robolectric has no MediaStore provider): the first video row
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The row the insert is expected to get. Writes the app opens on it go into the gallery
        // buffer.
        Uri firstVideo = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(app.getContentResolver()).registerOutputStream(firstVideo, gallery);

        NewMainActivity videos = videosTab();
        clickItem(videos.findViewById(R.id.recyclerViewMain), 0); // videos/dance_1.mp4, free
        Intent toGallery = shadowOf(videos).getNextStartedActivity();
        assertEquals(InAppGalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        InAppGalleryActivity picker = Robolectric.buildActivity(InAppGalleryActivity.class, toGallery).setup().get();
        pick(picker, photo(FACE));
        Intent toUpload = waitForNext(picker);
        assertEquals(CommonScreen.class.getName(), toUpload.getComponent().getClassName());

        CommonScreen upload = Robolectric.buildActivity(CommonScreen.class, toUpload).setup().get();
        upload.findViewById(R.id.generateImage).performClick();
        // There is no wait here, because for a video the tap starts Processing at once.
        Intent toProcessing = shadowOf(upload).getNextStartedActivity();
        assertEquals(Processing.class.getName(), toProcessing.getComponent().getClassName());

        Processing processing = Robolectric.buildActivity(Processing.class, toProcessing).setup().get();
        Intent toResult = waitForNext(processing);
        assertEquals(Result.class.getName(), toResult.getComponent().getClassName());

        Result result = Robolectric.buildActivity(Result.class, toResult).setup().get();
        VideoView player = result.findViewById(R.id.videoOutputImage);
        ShadowVideoView shadowPlayer = shadowOf(player);
        // Steps until the result screen hands a path to the player, at most 400 times.
        for (int i = 0; i < 400 && shadowPlayer.getVideoPath() == null; i++) step();
        assertEquals(firstVideo.toString(), shadowPlayer.getVideoPath());
        // The first insert into the external video table. Its values hold the folder the video is
        // saved to.
        ContentValues row = shadowOf(result.getContentResolver()).getInsertStatements().stream()
                .filter(insert -> insert.getUri().equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)).findFirst().get().getContentValues();
        assertEquals("Movies/FSVideos", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // the server's MP4 of this request, byte for byte
        try (InputStream served = new URL(RemoteValues.getRemoteValues().videoBaseUrl + commonMethods.selectedStyle).openStream()) {
            assertArrayEquals(served.readAllBytes(), gallery.toByteArray());
        }
        // Bytes 4 to 7 of an MP4 file are the ftyp box type, so the saved bytes start as an MP4.
        assertEquals("ftyp", new String(gallery.toByteArray(), 4, 4, StandardCharsets.ISO_8859_1));
        assertEquals(View.VISIBLE, player.getVisibility());
        // Robolectric never prepares media, so the prepared listener is called by hand, and the
        // screen then starts playback.
        shadowPlayer.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowPlayer.getCurrentVideoState());
        // one of the free video trials is used
        assertEquals(1, FreeVideoTrialCountManager.getVisitCount(app));
    }

    /** The home's swap item: NewMainActivity on the position of the "Videos" category. */
    private NewMainActivity videosTab() {
        commonMethods.setSelectedFragmentNameAsCategory("Videos");
        // Unlike the image grid's index, this one comes from getVideoTabPosition for the "all"
        // list.
        int tab = commonMethods.getVideoTabPosition("all");
        NewMainActivity grid = Robolectric.buildActivity(NewMainActivity.class, new Intent().putExtra("tabposition", tab)).setup().get();
        // Runs the posted work so the video grid is filled before the test clicks an item.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }
}
