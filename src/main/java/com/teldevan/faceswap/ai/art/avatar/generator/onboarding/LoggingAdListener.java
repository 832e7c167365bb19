/*
 * Ad listener that reacts to a failed load only by reading the error's message.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class LoggingAdListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        adError.getMessage();
    }
}
