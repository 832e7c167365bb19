/*
 * Shows a waiting screen while a generation request runs, then sends the user on to the result
 * screen or the premium screen. onCreate loads the animated GIFs and the optional native ad, then
 * starts NetworkTask. NetworkTask's doInBackground takes the photo path and template name from
 * CommonMethods and tuning values from the launching intent, then fires one
 * ApiHandler.ApiRequestTask, either the avatar form or the plain face-swap form. The static
 * imageLoaded picks between Result and PremiumScreen, and onActivityResult completes the premium
 * branch. The steps share state through the CommonMethods and RemoteValues singletons and the
 * static processingInstace.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.ApiCallbackForQueueCount;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ApiHandler;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ShowPremiumScreenCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;

import unnamed.UiHelper;

/**
 * Implements ApiCallbackForQueueCount, whose onApiResponse receives a response string and a queue
 * number.
 */
public class Processing extends AppCompatActivity implements ApiCallbackForQueueCount {
    public String videoPath;

    private TextView processingText;
    public FirebaseAnalytics mFirebaseAnaytics;
    public FrameLayout frameLayout;
    private ImageView nativeProcessAd;  //native ad gif view
    private ApiHandler apiHandler;
    /**
     * Static handle to the most recently created instance. It is assigned in onCreate and is not
     * cleared anywhere in this class.
     */
    public static Processing processingInstace;
    /**
     * Action of the local broadcast sent just before the calling screen finishes on the way to
     * Result, so that receivers registered for it can react.
     */
    public static final String ACTION_FINISH_PROCESSING = "com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing";
    private String queseMSG;
    private Dialog noServerDialog;


    private TextView heading;
    private ImageView userImageProcess;

    /**
     * Does nothing when resultBitmap is null. In portrait mode it goes straight to Result.
     * Otherwise it needs both singletons present and a positive maxCount, and then compares the
     * stored premium-screen count against that limit.
     */
    public static void imageLoaded(Activity activity, Bitmap resultBitmap) {
        if (resultBitmap != null) {
            CommonMethods commonMethods = CommonMethods.INSTANCE;
            if (commonMethods != null && commonMethods.isPortraitMode) {
                Intent intent = new Intent(activity, Result.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                try {
                    Intent finishIntent = new Intent(Processing.ACTION_FINISH_PROCESSING);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(finishIntent);
                } catch (SecurityException e) {

                }
                // Finishes the activity passed in, which is not necessarily Processing, after
                // Result has been started.
                activity.finish();
            } else {
                int trialCount = ShowPremiumScreenCountManeger.getPremiumScreenCount(activity);
                RemoteValues values = RemoteValues.instance;
                if (values != null && commonMethods != null) {
                    int maxCount = values.maxCount;
                    // A maxCount of zero or less, including -1, makes the method do nothing, so
                    // the caller stays on screen. For example, with maxCount 3, a trialCount of 3
                    // opens Result and a trialCount of 4 opens PremiumScreen.
                    if (maxCount != -1 && maxCount > 0) {
                        if (trialCount <= maxCount) {
                            Intent intent = new Intent(activity, Result.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            try {
                                Intent finishIntent = new Intent(Processing.ACTION_FINISH_PROCESSING);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(finishIntent);
                            } catch (SecurityException e) {

                            }
                            activity.finish();
                        } else {
                            Intent intent = new Intent(activity, PremiumScreen.class);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "afterGettingResultPremium");
                            // Request code 111 is matched in onActivityResult, which handles what
                            // happens after the premium screen closes. The caller is not finished
                            // here, so it stays underneath the premium screen.
                            activity.startActivityForResult(intent, 111);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale before any resources are resolved, so
        // layouts and strings use the chosen language.
        super.attachBaseContext(LocaleHelper.updateLocale(newBase));
    }

    private void logCartoonEditLogEvents(String eventType) {
        if (mFirebaseAnaytics != null) {
            Bundle params = new Bundle();
            mFirebaseAnaytics.logEvent(eventType, params);

        }
    }
    private void setStatusBarBackground() {
        Window window = getWindow();
        Drawable background = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);

        // This flag is needed for setStatusBarColor to take effect. With the status bar
        // transparent, the gradient set as the window background shows through behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

        // Set the background gradient for the status bar
        window.setBackgroundDrawable(background);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
        setStatusBarBackground();

        processingInstace = this;
        CommonMethods imageUtils = CommonMethods.INSTANCE;
        if (imageUtils != null) {
            // Sets both flags on the shared state while processing runs.
            // onRequestPermissionsResult later sets isPremium back to false.
            imageUtils.isLoggedIn = true;
            imageUtils.isPremium = true;
        }



        processingText = findViewById(R.id.loading_text);
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);

        nativeProcessAd = findViewById(R.id.nativeProcessAd);


        ImageView processingGif = findViewById(R.id.processingGif);
        Glide.with(this).asGif().load(R.drawable.processing_).into(processingGif);
        Glide.with(this).asGif().load(R.drawable.loading_ad).into(nativeProcessAd);


        frameLayout = findViewById(R.id.native_ad_processing);


        // NetworkTask is started from a new thread, so onCreate returns without waiting for the
        // request to be built.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                new NetworkTask().execute();
            }
        });
        thread.start();

        if (imageUtils != null) {
            // Hides the native ad slot in portrait mode or when remote config turns native ads
            // off. If RemoteValues is null and the screen is not in portrait mode, the slot is
            // left untouched.
            if (imageUtils.isPortraitMode || (RemoteValues.instance != null && !RemoteValues.instance.showNativeAd)) {
                frameLayout.setVisibility(View.GONE);
            } else if (RemoteValues.instance != null) {
                imageUtils.loadNativeAdHome(this, frameLayout);
            }
        }

    }

    /**
     * Only doInBackground does work. Its return value is always null, and the pre- and
     * post-execute hooks are empty.
     */
    public class NetworkTask extends AsyncTask<Void, Void, String> {


        @Override
        public void onPreExecute() {
            // Code to run before the background task executes (e.g., initialization)
        }

        @Override
        public String doInBackground(Void... voids) {
            // Code to run in the background (e.g., fetching data from a network)
            apiHandler = ApiHandler.getInstance();

            CommonMethods commonMethods = CommonMethods.INSTANCE;
            if (commonMethods != null) {
                // CommonScreen hands over the user's photo as the uploaded path and the template as
                // the selected image name.
                String file_path = commonMethods.getUserUploadedPath();
                if (file_path == null) file_path = "";

                String query = commonMethods.getUserSelectedImageName();
                if (query == null) query = "";

                Intent intent = getIntent();
                String prompt = intent.getStringExtra("prompt");
                if (prompt == null) prompt = "";

                String style_name = intent.getStringExtra("style_name");
                if (style_name == null) style_name = "";

                // A missing numeric extra defaults to -1 and a missing string to empty, so every
                // request parameter always has a value.
                double identitynetStrengthRatio = intent.getDoubleExtra("identitynet_strength_ratio", -1);
                double adapterStrengthRatio = intent.getDoubleExtra("adapter_strength_ratio", -1);

                int num_steps = intent.getIntExtra("num_steps", -1);
                int seed = intent.getIntExtra("seed", -1);

                // A request is sent only when both the photo path and the template name are
                // non-empty. It is also skipped if currentFragment is null.
                if ((!file_path.isEmpty() && !query.isEmpty())) {
                    if (commonMethods.currentFragment != null) {
                        // an avatar goes with its style; a template swapped on the home while Save's bar
                        // records the avatars tab goes as a face swap (and Result follows the same request)
                        commonMethods.lastStyleName = style_name;
                        if (commonMethods.isAvatarRequest()) {
                            ApiHandler handler = apiHandler;
                            handler.new ApiRequestTask(Processing.this,
                                    prompt,
                                    style_name,
                                    identitynetStrengthRatio,
                                    adapterStrengthRatio,
                                    num_steps,
                                    seed,
                                    Processing.this).execute(query, file_path);
                            // The shared handler's analytics and context are assigned only after
                            // its task has been started.
                            handler.analytics = FirebaseAnalytics.getInstance(Processing.this);
                            handler.context = Processing.this;

                            // Only a request coming from AIAvatarsFragment logs
                            // aiavatar_requested; other avatar requests log no event.
                            if (commonMethods.currentFragment.equals("AIAvatarsFragment")) {
                                logCartoonEditLogEvents("aiavatar_requested");
                            }
                        } else {
                            ApiHandler handler = apiHandler;
                            // The arguments are passed as template name then photo path, in the same
                            // order as the avatar branch.
                            handler.new ApiRequestTask(Processing.this).execute(query, file_path);
                            handler.analytics = FirebaseAnalytics.getInstance(Processing.this);
                            handler.context = Processing.this;
                            if (commonMethods.currentFragment.equals("AIPortraitFragment")) {
                                logCartoonEditLogEvents("aiportrait_requested");
                            }
                            // Logged on every non-avatar request. A request from
                            // AIPortraitFragment also logs aiportrait_requested first.
                            logCartoonEditLogEvents("faceswap_requested");
                        }
                    }
                }
            }


            return null; // Return result if needed
        }

        @Override
        public void onPostExecute(String result) {
            // Code to run after the background task completes
            // 'result' is the value returned from doInBackground
        }



    }


    public void noServer() {
        // Skipped while the activity is finishing. The dialog cannot be cancelled, so its cancel
        // button is the only way out.
        if (!isFinishing()) {
            noServerDialog = new Dialog(Processing.this);
            noServerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noServerDialog.setContentView(R.layout.dialog_no_server);
            noServerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, noServerDialog.getWindow());
            noServerDialog.getWindow().setGravity(Gravity.CENTER);

            noServerDialog.setCancelable(false);
            noServerDialog.show();

            TextView cancelButton = noServerDialog.findViewById(R.id.cancel_warning_dialog);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (noServerDialog != null) {
                        if (noServerDialog.isShowing()) {
                            noServerDialog.dismiss();
                        }
                    }
                    // Calls the superclass back handling directly, because this class's
                    // onBackPressed is empty. finish then also ends the activity.
                    Processing.super.onBackPressed();
                    finish();
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111) {
            CommonMethods commonMethods = CommonMethods.INSTANCE;
            // OK and CANCELED both continue to Result when a bitmap is ready, so dismissing the
            // premium screen still shows the result. Any other result code, or a missing bitmap,
            // shows the no-server dialog instead.
            if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)
                    && commonMethods != null && commonMethods.resultBitmap != null) {

                Intent results = new Intent(getApplicationContext(), Result.class);
                results.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(results);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                try {
                    Intent finishIntent = new Intent(Processing.ACTION_FINISH_PROCESSING);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
                } catch (SecurityException e) {

                }
                finish();
            } else {
                noServer();
            }
        }
    }

    @Override
    public void onApiResponse(String response, int queueNumber) {
        RemoteValues remoteValues = RemoteValues.instance;
        if (remoteValues != null && remoteValues.apiLimit != -1 && remoteValues.apiLimit > 0) {
            int apiLimit = RemoteValues.instance.apiLimit;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        logScreenView(Processing.this, "Processing");

        RemoteValues remoteValues = RemoteValues.instance;
        PackageManager pm;
        Intent launchIntent;
        // The screen stays up only when RemoteValues exists with a non-null remoteUrl, or when the
        // app has no launch intent. Otherwise it relaunches the app's entry activity with
        // CLEAR_TOP and NEW_TASK and finishes this screen.
        if (remoteValues != null) {
            if (remoteValues.remoteUrl != null) {
                return;
            } else {
                pm = getPackageManager();
                launchIntent = pm.getLaunchIntentForPackage(getPackageName());
                if (launchIntent == null) {
                    return;
                }
            }
        } else {
            pm = getPackageManager();
            launchIntent = pm.getLaunchIntentForPackage(getPackageName());
            if (launchIntent == null) {
                return;
            }
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void logScreenView(Activity activity, String screenName) {
        // Uses mFirebaseAnaytics, which onCreate assigns before onResume calls this method.
        Bundle params = UiHelper.bundleOf(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1000 with a granted first result dismisses the handler's wait dialog and
        // resets isPremium. It then finishes the activity stored as the handler's context, which
        // must be a Processing.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Stop the progress bar and finish the class if the permission is granted
                if (apiHandler.waitDialog != null && apiHandler.waitDialog.isShowing()) {
                    apiHandler.waitDialog.dismiss(); // Dismiss the progress dialog
                }
                CommonMethods.INSTANCE.isPremium = false;

                ((Processing) apiHandler.context).finish();
            }
        }
    }

    /**
     * The empty override ignores the back button while the request runs.
     */
    @Override
    public void onBackPressed() {

    }


}
