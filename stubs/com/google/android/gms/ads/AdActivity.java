// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad ever loads.
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity that shows full-screen ads; here only a type to test against. */
public class AdActivity extends Activity {
}
