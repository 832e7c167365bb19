package com.teldevan.faceswap.ai.art.avatar.generator.adloder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Preloads native ads under a screen key ("backdialog", "inappgallery", "inline", ...) so a later
 * screen can show them at once. A key without a loaded ad leaves its container hidden.
 */
public class NativeAdManager {
    private static NativeAdManager instance;

    public final Map<String, NativeAd> loadedAds = new HashMap<>();
    /** The ad unit last loaded under each key, so a shown ad can be replaced by the next one. */
    public final Map<String, String> adUnitIds = new HashMap<>();

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void loadNativeAd(Activity activity, String key, String adUnitId) {
        adUnitIds.put(key, adUnitId);
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> loadedAds.put(key, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loadedAds.remove(key);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void loadInlineNativeAd(Activity activity, String adUnitId) {
        loadNativeAd(activity, "inline", adUnitId);
    }

    /**
     * Loads the next ad of the unit under the key it was loaded for.
     */
    public void reloadAd(Activity activity, String adUnitId) {
        for (Map.Entry<String, String> entry : new HashMap<>(adUnitIds).entrySet()) {
            if (entry.getValue().equals(adUnitId)) {
                loadNativeAd(activity, entry.getKey(), adUnitId);
            }
        }
    }

    /**
     * Shows the ad loaded under key in the container; without one the container is hidden.
     */
    public void showNativeAd(FrameLayout container, Activity activity, String key) {
        NativeAd nativeAd = loadedAds.get(key);
        if (nativeAd == null || activity.isFinishing()) {
            container.setVisibility(View.GONE);
            return;
        }
        NativeAdView adView = new NativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the key's ad once (it leaves the cache) and loads the next one for that key.
     */
    public void loadNativeAd(FrameLayout container, Activity activity, String key) {
        showNativeAd(container, activity, key);
        if (loadedAds.remove(key) != null && adUnitIds.get(key) != null) {
            loadNativeAd(activity, key, adUnitIds.get(key));
        }
    }
}
