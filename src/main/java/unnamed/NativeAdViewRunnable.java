package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * Kind 3: NewMainActivity's inline native ad is bound to its view once the view is laid out.
 */
public final class NativeAdViewRunnable implements Runnable {
    public final NativeAdView adView;
    public final NativeAd ad;
    public final int kind;

    public NativeAdViewRunnable(NativeAdView adView, NativeAd ad, int kind) {
        this.adView = adView;
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CommonMethods.populateNativeAd(ad, adView);
    }
}
