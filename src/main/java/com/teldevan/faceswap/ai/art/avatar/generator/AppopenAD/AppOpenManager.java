/*
 * Keeps a static reference to the app's latest activity through activity lifecycle callbacks. When
 * the observed lifecycle reaches ON_START, it requests a portrait app open ad for that activity.
 * Every activity callback stores the activity it receives, except destruction, which clears the
 * reference to null. onStart uses currentActivity both as the load context and to read the ad unit
 * id resource. An activity callback must therefore have stored an activity before ON_START is
 * dispatched.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver{

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so the value is shared by every AppOpenManager instance and stays after a manager is
     * gone.
     */
    public static Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity =activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity            =null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity =activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity =activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        currentActivity =activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity =activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        currentActivity =activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(/* context= */ currentActivity,/* adUnitId= */ currentActivity.getString(R.string.admob_appopenad),/* adRequest= */ request,/* orientation= */ AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,loadCallback);
    }
}
