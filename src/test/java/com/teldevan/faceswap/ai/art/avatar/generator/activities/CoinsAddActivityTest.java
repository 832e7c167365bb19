package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.FetchData;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localbackend.LocalBackend;

/**
 * The coins: the count syncs with the server's coins (E17 fetch, daily reward, E16 set), the coin
 * store shows it, and with no store no pack can be bought, so the count stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsAddActivityTest {
    private final LocalBackend backend = new LocalBackend();
    private String device;

    @Before
    public void setUp() throws Exception {
        RemoteValuesLoader.start(backend);
        NoStore.apply();
        // The coin amounts of xml/remote_config_defaults (the auto-ads library's own Remote Config
        // default can replace those defaults while they load).
        RemoteValues.getRemoteValues().rewardCoins = 10;
        RemoteValues.getRemoteValues().maxCoins = 20;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "coins-test-device");
        device = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @After
    public void tearDown() {
        NoStore.clear();
        backend.stop();
    }

    private static boolean showing(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    @Test
    public void theCountSyncsWithTheServerAndNoPackCanBeBought() throws Exception {
        String fetchUrl = FirebaseRemoteConfig.getInstance().getString("coinsFetchUrl") + device;
        CoinsAddActivity store = Robolectric.buildActivity(CoinsAddActivity.class).setup().get();
        TextView count = store.findViewById(R.id.totol_coins);
        assertEquals("0", count.getText().toString());

        // The server knows no coins of this device: the daily reward is offered, and claiming it
        // sets the server's count (10 coins, the remote rewardCoins) and the local one.
        new FetchData(store, fetchUrl, count, device).execute();
        NoStore.waitUntil(() -> showing(R.id.claim));
        ShadowDialog.getLatestDialog().findViewById(R.id.claim).performClick();
        NoStore.waitUntil(() -> "10".equals(count.getText().toString()));
        assertEquals("10", count.getText().toString());
        try (InputStream in = new URL(fetchUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"coins\":\"10\""));
        }

        // The coin store opened again shows the synced count. Billing lists no packs, so the
        // store keeps waiting for them: no price, nothing to buy, the count unchanged.
        CoinsAddActivity again = Robolectric.buildActivity(CoinsAddActivity.class).setup().get();
        assertEquals("10", ((TextView) again.findViewById(R.id.totol_coins)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.icons_one_prise)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, new Prefs(again).getCoins());
    }
}
