// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad ever loads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The stand-in's own: the error every load ends with (3 = no fill). */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill: ads are not served here");
    }
}
