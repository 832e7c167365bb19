/*
 * Handles the full-screen events of an ad shown through showAdWithListener. When the ad shows, it
 * closes the loading screen and notifies AutoAds' interstitial state manager. On impression it
 * records the impression and logs any held paid value. On dismiss or show failure it clears the
 * owner's ad and revenue state and reloads with the owner's stored ad unit id. It writes the
 * owner's public fields directly and never calls the InterstitialListener.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adloder;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.quaneria.sellside.autoads.AdFormat;
import com.quaneria.sellside.autoads.AutoAds;
import com.quaneria.sellside.autoads.internal.AdStateManager;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.LoadingAdActivity;

class InterstitialShowCallback extends FullScreenContentCallback {

    private final AppCompatActivity activity;
    private final InterstitialAdManagerNew owner;

    InterstitialShowCallback(InterstitialAdManagerNew owner,
                             AppCompatActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.adShowing = false;
        AutoAds.initialized = false;
        owner.interstitialAd = null;

        owner.impressionRecorded = false;
        owner.pendingAdValue = null;
        owner.paidEventLogged = false;

        // The reload goes through loadAd, which does nothing if this activity is finishing or
        // destroyed.
        owner.loadAd(activity, owner.adUnitId);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        adError.getMessage();
        owner.adShowing = false;
        AutoAds.initialized = false;
        owner.interstitialAd = null;
        // The loading screen is closed here because onAdShowedFullScreenContent never ran.
        LoadingAdActivity.close();

        owner.impressionRecorded = false;
        owner.pendingAdValue = null;
        owner.paidEventLogged = false;

        owner.loadAd(activity, owner.adUnitId);
    }

    @Override
    public void onAdImpression() {
        // Logs ONLY on impression
        owner.impressionRecorded = true;

        // Logs a paid value that arrived before the impression, then clears it so it is not logged
        // twice.
        if (owner.pendingAdValue != null) {
            InterstitialAdManagerNew.logPaidEvent(owner, activity, owner.pendingAdValue);
            owner.pendingAdValue = null;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        LoadingAdActivity.close();

        try {
            // ✅ STATE MANAGER
            if (AutoAds.Companion.isInitialized()) {
                AdStateManager manager = (AdStateManager) AutoAds.getInstance().adStateManagers.get(AdFormat.INTERSTITIAL);
                if (manager != null) {
                    manager.onAdShown();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
