/*
 * End-to-end checks of the image face swap under Robolectric. Before each test, a LocalBackend's
 * values are loaded, image and camera permissions are granted, a photo picker is registered and
 * the launch route is followed to the home. Each test then moves through the grid,
 * InAppGalleryActivity, CommonScreen, Processing, Result and Save by building each activity from
 * the intent the previous one started. Test photos are drawn in code as ovals of known colours on
 * a flat background, so the face detector finds one face per colour, and result pixels can be
 * matched within a tolerance. Background work is waited for by stepping the main looper in 100 ms
 * slices with short real sleeps, bounded by loop counts. The package-visible static helpers are
 * also used by VideoSwapTest.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.AdDataManager;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.fragments.CategoryFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Objects;

import localbackend.LocalBackend;

/**
 * Swap a face: a template of the grid, a photo picked in the in-app gallery, the face check, the
 * request to the local backend, the result and its saving; the paywall for a pro template; the
 * no-face sheet, the pick among several faces and the no-server dialog. Its couple helpers serve
 * HomeRowSwapTest's couple swap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwapFaceTest {
    /**
     * The flat backdrop of each generated photo. It differs from both face colours by more than
     * near's tolerance in at least one channel.
     */
    private static final int BACKGROUND = Color.rgb(60, 90, 140);
    /**
     * The skin tone of the first drawn face. It is package-visible for the other swap tests.
     */
    static final int FACE = Color.rgb(200, 120, 90);
    /**
     * A lighter tone for a second face. It differs from FACE by 40, 70 and 70 in red, green and
     * blue, so near can tell the two apart.
     */
    static final int OTHER_FACE = Color.rgb(240, 190, 160);

    private LocalBackend backend;
    private Application app;
    private CommonMethods commonMethods;
    private HomeNewActivity home;

    @Before
    public void startTheBackendAndTheHome() throws Exception {
        backend = new LocalBackend();
        app = RuntimeEnvironment.getApplication();
        // The backend's values are loaded before the route, so the launch and the home read them.
        RemoteValuesLoader.start(backend);
        commonMethods = CommonMethods.getInstance();
        // These singletons keep state across tests, so a result bitmap or selected image left by
        // an earlier test is cleared.
        commonMethods.resultBitmap = null;
        SharedImageSelection.setSelectedImageUri(null, false, null);
        // Both permissions are granted before the route, so no screen later stops on a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        addPhotoPicker();
        // the start from the launcher to the home, which lists the templates of its first tab ("All")
        List<Activity> route = AppStart.followRoute(null);
        home = (HomeNewActivity) route.get(route.size() - 1);
        HomeNewActivityTest.shownTab(home, "all");
    }

    /** A photo picker app, for the gallery tile. */
    static void addPhotoPicker() throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName picker = new ComponentName("com.example.photos", "com.example.photos.Pick");
        packageManager.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packageManager.addIntentFilterForActivity(picker, filter);
    }

    @After
    public void stopTheBackend() {
        backend.stop();
        // the app's singletons outlive the test
        RemoteValues.getRemoteValues().freeVideoTrialEnabled = false;
        // Clears the fragment name that tests set on the shared CommonMethods.
        commonMethods.setCurrentFragment(null);
    }

    @Test
    public void aFreeRewardAdTemplateWithAOneFacePhotoComesBackSwappedAndIsSaved() throws Exception {
        // the title of the home's "Trending" row opens its grid
        CategoryFragment all = HomeNewActivityTest.shownTab(home, "all");
        RecyclerView rows = all.categoryRecycler;
        // The rows are laid out tall enough that the Trending row is bound.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        HomeRowSwapTest.layout(rows, 4000);
        rows.findViewHolderForAdapterPosition(all.homeAdapter.items.indexOf("Trending")).itemView.findViewById(R.id.categoryNameTextView).performClick();
        NewMainActivity grid = Robolectric.buildActivity(NewMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        clickItem(grid.findViewById(R.id.recyclerViewMain), 1); // beach/beach_1.png, free, watch_ad "rewardAd"
        // A free template goes straight to the in-app gallery, not to the paywall.
        Intent toGallery = shadowOf(grid).getNextStartedActivity();
        assertEquals(InAppGalleryActivity.class.getName(), toGallery.getComponent().getClassName());

        InAppGalleryActivity gallery = Robolectric.buildActivity(InAppGalleryActivity.class, toGallery).setup().get();
        pick(gallery, photo(FACE));
        Intent toUpload = waitForNext(gallery);
        assertEquals(CommonScreen.class.getName(), toUpload.getComponent().getClassName());

        CommonScreen upload = Robolectric.buildActivity(CommonScreen.class, toUpload).setup().get();
        upload.findViewById(R.id.generateImage).performClick();
        waitForDialog(R.id.watch_reward_ad).findViewById(R.id.watch_reward_ad).performClick(); // no ad loads: the swap goes on
        Intent toProcessing = waitForNext(upload);
        assertEquals(Processing.class.getName(), toProcessing.getComponent().getClassName());

        Processing processing = Robolectric.buildActivity(Processing.class, toProcessing).setup().get();
        // Processing waits for the backend's answer before it opens Result, so the test steps the
        // looper until it does.
        Intent toResult = waitForNext(processing);
        assertEquals(Result.class.getName(), toResult.getComponent().getClassName());

        Result result = Robolectric.buildActivity(Result.class, toResult).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.outputImage)).getDrawable()).getBitmap();
        // the centre of the template's face oval (box 84, 60, 72, 94) now holds the user's face
        assertNear(FACE, shown.getPixel(120, 107));
        // The same pixel on the template itself is not the face colour, so the match above comes
        // from the swap.
        assertFalse(near(FACE, template("beach/beach_1.png").getPixel(120, 107)));
        assertEquals("an image swap uses no free video trial", 0, FreeVideoTrialCountManager.getVisitCount(app));

        // a share before the save shares the picture (the public Pictures folder lies in the external storage, as on a device)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        result.findViewById(R.id.share).performClick();
        // The share starts a chooser, and the intent it wraps under EXTRA_INTENT carries the
        // stream.
        Intent shared = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream names the file the share just wrote to LASTSAVEIMAGE, and the next
        // line checks that file holds the face.
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(new File(Result.LASTSAVEIMAGE).getName()));
        assertTrue(contains(decode(new File(Result.LASTSAVEIMAGE)), FACE));

        // tapSave clears LASTSAVEIMAGE, then waits for the background write to set it again.
        tapSave(result);
        Intent toSave = waitForNext(result);
        assertEquals(Save.class.getName(), toSave.getComponent().getClassName());
        File saved = new File(toSave.getStringExtra("savedVideoPath"));
        assertTrue(saved.getPath(), saved.getParentFile().getPath().endsWith("Pictures/Faceswap"));
        Bitmap picture = decode(saved);
        assertTrue("the saved picture shows the swapped face", contains(picture, FACE));
        // Save is created and about four seconds of looper time are run, so any further screen it
        // or Result would start has time to appear.
        Robolectric.buildActivity(Save.class, toSave).setup();
        for (int i = 0; i < 40; i++) step();
        assertNull("one Result", shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void aProTemplateSendsAFreeUserToThePaywall() throws Exception {
        NewMainActivity grid = templatesOf("Style");
        clickItem(grid.findViewById(R.id.recyclerViewMain), 0); // suit/suit_1.png, pro
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(PremiumScreenCat.class.getName(), next.getComponent().getClassName());
        // The paywall receives the template's full URL, which ends with its path under
        // /templates/.
        assertTrue(next.getStringExtra("selectedImageUrl").endsWith("/templates/suit/suit_1.png"));
    }

    @Test
    public void aPhotoWithoutAFaceShowsTheNoFaceSheet() throws Exception {
        InAppGalleryActivity gallery = Robolectric.buildActivity(InAppGalleryActivity.class).setup().get();
        // With no colours, photo() draws a single 300 by 400 frame of background only, so there is
        // no face in it.
        pick(gallery, photo());
        Dialog sheet = waitForDialog(R.id.headingDialog);
        assertEquals(app.getString(R.string.swap_no_face_heading), ((TextView) sheet.findViewById(R.id.headingDialog)).getText().toString());
        // The flow stops at the sheet and opens no other screen.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void aDemoPhotoTappedAndSelectedGoesOnToTheUpload() throws Exception {
        InAppGalleryActivity gallery = Robolectric.buildActivity(InAppGalleryActivity.class).setup().get();
        // The demo tile bypasses the system picker. Ten steps let its photo load before Select is
        // tapped.
        gallery.findViewById(R.id.demo1Rel).performClick();
        for (int i = 0; i < 10; i++) step();
        gallery.findViewById(R.id.goToCrop).performClick(); // Select
        assertEquals(CommonScreen.class.getName(), waitForNext(gallery).getComponent().getClassName());
    }

    @Test
    public void aPhotoWithTwoFacesLetsTheUserPickOne() throws Exception {
        InAppGalleryActivity gallery = Robolectric.buildActivity(InAppGalleryActivity.class).setup().get();
        // Two faces side by side in a 600 by 400 photo.
        pick(gallery, photo(FACE, OTHER_FACE));
        // The wait ends only when the latest dialog has the second face's row, which shows that
        // both faces were found.
        FacesDialog faces = (FacesDialog) waitForDialog(R.id.face2LinearL);
        assertEquals(View.VISIBLE, faces.findViewById(R.id.face2LinearL).getVisibility());
        // Chooses the second face, then confirms with the view under unlimitedAccessText.
        faces.findViewById(R.id.face2_2).performClick();
        faces.findViewById(R.id.unlimitedAccessText).performClick();
        Intent toUpload = waitForNext(gallery);
        assertEquals(CommonScreen.class.getName(), toUpload.getComponent().getClassName());
        // the photo handed on is the crop of the second face
        Bitmap crop = decode(new File(commonMethods.getUserUploadedPath()));
        // The centre of the crop lies inside the second oval, so it has OTHER_FACE's colour.
        assertNear(OTHER_FACE, crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2));
    }

    @Test
    public void aServerErrorShowsTheNoServerDialog() throws Exception {
        // the upload screen hands over a photo and a template the server does not have
        commonMethods.setUserUploadedPath(new File(photo(FACE).getPath()).getPath());
        // The backend serves no template under this name, so the swap request fails.
        commonMethods.setUserSelectedImageName("nothing/nothing.png");
        Processing processing = Robolectric.buildActivity(Processing.class).setup().get();
        // The dialog is found by its cancel button, whose tap finishes Processing.
        Dialog dialog = waitForDialog(R.id.cancel_warning_dialog);
        dialog.findViewById(R.id.cancel_warning_dialog).performClick();
        assertTrue(processing.isFinishing());
    }

    @Test
    public void afterAPushResultTheWaitButtonClosesTheWaitOrNotifyDialog() throws Exception {
        commonMethods.setUserUploadedPath(new File(photo(FACE).getPath()).getPath());
        commonMethods.setUserSelectedImageName("beach/beach_1.png");
        commonMethods.isAdsEnabled = true; // as an earlier swap's push result leaves it
        try {
            Robolectric.buildActivity(Processing.class).setup();
            Dialog dialog = waitForDialog(R.id.waitBtn);
            dialog.findViewById(R.id.waitBtn).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            // The flag is reset in finally, because the shared CommonMethods outlives the test
            // even when an assertion fails.
            commonMethods.isAdsEnabled = false;
        }
    }

    @Test
    public void aClosedGalleryLeavesNoAdCarouselListening() throws Exception {
        // Both flags, spelled as the app reads them, turn on the gallery's native ad and carousel.
        backend.putConfig("enablenNativeAdInInAppGallery", "true");
        backend.putConfig("enableNativeCarouselInGallery", "true");
        // The values are reloaded so both flags are set before the gallery is built.
        RemoteValuesLoader.load(app);
        try {
            ActivityController<InAppGalleryActivity> gallery = Robolectric.buildActivity(InAppGalleryActivity.class).setup();
            // A live gallery has registered at least one listener with AdDataManager.
            assertFalse(AdDataManager.getInstance().adLoadListeners.isEmpty());
            gallery.pause().stop().destroy();
            // After destroy, the shared manager holds no listener at all.
            assertTrue(AdDataManager.getInstance().adLoadListeners.isEmpty());
        } finally {
            // The flags are cleared in finally on the shared RemoteValues, so later tests see the
            // gallery without ads.
            RemoteValues.getRemoteValues().enablenNativeAdInInAppGallery = false;
            RemoteValues.getRemoteValues().enableNativeCarouselInGallery = false;
        }
    }

    // ---- the program's screens

    /** The grid of one category of the "all" list, as the category row of the home opens it. */
    private NewMainActivity templatesOf(String category) {
        // Sets the category by name, then looks up its index in the list getCatListToFragment
        // returns for a null argument. The grid is opened on that tab, and idle runs the posted
        // work so the grid is filled before the caller clicks.
        commonMethods.setSelectedFragmentNameAsCategory(category);
        int tab = commonMethods.getCatListToFragment(null).indexOf(category);
        NewMainActivity grid = Robolectric.buildActivity(NewMainActivity.class, new Intent().putExtra("tabposition", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    static void clickItem(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 1920, so holders exist for the
        // positions that fit. A position outside that area has no holder and fails the
        // assertNotNull.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no template at " + position, holder);
        // The click goes to the item's imageView child, not to the row itself.
        holder.itemView.findViewById(R.id.imageView).performClick();
    }

    /** Picks the photo with the gallery tile (the system picker answers with it). */
    static void pick(InAppGalleryActivity gallery, Uri photo) throws Exception {
        RecyclerView tiles = gallery.findViewById(R.id.galleryRecyclerview);
        // Steps up to 200 times, about 20 seconds of looper time, until the tiles hold at least
        // two items. Tile 1 is the one that opens the system picker.
        for (int i = 0; i < 200 && (tiles.getAdapter() == null || tiles.getAdapter().getItemCount() < 2); i++) {
            step();
        }
        clickItem(tiles, 1);
        // The for-result record of the pick is taken here, and its intent is checked to be a plain
        // ACTION_PICK.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(gallery).getNextStartedActivity(); // the same picker intent
        // Answers the request with the photo, as the picker would, and RESULT_OK lets the gallery
        // go on to the face check.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Taps a couple photo slot, picks the photo in the in-app gallery it opens and comes back. */
    static void uploadCouplePhoto(ActivityController<CommonScreen> upload, int slot, Uri photo) throws Exception {
        upload.get().findViewById(slot).performClick();
        Intent toGallery = shadowOf(upload.get()).getNextStartedActivity();
        assertEquals(InAppGalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        // The upload screen is paused and stopped while the gallery is in front, as on a device.
        upload.pause().stop();
        InAppGalleryActivity gallery = Robolectric.buildActivity(InAppGalleryActivity.class, toGallery).setup().get();
        pick(gallery, photo);
        // Up to 400 steps for the gallery to finish by itself once the face has been checked.
        for (int i = 0; i < 400 && !gallery.isFinishing(); i++) {
            step();
        }
        assertTrue("the gallery goes back to the upload screen", gallery.isFinishing());
        // The gallery returns to its caller instead of opening another screen.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Restarting and resuming the upload screen lets it take up the picked face.
        upload.restart().start().resume();
        ImageView slotView = upload.get().findViewById(slot);
        for (int i = 0; i < 400 && slotView.getDrawable() == null; i++) {
            step(); // the face is loaded into the slot
        }
        assertNotNull(slotView.getDrawable());
    }

    // ---- waiting for the background work (server, face detection, saving)

    /** Generate on the couple screen; waits until the two faces, side by side, are saved as the photo to send. */
    static void generateCouple(CommonScreen upload) throws InterruptedException {
        String before = CommonMethods.getInstance().getUserUploadedPath();
        upload.findViewById(R.id.generateImage).performClick();
        // Completion is detected by the uploaded path changing from its value before the tap.
        // After 400 steps the method returns without failing, so a missing photo shows up in the
        // caller's own checks.
        for (int i = 0; i < 400 && Objects.equals(before, CommonMethods.getInstance().getUserUploadedPath()); i++) {
            step();
        }
    }

    static void step() throws InterruptedException {
        // Runs every main looper task due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 20 ms of real time lets background threads finish and post their results before the
        // next step.
        Thread.sleep(20);
    }

    /** Taps Save. Result draws the picture from its views, then writes it on a background thread; no frame runs until it is written. */
    static void tapSave(Result result) throws InterruptedException {
        // Cleared first, so the loop below cannot pick up the path left by an earlier save.
        Result.LASTSAVEIMAGE = null;
        result.findViewById(R.id.saveImage).performClick();
        // At most 1000 waits of 10 ms, about ten seconds. On timeout the method returns with the
        // field still null.
        for (int i = 0; i < 1000 && Result.LASTSAVEIMAGE == null; i++) Thread.sleep(10);
    }

    static Intent waitForNext(Activity activity) throws InterruptedException {
        // Up to 400 polls with a step between each, about 40 seconds of looper time. The intent
        // returned is removed from the started list.
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            step();
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    /**
     * Only the latest dialog is checked, so a dialog still showing beneath it is not found.
     * Matching a view id picks out the wanted kind of dialog.
     */
    private static Dialog waitForDialog(int viewId) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
            step();
        }
        throw new AssertionError("no dialog with " + viewId);
    }

    // ---- pictures

    /**
     * A photo with one skin-coloured oval (a face, for the face detection) per colour given, each
     * large enough (220 x 280) for FacesDialog to crop it rather than keep the whole photo.
     */
    static Uri photo(int... faces) throws Exception {
        // Each face gets its own 300 px column. Face i spans x from 300i+40 to 300i+260 and y from
        // 60 to 340, so i=1 gives x from 340 to 560. With no colours the width is still 300.
        Bitmap bitmap = Bitmap.createBitmap(300 * Math.max(1, faces.length), 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint paint = new Paint();
        for (int i = 0; i < faces.length; i++) {
            paint.setColor(faces[i]);
            canvas.drawOval(new RectF(300 * i + 40, 60, 300 * i + 260, 340), paint);
        }
        // The PNG is written to a temp file in the app's cache and returned as a file Uri.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private Bitmap template(String id) throws Exception {
        // The template URL is built from the config URL by swapping /config for /templates/ plus
        // the id, so it points at the backend this test set up.
        String url = System.getProperty("remoteconfig.url").replace("/config", "/templates/" + id);
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Bitmap decode(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static boolean near(int expected, int actual) {
        // Each of red, green and blue must differ by less than 24, and alpha is ignored. FACE
        // against OTHER_FACE differs by 40 in red, so the result is false.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    static void assertNear(int expected, int actual) {
        // The message prints only the RGB part in hex, with alpha masked off.
        assertTrue(String.format("#%06X is not near #%06X", actual & 0xFFFFFF, expected & 0xFFFFFF), near(expected, actual));
    }

    private static boolean contains(Bitmap picture, int colour) {
        // Samples every second pixel in both directions, a quarter of the picture, and returns at
        // the first near match. A patch one pixel wide can be missed.
        for (int y = 0; y < picture.getHeight(); y += 2) {
            for (int x = 0; x < picture.getWidth(); x += 2) {
                if (near(colour, picture.getPixel(x, y))) return true;
            }
        }
        return false;
    }
}
