/*
 * Uploads a face photo to a remote face-pack service and routes the user to a result screen or a
 * dialog depending on the outcome. A lazily created singleton holds state shared with its inner
 * ApiRequestTask: the base URL, a pack index, the main-thread handler and one dialog reference.
 * The task reads the server URL from RemoteValues and tokens and counts from CommonMethods, then
 * builds a pack-specific URL and posts the image as multipart form data on a worker thread. It
 * returns the server's pack-list string or null. After a remotely configured delay, a result
 * either becomes a padded list of image URLs stored in CommonMethods before FacePackResultActivity
 * is launched, or a wait-or-notify dialog is shown. A null result leads to a no-server dialog.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackProcessingActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WindowUtils;

/**
 * Holds state read and written by every ApiRequestTask created from it, so values such as mainUrl
 * carry over from one request to the next.
 */
public class FacePackApiHandler {
    /**
     * Created on the first getInstance call. Because the field is public, other code can also
     * replace it.
     */
    public static FacePackApiHandler instance;
    /**
     * logRequestEvent logs only while this is non-null, and nothing in this class assigns it.
     */
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Handler-level dialog used for the wait-or-notify dialog and dismissed on the gmaShown path.
     * It is a different field from ApiRequestTask.dialog, which shadows it inside the task.
     */
    public Dialog dialog;
    /**
     * Stays empty until an ApiRequestTask constructor copies the remote value in. An empty value
     * fails the http check in doInBackground, which then shows the no-server dialog.
     */
    public String mainUrl = "";
    public Context context;
    /**
     * Bound to the main looper. doInBackground runs on a worker thread, so all dialog work is
     * posted through this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Goes into the request URL only when CommonMethods.usePackIndex is set; otherwise the literal
     * 1 takes its place. It defaults to 0 until assigned.
     */
    public int packIndex;

    private FacePackApiHandler() {
        // Private constructor to prevent instantiation from other classes
    }

    /**
     * synchronized so that two threads calling at the same time for the first time still end up
     * with a single instance.
     */
    public static synchronized FacePackApiHandler getInstance() {
        if (instance == null) {
            instance = new FacePackApiHandler();
        }
        return instance;
    }

    /**
     * Inner, non-static task, so it reads and writes the outer mainUrl, packIndex, dialog and
     * mainHandler. Execute it with three strings: pack id, source image file path, pack type. It
     * yields the server's pack-list string, or null on any failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class ApiRequestTask extends AsyncTask<String, Void, String> {
        /**
         * Cast to Activity when UI work is posted. Dialogs appear only when it is a
         * FacePackProcessingActivity.
         */
        public final Context context;
        /**
         * Holds the no-server dialog. It shadows the outer dialog field, so a bare dialog inside
         * this task means this one.
         */
        public Dialog dialog;
        public String queryParams;

        /**
         * Overwrites the shared mainUrl only when the CommonMethods singleton, RemoteValues and
         * its URL are all non-null. Otherwise the URL left by an earlier task, or the initial
         * empty string, stays in use.
         */
        public ApiRequestTask(Context context) {
            this.context = context;

            if (CommonMethods.getInstance() != null) {
                if ((RemoteValues.getRemoteValues() != null) && (RemoteValues.getRemoteValues().getFaceSwapMainUrl() != null)) {
                    mainUrl = RemoteValues.getRemoteValues().getFaceSwapMainUrl();
                }
            }


        }

        @Override
        protected String doInBackground(String... params) {
            // Any URL containing "http" anywhere passes. For example, "" fails both contains
            // checks, so the dialog is queued and null is returned. The null then also starts
            // onPostExecute's delayed failure path, and showNoServerDialog returns early if its
            // dialog is already showing.
            if ((mainUrl == null) || (!mainUrl.contains("https") && !mainUrl.contains("http"))) {
                // Posting to the main handler and then calling runOnUiThread makes the dialog
                // request run on the UI thread. showNoServerDialog posts once more before it
                // builds anything.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoServerDialog();
                            }
                        });
                    }
                });
                return null;
            }

            // Needs at least three params; with fewer, the index throws before the try block is
            // reached.
            String packId = params[0];
            // The file is only read when the request body is written during execute. A missing
            // file therefore surfaces as an IOException in the catch below, and the task returns
            // null.
            File sourceImageFile = new File(params[1]);
            String packType = params[2];

            // Connect and read timeouts are one minute each, so execute can block this worker
            // thread for about that long in each phase.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // set your desired timeout duration
            builder.connectTimeout(1, TimeUnit.MINUTES);
            builder.readTimeout(1, TimeUnit.MINUTES);
            OkHttpClient client = builder.build();
            Response response = null;

            // Appended after the fixed "null?" path segment of every request URL.
            queryParams = "app_name=faceswapMagic";

            // A missing singleton, App Check token, FCM token or free-pack count each leads to the
            // no-server dialog and falls through to return null.
            if (CommonMethods.getInstance() != null) {
                if (CommonMethods.getInstance().getTokenGenerated() != null) {
                    if ((CommonMethods.getInstance().getFcmToken() != null)) {

                        if ((CommonMethods.getInstance().getFreePackCountUpto() != null)) {

                            // Becomes the last underscore-separated part of the path segment in
                            // the URL.
                            String getPackIncrement = CommonMethods.getInstance().getFreePackCountUpto();
                            String appCheckToken = CommonMethods.getInstance().getTokenGenerated();
                            String fcmToken = CommonMethods.getInstance().getFcmToken();

                            if (packId != null) {
                                // One form part named "sourceImage", carrying the file's own name
                                // and declared as JPEG whatever the file's actual format.
                                MultipartBody.Builder formData = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                        .addFormDataPart("sourceImage", sourceImageFile.getName(),
                                                RequestBody.create(sourceImageFile, MediaType.parse("image/jpeg")));

                                MultipartBody body = formData.build();
                                try {

                                    Request request;

                                    if (fcmToken != null && appCheckToken != null) {

                                        // URL shape, for example packId "p7", packType "t",
                                        // packIndex 3, increment "5": mainUrl +
                                        // "p7_t_3_5/null?app_name=faceswapMagic". mainUrl must end
                                        // with a separator for this to form a valid path.
                                        if ((CommonMethods.getInstance() != null && CommonMethods.getInstance().usePackIndex)) {

                                            request = new Request.Builder()
                                                    .url(mainUrl + packId + "_" + packType + "_" + packIndex + "_" + getPackIncrement + "/" + "null?" + queryParams)
                                                    .method("POST", body)
                                                    .addHeader("accept", "application/json") // Add Accept header
                                                    .addHeader("fcmtoken", fcmToken)
                                                    .addHeader("X-Firebase-AppCheck", appCheckToken)
                                                    .build();


                                            request.toString();

                                        } else {
                                            // The same URL with the index fixed at 1, for example
                                            // mainUrl + "p7_t_1_5/null?app_name=faceswapMagic".
                                            request = new Request.Builder()
                                                    .url(mainUrl + packId + "_" + packType + "_" + "1" + "_" + getPackIncrement + "/" + "null?" + queryParams)
                                                    .method("POST", body)
                                                    .addHeader("accept", "application/json") // Add Accept header
                                                    .addHeader("fcmtoken", fcmToken)
                                                    .addHeader("X-Firebase-AppCheck", appCheckToken)
                                                    .build();


                                            request.toString();
                                        }

                                        // Runs before the network call, so an attempt is logged
                                        // even when the request later fails.
                                        logRequestEvent();
                                        response = client.newCall(request).execute();
                                        // Successful means an HTTP 2xx status; any other status
                                        // takes the else branch.
                                        if (response.isSuccessful()) {

                                            ResponseBody responseBody = response.body();

                                            if (responseBody == null) {

                                                throw new IOException("response is not successful:::" + response);
                                            }


                                            // Reads the whole body into memory and closes it.
                                            String message = responseBody.string();

                                            // The body must be a JSON object with a string key
                                            // "request_id_packs_list". Invalid JSON or a missing
                                            // key throws JSONException, which is caught, and the
                                            // task returns null.
                                            return new JSONObject(message).getString("request_id_packs_list");

                                        } else {

                                            // Closes the unread response, queues the no-server
                                            // dialog and falls through to return null.
                                            response.close();
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showNoServerDialog();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Every catch only prints its stack trace, so each failure,
                                    // including an Error, ends at return null and the failure path
                                    // in onPostExecute.
                                    e.getMessage();
                                    e.printStackTrace();
                                } catch (IOException ioException) {
                                    ioException.getMessage();
                                    ioException.printStackTrace();
                                } catch (Exception e) {
                                    e.getMessage();
                                    e.printStackTrace();
                                } catch (Error error) {
                                    error.getMessage();
                                    error.printStackTrace();
                                }
                            } else {
                                // packId was null, so no request is made.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNoServerDialog();
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showNoServerDialog();
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNoServerDialog();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNoServerDialog();
                                }
                            });
                        }
                    });

                }
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoServerDialog();
                            }
                        });
                    }
                });
            }

            // Reached on every path that does not return the pack list.
            return null;
        }

        /**
         * Runs on the main thread. A non-null result opens the results after one remote delay;
         * null starts the failure handling after another.
         */
        @Override
        protected void onPostExecute(String result) {

            // Needs the CommonMethods singleton; without it nothing is scheduled. A remote wait of
            // -1 turns the step off. Otherwise seconds become milliseconds, so 20 gives a 20000 ms
            // delay.
            if ((result != null)) {
                if (CommonMethods.getInstance() != null) {
                    if ((RemoteValues.getRemoteValues() == null) || (RemoteValues.getRemoteValues().getTimeToWaitForFacepack2ndReq() == -1)) {
                        return;
                    } else {

                        long remoteDelayTime = RemoteValues.getRemoteValues().getTimeToWaitForFacepack2ndReq() * 1000L;

                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // gmaShown, read when the delay ends rather than when it was
                                // scheduled, chooses between opening the result screen and showing
                                // the wait-or-notify dialog.
                                if (CommonMethods.getInstance() != null) {
                                    boolean gmaShown = CommonMethods.getInstance().gmaShown;
                                    if (!gmaShown) {
                                        // Nothing happens unless context is the processing
                                        // activity and a token URL is configured.
                                        if (context instanceof FacePackProcessingActivity) {
                                            RemoteValues remoteValues = RemoteValues.getRemoteValues();
                                            if (remoteValues != null) {
                                                if (remoteValues.getFaceSwapTokenUrl() != null) {
                                                    ArrayList<String> arrayList = new ArrayList<>();
                                                    // Takes the text between the first "[" and the first
                                                    // "]", drops single quotes and splits on comma plus
                                                    // space. For example "x['a1', 'b2']" gives a1 and
                                                    // b2. "[]" gives one empty id. A string without
                                                    // brackets makes substring throw inside this
                                                    // main-thread runnable.
                                                    String[] packs_list_array = result.substring(result.indexOf("[") + 1, result.indexOf("]")).replace("'", "").split(", ");

                                                    for (String packId : packs_list_array) {
                                                        // Each id is prefixed with the token URL, so the
                                                        // list holds full image URLs. For example, prefix P
                                                        // and id a1 give "Pa1".
                                                        arrayList.add(remoteValues.getFaceSwapTokenUrl() + packId);
                                                    }
                                                    int arrayListSize = arrayList.size();


                                                    // If the singleton or the gender is null, dummyPacks
                                                    // stays empty and no padding is added. Any gender
                                                    // other than exactly "Male" gets the "w" names.
                                                    String gender = "";
                                                    String[] dummyPacks = {};
                                                    if (CommonMethods.getInstance() != null) {
                                                        if (CommonMethods.getInstance().getSelectedGender() != null) {

                                                            gender = CommonMethods.getInstance().getSelectedGender();
                                                            if (gender.equals("Male")) {
                                                                dummyPacks = new String[]{
                                                                        "pack_dummy_m_1", "pack_dummy_m_2", "pack_dummy_m_3", "pack_dummy_m_4", "pack_dummy_m_5", "pack_dummy_m_6", "pack_dummy_m_7",
                                                                        "pack_dummy_m_8", "pack_dummy_m_9", "pack_dummy_m_10", "pack_dummy_m_11", "pack_dummy_m_12", "pack_dummy_m_13", "pack_dummy_m_14",
                                                                        "pack_dummy_m_15"
                                                                };

                                                            } else {
                                                                dummyPacks = new String[]{
                                                                        "pack_dummy_w_1", "pack_dummy_w_2", "pack_dummy_w_3", "pack_dummy_w_4", "pack_dummy_w_5", "pack_dummy_w_6", "pack_dummy_w_7",
                                                                        "pack_dummy_w_8", "pack_dummy_w_9", "pack_dummy_w_10", "pack_dummy_w_11", "pack_dummy_w_12", "pack_dummy_w_13", "pack_dummy_w_14",
                                                                        "pack_dummy_w_15"
                                                                };
                                                            }
                                                        }
                                                    }


                                                    // toArray writes the shuffled order back into
                                                    // dummyPacks, since the list has the same length.
                                                    // Taking the first N entries below therefore picks N
                                                    // random dummies without repeats.
                                                    ArrayList<String> dummyPacksList = new ArrayList<>(Arrays.asList(dummyPacks));
                                                    Collections.shuffle(dummyPacksList);
                                                    dummyPacksList.toArray(dummyPacks);

                                                    // Defaults to 14. A non-numeric remote count makes
                                                    // parseInt throw NumberFormatException.
                                                    int totalCount = 14;
                                                    if (CommonMethods.getInstance() != null) {
                                                        if (CommonMethods.getInstance().getTotalPackItemCount() != null) {
                                                            totalCount = Integer.parseInt(CommonMethods.getInstance().getTotalPackItemCount());
                                                        }
                                                    }

                                                    // Negative when the server returns more ids than
                                                    // totalCount; the loop then adds nothing. For
                                                    // example, 14 total with 4 ids gives 10, and min(10,
                                                    // 15) = 10, so the list ends at 14 entries.
                                                    int dummyCount = totalCount - arrayListSize;

                                                    int dummyCountToInclude = Math.min(dummyCount, dummyPacks.length);

                                                    for (int i = 0; i < dummyCountToInclude; i++) {
                                                        arrayList.add(dummyPacks[i]);
                                                        arrayList.size();

                                                    }

                                                    arrayList.size();

                                                    // The padded list is handed over through
                                                    // CommonMethods before the result screen is
                                                    // launched.
                                                    if (CommonMethods.getInstance() != null) {
                                                        CommonMethods.getInstance().setFacePackResultArraylist(arrayList);
                                                    }
                                                    Intent i = new Intent(context, FacePackResultActivity.class);
                                                    // NEW_TASK lets the start work from this context;
                                                    // the custom animation slides the new screen in from
                                                    // the right.
                                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(i, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                                                }
                                            }
                                        }
                                    } else {
                                        // gmaShown path: dismiss the handler-level dialog, mark
                                        // the result screen closed, then offer to wait or be
                                        // notified.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Dialog handlerDialog = FacePackApiHandler.this.dialog;
                                                        // Dismiss only a showing dialog that still has a
                                                        // window. IllegalArgumentException, thrown when its
                                                        // view is no longer attached, is caught.
                                                        if ((handlerDialog != null) && handlerDialog.isShowing() && (FacePackApiHandler.this.dialog.getWindow() != null)) {
                                                            try {
                                                                FacePackApiHandler.this.dialog.dismiss();
                                                            } catch (IllegalArgumentException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        if (CommonMethods.getInstance() != null) {
                                                            CommonMethods.getInstance().setResultscreenOpen(false);
                                                        }

                                                        showWaitOrNotifyDialog();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            }
                        }, remoteDelayTime);
                    }
                }
            } else {
                // A null result is the failure case. After getTimeToWait seconds both FCM flags
                // are cleared and the no-server dialog is shown unless one is already up; -1 skips
                // this.
                if ((RemoteValues.getRemoteValues() == null) || (RemoteValues.getRemoteValues().getTimeToWait() == -1)) {
                    return;
                } else {

                    long remoteDelayTime = RemoteValues.getRemoteValues().getTimeToWait() * 1000L;

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonMethods.getInstance() != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CommonMethods.getInstance() != null) {
                                            CommonMethods.getInstance().setFCMcome(false);
                                            CommonMethods.getInstance().setFCMnotCome(false);
                                            showNoServerDialog();
                                        }
                                    }
                                });
                            }
                        }
                    }, remoteDelayTime);
                }

            }
        }

        /**
         * Sends a "facepack_requested" event with an empty bundle through FirebaseLogger, gated on
         * the handler's firebaseAnalytics field.
         */
        public final void logRequestEvent() {
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                FirebaseLogger.logEvent(context,"facepack_requested",bundle);

            }
        }

        /**
         * Posts to the main thread and does nothing unless context is a FacePackProcessingActivity
         * that is neither finishing nor destroyed. Because an already showing dialog is reused,
         * repeated calls from the worker and from the delayed failure path show one dialog.
         */
        public final void showNoServerDialog() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (context instanceof FacePackProcessingActivity) {

                        if ((((Activity) context).isFinishing()) || (((Activity) context).isDestroyed())) {
                            return;
                        }

                        if ((dialog != null) && dialog.isShowing()) {
                            return;
                        }

                        // Not cancelable, so back and outside taps are ignored; only the cancel
                        // button closes it.
                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_no_server);
                        Objects.requireNonNull(dialog.getWindow())
                                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        // A transparent window background means only the layout's own views are
                        // drawn.
                        WindowUtils.setBackground(dialog.getWindow(), Color.TRANSPARENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);

                        dialog.setCancelable(false);

                        // show can throw BadTokenException when the activity window is gone, which
                        // is caught and printed.
                        if ((dialog != null) && !dialog.isShowing()) {
                            try {
                                dialog.show();
                            } catch (WindowManager.BadTokenException badTokenException) {
                                badTokenException.printStackTrace();
                            }
                        }


                        // Looked up after show. The layout must contain this id, or
                        // setOnClickListener fails on null.
                        TextView cancel_btn = dialog.findViewById(R.id.cancel_warning_dialog);
                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Dismisses the dialog and then finishes the processing activity,
                                // ending the wait screen.
                                if (dialog.isShowing() && dialog != null) {
                                    try {

                                        dialog.dismiss();
                                    } catch (WindowManager.BadTokenException badTokenException) {
                                        badTokenException.printStackTrace();
                                    }
                                }

                                if (context != null && context instanceof FacePackProcessingActivity) {
                                    ((FacePackProcessingActivity) context).finish();
                                }
                            }
                        });
                    }
                }
            });
        }

        // Lets the user either keep waiting for the result or leave and be notified later
        private void showWaitOrNotifyDialog() {
            // Posted to the main thread and built only for a live processing activity. Unlike the
            // no-server dialog, it does not check whether one is already showing.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Alias for the outer instance, so handler.dialog clearly means the
                    // handler-level field and not the task's shadowing dialog.
                    final FacePackApiHandler handler = FacePackApiHandler.this;

                    if (context instanceof FacePackProcessingActivity) {
                        final FacePackProcessingActivity activity = (FacePackProcessingActivity) context;

                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        // Replaces the handler-level reference, so an earlier dialog held there
                        // can no longer be reached through this field.
                        handler.dialog = new Dialog(context);
                        handler.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        handler.dialog.setContentView(R.layout.dialog_wait_or_notify);
                        Objects.requireNonNull(handler.dialog.getWindow())
                                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        handler.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        handler.dialog.getWindow().setGravity(Gravity.CENTER);

                        handler.dialog.setCancelable(false);

                        if ((handler.dialog != null) && !handler.dialog.isShowing()) {
                            try {
                                handler.dialog.show();
                            } catch (WindowManager.BadTokenException badTokenException) {
                                badTokenException.printStackTrace();
                            }
                        }

                        // Both ids must exist in dialog_wait_or_notify, or registering the
                        // listeners fails on null.
                        CardView waitBtn = handler.dialog.findViewById(R.id.waitBtn);
                        CardView notifyBtn = handler.dialog.findViewById(R.id.notifyBtn);
                        notifyBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Without POST_NOTIFICATIONS, taps only request it with code 1000
                                // and return, so after granting the user must tap notify again.
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000);
                                    return;
                                }

                                // dialog here is the task's field and handler.dialog is this wait
                                // dialog. The wait dialog is only dismissed when the task's dialog
                                // is absent or not showing, while the activity is finished either
                                // way.
                                if ((dialog == null) || !dialog.isShowing()) {
                                    if ((handler.dialog != null) && handler.dialog.isShowing()) {
                                        handler.dialog.dismiss();
                                    }
                                }

                                // Clears the result-screen-open flag and then finishes the
                                // activity, so the user leaves and is expected to get a
                                // notification later.
                                CommonMethods.getInstance().setResultscreenOpen(false);
                                activity.finish();
                            }
                        });
                        // Only closes the dialog under the same condition as notify; the
                        // processing activity stays open so the user keeps waiting.
                        waitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ((dialog == null) || !dialog.isShowing()) {
                                    if ((handler.dialog != null) && handler.dialog.isShowing()) {
                                        handler.dialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
