/*
 * Keeps the Application in a static so getContext works anywhere, and listens both to each
 * activity's lifecycle and to the whole process's lifecycle. On every process ON_START it asks the
 * nested AppOpenAdManager to load an app-open ad, unless isExternalIntentOpen is set.
 * AppOpenAdManager keeps its state in statics: isLoadingAd blocks overlapping loads, and a held
 * appOpenAd blocks new ones. So a new load needs appOpenAd set back to null first.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.FirebaseApp;
import com.quaneria.sellside.autoads.AutoAds;
import com.quaneria.sellside.autoads.FirebaseRemoteAdConfigProvider;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

/**
 * The Application: keeps the app context for classes without one, starts the auto-ads library
 * (CommonMethods.setPremiumUser tells it who is premium), follows the current activity and, on
 * each return to the foreground, loads an app-open ad that the home shows.
 */
public class MyAppOpen extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static MyAppOpen myAppOpen;
    /** Set while the app itself opens another app (gallery, camera), so its return shows no ad. */
    public static boolean isExternalIntentOpen = false;
    public Activity currentActivity;

    public static Context getContext() {
        // myAppOpen is set only in onCreate, so a call before the Application is created throws
        // NullPointerException.
        return myAppOpen.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the initializations below, so code they run can already use getContext.
        myAppOpen = this;
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START once each time the app as a whole comes to the
        // foreground, not once for each activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        AutoAds.initialize(this, new FirebaseRemoteAdConfigProvider(null, "autoAdsConfig", 43200L));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Only loads here; the ad is left in AppOpenAdManager.appOpenAd for another screen to
        // show.
        if (!isExternalIntentOpen) {
            AppOpenAdManager.loadAd(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // Created, started and resumed all point currentActivity at the activity that most
        // recently came up.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears only the tracked activity, so destroying an older activity under it keeps the
        // pointer on the one in front.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Holds the last loaded app-open ad; a failed load leaves it null.
     */
    public static class AppOpenAdManager {
        public static AppOpenAd appOpenAd;
        private static boolean isLoadingAd = false;

        public static void loadAd(Context context) {
            // A second foreground during a pending load, or while an unshown ad is held, does
            // nothing.
            if (isLoadingAd || appOpenAd != null) {
                return;
            }
            // Set before the asynchronous load so that calls made before its callback returns
            // early.
            isLoadingAd = true;
            AppOpenAd.load(context, context.getString(R.string.admob_appopenad), new AdRequest.Builder().build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Clearing the flag on failure, with appOpenAd still null, lets the
                            // next foreground try again.
                            isLoadingAd = false;
                        }
                    });
        }
    }
}
