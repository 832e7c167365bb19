package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener for a single banner load, with one callback per outcome.
 */
class BannerAdLoader$1 extends AdListener {
    @Override
    public void onAdLoaded() {
        throw null;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        throw null;
    }
}
