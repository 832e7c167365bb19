// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad ever loads.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.preload.PreloadConfiguration;

/** Preloads nothing: no ad is ever available. */
public final class RewardedAdPreloader {
    private RewardedAdPreloader() {
    }

    public static void start(String adUnitId, PreloadConfiguration configuration) {
    }

    public static boolean isAdAvailable(String adUnitId) {
        return false;
    }

    public static RewardedAd pollAd(String adUnitId) {
        return null;
    }
}
