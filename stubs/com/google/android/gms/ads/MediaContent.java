// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad ever loads.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
