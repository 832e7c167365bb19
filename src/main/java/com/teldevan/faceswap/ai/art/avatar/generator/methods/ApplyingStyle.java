/*
 * Shows a non-cancelable style-applying dialog for the span of an AsyncTask that does no
 * background work, then closes it. onPreExecute builds and shows the dialog, and doInBackground
 * returns at once. onPostExecute, on the main thread, dismisses the dialog right away in portrait
 * mode. Otherwise it waits three seconds, then bumps a home visit counter in SharedPreferences and
 * may show the launch interstitial. The static instance always points to the most recently
 * constructed task.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import unnamed.UiHelper;

public class ApplyingStyle extends AsyncTask<Void, Void, Void> {
    public Dialog dialog;
    public Context context;

    public Activity activity;
    // The last one made; the home cancels it when it closes.
    private static ApplyingStyle instance;

    /**
     * Returns null until the first task is constructed.
     */
    public static ApplyingStyle getInstance() {
        return instance;
    }

    /**
     * The activity is checked for finishing and passed to the interstitial, while the context
     * builds the dialog. The task registers itself as instance here, before execute is called.
     */
    public ApplyingStyle(FragmentActivity activity, FragmentActivity context) {
        this.context = context;
        this.activity = activity;
        instance = this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Initialize and show the progress dialog
        dialog = new Dialog(context);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_applying_style);
        UiHelper.setWindowBackgroundColor(0, dialog.getWindow());
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With cancelable false, the back button and outside touches do not close the dialog.
        // Within this class, only onPostExecute dismisses it.
        dialog.setCancelable(false);
        // Showing a dialog for a finishing activity can fail with a bad window token, so the show
        // is skipped then.
        if (!activity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Nothing is done in the background
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // When CommonMethods.INSTANCE is null, neither branch runs and the dialog stays up.
        if (CommonMethods.INSTANCE != null) {
            if (CommonMethods.INSTANCE.isPortraitMode) {
                // Dismiss the dialog right away
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                // Add a delay before dismissing the dialog
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismiss the dialog
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Increment the visit count and store the updated value
                        if (context == null) {
                            throw new IllegalArgumentException("Context cannot be null");
                        }
                        // Read-increment-write of homevisitCount: a stored 4 gives visitCount 5,
                        // which is saved and then tested against the interval.
                        int visitCount = context.getSharedPreferences("HomeScreenFilterCountManagerKey", Context.MODE_PRIVATE)
                                .getInt("homevisitCount", 0) + 1;
                        if (context == null) {
                            throw new IllegalArgumentException("Context cannot be null");
                        }
                        SharedPreferences.Editor editor = context.getSharedPreferences("HomeScreenFilterCountManagerKey", Context.MODE_PRIVATE).edit();
                        editor.putInt("homevisitCount", visitCount);
                        editor.apply();

                        // Check if ads are enabled and the current visit count matches the interval
                        if (RemoteValues.getInstance() != null) {
                            // Only a positive interval passes. With adInterval 3, visit counts 3,
                            // 6 and 9 qualify, while 4 gives 4 % 3 = 1 and is skipped.
                            if (RemoteValues.getInstance().adInterval != -1 && RemoteValues.getInstance().adInterval > 0) {
                                if (visitCount > 0 && visitCount % RemoteValues.getInstance().adInterval == 0) {
                                    // Show the ad if it's time based on the interval
                                    if (CommonMethods.INSTANCE != null) {
                                        // Portrait mode is read again here, so a switch to
                                        // portrait during the three seconds suppresses the ad.
                                        if (!CommonMethods.INSTANCE.isPortraitMode) {
                                            if (RemoteValues.getInstance().adEnabled) {
                                                // A set isTrending flag uses up this ad slot: the
                                                // flag is cleared and no interstitial is shown, yet
                                                // the visit count has already advanced.
                                                if (CommonMethods.INSTANCE.isTrending) {
                                                    CommonMethods.INSTANCE.isTrending = false;
                                                }else {
                                                    CommonMethods.showLaunchInterstitial(activity);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 3000); // 3-second delay
            }
        }
    }
}
