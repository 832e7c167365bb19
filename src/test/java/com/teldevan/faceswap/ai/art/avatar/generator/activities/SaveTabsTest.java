/*
 * Drives the app under Robolectric from the launch route to the home, swaps the picked face onto a
 * template and ends on the Save screen, then checks which bottom-navigation tab Save shows and
 * follows that tab's flow to a finished picture. A LocalBackend serves the remote config and
 * content, and its address reaches the app through the "remoteconfig.url" system property. Each
 * helper clicks a view, waits in next() for the Intent the screen starts, and builds the following
 * activity from that Intent, so the steps must run in the order written. generate() and saved()
 * write the toProcessing, ratio and savedTo fields, and the tests read them afterwards. Singletons
 * in CommonMethods and RemoteValues outlive a test, so tearDown clears what the flows set.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.FACE;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.photo;
import static com.teldevan.faceswap.ai.art.avatar.generator.activities.SwapFaceTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.aiavatars.fragment.AIAvatarsFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitfragment.AIPortraitFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.fragments.FaceMagicFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackDescActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackProcessingActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackSelectGenderActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePacksHomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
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

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import localbackend.LocalBackend;

/**
 * Save's tabs from the launcher: after a swap made on the home, Save shows the tab its bar
 * recorded last (face magic at first) in its navigation host, and each tab's own flow runs on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTabsTest {
    /**
     * The Robolectric application, used only to grant the runtime permissions before each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalBackend backend = new LocalBackend();
    /**
     * The Intent that opened Processing in the latest generate() call; the avatar test reads its
     * "style_name" extra from it.
     */
    private Intent toProcessing;
    /** The shape of the last Result's card and the file the last Save was given. */
    private String ratio, savedTo;

    @Before
    public void startTheBackend() throws Exception {
        // backend.start(0) returns the base address that "/config" is appended to; the property is
        // set before any activity is built, so every screen reads this backend's config.
        System.setProperty("remoteconfig.url", backend.start(0) + "/config");
        // Granting both permissions up front lets the app's permission checks pass without a
        // system prompt that the test could not answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        SwapFaceTest.addPhotoPicker();
    }

    @After
    public void stopTheBackend() {
        // Stops the backend first; the lines after it only reset in-memory state.
        backend.stop();
        // The recorded fragment lives on the CommonMethods singleton, so clearing it keeps one
        // test's tab from leaking into the next.
        CommonMethods.getInstance().setCurrentFragment(null);
        // the style chosen on face magic's sheet: the app's singletons outlive the test
        CommonMethods.getInstance().setSelectedCatNameForImage(null);
        // The filter name is cleared alongside the chosen style name, since both are set when a
        // style is picked on the sheet.
        CommonMethods.getInstance().setDummyCatFilterName(null);
        CommonMethods.getInstance().setPaginationCount(null); // set by MainActivity's tab moves
        // The sorting-changed flag lives on the RemoteValues singleton and is reset for the same
        // reason.
        RemoteValues.getRemoteValues().setSortingChanged(false);
    }

    @Test
    public void afterASwapSaveShowsFaceMagicWhoseCoupleStyleAndPacksCardWork() throws Exception {
        // The flag goes into the backend's config before the home is reached, so every screen
        // built afterwards reads it.
        backend.putConfig("enableSortinglayoutInHome", "true");
        Save save = swapFromHome(home());
        // The cast fails unless the first Save after a fresh start shows the face magic fragment.
        FaceMagicFragment faceMagic = (FaceMagicFragment) shownTab(save);
        // findItem returns null when the menu has no such item, so this checks that the bar offers
        // the avatars tab.
        assertNotNull(((BottomNavigationView) save.findViewById(R.id.bottomNavigationView)).getMenu().findItem(R.id.aiAvtarsFragment));
        for (int id : new int[]{R.id.babyGenCard, R.id.facePacksCard}) { // both cards shown, their labels readable
            CardView card = faceMagic.requireView().findViewById(id);
            assertTrue(card.isShown());
            // The card's first child is taken as its label; readable() needs a luminance gap
            // greater than 0.5 between the label's text colour and the card colour.
            assertTrue(readable(((TextView) card.getChildAt(0)).getCurrentTextColor(), card.getCardBackgroundColor().getDefaultColor()));
        }
        // the style sheet's Couple tile shows; chosen, Change style makes the grid the one Couple section
        chooseStyle(faceMagic, R.id.coupleLayaout, "Couple");
        // Opening packs from the card makes Save start FacePacksHomeActivity, and next() checks
        // that class.
        faceMagic.requireView().findViewById(R.id.facePacksCard).performClick();
        FacePacksHomeActivity packs = Robolectric.buildActivity(FacePacksHomeActivity.class, next(save, FacePacksHomeActivity.class)).setup().get();
        RecyclerView list = null;
        // Waits up to 300 steps for the pack list to exist and fill from the backend, re-reading
        // the view on each pass in case it is created late.
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            step();
            list = packs.findViewById(R.id.facePackRecyclerview);
        }
        // The list is laid out so that its rows exist as child views before they are searched.
        HomeRowSwapTest.layout(list, 4000);
        View pack = null;
        // This loop has no upper bound: when no row has a clickable packImage, getChildAt runs
        // past the end and returns null, and the findViewById call on it fails the test.
        for (int i = 0; pack == null; i++) {
            View image = list.getChildAt(i).findViewById(R.id.packImage);
            if (image != null && image.hasOnClickListeners()) pack = image;
        }
        pack.performClick();
        FacePackDescActivity desc = Robolectric.buildActivity(FacePackDescActivity.class, next(packs, FacePackDescActivity.class)).setup().get();
        desc.findViewById(R.id.generatePackCardView).performClick();
        // The description screen opens the in-app gallery; pick() returns whatever the gallery
        // starts next, which is built here as the gender screen without a class check.
        FacePackSelectGenderActivity gender = Robolectric.buildActivity(FacePackSelectGenderActivity.class, pick(next(desc, InAppGalleryActivity.class))).setup().get();
        gender.findViewById(R.id.goForAPIProcess).performClick();
        FacePackProcessingActivity processing = Robolectric.buildActivity(FacePackProcessingActivity.class, next(gender, FacePackProcessingActivity.class)).setup().get();
        // Only the start of the result screen is awaited, because the test reads the finished
        // pictures from CommonMethods rather than from that screen.
        next(processing, FacePackResultActivity.class);
        String first = CommonMethods.getInstance().getFacePackResultArraylist().get(0);
        // The first result URL is fetched from the backend and decoded, and contains() then looks
        // for the face colour in it.
        try (InputStream in = new URL(first).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertTrue("the face is on the pack's first picture", contains(picture, FACE));
        }
    }

    @Test
    public void afterASwapFaceMagicsAIVideosCardOpensTheTemplateTabsWithTheirCreationsIconAndTemplates() throws Exception {
        // Reaches Save the same way as the other tests, so face magic is the tab shown.
        Save save = swapFromHome(home());
        View card = shownTab(save).requireView().findViewById(R.id.babyGenCard);
        assertTrue(card.isShown());
        card.performClick();
        // The controller is kept rather than the activity alone, so every later step goes through
        // tabs.get() on the same instance.
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, next(save, MainActivity.class)).setup();
        View creations = tabs.get().findViewById(R.id.mycreations);
        // The whole window is laid out so that the creations view gets a real width for the check
        // below.
        HomeRowSwapTest.layout(tabs.get().getWindow().getDecorView(), 4000);
        assertTrue(creations.isShown() && creations.getWidth() > 0);
        creations.performClick();
        // next() consumes MyCreations' start Intent; the test stays on the tab screen and does not
        // build MyCreations.
        next(tabs.get(), MyCreations.class);

        ViewPager pager = null;
        // The pager and its adapter may appear only after background loading, so this re-queries
        // for up to 100 steps.
        for (int i = 0; i < 100 && (pager == null || pager.getAdapter() == null); i++) {
            step();
            pager = tabs.get().findViewById(R.id.viewPagerFs);
        }
        TabLayout strip = tabs.get().findViewById(R.id.tabLayoutFs); // the tab labels read on their strip
        TextView label = strip.getTabAt(0).getCustomView().findViewById(R.id.tabText);
        // The strip's background must be a MaterialShapeDrawable, because its fill colour is the
        // surface compared with the label colour.
        assertTrue(strip.getBackground() instanceof MaterialShapeDrawable);
        assertTrue(readable(label.getCurrentTextColor(), ((MaterialShapeDrawable) strip.getBackground()).getFillColor().getDefaultColor()));
        // Tabs 1 and 3 are clicked in order, and after each one both the pager's page and the
        // category name recorded in CommonMethods must match that tab.
        for (int tab : new int[]{1, 3}) { // Style, then back onto the last tab, Videos: each records its own category
            strip.getTabAt(tab).view.performClick();
            step();
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(tab == 1 ? "Style" : "Videos", CommonMethods.getInstance().getSelectedFragmentNameAsCategory());
        }
        // The fragment for the current page; the loop below waits up to 300 steps for its view to
        // hold a filled recycler.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView templates = null;
        for (int i = 0; i < 300 && (templates == null || templates.getAdapter() == null || templates.getAdapter().getItemCount() == 0); i++) {
            step();
            templates = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView_common);
        }
        HomeRowSwapTest.layout(templates, 4000);
        // The first template's image is tapped, which leads through the gallery to the upload
        // screen.
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        generate(Robolectric.buildActivity(CommonScreen.class, pick(next(tabs.get(), InAppGalleryActivity.class))).setup().get());
        // The name recorded for the chosen template shows that the Videos tab's first template was
        // the one used.
        assertEquals("videos/dance_1.mp4", CommonMethods.getInstance().getUserSelectedImageName()); // the videos tab's first template
        // back on Save after the tab moves, styles list each section from its first template
        FaceMagicFragment faceMagic = (FaceMagicFragment) shownTab(save);
        chooseStyle(faceMagic, R.id.coupleLayaout, "Couple");
        // The men tile is expected to give three sections, Trending, Style and Videos, in that
        // order.
        chooseStyle(faceMagic, R.id.menFrames, "Trending", "Style", "Videos");
    }

    /** Chooses a style tile on face magic's sheet (shown) and Change style; the grid then shows the expected rows. */
    private static void chooseStyle(FaceMagicFragment faceMagic, int tile, String... expected) throws InterruptedException {
        // Opens the sorting sheet, whose views chooseStyle then reaches through the fragment's
        // filterDialog field.
        faceMagic.requireView().findViewById(R.id.sorting_clicked).performClick();
        View style = faceMagic.filterDialog.findViewById(tile);
        // The sheet's root is laid out so that isShown() and a non-zero width really show the tile
        // on screen.
        HomeRowSwapTest.layout(style.getRootView(), 4000);
        assertTrue(style.isShown() && style.getWidth() > 0);
        style.performClick();
        faceMagic.changeStyleText.performClick();
        List<String> rows = null;
        // Steps until the grid's row titles equal the expected list or 300 steps pass; the assert
        // after the loop reports any mismatch.
        for (int i = 0; i < 300 && !Arrays.asList(expected).equals(rows); i++) {
            step();
            rows = HomeNewActivityTest.rowTitles(faceMagic.homeRecyclerView);
        }
        assertEquals(Arrays.asList(expected), rows);
    }

    @Test
    public void afterTheAIPortraitsTabIsTappedTheNextSaveShowsItAndAPortraitComesBackWithThePickedFace() throws Exception {
        // The first swap lands on Save with face magic showing.
        Save save = swapFromHome(home());
        ((BottomNavigationView) save.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.aiPortraitFragments);
        // The Save of the second swap is the one checked, because it must show the tab chosen on
        // the first.
        save = swapFromHome(Robolectric.buildActivity(HomeNewActivity.class, next(save, HomeNewActivity.class)).setup().get());

        // The cast fails unless the remembered portraits tab is the one shown.
        AIPortraitFragment portraits = (AIPortraitFragment) shownTab(save);
        HomeRowSwapTest.layout(portraits.categoryRecycler, 4000);
        // The first category row holds its own inner recycler of portraits, which is laid out
        // separately so its items exist.
        RecyclerView classic = portraits.categoryRecycler.getChildAt(0).findViewById(R.id.innerAdapterRec);
        HomeRowSwapTest.layout(classic, 4000);
        classic.findViewHolderForAdapterPosition(1).itemView.performClick(); // Classic: Queen
        Result result = withPickedPhoto(next(save, CommonScreen.class));
        // the queen's picture (background #880E4F) with the picked face in its oval (box 84, 56, 72, 96)
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.outputImage)).getDrawable()).getBitmap();
        // The pixel at (10, 10) lies outside the oval, so it must carry the portrait's background
        // colour.
        assertTrue(near(Color.rgb(0x88, 0x0E, 0x4F), shown.getPixel(10, 10)));
        // (120, 104) is the centre of the oval box: 84 + 72 / 2 = 120 and 56 + 96 / 2 = 104, so
        // the face colour must show there.
        assertTrue(near(FACE, shown.getPixel(120, 104)));
    }

    @Test
    public void afterTheAIAvatarsTabIsTappedTheNextSaveShowsItAndAnAvatarComesBackWithThePickedFace() throws Exception {
        // As in the portraits test, the first Save's tab choice is what the second Save is checked
        // against.
        Save save = swapFromHome(home());
        ((BottomNavigationView) save.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.aiAvtarsFragment);
        save = swapFromHome(Robolectric.buildActivity(HomeNewActivity.class, next(save, HomeNewActivity.class)).setup().get());
        // the template swapped on the home is shown and saved as a face swap
        assertEquals("9:16", ratio);
        assertTrue(savedTo, savedTo.contains("/Pictures/Faceswap/FS"));

        RecyclerView avatars = ((AIAvatarsFragment) shownTab(save)).requireView().findViewById(R.id.images_ai_avatar_fr);
        HomeRowSwapTest.layout(avatars, 4000);
        // The first avatar's item is tapped, and the Processing intent must then carry that
        // template's style name.
        avatars.findViewHolderForAdapterPosition(0).itemView.performClick(); // avatar/anime_1.png, style "Anime"
        Result result = withPickedPhoto(next(save, CommonScreen.class));
        assertEquals("Anime", toProcessing.getStringExtra("style_name"));
        // the Anime style's picture (background #3949AB) with the picked face in its oval (box 88, 48, 80, 104)
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.outputImage)).getDrawable()).getBitmap();
        assertTrue(near(Color.rgb(0x39, 0x49, 0xAB), shown.getPixel(10, 10)));
        // (128, 100) is the centre of the oval box: 88 + 80 / 2 = 128 and 48 + 104 / 2 = 100.
        assertTrue(near(FACE, shown.getPixel(128, 100)));
        // The avatar result card uses a square ratio, unlike the 9:16 of the face swap.
        assertEquals("1:1", ratio);
        // Saving the avatar replaces savedTo, so the path checked next is the avatar's.
        saved(result);
        assertTrue(savedTo, savedTo.contains("/Pictures/AiAvatars/"));
    }

    // ---- the program's screens

    /** The upload screen: a photo picked in the in-app gallery (which opens the screen anew), then generated to the Result. */
    private Result withPickedPhoto(Intent toUpload) throws Exception {
        // The upload screen built from the template's intent; its add-photo button opens the
        // in-app gallery.
        CommonScreen upload = Robolectric.buildActivity(CommonScreen.class, toUpload).setup().get();
        upload.findViewById(R.id.addCamGalleryImage).performClick();
        // The gallery starts a new upload screen that already holds the photo, and that new screen
        // is the one generated.
        return generate(Robolectric.buildActivity(CommonScreen.class, pick(next(upload, InAppGalleryActivity.class))).setup().get());
    }

    private static HomeNewActivity home() throws Exception {
        // The route passes through the launch screens by the listed names; its last activity is
        // cast to the home, so the cast fails if the route ends anywhere else.
        List<Activity> route = AppStart.followRoute(null, "customCheckBox", "getStarted", "englishLinear", "languageCheck", "skipBtn", "next", "skip");
        return (HomeNewActivity) route.get(route.size() - 1);
    }

    /** The first template of the home's first row (Trending), with the photo picked in the gallery, to the result and saved: the Save screen. */
    private Save swapFromHome(HomeNewActivity home) throws Exception {
        // The home's "all" tab supplies the category rows; HomeNewActivityTest.shownTab is trusted
        // to return it.
        RecyclerView rows = HomeNewActivityTest.shownTab(home, "all").categoryRecycler;
        HomeRowSwapTest.layout(rows, 4000);
        // Tapping the first row's title opens that category's full grid in NewMainActivity.
        rows.getChildAt(0).findViewById(R.id.categoryNameTextView).performClick(); // the first row: Trending
        NewMainActivity grid = Robolectric.buildActivity(NewMainActivity.class, next(home, NewMainActivity.class)).setup().get();
        RecyclerView templates = grid.findViewById(R.id.recyclerViewMain);
        HomeRowSwapTest.layout(templates, 4000);
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick(); // bike/bike_1.png, free
        // The grid opens the gallery, and the gallery opens the upload screen holding the picked
        // photo.
        CommonScreen upload = Robolectric.buildActivity(CommonScreen.class, pick(next(grid, InAppGalleryActivity.class))).setup().get();
        return saved(generate(upload));
    }

    /** Generate on the upload screen (a free user watches the reward ad, none loads) to the Result. */
    private Result generate(CommonScreen upload) throws Exception {
        // Generate runs for one step first, so that any reward dialog it opens is already showing.
        upload.findViewById(R.id.generateImage).performClick();
        step();
        // getLatestDialog can return an older dialog, so the reward button is pressed only when
        // that dialog is still showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.watch_reward_ad).performClick();
        }
        // The Processing intent is kept in a field for tests that check its extras.
        toProcessing = next(upload, Processing.class);
        Processing processing = Robolectric.buildActivity(Processing.class, toProcessing).setup().get();
        Result result = Robolectric.buildActivity(Result.class, next(processing, Result.class)).setup().get();
        // dimensionRatio is the constraint string of the result card, such as "9:16" or "1:1", and
        // the tests compare it as text.
        ratio = ((ConstraintLayout.LayoutParams) result.findViewById(R.id.cardView).getLayoutParams()).dimensionRatio;
        return result;
    }

    private Save saved(Result result) throws Exception {
        SwapFaceTest.tapSave(result);
        // The Save intent's "savedVideoPath" extra is the file the Result wrote, whether or not it
        // is a video.
        Intent toSave = next(result, Save.class);
        savedTo = toSave.getStringExtra("savedVideoPath");
        Save save = Robolectric.buildActivity(Save.class, toSave).setup().get();
        // One step after setup lets Save's navigation host attach its start fragment before
        // shownTab() reads it.
        step();
        return save;
    }

    private static Fragment shownTab(Save save) {
        // The host must be visible, so a fragment that exists only behind a hidden host does not
        // pass.
        View host = save.findViewById(R.id.nav_host_fragment);
        assertEquals(View.VISIBLE, host.getVisibility());
        // The primary navigation fragment is the one the NavHostFragment shows; it must also be
        // resumed, not merely added.
        Fragment shown = save.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(shown);
        assertTrue(shown.isResumed());
        return shown;
    }

    // ---- waiting for the background work


    private static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        // getNextStartedActivity consumes the Intent it returns, so each screen start can be read
        // only once; this polls up to 400 steps and fails if the first start is for another class.
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                assertEquals(expected.getName(), next.getComponent().getClassName());
                return next;
            }
            step();
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    /** Picks the one-face photo with the gallery tile (the system picker answers with it); the screen the gallery opens. */
    private Intent pick(Intent toGallery) throws Exception {
        // The controller is kept so that the gallery's lifecycle can be ended once it has started
        // the next screen.
        ActivityController<InAppGalleryActivity> controller = Robolectric.buildActivity(InAppGalleryActivity.class, toGallery).setup();
        InAppGalleryActivity gallery = controller.get();
        // SwapFaceTest.pick chooses the one-face photo made from the FACE colour.
        SwapFaceTest.pick(gallery, photo(FACE));
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(gallery).getNextStartedActivity();
            if (next != null) {
                // Pausing, stopping and destroying the gallery mirrors its finishing, so it does
                // not stay resumed behind the next screen.
                controller.pause().stop().destroy(); // the gallery finishes as it opens the next screen
                return next;
            }
            step();
        }
        throw new AssertionError("the gallery opened no screen");
    }

    /** Text on a surface: their luminances differ by more than half. */
    private static boolean readable(int text, int surface) {
        // Luminance runs from 0 to 1: white text on black differs by 1.0 and passes, while two mid
        // greys fail.
        return Math.abs(Color.luminance(text) - Color.luminance(surface)) > 0.5f;
    }

    private static boolean contains(Bitmap picture, int colour) {
        // Only every second row and column is sampled, a quarter of the pixels, so any patch of
        // the colour at least two pixels wide and high is still found.
        for (int y = 0; y < picture.getHeight(); y += 2) {
            for (int x = 0; x < picture.getWidth(); x += 2) {
                if (near(colour, picture.getPixel(x, y))) return true;
            }
        }
        return false;
    }

    private static boolean near(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha; for example,
        // expected 0x880E4F against 0x90104F gives 8 + 2 + 0 = 10, which is under 40 and counts as
        // near.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }
}
