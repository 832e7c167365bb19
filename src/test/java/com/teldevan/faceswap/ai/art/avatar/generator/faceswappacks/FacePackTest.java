/*
 * Drives the face-pack flow under Robolectric with native graphics against a LocalBackend started
 * and stopped around each test. Before each test, remote values load from that server, the user is
 * made unpaid with no pack, and external storage is set to the folder that holds Pictures.
 * startProcessing goes from the pack description through the gallery and the gender screen to
 * processing, with a photo filled with FACE; sendPhotoForRoyalPack waits for processing to start
 * the result screen, builds that screen and lays out its grid so items can be read. The tests then
 * check the result URLs and pixels, the locked items and the purchase dialog, the dialog shown on
 * a server failure, and saving and sharing a single result.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.teldevan.faceswap.ai.art.avatar.generator.AppStart;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackDescActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackIndividualResultImage;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackProcessingActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackSelectGenderActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import localbackend.LocalBackend;

/**
 * A face pack against the local backend: the photo picked for the "royal" pack (3 of its 6 pictures
 * free) goes to the server from the processing screen; its results come back with the face on each,
 * the pictures beyond the free count stay locked and ask for the purchase, a server failure shows
 * the no-server dialog, and one result opens alone and is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class FacePackTest {
    /**
     * The photo is one solid colour, so finding this colour at a picture's face position shows
     * that the face was put there.
     */
    private static final Color FACE = new Color(20, 200, 40);
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalBackend backend = new LocalBackend();
    private String base;

    @Before
    public void loadRemoteValues() throws Exception {
        // A fresh backend for each test; base is set before the config address is built from it.
        base = backend.start(0);
        System.setProperty("remoteconfig.url", base + "/config");
        Task<Boolean> load = CommonMethods.loadRemoteValues(app);
        idleUntil(load::isComplete);
        AppStart.followRoute(null); // the start from the launcher, with its tokens
        // an unpaid user who has bought no pack
        CommonMethods.getInstance().setPremiumUser(false);
        CommonMethods.getInstance().setPurchasedPack(false);
        // as on a device, the public Pictures folder lies in the external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    @After
    public void stop() {
        backend.stop();
        // Reset because oneResultOpensAloneAndIsSaved sets the pack as bought.
        CommonMethods.getInstance().setPurchasedPack(false);
    }

    @Test
    public void thePhotoComesBackAsThePacksPicturesWithTheFaceOnEach() throws Exception {
        FacePackResultActivity result = sendPhotoForRoyalPack();

        ArrayList<String> items = CommonMethods.getInstance().getFacePackResultArraylist();
        // Six items, the pack's totalItemCount.
        assertEquals(6, items.size());
        // The first three, the free count, are real results served from the face-swap token URL.
        for (int i = 0; i < 3; i++) {
            String url = items.get(i);
            assertTrue(url, url.startsWith(RemoteValues.getRemoteValues().getFaceSwapTokenUrl()));
            // the royal pack's face oval is centred at (96, 81) of its 192x256 pictures
            BufferedImage picture = ImageIO.read(new URL(url));
            BufferedImage template = ImageIO.read(new URL(base + "/packs/royal/Female/" + (i + 1) + ".png"));
            assertTrue("the face is on picture " + i, near(new Color(picture.getRGB(96, 81)), FACE));
            // The template at the same point is not the face colour, so the colour in the result
            // comes from the swap.
            assertFalse(near(new Color(template.getRGB(96, 81)), FACE));
        }
        // The items past the free count are placeholders with the pack_dummy_w_ prefix instead of
        // URLs.
        for (int i = 3; i < 6; i++) {
            assertTrue(items.get(i), items.get(i).startsWith("pack_dummy_w_"));
        }
        assertEquals(6, result.facePackRec.getAdapter().getItemCount());
    }

    @Test
    public void theItemsBeyondTheFreeCountStayLockedAndAskForThePurchase() throws Exception {
        FacePackResultActivity result = sendPhotoForRoyalPack();

        View free = item(result, 0);
        View locked = item(result, 3);
        // A free item hides both purchase views; a locked item shows both.
        assertEquals(View.GONE, free.findViewById(R.id.purchasePackContetn).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.not_gen_images_pro).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.purchasePackContetn).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.not_gen_images_pro).getVisibility());

        // Tapping a locked item opens the purchase dialog.
        locked.findViewById(R.id.facePackCardLay).performClick();
        idle();
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertTrue(purchase.isShowing());
        TextView buy = purchase.findViewById(R.id.purchaseFPIap);
        assertNotNull(buy);
        // billing has no product here: the tap closes the dialog and nothing is bought
        buy.performClick();
        idle();
        assertFalse(purchase.isShowing());
        assertFalse(CommonMethods.getInstance().isPackPurchased);
        assertFalse(result.isFinishing());
    }

    @Test
    public void aServerFailureShowsTheNoServerDialog() throws Exception {
        // Stopping the server before processing makes its request fail.
        backend.stop();
        FacePackProcessingActivity processing = startProcessing();
        // Waits for a showing dialog that has the warning's cancel view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_warning_dialog) != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_warning_dialog).performClick();
        idle();
        // Cancel finishes the processing screen and starts no other screen.
        assertTrue(processing.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void oneResultOpensAloneAndIsSaved() throws Exception {
        // the user bought the pack, so its pictures open without a reward ad
        CommonMethods.getInstance().setPurchasedPack(true);
        FacePackResultActivity result = sendPhotoForRoyalPack();
        String first = CommonMethods.getInstance().getFacePackResultArraylist().get(0);

        item(result, 0).findViewById(R.id.facePackCardLay).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FacePackIndividualResultImage.class.getName(), opened.getComponent().getClassName());
        // The result screen passes the tapped item's URL in "selectItemUrl".
        assertEquals(first, opened.getStringExtra("selectItemUrl"));
        FacePackIndividualResultImage single = Robolectric.buildActivity(FacePackIndividualResultImage.class, opened).setup().get();
        assertEquals(View.VISIBLE, single.findViewById(R.id.watermarkClosePack).getVisibility());

        single.findViewById(R.id.savePackImage).performClick();
        TextView label = single.findViewById(R.id.generatePack);
        // The button's label changing to the share text marks the end of the save.
        idleUntil(() -> label.getText().toString().equals(single.getString(R.string.share_pack_image)));

        File saved = new File(single.getSaveImagePath());
        // Saved under Pictures/FacePack in the external storage set in loadRemoteValues.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FacePack"), saved.getParentFile());
        BufferedImage picture = ImageIO.read(saved);
        // 192 wide, as the pack's pictures are.
        assertEquals(192, picture.getWidth());
        assertTrue("the face is in the saved picture", near(new Color(picture.getRGB(96, 81)), FACE));
        // saved with the watermark (a white bar near the bottom-right corner)
        BufferedImage original = ImageIO.read(new URL(first));
        assertFalse(near(new Color(original.getRGB(150, 210)), new Color(picture.getRGB(150, 210))));

        // the second tap shares the saved file
        single.findViewById(R.id.savePackImage).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream points at the file that was just saved.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(saved.getName()));
    }

    /** The pack as the list hands it to its description, the photo as the gallery stores it, Female, then processing. */
    private FacePackProcessingActivity startProcessing() throws Exception {
        // Free and total counts go as strings: three of six pictures are free.
        Intent pack = new Intent(app, FacePackDescActivity.class)
                .putExtra("packInfoImage", base + "/packs/royal/info.png")
                .putExtra("dialogPurchaseImage", base + "/packs/royal/purchase.png")
                .putExtra("packCatName", "Royal")
                .putExtra("packDesc", "Kings and queens in palace portraits.")
                .putExtra("freePackCountUpto", "3")
                .putExtra("totalItemCount", "6")
                .putExtra("subscriptionKey", "pack_royal");
        FacePackDescActivity desc = Robolectric.buildActivity(FacePackDescActivity.class, pack).setup().get();
        desc.findViewById(R.id.generatePackCardView).performClick();
        // Only the gallery's start is checked; the photo path is then set directly in place of a
        // pick.
        assertEquals(InAppGalleryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A 64x64 JPEG in the cache folder filled with FACE.
        File photo = new File(app.getCacheDir(), "face.jpg");
        BufferedImage face = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                face.setRGB(x, y, FACE.getRGB());
            }
        }
        ImageIO.write(face, "jpg", photo);
        CommonMethods.getInstance().setUserSelectedPathForPack(photo.getAbsolutePath());

        FacePackSelectGenderActivity gender = Robolectric.buildActivity(FacePackSelectGenderActivity.class).setup().get();
        gender.findViewById(R.id.goForAPIProcess).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FacePackProcessingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FacePackProcessingActivity.class, next).setup().get();
    }

    private FacePackResultActivity sendPhotoForRoyalPack() throws Exception {
        startProcessing();
        // A one-element array lets the lambda hand the started intent out, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FacePackResultActivity.class.getName(), started[0].getComponent().getClassName());
        FacePackResultActivity result = Robolectric.buildActivity(FacePackResultActivity.class, started[0]).setup().get();
        RecyclerView grid = result.facePackRec;
        // An exact 720x4000 measure and layout makes the RecyclerView bind view holders; without
        // it findViewHolderForAdapterPosition returns null for the items the tests read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        idle();
        return result;
    }

    private static View item(FacePackResultActivity result, int position) {
        // Throws NullPointerException if the position has no bound holder.
        return result.facePackRec.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean near(Color a, Color b) {
        // Colours count as near when the summed red, green and blue differences are below 60.
        return Math.abs(a.getRed() - b.getRed()) + Math.abs(a.getGreen() - b.getGreen()) + Math.abs(a.getBlue() - b.getBlue()) < 60;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (the server and Glide answer on other threads). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 20 seconds of wall time, moving the looper clock 100 ms per round.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
