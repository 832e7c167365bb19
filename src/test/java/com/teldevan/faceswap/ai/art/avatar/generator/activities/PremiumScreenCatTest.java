/*
 * Before each test, the local backend starts, remote values are loaded from it and NoStore is
 * applied, so billing and RevenueCat calls fail at once; teardown clears premium, the proxy
 * properties and the backend. A pro template is clicked in a real ImageAdapter list held by a bare
 * activity, and the intent that click starts drives the rest. With no purchase, that intent opens
 * the RevenueCat paywall. The tests then check its plans, a failed offerings fetch, a Continue
 * that buys nothing, a close that returns RESULT_OK, and a restore that only shows a dialog. When
 * a stored premium flag has been read by the splash, the same click leads to the in-app gallery
 * instead.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.ImageAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import localbackend.LocalBackend;

/**
 * The RevenueCat paywall with no store: a pro template opens it, it shows its plans, a purchase and
 * a restore end unpaid and it closes back; premium set by a test opens a pro template's upload screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenCatTest {
    private final LocalBackend backend = new LocalBackend();
    /**
     * The backend's base URL, used to build the template item's address.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = RemoteValuesLoader.start(backend);
        NoStore.apply();
    }

    @After
    public void tearDown() {
        // Premium lives on a singleton, so it is reset after every test; otherwise later tests in
        // the same JVM would find the user already paid.
        CommonMethods.getInstance().setPremiumUser(false);
        NoStore.clear();
        backend.stop();
    }

    /** A template list with one pro picture, clicked: the screen it starts. */
    private Intent clickProTemplate() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<DataModel> items = new ArrayList<>();
        // Builds the item's address from the backend's base URL.
        items.add(new DataModel("hero", "pro", "image", "no", base + "/templates/m1"));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new ImageAdapter(host, items));
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates no child views until it is measured and laid out; an exact 1080
        // by 1920 pass makes row 0 exist so it can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.imageView).performClick();
        // Idles again so any work the click posted runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Counts as paid when either the stored GO_PREMIUM preference or the singleton flag is set, so
     * the asserts catch a purchase recorded in either place.
     */
    private static boolean paid(Context context) {
        return context.getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE).getBoolean("GO_PREMIUM", false)
                || CommonMethods.getInstance().isPremiumUser;
    }

    @Test
    public void aProTemplateOpensThePaywallWhichEndsUnpaidAndClosesBack() throws Exception {
        Intent intent = clickProTemplate();
        assertEquals(PremiumScreenCat.class.getName(), intent.getComponent().getClassName());

        PremiumScreenCat paywall = Robolectric.buildActivity(PremiumScreenCat.class, intent).setup().get();
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.main_premium).getVisibility());
        // the shared layout's coin counter and coin purchase, which this paywall does not wire, stay hidden
        assertEquals(View.GONE, paywall.findViewById(R.id.total_coins_linear).getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.purchase_coinsbutton).getVisibility());
        assertEquals("Yearly", ((TextView) paywall.findViewById(R.id.yearLy)).getText().toString());
        // Accepts either the weekly or the monthly row as the visible second plan.
        assertTrue(paywall.findViewById(R.id.premium_weekly_sel_lay).getVisibility() == View.VISIBLE
                || paywall.findViewById(R.id.monthlyLay).getVisibility() == View.VISIBLE);

        // RevenueCat has no offerings to give: no plan gets a package, so Continue buys nothing.
        String[] answer = {null};
        // Asks RevenueCat directly; with the https proxy on a closed port the fetch fails, and the
        // one-slot array lets the callback pass its answer back to the test.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onError(@NonNull PurchasesError error) {
                answer[0] = "error";
            }

            @Override
            public void onReceived(@NonNull Offerings offerings) {
                answer[0] = "offerings";
            }
        });
        // waitUntil stops after 2000 rounds of 10 ms, so a hang leaves answer[0] null and fails
        // the next assert instead of blocking the run.
        NoStore.waitUntil(() -> answer[0] != null);
        assertEquals("error", answer[0]);
        paywall.findViewById(R.id.continue_subcription).performClick();
        assertEquals("Select Any one of the plan", ShadowToast.getTextOfLatestToast());
        assertFalse(paid(paywall));

        // The close button shows after its delay and takes the user back to the templates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The three seconds idled above are looper time, not wall-clock time; by then the close
        // button must be visible.
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.close).getVisibility());
        paywall.findViewById(R.id.close).performClick();
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        assertFalse(paid(paywall));
    }

    @Test
    public void restoreFindsNothing() throws Exception {
        PremiumScreenCat paywall = Robolectric.buildActivity(PremiumScreenCat.class, clickProTemplate()).setup().get();
        paywall.findViewById(R.id.pro_restore).performClick();
        // Restore answers asynchronously, so the test polls until a dialog is showing.
        NoStore.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog nothing = ShadowDialog.getLatestDialog();
        assertTrue(nothing.isShowing());
        assertNotNull(nothing.findViewById(R.id.ok));
        nothing.findViewById(R.id.ok).performClick();
        assertFalse(nothing.isShowing());
        assertFalse(paid(paywall));
    }

    @Test
    public void withPremiumSetByTheTestAProTemplateOpensTheUploadScreen() {
        // commit writes the value before returning, so the flag is already stored when the splash
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE)
                .edit().putBoolean("GO_PREMIUM", true).commit();
        // The Splash reads the stored purchase at start.
        Robolectric.buildActivity(Splash.class).create().get().finish(); // finished: it routes nowhere
        // Only create runs on the splash, so this check depends on onCreate copying the stored
        // flag into the singleton.
        assertTrue(CommonMethods.getInstance().isPremiumUser);

        // The template goes straight to the photo upload: the in-app gallery, not the paywall.
        assertEquals(InAppGalleryActivity.class.getName(), clickProTemplate().getComponent().getClassName());
    }
}
