/*
 * Uploads a face image to a remote service, then gets the generated result back as a bitmap, with
 * Android dialogs to report progress and failures. The ApiHandler singleton holds the state its
 * inner tasks share: a main-thread Handler, a Context, analytics, Prefs, the wait dialog and the
 * upload base URL. ApiRequestTask sends the image as a multipart POST through OkHttp and passes a
 * queue-time message to its Processing callback. It then returns the server's request id, which
 * onPostExecute saves to history and uses, after a remotely set delay, to open Result, start
 * ApiSecondRequestTask, or show a wait dialog. ApiSecondRequestTask fetches the finished image by
 * request id with HttpURLConnection and hands the decoded bitmap to Processing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.ApiCallbackForQueueCount;
import com.teldevan.faceswap.ai.art.avatar.generator.notificationService.MyFirebaseMessagingService;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiHelper;

/**
 * Process-wide holder of the state shared by the request tasks; inner tasks reach its mainHandler,
 * waitDialog, prefs, analytics and baseUrl through the enclosing instance.
 */
public class ApiHandler {
    /**
     * Created lazily by getInstance; public, so other code can also read or replace it directly.
     */
    public static ApiHandler instance;
    /**
     * Only read by logEvent, which does nothing while this is null, so events are dropped until
     * some other code assigns it.
     */
    public FirebaseAnalytics analytics;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread even when posted
     * from an AsyncTask worker thread.
     */
    public Handler mainHandler;
    /**
     * Separate from the task's own context field; only ApiSecondRequestTask.onPostExecute reads
     * it, to stop the messaging service, so it must be set before a fetch succeeds.
     */
    public Context context;
    public Prefs prefs;
    public Dialog waitDialog;
    /**
     * One value for the whole singleton: each ApiRequestTask constructor may overwrite it, and
     * doInBackground reads whatever value is present when it runs. A constructor that finds no
     * usable remote URL leaves the earlier value in place.
     */
    private String baseUrl = "";

    /**
     * Private, so getInstance is the only way to build one; the Handler is bound to the main
     * looper even if the first call comes from a worker thread.
     */
    private ApiHandler() {

        // Initialize the mainHandler with the looper for the main thread
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so two threads making the first call at once still end up with a single
     * instance.
     */
    public static synchronized ApiHandler getInstance() {
        if (instance == null) {
            instance = new ApiHandler();
        }
        return instance;
    }

    /**
     * Inner (non-static) AsyncTask: it carries an implicit reference to the ApiHandler singleton
     * and posts UI work through its mainHandler. Its result string is the request id from the
     * server, or null on any failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class ApiRequestTask extends AsyncTask<String, Void, String> {
        /**
         * Filled in by onPostExecute only when the upload returned an id; it stays null on
         * failure.
         */
        public String requestId;
        /**
         * Each showNoServerDialog call replaces this with a new Dialog; the wait-dialog buttons
         * check it so they leave the wait dialog alone while the no-server dialog is showing.
         */
        public Dialog noServerDialog;
        /**
         * Called from doInBackground, on the worker thread, with the queue message and the user
         * count.
         */
        public ApiCallbackForQueueCount queueCallback;


        // Context of hosting activity or service
        public Context context;
        /**
         * prompt, styleName and the ratio, step and seed fields below are read only when building
         * the avatar-style URL; appParams is rewritten on each doInBackground call.
         */
        public String prompt, styleName, appParams;
        public double identityRatio, adapterRatio;
        public int numSteps, seed;

        /**
         * Constructor for avatar generation: it stores the generation settings and switches the
         * shared baseUrl to the remote InstantId URL, but only when that URL is present.
         */
        public  ApiRequestTask(Processing context, String prompt, String styleName, double identityRatio, double adapterRatio, int numSteps, int seed, Processing callback) {
            this.context = context;
            this.prompt = prompt;
            this.styleName = styleName;
            this.identityRatio = identityRatio;
            this.adapterRatio = adapterRatio;
            this.numSteps = numSteps;
            this.seed = seed;
            this.queueCallback = callback;
            // If CommonMethods or RemoteValues has not been set up yet, or the InstantId URL is
            // null, baseUrl keeps its earlier value, which may be the empty initial string that
            // doInBackground rejects.
            if( CommonMethods.INSTANCE != null&&  RemoteValues.instance!=null && RemoteValues.instance.instantIdBaseUrl!=null){
                 baseUrl = RemoteValues.instance.instantIdBaseUrl;
            }
        }
        /**
         * Constructor for plain swaps: Processing serves as both the hosting context and the queue
         * callback. The base URL depends on whether an ad was shown.
         */
        public  ApiRequestTask(Processing context) {
            this.context = context;
            // Processing is also the queue callback, which every successful upload calls.
            this.queueCallback = context;
            // With an ad shown the alternate URL is used, otherwise the default one. If the chosen
            // one is null the constructor returns early, leaving baseUrl as it was.
            if (CommonMethods.INSTANCE != null && RemoteValues.instance != null) {
                String result;
                if (CommonMethods.INSTANCE.isAdShown) {
                    result = RemoteValues.instance.alternateBaseUrl;
                    if (result == null) {
                        return;
                    }
                } else {
                    result = RemoteValues.instance.defaultBaseUrl;
                    if (result == null) {
                        return;
                    }
                }
                baseUrl = result;
            }
        }

        /**
         * params[0] is the endpoint path appended to baseUrl and params[1] is the local image file
         * path. Both are required in that order, since params[1] is read before any check.
         */
        @Override
        protected String doInBackground(String... params) {

            // Any URL containing "http" passes this test. An empty or null baseUrl instead posts
            // the no-server dialog and returns null.
            if (baseUrl!=null && (baseUrl.contains("https") || baseUrl.contains("http"))) {
                String imagePath = params[1];
                String url = params[0];
                // Whether the file exists is not checked here; OkHttp reads it only while sending,
                // so a read failure shows up as an IOException from execute, which is caught below
                // and ends in a null result.
                File imageFile = new File(imagePath);
                // One-minute connect and read timeouts allow for slow generation; a timeout raises
                // an IOException, which is caught below.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .build();
                boolean isAvatarRequest = CommonMethods.getInstance() != null && CommonMethods.getInstance().getFragmentName() != null && CommonMethods.getInstance().getFragmentName().equals("AIAvatarsFragment");
                 // Stored in the field and shared by all three URL shapes below.
                 appParams = "app_name=faceswapMagic";
                 // These locals shadow the fields of the same name. Uri.encode percent-encodes the
                 // text, so a prompt of "red hat" becomes "Instantid?prompt=red%20hat".
                 String prompt="Instantid?prompt="+Uri.encode(this.prompt);
                String styleName="style_name="+ Uri.encode(this.styleName);
                // Numbers go in through Java string conversion, so an identityRatio of 0.8 gives
                // "identitynet_strength_ratio=0.8" and a seed of 42 gives "seed=42".
                String identityRatio="identitynet_strength_ratio="+ this.identityRatio;
                String adapterRatio="adapter_strength_ratio="+ this.adapterRatio;
                String numSteps="num_steps="+ this.numSteps;
               String seed="seed="+ this.seed;

                // Both tokens are sent as headers on every request; if CommonMethods does not have
                // both yet, the upload is abandoned before any network call.
                String appCheckTk = "";
                String fcmTk = "";
                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getAppCheckToken() != null && CommonMethods.getInstance().getFcmToken() != null) {
                    appCheckTk = CommonMethods.getInstance().getAppCheckToken();
                    fcmTk = CommonMethods.getInstance().getFcmToken();
                }else{
                    // The no-server dialog goes through mainHandler, then runOnUiThread, then
                    // another post inside showNoServerDialog, so it appears a few main-loop turns
                    // later. The cast requires the context to be an Activity.
                    mainHandler.post(() -> ((Activity) context).runOnUiThread(this::showNoServerDialog));
                    return null;
                }

                if (url != null) {
                    // The image goes in a single form part named "sourceImage" and is always
                    // labelled image/jpeg, whatever the file's real format.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("sourceImage", imageFile.getName(),
                                    RequestBody.create(imageFile, MediaType.parse("image/jpeg")))
                            .build();
                    if (fcmTk != null && appCheckTk != null) {
                    try {
                        Request request = null;

                        // Three URL shapes, tested in this order. Video swap: baseUrl + path +
                        // "?app_name=faceswapMagic&user_type=free". Avatar screen with a style:
                        // baseUrl + the Instantid query, with params[0] left out. Otherwise:
                        // baseUrl + path + "?app_name=faceswapMagic".
                        if (CommonMethods.getInstance().isVideoSwap()) {
                            if (RemoteValues.getInstance() != null && RemoteValues.getInstance().getVideoSwapCount() != -1) {
                                RemoteValues.getInstance().setVideoSwapCount(RemoteValues.getInstance().getVideoSwapCount());
                            }
                            request = new Request.Builder()
                                    .url(baseUrl + url + "?" + appParams + "&user_type=free")
                                    .method("POST", requestBody)
                                    .addHeader("accept", "application/json")
                                    .addHeader("fcmtoken", fcmTk)
                                    .addHeader("X-Firebase-AppCheck", appCheckTk)
                                    .build();
                        }else  if (this.styleName != null && CommonMethods.getInstance().getFragmentName() != null && CommonMethods.getInstance().getFragmentName().equals("AIAvatarsFragment")) {
                            request = new Request.Builder()
                                    .url(baseUrl + prompt + "&"+ appParams+"&" + styleName + "&" + identityRatio + "&" + adapterRatio + "&" + numSteps + "&" +seed )
                                    .method("POST", requestBody)
                                    .addHeader("accept", "application/json")
                                    .addHeader("fcmtoken", fcmTk)
                                    .addHeader("X-Firebase-AppCheck", appCheckTk)
                                    .build();

                        }
                         else {
                            request = new Request.Builder()
                                    .url(baseUrl + url + "?" + appParams)
                                    .method("POST", requestBody)
                                    .addHeader("accept", "application/json")
                                    .addHeader("fcmtoken", fcmTk)
                                    .addHeader("X-Firebase-AppCheck", appCheckTk)
                                    .build();
                        }

                        // A blocking call, which is allowed here because doInBackground runs off
                        // the main thread.
                        Response response = client.newCall(request).execute();
                        // Only 2xx responses are parsed. Any other status is logged as a failure
                        // event, and the no-server dialog is shown.
                        if (response.isSuccessful()) {
                            // A missing body is turned into an IOException so that it reaches the
                            // catch below, which gives a null result with no dialog from this
                            // method.
                            if (response.body() == null) {
                                throw new IOException("response is not successful:::" + response);
                            }

                            // string() reads the whole body into memory and closes the response.
                            String responseBody = response.body().string();
                            JSONObject jsonObject = null;
                            if (responseBody != null) {
                                // A body that is not a JSON object throws JSONException, which is
                                // caught below.
                                jsonObject = new JSONObject(responseBody);
                            }
                            if (jsonObject != null) {
                                // getString throws when request_id is absent, so a 2xx reply
                                // without an id also ends in null.
                                String requestId = jsonObject.getString("request_id");

                                // When the count key is missing, the default "0" counts as zero
                                // users ahead.
                                String queueCountText = jsonObject.optString("Instant_id_Queue_message_Count", "0");
                                int numberOfUsers = 0;
                                String message;

                                    try {
                                        // Worked example: a count of "3" gives 3 × 7 = 21 seconds
                                        // and the message "Your request will begin in 21
                                        // seconds.". A count of "0" gives 0 seconds.
                                        numberOfUsers = Integer.parseInt(queueCountText) ;
                                        int secondsPerUser = 7; // assuming each user takes 7 seconds
                                        int totalSeconds = numberOfUsers * secondsPerUser;
                                         message = "Your request will begin in " + totalSeconds + " seconds.";

                                        if (RemoteValues.getInstance() != null) {
                                            // The parsed count is stored as a string again, so
                                            // "03" would be stored as "3".
                                            RemoteValues.getInstance().setInstantIdQueueCount(String.valueOf(numberOfUsers));
                                        }
                                    } catch (NumberFormatException e) {
                                        // Toasts must be shown from the main thread
                                        mainHandler.post(() -> Toast.makeText(context, "NumberFormatException::: "+e, Toast.LENGTH_SHORT).show());
                                        e.toString();
                                         message = "Your artwork is being generated…";
                                    }


                                // This runs on the worker thread, so the callback must move any
                                // view changes to the main thread itself.
                                queueCallback.onApiResponse(message,numberOfUsers);

                                return requestId;
                            }
                        } else {
                            // Closing the unread response releases its connection back to OkHttp.
                            response.close();

                            // Each check below is independent, so one failed request can log more
                            // than one failure event.
                            if (CommonMethods.getInstance().isVideoSwap()) {
                                logEvent("video_faceswap_failed");
                            }
                            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getFragmentName() != null && CommonMethods.getInstance().getFragmentName().equals("AIAvatarsFragment")) {

                                logEvent("aiavatar_swap_failed");
                            }
                            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getFragmentName() != null && CommonMethods.getInstance().getFragmentName().equals("AIPortraitFragment")) {
                                logEvent("aiportrait_failed");
                            }
                            // Server-side rejections show the no-server dialog at once;
                            // onPostExecute then schedules it again when the result is null.
                            mainHandler.post(() -> ((Activity) context).runOnUiThread(this::showNoServerDialog));
                            return null;

                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    }
                } else {
                    mainHandler.post(() -> ((Activity) context).runOnUiThread(this::showNoServerDialog));
                    return null;
                }
            }else{
                mainHandler.post(() -> ((Activity) context).runOnUiThread(this::showNoServerDialog));
                return null;
            }

            return null;
        }
        /**
         * Logs a bare event with an empty Bundle; called from both worker and main threads. It is
         * silently skipped while the singleton has no analytics instance.
         */
        public void logEvent(String eventName) {
            if (analytics != null) {

                Bundle bundle = new Bundle();
                 analytics.logEvent(eventName, bundle);
             }
        }
        /**
         * Builds a new non-cancelable dialog on the main thread each time it is called. It only
         * does so when the context is a Processing activity that is not finishing, because showing
         * a window for a dead activity fails.
         */
        public void showNoServerDialog() {
            mainHandler.post(() -> {
                if (context instanceof Processing && !((Activity) context).isFinishing()) {
                    noServerDialog = new Dialog(context);
                    noServerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noServerDialog.setContentView(R.layout.dialog_no_server);
                    noServerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, noServerDialog.getWindow());
                    noServerDialog.getWindow().setGravity(Gravity.CENTER);
                    noServerDialog.setCancelable(false);
                    // A BadTokenException here is caught, so a window-token race with the activity
                    // closing only prints a trace; the button wiring below still runs.
                    if (noServerDialog != null && !noServerDialog.isShowing()) {
                        try {
                            noServerDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    // The close button is the only way out of this dialog, since it cannot be
                    // cancelled. It also finishes the Processing screen, which ends the flow.
                    TextView cancelButton = noServerDialog.findViewById(R.id.cancel_warning_dialog);
                    cancelButton.setOnClickListener(v -> {
                        if (noServerDialog.isShowing()) {
                            if ( noServerDialog != null) {
                                try {
                                    noServerDialog.dismiss();
                                } catch (WindowManager.BadTokenException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (context != null && context instanceof Processing) {
                            ((Processing) context).finish();
                        }
                    });
                }
            });
        }

        /**
         * Runs on the main thread with the id returned by doInBackground; null means the upload
         * failed in any of the ways above.
         */
        @Override
        protected void onPostExecute(String requestId) {


            if (requestId != null) {
                this.requestId = requestId;
                if (CommonMethods.INSTANCE != null) {
                    // Holds the bare request id for now; ApiSecondRequestTask later replaces it
                    // with the full result URL.
                    CommonMethods.INSTANCE.selectedStyle = requestId;

                    if (RemoteValues.instance != null && !RemoteValues.instance.historyDisabled) {

                        // isNetworkAvailable acts as a one-shot gate: it is cleared here so only
                        // one id is saved per set. The fetch paths set it again to whether history
                        // already holds the id.
                        if (CommonMethods.INSTANCE.isNetworkAvailable) {
                            CommonMethods.INSTANCE.isNetworkAvailable = false;
                            prefs = new Prefs(context);
                            // There is no duplicate check, so the same id can be appended more
                            // than once; a null list from Prefs starts a new one.
                            ArrayList<String> items = prefs.getArrayList();
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            items.add(this.requestId);
                            Gson gson = new Gson();
                            // Gson turns the list into a JSON array such as ["id1","id2"] under
                            // the "arraylist" key; apply() writes to disk in the background.
                            String json = gson.toJson(items);
                            prefs.editor.putString("arraylist", json);
                            prefs.editor.apply();
                        }
                    }
                }

                 // Three outcomes. Ad shown with ads enabled: the video trial is counted, nothing more. Ad shown with
                 // ads disabled: usage counters go up and, after the delay, Result opens. No ad:
                 // after the delay the image is fetched, or, with ads enabled, the wait dialog is
                 // shown instead.
                 if (CommonMethods.INSTANCE != null) {
                    if (CommonMethods.INSTANCE.isAdShown) {
                        // one more free video trial used, whether the push or the fetch below opens the Result;
                        // the left ones are the remote trial count minus the used ones
                        if (RemoteValues.instance != null) {
                            // Worked example: with 1 trial used and a remote allowance of 3, the
                            // used count becomes 2 and the left count 3 − 2 = 1. Nothing stops the
                            // left count from going negative.
                            int videoTrials = FreeVideoTrialCountManager.getVisitCount(context) + 1;
                            FreeVideoTrialCountManager.setVisitCount(context, videoTrials);
                            FreeVideoLeftTrialCountManager.setVisitCount(context, RemoteValues.instance.freeVideoTrialCount - videoTrials);
                        }
                        if (CommonMethods.INSTANCE.isAdsEnabled) {
                            return;
                        }

                        // These usage counters go up only on the ad-shown, ads-disabled path.
                        int commonScreenVisitCount = CommonScreenAdCountManager.getVisitCount(context);
                        CommonScreenAdCountManager.setVisitCount(context, commonScreenVisitCount + 1);
                         // Here the fragment is read from currentFragment, not from
                         // getFragmentName as in doInBackground. The left count is lowered by one
                         // with no lower bound.
                         if (CommonMethods.INSTANCE.currentFragment != null && CommonMethods.INSTANCE.currentFragment.equals("AIAvatarsFragment") ) {
                            int count12 = AIAvatarSucessCountManeger.getSuccessCount(context);
                            int count2 = count12 + 1;
                            AIAvatarSucessCountManeger.setSuccessCount(context, count2);
                            int count3 = AIAvatarLeftCountManeger.getLeftCount(context);
                            count3 = count3 - 1;
                            AIAvatarLeftCountManeger.setLeftCount(context, count3);
                        }
                        int count4 = ShowPremiumScreenCountManeger.getPremiumScreenCount(context);
                        int count5 = count4 + 1;
                        ShowPremiumScreenCountManeger.setPremiumScreenCount(context, count5);

                        int count6 = CommonScreenAdCountManagerForBottomReward.getRewardVisitCount(context);
                        int count7 = count6 + 1;
                        CommonScreenAdCountManagerForBottomReward.setRewardVisitCount(context, count7);

                        if (RemoteValues.instance == null) {
                            return;
                        }
                        // sessionCount is a delay in seconds, and -1 turns this delayed step off
                        // entirely. For example, 5 gives 5 × 1000 = 5000 ms, and 0 posts at once.
                        int numberOfSeconds = RemoteValues.instance.sessionCount;
                        if (numberOfSeconds == -1) {
                            return;
                        }
                        // The long literal makes the multiplication use long arithmetic, so a
                        // large second count cannot overflow int.
                        long delayMillis = numberOfSeconds * 1000L;
                        Handler timerHandler = new Handler(Looper.getMainLooper());
                        timerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Result is opened only when the remote resultConfig is set and
                                // non-empty; otherwise the timer does nothing and the user stays
                                // on Processing.
                                if (RemoteValues.instance.resultConfig != null && !RemoteValues.instance.resultConfig.equals("")) {

                                    if (RemoteValues.instance != null && !RemoteValues.instance.historyDisabled) {
                                        Prefs historyPrefs = new Prefs(context);
                                        ArrayList<String> items = historyPrefs.getArrayList();

                                        if (items != null) {
                                            // The flag becomes true only if the saved history
                                            // holds this request id.
                                            CommonMethods.INSTANCE.isNetworkAvailable = items.contains(requestId);
                                        }
                                    }

                                    Intent intent = new Intent(context, Result.class);
                                    // NEW_TASK lets startActivity work even when the context is
                                    // not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ActivityOptions options = ActivityOptions
                                            .makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                                    context.startActivity(intent, options.toBundle());
                                    // The static Processing instance is closed after Result
                                    // starts, so back navigation does not return to the progress
                                    // screen.
                                    if (Processing.processingInstace != null) {
                                        Processing.processingInstace.finish();
                                    }
                                }
                            }
                        }, delayMillis);
                    } else {
                        // No-ad path: with RemoteValues missing or a session delay of -1, nothing
                        // further is scheduled.
                        if (RemoteValues.instance == null) {
                            return;
                        }
                        int numberOfSeconds = RemoteValues.instance.sessionCount;
                        if (numberOfSeconds == -1) {
                            return;
                        }
                        long delayMillis = numberOfSeconds * 1000L;

                        mainHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (CommonMethods.INSTANCE != null) {
                                                            // With ads disabled the result image is fetched
                                                            // after the delay. With ads enabled the
                                                            // wait-or-notify dialog is shown instead, and no
                                                            // fetch is made from here.
                                                            if (!CommonMethods.INSTANCE.isAdsEnabled) {

                                                                if (context instanceof Processing) {
                                                                    new ApiSecondRequestTask(requestId).execute();
                                                                }

                                                            } else {

                                                                mainHandler.post(() -> {

                                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            mainHandler.post(() -> {
                                                                                if (context instanceof Processing) {
                                                                                    Processing activity = (Processing) context;
                                                                                    // A Processing activity that is already finishing
                                                                                    // gets no dialog, which avoids a window-token
                                                                                    // failure.
                                                                                    if (activity == null || activity.isFinishing()) {
                                                                                        return;
                                                                                    }
                                                                                    // The new dialog replaces the singleton's waitDialog
                                                                                    // field, so the buttons below act on whichever wait
                                                                                    // dialog was created last.
                                                                                    waitDialog = new Dialog(context);
                                                                                    waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                                    waitDialog.setContentView(R.layout.dialog_wait_or_notify);
                                                                                    UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, waitDialog.getWindow());
                                                                                    waitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                                    waitDialog.getWindow().setGravity(Gravity.CENTER);
                                                                                    waitDialog.setCancelable(false);
                                                                                    if (waitDialog != null && !waitDialog.isShowing()) {
                                                                                        try {
                                                                                            waitDialog.show();
                                                                                        } catch (WindowManager.BadTokenException e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }
                                                                                    CardView waitButton = waitDialog.findViewById(R.id.waitBtn);
                                                                                    CardView notifyButton = waitDialog.findViewById(R.id.notifyBtn);
                                                                                    // Without the notification permission, this only
                                                                                    // asks for it, using request code 1000, and the
                                                                                    // screen stays open. Once the permission is granted,
                                                                                    // a second tap dismisses the dialog, clears
                                                                                    // isPremium and finishes Processing.
                                                                                    notifyButton.setOnClickListener(view -> {

                                                                                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000); ;

                                                                                        } else {
                                                                                            // The wait dialog is dismissed only while no
                                                                                            // no-server dialog is showing.
                                                                                            if (noServerDialog == null || !noServerDialog.isShowing()) {
                                                                                                if (waitDialog != null && waitDialog.isShowing()) {
                                                                                                    waitDialog.dismiss();
                                                                                                }
                                                                                            }
                                                                                            CommonMethods.INSTANCE.isPremium = false;
                                                                                            activity.finish();
                                                                                        }
                                                                                    });
                                                                                    // Waiting only closes the dialog and keeps the user
                                                                                    // on Processing.
                                                                                    waitButton.setOnClickListener(v -> {

                                                                                        if (noServerDialog == null || !noServerDialog.isShowing()) {
                                                                                            if (waitDialog != null && waitDialog.isShowing()) {
                                                                                                waitDialog.dismiss();
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                });
                                                            }
                                                        }
                                                    }

                                                }

                                , delayMillis);
                    }
                }
            } else {


                // Failure path: after the same session delay, isLoggedIn is cleared and the
                // no-server dialog is shown. If RemoteValues is missing or the delay is -1,
                // nothing is shown from here.
                if (RemoteValues.instance != null) {
                    int numberOfSeconds = RemoteValues.instance.sessionCount;
                    if (numberOfSeconds != -1) {
                        long delayMillis = numberOfSeconds * 1000L;


                         mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonMethods.INSTANCE != null) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CommonMethods.INSTANCE != null) {
                                                CommonMethods.INSTANCE.isLoggedIn = false;
                                                showNoServerDialog();
                                            }
                                        }
                                    });
                                }
                            }
                        }, delayMillis);
                    }

                }
            }
        }

        /**
         * Nested inside ApiRequestTask, so context here means that task's hosting activity, while
         * mainHandler and waitDialog belong to the ApiHandler singleton.
         */
        public class ApiSecondRequestTask extends AsyncTask<String, Void, Bitmap> {
            /**
             * The request id from the upload; it is appended to the result base URL.
             */
            public String requestPath;
            /**
             * Set when the server answered with something other than 200 and a wait dialog was
             * already posted, so onPostExecute does not show a second one.
             */
            private boolean notReadyShown;

            public ApiSecondRequestTask(String requestId) {
                this.requestPath = requestId;
            }

            /**
             * Ignores params; everything comes from requestPath and RemoteValues, whose instance
             * must be non-null here.
             */
            @Override
            protected Bitmap doInBackground(String... params) {

                String baseUrlSec;
                // A null or empty general result URL stops the fetch even for avatar requests,
                // because this check comes before the avatar override.
                if (RemoteValues.instance.resultBaseUrl != null) {
                    if (RemoteValues.instance.resultBaseUrl.equals("")) {
                        return null;
                    }
                    baseUrlSec = RemoteValues.instance.resultBaseUrl;
                } else {
                    return null;
                }

                // Avatar requests switch to their own result URL; that one is only checked for
                // "http" below.
                if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.isAvatarRequest()) {
                    baseUrlSec = RemoteValues.instance.avatarResultBaseUrl;
                }
                if (baseUrlSec == null || !(baseUrlSec.contains("https") || baseUrlSec.contains("http"))) {
                    return null;
                }
                // The endpoint is built from the base URL followed by the request id through
                // UiHelper's builder; this code adds no separator or query.
                String endpoint = UiHelper.newBuilderOf(baseUrlSec).append(requestPath).toString();
                if (CommonMethods.INSTANCE != null) {
                    // From here on, selectedStyle holds the full result URL, not the bare id
                    // stored by onPostExecute.
                    CommonMethods.INSTANCE.selectedStyle = endpoint;
                }

                HttpURLConnection connection = null;
                try {
                    URL url = new URL(endpoint);
                    connection = (HttpURLConnection) url.openConnection();
                    // Connecting is capped at 5 seconds and each read at 10 seconds.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);

                    // getResponseCode sends the default GET request and blocks until the status
                    // line arrives or a timeout fires.
                    int responseCode = connection.getResponseCode();
                    // Only 200 counts as ready; any other code, 202 included, is treated as not
                    // ready. decodeStream returns null for undecodable bytes, which sends
                    // onPostExecute down its failure branch.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Convert the response to a bitmap
                        return BitmapFactory.decodeStream(connection.getInputStream());
                    } else {
                        // Set before the dialog is posted, so onPostExecute, which runs after this
                        // method returns, sees it and skips its own dialog.
                        notReadyShown = true;
                        mainHandler.post(() -> ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mainHandler.post(() -> {

                                    if (context instanceof Processing) {
                                        Processing activity = (Processing) context;
                                        if (activity == null || activity.isFinishing()) {
                                            return;
                                        }
                                        waitDialog = new Dialog(context);
                                        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        waitDialog.setContentView(R.layout.dialog_wait_or_notify);
                                        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, waitDialog.getWindow());
                                        waitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        waitDialog.getWindow().setGravity(Gravity.CENTER);
                                        waitDialog.setCancelable(false);
                                        if (waitDialog != null && !waitDialog.isShowing()) {
                                            try {
                                                waitDialog.show();
                                            } catch (WindowManager.BadTokenException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        CardView waitButton = waitDialog.findViewById(R.id.waitBtn);
                                        CardView notifyButton = waitDialog.findViewById(R.id.notifyBtn);
                                        notifyButton.setOnClickListener(view -> {
                                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000); ;

                                            } else {
                                                if (noServerDialog == null || !noServerDialog.isShowing()) {
                                                    if (waitDialog != null && waitDialog.isShowing()) {
                                                        waitDialog.dismiss();
                                                    }
                                                }
                                                CommonMethods.INSTANCE.isPremium = false;
                                                activity.finish();
                                            }
                                        });
                                        waitButton.setOnClickListener(v -> {
                                            if (noServerDialog == null || !noServerDialog.isShowing()) {
                                                if (waitDialog != null && waitDialog.isShowing()) {
                                                    waitDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        }));

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after decodeStream has read the whole stream, because the return value
                    // is computed before finally runs.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                return null;
            }

            /**
             * A non-null bitmap means the result arrived; null covers a missing URL, a failed
             * request, a non-200 status and an undecodable image.
             */
            @Override
            protected void onPostExecute(Bitmap bitmap) {

                if (bitmap != null) {
                    // Stops the messaging service through the singleton's own context field, not
                    // the task's context, so that field must hold a live context.
                    Intent intent = new Intent(ApiHandler.this.context, MyFirebaseMessagingService.class);
                    ApiHandler.this.context.stopService(intent);
                    if (CommonMethods.INSTANCE != null) {
                        if (RemoteValues.instance != null && !RemoteValues.instance.historyDisabled) {
                            Prefs historyPrefs = new Prefs(context);
                            ArrayList<String> items = historyPrefs.getArrayList();
                            if (items != null) {
                                // The flag becomes true only if the saved history holds this
                                // request id.
                                CommonMethods.INSTANCE.isNetworkAvailable = items.contains(requestPath);
                            }
                        }
                        // The bitmap is kept in CommonMethods so other screens can read it after
                        // Processing hands it on.
                        CommonMethods.INSTANCE.resultBitmap = bitmap;
                        if (Splash.splashInstance != null && Splash.splashInstance.successIds != null) {
                            Splash.splashInstance.successIds.add(requestPath);
                        }
                        // The activity gets the image through a static method, with the task's
                        // context cast to Activity.
                        Processing.imageLoaded(((Activity) context), bitmap);
                        logEvent("faceswap_success_after_dely");
                        if (CommonMethods.INSTANCE.currentFragment != null && CommonMethods.INSTANCE.currentFragment.equals("AIAvatarsFragment") ) {
                            logEvent("aiavatar_success_after_dely");
                        }
                     }
                } else {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mainHandler.post(() -> {
                                if (context instanceof Processing) {
                                    Processing activity = (Processing) context;
                                    // Skips the dialog when doInBackground already posted one for
                                    // a non-200 reply, or when the activity is going away.
                                    if (activity == null || activity.isFinishing() || notReadyShown) {
                                        return;
                                    }
                                    // Same wait-or-notify dialog as the other two paths, again
                                    // replacing the shared waitDialog field.
                                    waitDialog = new Dialog(context);
                                    waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    waitDialog.setContentView(R.layout.dialog_wait_or_notify);
                                    UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, waitDialog.getWindow());
                                    waitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    waitDialog.getWindow().setGravity(Gravity.CENTER);
                                    waitDialog.setCancelable(false);
                                    if (waitDialog != null && !waitDialog.isShowing()) {
                                        try {
                                            waitDialog.show();
                                        } catch (WindowManager.BadTokenException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    CardView waitButton = waitDialog.findViewById(R.id.waitBtn);
                                    CardView notifyButton = waitDialog.findViewById(R.id.notifyBtn);
                                    // Without the notification permission, a tap only requests it.
                                    // Once it is granted, a tap clears isPremium and closes
                                    // Processing.
                                    notifyButton.setOnClickListener(view -> {
                                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000); ;

                                        } else {
                                            if (noServerDialog == null || !noServerDialog.isShowing()) {
                                                if (waitDialog != null && waitDialog.isShowing()) {
                                                    waitDialog.dismiss();
                                                }
                                            }
                                            CommonMethods.INSTANCE.isPremium = false;
                                            activity.finish();
                                        }
                                    });
                                    // The wait button only dismisses the dialog, and only while no
                                    // no-server dialog is showing; Processing stays open.
                                    waitButton.setOnClickListener(v -> {
                                        if (noServerDialog == null || !noServerDialog.isShowing()) {
                                            if (waitDialog != null && waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            });

                        }
                    });
                }
            }
        }
    }
}
