package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

/**
 * Banner listener whose failure callback receives the LoadAdError of the failed request.
 */
class BannerAdLoader$2 extends AdListener {
    @Override
    public void onAdLoaded() {
        throw null;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Objects.toString(adError);
        throw null;
    }
}
