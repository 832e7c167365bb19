// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad ever loads.
package com.google.android.gms.ads.preload;

public final class PreloadConfiguration {
    private PreloadConfiguration() {
    }

    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration();
        }
    }
}
