/*
 * Drives EditImageActivity under Robolectric with native graphics on a fixed 360x640dp xhdpi
 * screen against a LocalBackend: removing the background through its sheet, with and without a
 * messaging token; the sticker sheet's tab count for the served sticker JSON; and adding, dragging
 * and saving a sticker and a text. Each test places a bitmap in
 * CommonMethods.getInstance().resultBitmap before building the activity, then clicks views and
 * waits with idleUntil for work done on other threads. The helpers are public static and share no
 * state with the tests, so they can be called from other test classes.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act.NoServerFoundDialogFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act.RemoveBGFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.newzoom.AutofitTextRel;
import com.teldevan.faceswap.ai.art.avatar.generator.newzoom.ResizableStickerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

/**
 * The image editor against the local backend: its own upload comes back by the push of its token,
 * and one of the server's stickers and a text are added, moved and saved with the picture.
 * NotificationsTest chooses a background and a sticker in the editor that a push opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditImageActivityTest {
    /** One server for the class: RemoveBackgroundSingleton keeps the upload address it first reads. */
    private static String base;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loadRemoteValues() throws Exception {
        // Only the first test starts the backend; later tests reuse the stored base address.
        if (base == null) {
            base = new LocalBackend().start(0);
        }
        // The config address is set before loadRemoteValues runs, so the values load from the
        // local server.
        System.setProperty("remoteconfig.url", base + "/config");
        Task<Boolean> load = CommonMethods.loadRemoteValues(app);
        // Waits only for the task to finish, not for it to succeed.
        idleUntil(load::isComplete);
    }

    @Test
    public void removeBackgroundUploadsThePictureAndShowsWhatItsTokenBrings() throws Exception {
        // Set for this test only and cleared once the result has arrived.
        System.setProperty("messaging.url", base + "/messages/");
        AppStart.followRoute(null); // the start from the launcher, with its tokens
        // Set after the load in loadRemoteValues, so the activity reads this value and not the
        // served one.
        RemoteValues.getRemoteValues().enableRemoveBackgrounInEditActivity = true;
        CommonMethods.getInstance().resultBitmap = redSquareOnBlue();
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();

        activity.findViewById(R.id.remove_background).performClick();
        idle();
        RemoveBGFragment sheet = (RemoveBGFragment) activity.getSupportFragmentManager().findFragmentByTag("RemoveBGFragment");
        // the server's push brings the token to the waiting sheet
        sheet.requireView().findViewById(R.id.continue_to_remove_bg).performClick();
        // Waits for both the shown image and the closing of the sheet, so the visibility checks
        // below see the final state.
        idleUntil(() -> activity.backgrounRemovedBitmapImageView.getDrawable() != null && !sheet.isAdded());
        System.clearProperty("messaging.url");
        Bitmap shown = ((BitmapDrawable) activity.backgrounRemovedBitmapImageView.getDrawable()).getBitmap();
        // (2, 2) lies in the blue border (the red square starts at x 15, y 20), so after removal
        // that pixel must be fully transparent.
        assertEquals(0, Color.alpha(shown.getPixel(2, 2)));
        // The red square spans 25% to 75% of both sides, so the centre stays on red for any
        // uniform scaling of the picture.
        assertClose(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(View.GONE, activity.findViewById(R.id.outputImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_background).getVisibility());
    }

    @Test
    public void removeBackgroundBeforeTheMessagingTokenHasComeShowsTheNoServerSheet() throws Exception {
        // Kept so the finally block can give the token back for later tests in the class.
        String token = CommonMethods.getInstance().getFcmToken();
        CommonMethods.getInstance().setFcmToken(null); // the token the start asks for has not come yet
        try {
            RemoteValues.getRemoteValues().enableRemoveBackgrounInEditActivity = true;
            CommonMethods.getInstance().resultBitmap = redSquareOnBlue();
            EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();
            activity.findViewById(R.id.remove_background).performClick();
            idle();
            RemoveBGFragment sheet = (RemoveBGFragment) activity.getSupportFragmentManager().findFragmentByTag("RemoveBGFragment");
            sheet.requireView().findViewById(R.id.continue_to_remove_bg).performClick();
            // Once the sheet has closed, a NoServerFoundDialogFragment must be among the
            // activity's fragments.
            idleUntil(() -> !sheet.isAdded());
            assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoServerFoundDialogFragment));
        } finally {
            CommonMethods.getInstance().setFcmToken(token);
        }
    }

    @Test
    public void theStickerSheetListsAServedCategoryThatHasNoStickersYet() throws Exception {
        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        // served counts the top-level categories in the served sticker JSON.
        int served = new JSONObject(remoteValues.stickerJson).length();
        // Replaces the final closing brace with one extra empty category, e.g. {"A":{}} becomes
        // {"A":{},"Soon":{}}; the pattern matches only when the JSON ends in } with nothing after
        // it.
        remoteValues.stickerJson = remoteValues.stickerJson.replaceFirst("}$", ",\"Soon\":{}}");
        CommonMethods.getInstance().resultBitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();

        activity.findViewById(R.id.add_stickers).performClick();
        DialogFragment stickers = (DialogFragment) shownFragment(activity, "BottomSheetDialog");
        // One tab for each served category plus one for the empty category.
        assertEquals(served + 1, ((TabLayout) stickers.requireView().findViewById(R.id.tabLayout_stickers)).getTabCount());
    }

    @Test
    public void aStickerAndATextAreAddedMovedAndSavedWithThePicture() throws Exception {
        Bitmap green = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        CommonMethods.getInstance().resultBitmap = green;
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        // The card is the frame of reference for positions in the saved picture; the save is
        // checked below to be card-wide.
        View card = activity.findViewById(R.id.cardView);

        activity.findViewById(R.id.add_stickers).performClick();
        DialogFragment stickers = (DialogFragment) shownFragment(activity, "BottomSheetDialog");
        firstItem(stickers, R.id.viewPager_stickers, R.id.recyclerView_stickers).performClick();
        idleUntil(() -> child(activity, ResizableStickerView.class) != null && !stickers.isAdded());
        ResizableStickerView sticker = child(activity, ResizableStickerView.class);
        // Sticker position inside the card before the drag, used later to check the old place
        // shows green again.
        int[] stickerBefore = inCard(sticker, card);
        drag(activity, sticker, -40, -250);
        // The drag offset becomes the sticker's translation, within half a pixel.
        assertEquals(-40f, sticker.getTranslationX(), 0.5f);
        assertEquals(-250f, sticker.getTranslationY(), 0.5f);

        activity.findViewById(R.id.add_text).performClick();
        DialogFragment textEditor = (DialogFragment) shownFragment(activity, "TextEditor");
        ((EditText) textEditor.requireView().findViewById(R.id.add_text_edit_text)).setText("Hello");
        RecyclerView colors = textEditor.requireView().findViewById(R.id.add_text_color_picker_recycler_view);
        // Position 4 has to be bound before it can be clicked.
        idleUntil(() -> colors.findViewHolderForAdapterPosition(4) != null);
        colors.findViewHolderForAdapterPosition(4).itemView.performClick(); // red
        textEditor.requireView().findViewById(R.id.add_text_done_tv).performClick();
        // Waits until the text view is both added and laid out, since drag and inCard use its
        // size.
        idleUntil(() -> child(activity, AutofitTextRel.class) != null && child(activity, AutofitTextRel.class).getWidth() > 0);
        AutofitTextRel text = child(activity, AutofitTextRel.class);
        assertEquals("Hello", text.textView.getText().toString());
        // Only the vertical move is checked.
        drag(activity, text, 60, 250);
        assertEquals(250f, text.getTranslationY(), 0.5f);

        Bitmap saved = save(activity);
        assertEquals(card.getWidth(), saved.getWidth());

        // the middle of the server's first sticker (a yellow disc) is where it was dragged to, and
        // the picture shows where it was
        int[] stickerAfter = inCard(sticker, card);
        // Half the sticker's size, added to its top-left corner, gives its centre.
        int dx = sticker.getWidth() / 2, dy = sticker.getHeight() / 2;
        assertClose(0xFFFFD600, saved.getPixel(stickerAfter[0] + dx, stickerAfter[1] + dy));
        // The old centre showing the background again shows the sticker moved rather than being
        // drawn twice.
        assertClose(Color.GREEN, saved.getPixel(stickerBefore[0] + dx, stickerBefore[1] + dy));
        // the red text is drawn in its box where it was dragged to
        int[] box = inCard(text, card);
        // Counts pixels in the text's box, clipped to the saved bitmap so getPixel stays in range,
        // that are strongly red (red above 180, green and blue below 110).
        int red = 0;
        for (int x = Math.max(0, box[0]); x < Math.min(saved.getWidth(), box[0] + text.getWidth()); x++) {
            for (int y = Math.max(0, box[1]); y < Math.min(saved.getHeight(), box[1] + text.getHeight()); y++) {
                int p = saved.getPixel(x, y);
                if (Color.red(p) > 180 && Color.green(p) < 110 && Color.blue(p) < 110) red++;
            }
        }
        assertTrue("red text pixels: " + red, red > 200);
    }

    // ---- helpers

    /** Taps save and reads the picture that the save screen is given. */
    public static Bitmap save(EditImageActivity activity) throws Exception {
        activity.findViewById(R.id.saveEditImage).performClick();
        // peekNextStartedActivity does not remove the intent, so the next line can still take it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent save = shadowOf(activity).getNextStartedActivity();
        // The saved file's path comes in the "savedVideoPath" extra; the file is read whole and
        // decoded.
        byte[] png = java.nio.file.Files.readAllBytes(new File(save.getStringExtra("savedVideoPath")).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * A 60x80 blue bitmap with a 30x40 red block at x 15 to 44, y 20 to 59.
     */
    private static Bitmap redSquareOnBlue() {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 15; x < 45; x++) {
            for (int y = 20; y < 60; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    public static Fragment shownFragment(EditImageActivity activity, String tag) throws Exception {
        // A fragment counts as shown only once it exists, has a view and that view has been laid
        // out to a non-zero width.
        idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && f.getView().getWidth() > 0;
        });
        // Looked up again because the lambda's f cannot be returned out of it.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The first item of the grid on the sheet's first page, once its thumbnail is loaded. */
    public static View firstItem(DialogFragment sheet, int pagerId, int gridId) throws Exception {
        ViewPager pager = sheet.requireView().findViewById(pagerId);
        // Waits for the pager's first page and for position 0 of that page's grid to be bound.
        idleUntil(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0).findViewById(gridId)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView grid = pager.getChildAt(0).findViewById(gridId);
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        // The item is either the ImageView itself or holds one with the inner_imageView id.
        ImageView thumbnail = item instanceof ImageView ? (ImageView) item : item.findViewById(R.id.inner_imageView);
        // Returns only after the thumbnail has a drawable, so a click acts on a loaded item.
        idleUntil(() -> thumbnail.getDrawable() != null);
        return item;
    }

    /**
     * Searches only the direct children of mainImageLayoutEdit and returns the first one of the
     * type, or null if there is none.
     */
    public static <T extends View> T child(EditImageActivity activity, Class<T> type) {
        for (int i = 0; i < activity.mainImageLayoutEdit.getChildCount(); i++) {
            if (type.isInstance(activity.mainImageLayoutEdit.getChildAt(i))) return type.cast(activity.mainImageLayoutEdit.getChildAt(i));
        }
        return null;
    }

    /**
     * The difference of the two window positions gives the view's position in the card; e.g. view
     * at (100, 300) and card at (20, 120) give (80, 180), the same coordinates as the card-sized
     * saved picture.
     */
    public static int[] inCard(View view, View card) {
        int[] v = new int[2];
        int[] c = new int[2];
        view.getLocationInWindow(v);
        card.getLocationInWindow(c);
        return new int[]{v[0] - c[0], v[1] - c[1]};
    }

    /** A finger put on the middle of the view and moved by (dx, dy), as the window delivers it. */
    private static void drag(EditImageActivity activity, View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts at the view's centre, so the touch lands on the view and not on a neighbour.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Events go through the decor view, so normal dispatch chooses the target as a real touch
        // would; DOWN, MOVE and UP are 50 ms apart.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Runs whatever the touch posted, so translations are up to date when the test reads them.
        idle();
    }

    /**
     * Compares colours by the sum of the absolute red, green and blue differences, ignoring alpha;
     * #FFFF0000 against #FFF01010 gives 15+16+16 = 47 and fails the limit of 40.
     */
    public static void assertClose(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), d < 40);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds (the
     * server and Glide answer on other threads).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 15 seconds of wall time; each round moves the looper clock 10 ms and then sleeps 10 ms
        // so that other threads can answer.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            // The condition is checked only after idling, so even a condition that already holds
            // costs one round.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
