package com.teldevan.faceswap.ai.art.avatar.generator.onboarding;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;

/**
 * Static cache of the interstitial preloaded at the splash, beside CachedNativeAd's native slots.
 * Like those, a slot has at most one request in flight and a failure allows a retry.
 */
public class CachedInterstitialAd {

    public static InterstitialAd splashInterstitial;
    public static boolean splashLoading = false;

    public static void preloadInterstitialSplash(Splash ctx) {
        if (splashLoading || splashInterstitial != null) return;
        splashLoading = true;
        InterstitialAd.load(ctx, ctx.getString(R.string.admob_interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        splashInterstitial = interstitialAd;
                        splashLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        splashLoading = false;
                    }
                });
    }
}
