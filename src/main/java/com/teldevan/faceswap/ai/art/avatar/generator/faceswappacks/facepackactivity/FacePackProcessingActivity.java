/*
 * Shows a processing screen while a face-pack request runs, and reacts to local broadcasts
 * announcing that the request stopped. onCreate starts the rotating text and the GIF, sets the
 * processing-opened flag and activity name in CommonMethods, registers the abort receiver, decides
 * on a native ad, and then starts FaceSwapApiCall. A "faceNotFound" broadcast opens a bottom
 * dialog, and "abortedAboutExceptFace" opens a centred server dialog; each dialog's button closes
 * the screen. Back presses are ignored, so only those dialogs or finishAct close it. onDestroy
 * undoes the receiver registration, the static instance and the opened flag.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ProcesessingFlipTextView;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.api.FaceSwapApiCall;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.Objects;

import unnamed.InsetsPaddingListener;

public class FacePackProcessingActivity extends AppCompatActivity {

    public FirebaseAnalytics mFirebaseAnaytics;
    private FrameLayout frameLayout;

    public static FacePackProcessingActivity facePackProcessingActivityInstance;

    private ProcesessingFlipTextView flipTextView;

    private void initializeFlipTextView() {
        flipTextView = findViewById(R.id.flipTextViewXML);
        flipTextView.startFlipping();
    }

    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        return applyStatusBarInsets(view, insets);
    }

    private static WindowInsetsCompat applyStatusBarInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(0, systemBars.top, 0, systemBars.bottom);
        return insets;
    }

    /**
     * Compares the "image_name" extra against two status values; null or any other value is
     * ignored, and each match is logged before its dialog is shown on the UI thread.
     */
    private final BroadcastReceiver abortedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("image_name");
            if (status != null && status.equals("faceNotFound")) {
                runOnUiThread(() -> {
                    logEvent("facepack_no_face_found");
                    showNoFaceDialog(FacePackProcessingActivity.this);
                });
            } else if (status != null && status.equals("abortedAboutExceptFace")) {
                runOnUiThread(() -> {
                    logEvent("facepack_aborted_due_to_except_face_not_found_issue");
                    noServer();
                });
            }
        }
    };

    /**
     * Logs with an empty bundle and skips logging until onCreate has set up analytics.
     */
    private void logEvent(String eventName) {
        if (mFirebaseAnaytics != null) {
            FirebaseLogger.logEvent(this, eventName, new Bundle());
        }
    }

    public static void showNoFaceDialog(FacePackProcessingActivity instance) {
        instance.noFace();
    }

    /**
     * Does nothing when the activity is already finishing. The dialog is full width, pinned to the
     * bottom and not cancelable, so its OK button is the only way out, and that button also closes
     * this screen.
     */
    private void noFace() {
        if (!isFinishing()) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_no_face, null);

            Dialog noFaceDialog = new Dialog(this);

            noFaceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noFaceDialog.setContentView(view);
            Objects.requireNonNull(noFaceDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noFaceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noFaceDialog.getWindow().setGravity(Gravity.BOTTOM);
            noFaceDialog.setCancelable(false);

            TextView okButton;

            okButton = noFaceDialog.findViewById(R.id.ok_no_faces_in);

            okButton.setOnClickListener(v -> {
                if (noFaceDialog != null && noFaceDialog.isShowing()) {
                    noFaceDialog.dismiss();
                }
                finish();
            });

            noFaceDialog.show();
        }
    }

    private void setStatusBarBackground() {

        EdgeToEdge.enable(this);
        Drawable background = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (background != null) {
            getWindow().getDecorView().setBackground(background);
        }

        // Apply padding to avoid overlap with status bar
        View rootView = findViewById(android.R.id.content);
        InsetsPaddingListener listener = new InsetsPaddingListener(19);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);

    }

    /**
     * Public close hook, reachable through the static instance, since the back button does nothing
     * here.
     */
    public void finishAct() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate, so it is not left attached after the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(abortedReceiver);
        if (facePackProcessingActivityInstance == this) {
            facePackProcessingActivityInstance = null;
        }
        // Resets the flag onCreate set to true.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setFaceProcessesingActivityOpened(false);
        }
    }

    /**
     * Left empty so the back button cannot interrupt processing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_pack_processing);
        facePackProcessingActivityInstance = this;
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);

        initializeFlipTextView();

        setStatusBarBackground();

        ImageView imageView = findViewById(R.id.facePackProcessingGif);
        frameLayout = findViewById(R.id.native_ad_facePack);

        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setFaceProcessesingActivityOpened(true);
            CommonMethods.getInstance().setActivityName("FacePackProcessingActivity");
        }

        // Registered before the API call starts, so an abort broadcast sent by that call finds a
        // listener.
        LocalBroadcastManager.getInstance(this).registerReceiver(abortedReceiver, new IntentFilter("aborted_notifications"));

        Glide.with(this).asGif().load(R.drawable.processing_).into(imageView);

        // Ad-free users get no native ad; otherwise the remote processing-native flag decides
        // between loading one and hiding the frame, and the frame is left as laid out when remote
        // values are not loaded.
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().isAdFree) {
                frameLayout.setVisibility(View.GONE);
            } else {
                if (RemoteValues.getRemoteValues() != null) {
                    if (RemoteValues.getRemoteValues().isProcessingNative()) {
                        CommonMethods.loadNativeAd(this, frameLayout);
                    } else frameLayout.setVisibility(View.GONE);
                }
            }
        }


        // The task reads its inputs from CommonMethods, which FacePackDescActivity filled before
        // this screen opened.
        new Thread(() -> new FaceSwapApiCall(FacePackProcessingActivity.this).execute()).start();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Does nothing when the activity is already finishing. The dialog is shown before its button
     * is looked up and wired.
     */
    public void noServer() {
        if (!isFinishing()) {
            Dialog noImageDialog = new Dialog(this);
            noImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noImageDialog.setContentView(R.layout.dialog_no_server);
            Objects.requireNonNull(noImageDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noImageDialog.getWindow().setGravity(Gravity.CENTER);
            noImageDialog.setCancelable(false);
            noImageDialog.show();

            TextView noServerButton;

            noServerButton = noImageDialog.findViewById(R.id.cancel_warning_dialog);

            noServerButton.setOnClickListener(v -> {
                if (noImageDialog != null && noImageDialog.isShowing()) {
                    noImageDialog.dismiss();
                }
                // Calls the superclass back handling directly, because this class's own
                // onBackPressed does nothing.
                super.onBackPressed();
                finish();
            });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                int cameraResult = grantResults[0];
            }
        }
    }

}
