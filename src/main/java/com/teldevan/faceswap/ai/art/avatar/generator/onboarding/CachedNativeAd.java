/*
 * Keeps native ads loaded ahead of time in shared static slots, so onboarding screens can show
 * them without waiting. Each preload method checks its slot's loading flag and cached ad, sets the
 * flag, then starts an AdLoader. That loader's success callback fills the slot, and its failure
 * callback clears the flag. Each show method inflates a layout picked by a remote setting, binds
 * the cached ad through bindAdToView and places it in the given frame. If the slot is still empty,
 * it starts a preload instead. All state is static, so every caller shares the same five ads and
 * flags.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

public class CachedNativeAd {

    /**
     * Filled by preloadSplashAd, and nothing in this class sets it back to null.
     */
    public static NativeAd splashAd;
    public static NativeAd preloadedAd;

    /**
     * Slots for the three onboarding ads, each read by its matching show method. Once a slot is
     * set, this class never resets it, so later preload calls for that slot return at once.
     */
    public static NativeAd firstAd;
    public static NativeAd secondAd;
    public static NativeAd thirdAd;

    /**
     * While a flag is true, the matching preload returns early, so two loads for the same slot
     * never overlap.
     */
    public static boolean splashLoading = false;
    public static boolean preloadLoading = false;

    public static boolean firstLoading = false;
    public static boolean secondLoading = false;
    public static boolean thirdLoading = false;

    /**
     * Loads into preloadedAd. A call made while a load is running, or after one has succeeded,
     * does nothing.
     */
    public static void preloadAd(Context ctx, String id) {
        if (ctx == null) return;
        if (preloadLoading || preloadedAd != null) return;
        // The flag is set before the request, so a second call made before any callback runs is
        // rejected.
        preloadLoading = true;
        AdLoader.Builder builder = new AdLoader.Builder(ctx, id);
        builder.forNativeAd(ad -> {
            // On success the ad is kept, and from then on the null check above blocks further
            // loads.
            preloadedAd = ad;
            preloadLoading = false;
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                e.getMessage();
                // On failure only the flag is cleared, leaving the slot null so the next call
                // retries.
                preloadLoading = false;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Takes the Splash screen so that, once the ad arrives, it can start the splash interstitial
     * preload and pass true to setLoadNativeInBackground. Unlike the other preloads, it does not
     * check its argument for null.
     */
    public static void preloadSplashAd(Splash ctx) {
        if (splashLoading || splashAd != null) return;
        splashLoading = true;
        AdLoader.Builder builder = new AdLoader.Builder(ctx, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        builder.forNativeAd(ad -> {
            splashAd = ad;
            CachedInterstitialAd.preloadInterstitialSplash(ctx);
            ctx.setLoadNativeInBackground(true);
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                e.getMessage();
                // Clearing the flag on failure lets the splash screen request again.
                splashLoading = false;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flag-and-slot pattern as preloadAd, for the first onboarding slot.
     */
    public static void preloadFirstAd(Context ctx, String id) {
        if (ctx == null) return;
        if (firstLoading || firstAd != null) return;
        firstLoading = true;
        AdLoader.Builder builder = new AdLoader.Builder(ctx, id);
        builder.forNativeAd(ad -> {
            firstAd = ad;
            firstLoading = false;
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                e.getMessage();
                firstLoading = false;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Same pattern, for the second onboarding slot.
     */
    public static void preloadSecondAd(Context ctx, String id) {
        if (ctx == null) return;
        if (secondLoading || secondAd != null) return;
        secondLoading = true;
        AdLoader.Builder builder = new AdLoader.Builder(ctx, id);
        builder.forNativeAd(ad -> {
            secondAd = ad;
            secondLoading = false;
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                e.getMessage();
                secondLoading = false;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Same pattern, for the third onboarding slot.
     */
    public static void preloadThirdAd(Context ctx, String id) {
        if (ctx == null) return;
        if (thirdLoading || thirdAd != null) return;
        thirdLoading = true;
        AdLoader.Builder builder = new AdLoader.Builder(ctx, id);
        builder.forNativeAd(ad -> {
            thirdAd = ad;
            thirdLoading = false;
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                e.getMessage();
                thirdLoading = false;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * When the first ad is cached, shows it in adFrame. Otherwise it only starts loading with the
     * given unit id and shows nothing, so a later call is needed to display the ad.
     */
    public static void showFirstAd(Context context, FrameLayout adFrame, String nativeTutorials1) {
        if (context == null) return;
        if (firstAd != null) {
            int layoutId = R.layout.ad_unified_main_home;
            // The remote flag picks the alternate layout. Both layouts are wired by view id in
            // bindAdToView.
            if (RemoteValues.getRemoteValues().isEnableNewNativeOnBoarding())
                layoutId = R.layout.ad_unified_main_home_2;
            // Inflated without a parent, and the cast requires the layout's root to be a
            // NativeAdView.
            NativeAdView adView = (NativeAdView) (LayoutInflater.from(context).inflate(layoutId, null));
            bindAdToView(firstAd, adView);
            // Removing earlier children means repeated calls leave just one ad view in the frame.
            adFrame.removeAllViews();
            adFrame.addView(adView);
        } else {
            preloadFirstAd(context, nativeTutorials1);
        }
    }

    /**
     * Same flow as showFirstAd, using the second slot and its preload.
     */
    public static void showSecondAd(Context context, FrameLayout adFrame, String nativeTutorials1) {
        if (context == null) return;
        if (secondAd != null) {
            int layoutId = R.layout.ad_unified_main_home;
            if (RemoteValues.getRemoteValues().isEnableNewNativeOnBoarding())
                layoutId = R.layout.ad_unified_main_home_2;

            NativeAdView adView = (NativeAdView) (LayoutInflater.from(context).inflate(layoutId, null));
            bindAdToView(secondAd, adView);
            adFrame.removeAllViews();
            adFrame.addView(adView);
        } else {
            preloadSecondAd(context, nativeTutorials1);
        }
    }

    /**
     * Same flow as showFirstAd, using the third slot and its preload.
     */
    public static void showThirdAd(Context context, FrameLayout adFrame, String nativeTutorials1) {
        if (context == null) return;
        if (thirdAd != null) {
            int layoutId = R.layout.ad_unified_main_home;
            if (RemoteValues.getRemoteValues().isEnableNewNativeOnBoarding())
                layoutId = R.layout.ad_unified_main_home_2;

            NativeAdView adView = (NativeAdView) (LayoutInflater.from(context).inflate(layoutId, null));
            bindAdToView(thirdAd, adView);
            adFrame.removeAllViews();
            adFrame.addView(adView);
        } else {
            preloadThirdAd(context, nativeTutorials1);
        }
    }


    /**
     * Links the layout's child views to the ad and fills them with its assets. The view's tag
     * records which ad it already holds, so a second call with the same pair returns without work.
     */
    public static void bindAdToView(NativeAd ad, NativeAdView adView) {
        if (adView.getTag() == ad) return; // already bound
        adView.setTag(ad);
        // The binding is deferred through post, so it runs on the UI thread after the current
        // caller, including the addView in the show methods, has finished.
        adView.post(() -> {
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            TextView headline = adView.findViewById(R.id.ad_headline);
            TextView body = adView.findViewById(R.id.ad_body);
            TextView cta = adView.findViewById(R.id.ad_call_to_action);
            ImageView icon = adView.findViewById(R.id.ad_app_icon);

            // Each asset view is optional, so a layout lacking one of these ids just skips that
            // asset.
            if (mediaView != null) adView.setMediaView(mediaView);
            if (headline != null) adView.setHeadlineView(headline);
            if (body != null) adView.setBodyView(body);
            if (cta != null) adView.setCallToActionView(cta);
            if (icon != null) adView.setIconView(icon);

            if (headline != null && ad.getHeadline() != null)
                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            if (body != null) {
                // Visibility is switched on only when the ad has body text, but the text is
                // assigned either way.
                if (ad.getBody() != null)
                    body.setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(ad.getBody());
            }
            if (cta != null) {
                // Same rule as the body: shown only when call-to-action text exists.
                if (ad.getCallToAction() != null)
                    cta.setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
            }
            if (icon != null && ad.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            }
            // Called after every asset view has been registered and filled.
            adView.setNativeAd(ad);
        });
    }

}
