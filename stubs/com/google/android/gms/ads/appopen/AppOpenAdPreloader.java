// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad ever loads.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.preload.PreloadConfiguration;

/** Preloads nothing: no ad is ever available. */
public final class AppOpenAdPreloader {
    private AppOpenAdPreloader() {
    }

    public static void start(String adUnitId, PreloadConfiguration configuration) {
    }

    public static boolean isAdAvailable(String adUnitId) {
        return false;
    }

    public static AppOpenAd pollAd(String adUnitId) {
        return null;
    }
}
