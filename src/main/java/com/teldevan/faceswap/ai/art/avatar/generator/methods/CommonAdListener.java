/*
 * An AdListener whose load-failure, impression and load callbacks each only call the superclass,
 * so attaching it behaves like a plain AdListener.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class CommonAdListener extends AdListener {

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        // The error is neither logged nor kept, so a failed load leaves no trace here.
        super.onAdFailedToLoad(adError);
    }

    // Called when an impression is recorded for an ad.
    @Override
    public void onAdImpression() {
        super.onAdImpression();

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

    }
}
