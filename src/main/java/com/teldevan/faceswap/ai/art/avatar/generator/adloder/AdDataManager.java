/*
 * Keeps one shared store of native ads keyed by ad unit id and drives the carousel pager.
 * loadNativeAd fills adCache and notifies the listeners, and getAdFromCache reads an ad back.
 * setupViewPager gives the pager an AdCarouselAdapter built from the same ids. A main-thread
 * Handler reposts autoScroll every 3000 ms, and startAutoScroll and stopAutoScroll control that
 * chain. The chain moves only the pager stored last.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adloder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.AdCarouselAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Native ads of the carousels (the home's native slot and the gallery), cached by ad unit id. The
 * carousel pager shown last is kept in viewPager and scrolled on by the auto scroll.
 */
public class AdDataManager {
    /**
     * Created lazily by getInstance, so every caller then shares the same caches, listeners and
     * pager.
     */
    private static AdDataManager instance;

    /**
     * Called with the ad unit id after its ad has been put in adCache, so getAdFromCache(adUnitId)
     * already returns it inside the callback.
     */
    public interface AdLoadListener {
        void onAdLoaded(String adUnitId);
    }

    /** Ad unit strings of the two carousel sets: the home shows the first, the gallery both. */
    public final int[] firstCarouselAds = {R.string.admob_native, R.string.native_inline};
    /**
     * Entries are string resource ids, not ad unit ids. getString turns each one into the ad unit
     * id, and getResourceEntryName turns it into its key.
     */
    public final int[] secondCarouselAds = {R.string.native_processing, R.string.dialog_native};

    /**
     * Holds the last ad loaded for each id. A reload replaces it only once the new ad arrives, so
     * the old one is served until then.
     */
    public final Map<String, NativeAd> adCache = new HashMap<>();
    /**
     * True while a request for the id is in flight and false after it succeeds or fails, so a
     * failed id can be requested again.
     */
    public final Map<String, Boolean> loadingStatus = new HashMap<>();
    public final ArrayList<AdLoadListener> adLoadListeners = new ArrayList<>();
    public AdLoadListener listener;
    public ViewPager2 viewPager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // A null pager or adapter ends the chain, because the runnable is then not posted
            // again.
            if (viewPager != null && viewPager.getAdapter() != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                // Reposting itself keeps one page step every 3000 ms until removeCallbacks clears
                // it.
                handler.postDelayed(this, 3000);
            }
        }
    };

    public static synchronized AdDataManager getInstance() {
        if (instance == null) {
            instance = new AdDataManager();
        }
        return instance;
    }

    public void loadCarouselAds(Activity activity, int[] carouselAds) {
        for (int adUnit : carouselAds) {
            // reload is false here, so ids that are already cached or loading are skipped.
            loadNativeAd(activity, activity.getString(adUnit), activity.getResources().getResourceEntryName(adUnit), false);
        }
    }

    /**
     * Starts a load unless one is running for the id; a cached ad is loaded again only with reload.
     */
    public void loadNativeAd(Context context, String adUnitId, String adUnitKey, boolean reload) {
        // The first call for an id passes this check and marks it loading. A second call before
        // the result comes back returns here. After a success, the cached ad stops calls without
        // reload, while reload true fetches a replacement.
        if (Boolean.TRUE.equals(loadingStatus.get(adUnitId)) || (!reload && adCache.containsKey(adUnitId))) {
            return;
        }
        loadingStatus.put(adUnitId, true);
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> {
                    adCache.put(adUnitId, nativeAd);
                    loadingStatus.put(adUnitId, false);
                    // Iterates over a copy so that a listener may add or remove listeners inside
                    // onAdLoaded without a ConcurrentModificationException.
                    for (AdLoadListener adLoadListener : new ArrayList<>(adLoadListeners)) {
                        adLoadListener.onAdLoaded(adUnitId);
                    }
                    if (listener != null) {
                        listener.onAdLoaded(adUnitId);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The cache is left as it was, so a previously cached ad is still served
                        // after a failed reload.
                        loadingStatus.put(adUnitId, false);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public NativeAd getAdFromCache(String adUnitId) {
        return adCache.get(adUnitId);
    }

    /**
     * Puts the carousel of the screen ("home" or "gallery") into the pager, each page inflating
     * layoutId for its ad, and starts the auto scroll.
     */
    public void setupViewPager(Activity activity, ViewPager2 viewPager, int layoutId, String screen) {
        ArrayList<Integer> adUnits = new ArrayList<>();
        for (int adUnit : firstCarouselAds) adUnits.add(adUnit);
        if ("gallery".equals(screen)) {
            for (int adUnit : secondCarouselAds) adUnits.add(adUnit);
        }
        // The two arrays are parallel: index i holds the id and entry name of the same resource.
        // That gives four entries for gallery and two for home.
        String[] adUnitIds = new String[adUnits.size()];
        String[] adUnitKeys = new String[adUnits.size()];
        for (int i = 0; i < adUnits.size(); i++) {
            adUnitIds[i] = activity.getString(adUnits.get(i));
            adUnitKeys[i] = activity.getResources().getResourceEntryName(adUnits.get(i));
        }
        viewPager.setAdapter(new AdCarouselAdapter(activity, adUnitIds, adUnitKeys, layoutId));
        // Replaces any earlier pager, so from here on only this one is scrolled.
        this.viewPager = viewPager;
        startAutoScroll();
    }

    public void startAutoScroll() {
        // Clearing first keeps a single pending runnable. Without it, two calls would post two
        // chains and advance two pages every 3000 ms.
        handler.removeCallbacks(autoScroll);
        if (viewPager != null) {
            handler.postDelayed(autoScroll, 3000);
        }
    }

    public void stopAutoScroll() {
        // The stored pager stays, so startAutoScroll can resume it.
        handler.removeCallbacks(autoScroll);
    }
}
