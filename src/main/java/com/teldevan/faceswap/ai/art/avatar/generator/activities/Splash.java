/*
 * onCreate counts the launch, sets premium from the stored purchase and asks for the App Check and
 * messaging tokens. It then waits for CommonMethods.loadRemoteValues. Its completion copies two
 * JSON strings, preloads the interstitial, rewarded and native ads for non-premium users and marks
 * remoteValuesLoaded. route picks the next screen once, either from that completion when the
 * activity is started or from a later onStart. The banner helpers load an AdView into a given
 * container for other screens.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.BannerAdLoader;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.LogEventsCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.CachedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: loads the remote values, counts the launch, reads the stored purchase, preloads
 * the launch ads and routes on to the first screen of the flow (or to the editor when opened from
 * a notification with a "tokenValue"). It stays under the home in the task; the home finishes it.
 */
public class Splash extends AppCompatActivity {

    /**
     * Cleared in onDestroy only while it still points at the instance being destroyed.
     */
    public static Splash splashInstance;
    /**
     * Static, so the loaded ad outlives this activity; a failed load sets it back to null.
     */
    public static InterstitialAd onLaunchInterstitialLoad;
    public RewardedAd rewardedAdloaded;
    /** Request ids whose results already arrived by push, so they are not fetched twice. */
    public List<String> successIds = new ArrayList<>();
    public View trythisTextCs;
    public boolean loadNativeInBackground = false;
    /**
     * routed makes route run at most once; remoteValuesLoaded tells onStart whether the values it
     * needs have arrived.
     */
    private boolean routed = false;
    private boolean remoteValuesLoaded = false;

    public static Splash getInstance() {
        return splashInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashInstance = this;
        trythisTextCs = findViewById(R.id.trythisTextCs);

        // Incremented before route reads the count, so on a first launch the stored 0 becomes 1
        // and route treats the launch as the first.
        LogEventsCountManager.saveLaunchCount(this, LogEventsCountManager.getUserLaunchCountPreference(this) + 1);
        // Set before loadRemoteValues completes, because that completion reads isPremium to decide
        // whether to preload ads.
        CommonMethods.getInstance().setPremiumUser(checkIAP());

        // The tokens every request to the backend carries.
        FirebaseAppCheck.getInstance().getAppCheckToken(false).addOnSuccessListener(result -> CommonMethods.getInstance().setAppCheckToken(result.getToken()));
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> CommonMethods.getInstance().setFcmToken(token));

        // addOnCompleteListener runs on failure as well as on success, so routing still happens
        // when the fetch fails.
        CommonMethods.loadRemoteValues(this).addOnCompleteListener(task -> {
            // the AI avatar styles and portrait categories, which their screens read from CommonMethods
            CommonMethods.getInstance().avatarsJson = FirebaseRemoteConfig.getInstance().getString("avatarsJson");
            CommonMethods.getInstance().categoriesJson = FirebaseRemoteConfig.getInstance().getString("categoriesJson");
            if (!CommonMethods.getInstance().isPremium) {
                loadInterstitial();
                loadAndStoreTheRewardAd();
                CachedNativeAd.preloadSplashAd(this);
            }
            remoteValuesLoaded = true;
            // If the activity is below STARTED, for example because the user left during the
            // fetch, routing waits for onStart.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                route();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The other half of the handshake: values that arrived while stopped are routed as soon as
        // the activity starts again.
        if (remoteValuesLoaded) {
            route();
        }
    }

    /**
     * The purchase stored by the billing flow (IAP/BillingSubscription, PremiumScreenCat).
     */
    public boolean checkIAP() {
        return getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE).getBoolean("GO_PREMIUM", false);
    }

    private void route() {
        // isFinishing keeps a closing splash from starting the next screen.
        if (routed || isFinishing()) {
            return;
        }
        routed = true;
        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        boolean firstLaunch = LogEventsCountManager.getUserLaunchCountPreference(this) == 1;
        Intent intent;
        String tokenValue = getIntent().getStringExtra("tokenValue");
        // Checked in order: a notification token, then language, onboarding, tutorial, and
        // otherwise the home. On a first launch with the language screen off and onboarding on,
        // the second branch fails and the third starts OnBoardingActivity with showInterstitial
        // "true".
        if (tokenValue != null) {
            intent = new Intent(this, EditImageActivity.class);
            intent.putExtra("tokenValue", tokenValue);
        } else if (firstLaunch && remoteValues.isEnableLanguageScreen()) {
            intent = new Intent(this, GetStarted.class);
        } else if (firstLaunch && remoteValues.isEnableOnBoardingAfterSplashMar()) {
            intent = new Intent(this, com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingActivity.class);
            intent.putExtra("showInterstitial", "true");
        } else if (firstLaunch && remoteValues.isEnableTutorialScreen()) {
            intent = new Intent(this, Tutorial.class);
            intent.putExtra("from", "Splash");
        } else {
            intent = new Intent(this, HomeNewActivity.class);
            intent.putExtra("from", "Splash");
        }
        startActivity(intent);
    }

    public void setLoadNativeInBackground(boolean loadNativeInBackground) {
        this.loadNativeInBackground = loadNativeInBackground;
    }

    public void loadInterstitial() {
        // Each call starts a new load whose result replaces the static; the callback arrives
        // later, so callers may still see the previous value or null.
        InterstitialAd.load(this, getString(R.string.onlaunch_interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        onLaunchInterstitialLoad = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        onLaunchInterstitialLoad = null;
                    }
                });
    }

    public void loadAndStoreTheRewardAd() {
        // Kept on this instance, not in a static like the interstitial, so it is reached through
        // the Splash instance.
        RewardedAd.load(this, getString(R.string.admob_reward), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        rewardedAdloaded = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAdloaded = null;
                    }
                });
    }

    /**
     * Loads a banner of the given unit into the container; the shimmer placeholder stops either way.
     */
    public void bannerAdShowAdUnit(FrameLayout container, String adUnitId, ShimmerFrameLayout shimmer) {
        // Each call builds a new AdView, so calling it again for the same container loads a second
        // banner.
        AdView adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        // The size comes from BannerAdLoader for this container.
        adView.setAdSize(BannerAdLoader.getAdSize(this, container));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                stopShimmer(shimmer);
                // Removes the placeholder or an earlier banner before adding the loaded one.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                stopShimmer(shimmer);
                // On failure the whole container is hidden rather than left empty.
                container.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void bannerAdShowCollapsible(Activity activity, ShimmerFrameLayout shimmer, FrameLayout container, String adUnitId) {
        // The AdView is still created with this Splash as its context, not the given activity; the
        // activity is only checked for finishing.
        if (!activity.isFinishing()) {
            bannerAdShowAdUnit(container, adUnitId, shimmer);
        }
    }

    public void bannerAdShowNormal(FrameLayout container) {
        // Passes no shimmer, which stopShimmer skips.
        bannerAdShowAdUnit(container, getString(R.string.admob_banner), null);
    }

    private void stopShimmer(ShimmerFrameLayout shimmer) {
        if (shimmer != null) {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps an older instance's onDestroy from clearing the reference of a newer Splash.
        if (splashInstance == this) {
            splashInstance = null;
        }
    }
}
