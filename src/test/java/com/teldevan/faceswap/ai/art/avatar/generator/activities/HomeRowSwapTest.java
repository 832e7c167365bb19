/*
 * Starts the app from the launcher with its remote config fetched from a LocalBackend, then taps
 * templates in the home's rows and follows each swap from CommonScreen through
 * InAppGalleryActivity, Processing and Result. The check on a swap is the colour of chosen pixels
 * in the picture the Result shows, compared with SwapFaceTest's face colours. The row helper finds
 * a home row by its InnerAdapter's section name, lays it out and retries until it is listed; the
 * tap helper clicks a template in it and builds the CommonScreen that the home's intent opens.
 * Each test uses the home that @Before reaches, whose started intents are read, and so used up, by
 * the helpers in order.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.FACE;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.OTHER_FACE;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.assertNear;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.clickItem;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.generateCouple;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.photo;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.pick;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.uploadCouplePhoto;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.InnerAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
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

import java.util.List;

import localbackend.LocalBackend;

/** The swap screen (CommonScreen) opened from a template of a home row, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeRowSwapTest {
    private final LocalBackend backend = new LocalBackend();
    private HomeNewActivity home;

    @Before
    public void startFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so picking or taking a photo does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        SwapFaceTest.addPhotoPicker();
        // The property must be set before followRoute, so the splash loads remote config from this
        // backend's /config.
        System.setProperty("remoteconfig.url", backend.start(0) + "/config");
        List<Activity> route = AppStart.followRoute(null);
        home = (HomeNewActivity) route.get(route.size() - 1);
    }

    @After
    public void stopTheBackend() {
        // Only the video trial test sets this property; it is cleared so later tests get no
        // pushes.
        System.clearProperty("messaging.url");
        CommonMethods.getInstance().isAdsEnabled = false; // set by the first push; the app's singletons outlive the test
        backend.stop();
    }

    @Test
    public void aFreeTemplateOfAHomeRowComesBackWithThePhotosFace() throws Exception {
        // Opening and leaving a pro template first checks that the later swap is not affected by a
        // screen left without generating.
        tap("all", "Style", 1).get().onBackPressed(); // another template of another row first, left unswapped
        // withPhoto returns a new CommonScreen built from the gallery's result, not the one
        // tapped.
        CommonScreen screen = withPhoto(tap("all", "Trending", 0).get()); // bike/bike_1.png, free
        screen.findViewById(R.id.generateImage).performClick();
        Bitmap shown = result(screen);
        assertNear(FACE, shown.getPixel(120, 104)); // the centre of the template's face oval
        assertNear(Color.parseColor("#2F5DA8"), shown.getPixel(10, 10)); // the template's background
    }

    @Test
    public void aProTemplateOfAHomeRowOpensThePaywallAndStaysLocked() throws Exception {
        CommonScreen screen = withPhoto(tap("all", "Style", 1).get()); // dress/dress_1.png, pro
        // Each of the two taps must start the paywall with the tapped template's url; the second
        // tap comes after the paywall was left without paying.
        for (int i = 0; i < 2; i++) { // again after the paywall is left unpaid
            screen.findViewById(R.id.generateImage).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(PremiumScreenCat.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("selectedImageUrl").endsWith("/templates/dress/dress_1.png"));
        }
    }

    @Test
    public void aCoupleTemplateOfTheAllTabsRowTakesOnePhotoPerSlotAndComesBackWithBothFaces() throws Exception {
        ActivityController<CommonScreen> upload = tap("all", "Couple", 0); // couple/couple_1.png, two faces, content "couple"
        assertEquals(View.VISIBLE, upload.get().findViewById(R.id.coupleLayout).getVisibility());
        // Only the left slot gets a photo, so Generate must start nothing.
        uploadCouplePhoto(upload, R.id.coupleImageView1, photo(FACE));
        upload.get().findViewById(R.id.generateImage).performClick();
        assertNull("Generate with the right slot empty goes on", shadowOf(upload.get()).getNextStartedActivity());

        uploadCouplePhoto(upload, R.id.coupleImageView2, photo(OTHER_FACE));
        generateCouple(upload.get());
        Bitmap shown = result(upload.get());
        // Each photo's colour must land in its own slot: the left face oval is centred near (92,
        // 92), the right one near (228, 92).
        assertNear(FACE, shown.getPixel(92, 92)); // the centres of the template's two face ovals
        assertNear(OTHER_FACE, shown.getPixel(228, 92));

        while (shadowOf(home).getNextStartedActivity() != null) ;
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(3).select(); // the same template on the "Couple" tab
        // The home's queued intents were drained just before, so this tap's intent is the one
        // read; the template from the "Couple" tab must also show both slots.
        assertEquals(View.VISIBLE, tap("couple", "Couple", 0).get().findViewById(R.id.coupleLayout).getVisibility());
    }

    @Test
    public void pastTheVideoTrialsAFreeImageTemplateOfAGridStillSwaps() throws Exception {
        System.setProperty("messaging.url", backend.getBaseUrl() + "/messages/"); // the results' pushes are delivered
        BottomNavigationView nav = home.findViewById(R.id.bottomNav);
        HomeNewActivityTest.shownTab(home, "all");
        // One round per free video trial, each one taken through Processing to Result.
        for (int i = 0; i < RemoteValues.getRemoteValues().getFreeVideoTrialCount(); i++) { // the free video trials, used up
            // Explore is chosen first so that swap is a new selection in every round and opens the
            // videos grid again.
            nav.setSelectedItemId(R.id.nav_explore);
            nav.setSelectedItemId(R.id.nav_swap); // the videos grid
            CommonScreen screen = swapInGrid(); // videos/dance_1.mp4, free
            Processing processing = Robolectric.buildActivity(Processing.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            assertEquals(Result.class.getName(), waitForNext(processing).getComponent().getClassName());
            for (int k = 0; k < 40; k++) SwapFaceTest.step(); // the push and the app's own fetch both open the Result
            while (shadowOf(home).getNextStartedActivity() != null) ;
        }
        // After the rounds the stored visit count must read 2.
        assertEquals(2, FreeVideoTrialCountManager.getVisitCount(home));
        // Tapping a row's section name opens that row's grid, which swapInGrid builds from the
        // home's next intent.
        row("all", "Trending").findViewById(R.id.categoryNameTextView).performClick(); // the row's grid
        assertNear(FACE, result(swapInGrid()).getPixel(120, 104)); // bike/bike_1.png, free
        // The trial is marked used, yet the free image template above still swapped.
        assertTrue(FreeVideoTrialBooleanManager.isTrialUsed(home));
    }

    /** Taps the first template of the grid the home opened, picks the photo and generates; the swap screen. */
    private CommonScreen swapInGrid() throws Exception {
        // The grid is built from the intent the home started, a row title or the swap item.
        NewMainActivity grid = Robolectric.buildActivity(NewMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first template of the grid opens the in-app gallery rather than the swap screen.
        clickItem(grid.findViewById(R.id.recyclerViewMain), 0);
        Intent toGallery = shadowOf(grid).getNextStartedActivity();
        assertEquals(InAppGalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        InAppGalleryActivity gallery = Robolectric.buildActivity(InAppGalleryActivity.class, toGallery).setup().get();
        pick(gallery, photo(FACE));
        // The swap screen is built from the intent the gallery starts once a photo is picked.
        CommonScreen screen = Robolectric.buildActivity(CommonScreen.class, waitForNext(gallery)).setup().get();
        screen.findViewById(R.id.generateImage).performClick();
        return screen;
    }

    /** Picks the face photo for the swap screen; the swap screen the gallery comes back to. */
    private static CommonScreen withPhoto(CommonScreen upload) throws Exception {
        // Tapping the upload area starts the gallery, whose pick comes back as a new CommonScreen
        // intent.
        upload.findViewById(R.id.uploadDemoOrUserImageLay).performClick();
        InAppGalleryActivity gallery = Robolectric.buildActivity(InAppGalleryActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        pick(gallery, photo(FACE));
        return Robolectric.buildActivity(CommonScreen.class, waitForNext(gallery)).setup().get();
    }

    /** The picture the Result shows, after Generate has gone on to Processing. */
    private static Bitmap result(CommonScreen screen) throws Exception {
        // The Result is built from the intent Processing starts once it is done; its picture is
        // read from outputImage as a BitmapDrawable.
        Processing processing = Robolectric.buildActivity(Processing.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Result result = Robolectric.buildActivity(Result.class, waitForNext(processing)).setup().get();
        return ((BitmapDrawable) ((ImageView) result.findViewById(R.id.outputImage)).getDrawable()).getBitmap();
    }

    /** Taps a template of the home row of the given section, on the given tab; the swap screen it opens. */
    private ActivityController<CommonScreen> tap(String tab, String section, int index) throws Exception {
        RecyclerView templates = row(tab, section).findViewById(R.id.innerRec);
        // Without a layout the template list has no view holders, and
        // findViewHolderForAdapterPosition would find none for the index.
        layout(templates, 1920);
        templates.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.inner_imageView).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonScreen.class.getName(), next.getComponent().getClassName());
        // The controller is returned after setup so callers such as the couple test can keep
        // feeding the same screen.
        return Robolectric.buildActivity(CommonScreen.class, next).setup();
    }

    /** The home row of the given section, on the given tab, once the tab lists it. */
    private View row(String tab, String section) throws Exception {
        RecyclerView rows = HomeNewActivityTest.shownTab(home, tab).categoryRecycler;
        // Up to 100 tries, each laying the rows out again and stepping the looper, since rows can
        // appear after the tab itself is listed.
        for (int tries = 0; tries < 100; tries++) {
            layout(rows, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                RecyclerView templates = rows.getChildAt(i).findViewById(R.id.innerRec);
                // A row is matched by its InnerAdapter's section name, not by the title view.
                if (section.equals(((InnerAdapter) templates.getAdapter()).getCatName())) return rows.getChildAt(i);
            }
            SwapFaceTest.step();
        }
        throw new AssertionError("no " + section + " row");
    }

    static void layout(View view, int height) {
        // A phone-like width of 1080 pixels with the given height, both exact, then an idle so
        // posted layout work runs.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
