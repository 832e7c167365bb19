/*
 * Computes the AdSize for an anchored adaptive banner from a view's width in density-independent
 * pixels. It also declares two nested AdListener types that override the ad-loaded and ad-failed
 * callbacks.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

public class BannerAdLoader {
    public static AdSize getAdSize(Context context, View view) {
        // The default display's metrics supply both the density and the full screen width in
        // pixels.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        // A view that has not been laid out yet reports a width of 0, so the full display width is
        // used instead.
        float adWidthPixels = view.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are converted to dp by dividing by density and truncating; for example, 1080 px
        // at density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    static class LoadListener extends AdListener {
        @Override
        public void onAdLoaded() {
            throw null;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            throw null;
        }
    }

    static class LoadErrorListener extends AdListener {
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
}
