/*
 * Keeps one shared interstitial ad per process and runs its life cycle: load it, cover the screen
 * with LoadingAdActivity for two seconds, show it, then reload after it closes or fails to show.
 * Callers either pass a Runnable to showAdOrRun or an InterstitialListener to showAdWithListener,
 * and the Splash screen can load the ad early with preloadAd. The singleton's public fields hold
 * the shared state: the loaded ad, the loading and showing flags, the last ad unit id and the
 * revenue bookkeeping. InterstitialShowCallback also reads and resets these fields. Paid-event
 * revenue goes to FirebaseLogger only after the impression is seen, so a paid event that arrives
 * first is held in pendingAdValue.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adloder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quaneria.sellside.autoads.AdFormat;
import com.quaneria.sellside.autoads.AutoAds;
import com.quaneria.sellside.autoads.internal.AdStateManager;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.LoadingAdActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.InterstitialListener;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.PreloadListener;

public class InterstitialAdManagerNew {

    /**
     * Created on first use by getInstance. PaidEventListener and the preload paid listener read it
     * directly, and both are only registered from instance methods, so it is already set when they
     * run.
     */
    public static InterstitialAdManagerNew instance;

    public InterstitialAd interstitialAd;

    /**
     * True from an InterstitialAd.load call until its callback runs. While it is set, loadAd
     * returns at once and preloadAd returns without telling its listener.
     */
    public boolean loading;

    /**
     * Set when a show is scheduled or started, and cleared on dismiss or show failure, so a second
     * show request runs its fallback instead of stacking a second ad.
     */
    public boolean adShowing = false;
    /**
     * The last ad unit id passed in. The reloads after a dismiss or failure reuse it.
     */
    public String adUnitId = null;

    /**
     * These three fields track revenue for the current ad. impressionRecorded is set by
     * onAdImpression, pendingAdValue holds a paid value that arrived before the impression, and
     * paidEventLogged blocks a second log. All three are reset when the ad closes or fails to
     * show.
     */
    public boolean impressionRecorded = false;
    public AdValue pendingAdValue = null;
    public boolean paidEventLogged = false;

    private InterstitialAdManagerNew() {
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot create two managers.
     */
    public static synchronized InterstitialAdManagerNew getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManagerNew();
        }
        return instance;
    }

    // ✅ 1) Loads an interstitial unless one is already loaded or loading
    public final void loadAd(Activity activity, String adUnitId) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        // Only one ad is held or loading at a time, so repeated calls while an ad is ready or
        // pending do nothing.
        if (interstitialAd != null || loading) return;

        loading = true;
        this.adUnitId = adUnitId;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                activity,
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                        // Each loaded ad gets a paid listener, so its revenue goes through the
                        // impression-gated logging.
                        interstitialAd.setOnPaidEventListener(
                                new PaidEventListener(activity)
                        );
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        error.getMessage();
                        // Clearing the flag on failure lets the next loadAd or showAdOrRun try
                        // again.
                        loading = false;
                        interstitialAd = null;
                    }
                }
        );
    }

    // ✅ 2) Public API 1: showAdOrRun–preload–loading, then runnable
    public final void showAdOrRun(Activity activity, Runnable runnable) {
        // Every early exit still runs the runnable, and any exception from it is swallowed, so the
        // caller's next step always happens.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            try { runnable.run(); } catch (Exception ignored) { }
            return;
        }

        if (adShowing) {
            try { runnable.run(); } catch (Exception ignored) { }
            return;
        }

        // Example: on the first call adUnitId is null, so the load uses
        // R.string.onlaunch_interstitial and the runnable runs at once without an ad.
        if (interstitialAd == null) {
            // not ready → just load, then run runnable
            loadAd(activity, this.adUnitId != null ? this.adUnitId : activity.getString(R.string.onlaunch_interstitial));
            try { runnable.run(); } catch (Exception ignored) { }
            return;
        }

        // The loading screen opens first. adShowing is set before the delay, so a second call
        // during those 2000 ms just runs its own runnable.
        Intent intent = new Intent(activity, LoadingAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        adShowing = true;

        // showLoadedAd checks the ad again after the 2000 ms wait, in case it was cleared in the
        // meantime.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> showLoadedAd(activity, runnable),
                2000
        );
    }

    // ✅ 3) Public API 2: showAdWithListener–preload–loading, then callback
    public final void showAdWithListener(AppCompatActivity activity, String adUnitId, InterstitialListener listener) {
        // A finishing activity or a show already in progress reports onInterstitialShown. A
        // missing ad reports onInterstitialClosed after a load has been started.
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onInterstitialShown();
            return;
        }
        // Stored before the checks, so later reloads use this caller's unit id.
        this.adUnitId = adUnitId;

        if (adShowing) {
            listener.onInterstitialShown();
            return;
        }

        if (interstitialAd == null) {
            loadAd(activity, this.adUnitId);
            listener.onInterstitialClosed();
            return;
        }

        Intent intent = new Intent(activity, LoadingAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadedAdWithListener(activity, listener);
            }
        }, 2000);
    }

    /* ========== HELPERS ========== */

    // ✅ 4) Shared helper for Runnable to call
    public final void showLoadedAd(Activity activity, Runnable runnable) {
        // With no ad left, undo the showing state, remove the loading screen and continue with the
        // runnable.
        if (interstitialAd == null) {
            adShowing = false;
            LoadingAdActivity.close();
            try { runnable.run(); } catch (Exception ignored) { }
            return;
        }

        adShowing = true;
        final long showStartTime = System.currentTimeMillis();

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                // The loading screen is closed once the ad covers it. If AutoAds is initialized,
                // its interstitial state manager is told that an ad was shown, and any exception
                // from that is ignored.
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

            @Override
            public void onAdDismissedFullScreenContent() {
                // After dismissal the shared ad is cleared so the next load can start, then the
                // caller's runnable runs, the revenue tracking resets and the next ad loads with
                // the stored unit id.
                adShowing = false;
                AutoAds.initialized = false;
                interstitialAd = null;
                try { runnable.run(); } catch (Exception ignored) { }

                impressionRecorded = false;
                pendingAdValue = null;
                paidEventLogged = false;

                loadAd(activity, adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                adError.getMessage();
                adShowing = false;
                AutoAds.initialized = false;
                // Show failure does the same clean-up. It also closes the loading screen here,
                // because onAdShowedFullScreenContent never ran.
                interstitialAd = null;
                try { runnable.run(); } catch (Exception ignored) { }
                LoadingAdActivity.close();

                impressionRecorded = false;
                pendingAdValue = null;
                paidEventLogged = false;

                loadAd(activity, adUnitId);
            }

            @Override
            public void onAdImpression() {
                // Logs ONLY on impression
                impressionRecorded = true;

                // A paid value that arrived before the impression is logged now and then cleared,
                // so it is not logged a second time.
                if(pendingAdValue!=null)
                {
                    logPaidEvent(InterstitialAdManagerNew.this, activity, pendingAdValue);
                    pendingAdValue=null;
                }
            }
        });

        // Set to true while this ad is on screen. The dismiss and failure callbacks set it back to
        // false.
        AutoAds.initialized = true;
        interstitialAd.show(activity);
    }

    private void showLoadedAdWithListener(AppCompatActivity activity, InterstitialListener listener) {
        // With no ad, the listener receives onInterstitialShown.
        if (interstitialAd == null) {
            LoadingAdActivity.close();
            listener.onInterstitialShown();
            return;
        }

        adShowing = true;
        final long showStartTime = System.currentTimeMillis();

        // InterstitialShowCallback does the same state clean-up as showLoadedAd's callback, but it
        // has no runnable to run.
        interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this, activity));

        AutoAds.initialized = true;
        interstitialAd.show(activity);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static void logPaidEvent(InterstitialAdManagerNew manager, Activity activity, AdValue value) {
        // paidEventLogged is set before logging, which limits logging to one call per ad until a
        // dismiss or failure resets it.
        if (manager.paidEventLogged) return;
        manager.paidEventLogged = true;
        long valueMicros = value.getValueMicros();
        String currencyCode = value.getCurrencyCode();
        // Example: a value of 12,500 micros becomes 12,500 / 1,000,000 = 0.0125.
        double adRevenueUsd = (double) valueMicros / 1_000_000d;

        FirebaseLogger.logAdImpressionRevenue(activity,  "INTERSTITIAL_AD", adRevenueUsd);
        FirebaseLogger.logAdRevenueMilestones(activity, adRevenueUsd);
        FirebaseLogger.logContinuousRevenue(activity, adRevenueUsd);
    }

    /**
     * Holds only the activity used for logging. The shared state is reached through the static
     * instance.
     */
    private static class PaidEventListener implements OnPaidEventListener {
        private final Activity activity;

        public PaidEventListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            // Before the impression the value is held, and onAdImpression logs it later.
            if (instance.impressionRecorded) {
                logPaidEvent(instance, activity, adValue);
            } else {
                // Save until impression happens
                instance.pendingAdValue = adValue;
            }
        }

    }
    /**
     * A Splash version of loadAd that reports back. onPreloadStarted means an ad is ready, either
     * already held or just loaded. onPreloadFinished means the splash is finishing or the load
     * failed. Nothing is reported if a load is already running.
     */
    public final void preloadAd(Splash splash, String adUnitId, PreloadListener listener) {
        if (splash.isFinishing() || splash.isDestroyed()) {
            listener.onPreloadFinished();
            return;
        }
        if (interstitialAd != null) {
            listener.onPreloadStarted();
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        this.adUnitId = adUnitId;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                splash,
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                        // Same impression gating as PaidEventListener, but the revenue is logged
                        // against the splash activity.
                        ad.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                if (instance.impressionRecorded) {
                                    logPaidEvent(instance, splash, adValue);
                                } else {
                                    pendingAdValue = adValue;
                                }
                            }
                        });
                        listener.onPreloadStarted();
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        loading = false;
                        interstitialAd = null;
                        error.getMessage();
                        listener.onPreloadFinished();
                    }
                }
        );
    }
}
