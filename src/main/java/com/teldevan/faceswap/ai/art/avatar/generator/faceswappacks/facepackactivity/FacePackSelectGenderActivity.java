/*
 * Lets the user choose one of three gender options and then moves on to face-pack processing. Each
 * option row and its radio button highlight the chosen row, check only its own radio, and store a
 * gender string in the shared CommonMethods singleton, which the next screen relies on because the
 * Intent carries no extras. The screen starts with Female selected. The proceed card first checks
 * connectivity, then starts FacePackProcessingActivity and finishes if a radio is checked;
 * otherwise it warns and dims the card until a radio becomes checked. A native ad in onCreate and
 * a one-time interstitial in onResume are gated by remote flags and the adsRemoved setting.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.InterstitialAdManagerNew;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import unnamed.BundleFactory;

public class FacePackSelectGenderActivity extends AppCompatActivity {
    public FirebaseAnalytics mFirebaseAnaytics;
    /**
     * Three radio buttons paired with the three row layouts. The click handlers below set all
     * three explicitly, so after any handler runs exactly one of them is checked.
     */
    private RadioButton maleGenderRd, femaleGenderRb, otherGenderRb;
    private LinearLayout maleGender, femaleGender, otherGender;
    /**
     * The proceed card. Its foreground is reused as a dimming overlay that flags a missing
     * selection.
     */
    private CardView goForAPIProcess;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        
        FrameLayout adContainer = findViewById(R.id.native_ad_exit);

        // The native ad loads only when the singleton exists, ads are not removed and the remote
        // flag is on. Every other path hides the container so it leaves no empty space.
        CommonMethods commonMethods = CommonMethods.getInstance();
        if (commonMethods != null && !commonMethods.adsRemoved) {
            if (RemoteValues.getRemoteValues() != null &&
                    RemoteValues.getRemoteValues().isEnableNativeAdInFacePackSelectGender()) {
                String nativeFacePackSelectGenderId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
                CommonMethods.getInstance().loadNativeAd(adContainer, this, nativeFacePackSelectGenderId);
                
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
        
        setStatusBarBackground();

        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        maleGenderRd = findViewById(R.id.maleGenderRd);
        femaleGenderRb = findViewById(R.id.femaleGenderRb);
        otherGenderRb = findViewById(R.id.otherGenderRb);
        maleGender = findViewById(R.id.maleGender);
        femaleGender = findViewById(R.id.femaleGender);
        otherGender = findViewById(R.id.otherGender);
        goForAPIProcess = findViewById(R.id.goForAPIProcess);

        // One listener is shared by all three radios. It only clears the dimming overlay when a
        // radio becomes checked; unchecking does nothing.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            if (isChecked) getGoForAPIProcess(FacePackSelectGenderActivity.this).setForeground(null);
        };

        femaleGenderRb.setOnCheckedChangeListener(listener);
        maleGenderRd.setOnCheckedChangeListener(listener);
        otherGenderRb.setOnCheckedChangeListener(listener);

        goForAPIProcess.setOnClickListener(v -> {

            FirebaseLogger.logEvent(FacePackSelectGenderActivity.this,
                    "face_pack_gender_selected_and_started_for_progressing", null);

            // Connectivity is checked before the selection. When offline, an indefinite red
            // snackbar is anchored to the card, nothing navigates, and the bar stays until
            // dismissed or replaced.
            if (!checkInternetConnection()) {
                Snackbar snackbar = Snackbar.make(getGoForAPIProcess(FacePackSelectGenderActivity.this),
                        getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE);

                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(Color.RED);
                // Looks up Material's own snackbar text view by id so the message can be drawn
                // white on the red background.
                TextView snackbarText = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                snackbarText.setTextColor(Color.WHITE);

                snackbar.show();
            } else {
                // The selected gender is not read here. Only whether any radio is checked decides
                // the branch, and the value itself travels through
                // CommonMethods.setSelectedGender.
                if (getFemaleGenderRb(FacePackSelectGenderActivity.this).isChecked() ||
                        getMaleGenderRb(FacePackSelectGenderActivity.this).isChecked() ||
                        getOtherGenderRb(FacePackSelectGenderActivity.this).isChecked()) {
                    getGoForAPIProcess(FacePackSelectGenderActivity.this).setForeground(null);
                    Intent intent = new Intent(FacePackSelectGenderActivity.this, FacePackProcessingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    // Finishing removes this screen from the back stack, so Back on the processing
                    // screen does not return here.
                    finish();


                } else {
                    showSelectGenderWarning(FacePackSelectGenderActivity.this);
                    // Puts the shade colour over the card as a dim overlay. The shared
                    // checked-change listener removes it once any radio is checked.
                    getGoForAPIProcess(FacePackSelectGenderActivity.this).setForeground(new ColorDrawable(ContextCompat.getColor(FacePackSelectGenderActivity.this, R.color.shade)));
                }
            }


        });

        // Initial state: the female row is highlighted, "Female" is stored and the female radio is
        // checked. Checking it fires the shared listener, which sets a null foreground.
        femaleGender.setBackground(getDrawable(R.drawable.premium_gradient));
        maleGender.setBackground(getDrawable(R.drawable.lang_bg_def));
        otherGender.setBackground(getDrawable(R.drawable.lang_bg_def));
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setSelectedGender("Female");
        }
        maleGenderRd.setChecked(false);
        femaleGenderRb.setChecked(true);
        otherGenderRb.setChecked(false);

        // Every row and radio handler runs the same three steps: highlight its own row and reset
        // the other two to the default background, store a gender string, then check its own radio
        // and uncheck the others.
        maleGender.setOnClickListener(v -> {
            getMaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.premium_gradient));
            getFemaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            getOtherGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setSelectedGender("Male");
            }
            getMaleGenderRb(FacePackSelectGenderActivity.this).setChecked(true);
            getFemaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getOtherGenderRb(FacePackSelectGenderActivity.this).setChecked(false);

        });

        femaleGender.setOnClickListener(v -> {
            getFemaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.premium_gradient));
            getMaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            getOtherGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setSelectedGender("Female");
            }
            getMaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getFemaleGenderRb(FacePackSelectGenderActivity.this).setChecked(true);
            getOtherGenderRb(FacePackSelectGenderActivity.this).setChecked(false);

        });

        // Highlights the "other" row and checks its radio. The gender string this handler stores
        // is "Female".
        otherGender.setOnClickListener(v -> {
            getOtherGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.premium_gradient));
            getMaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            getFemaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setSelectedGender("Female");
            }
            getMaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getFemaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getOtherGenderRb(FacePackSelectGenderActivity.this).setChecked(true);
        });
        // Radio clicks repeat the row logic, so tapping the button itself also updates the row
        // backgrounds and the stored gender, not just the check state.
        otherGenderRb.setOnClickListener(v -> {
            getOtherGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.premium_gradient));
            getMaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            getFemaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setSelectedGender("Female");
            }
            getMaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getFemaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getOtherGenderRb(FacePackSelectGenderActivity.this).setChecked(true);
        });
        femaleGenderRb.setOnClickListener(v -> {
            getFemaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.premium_gradient));
            getMaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            getOtherGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setSelectedGender("Female");
            }
            getMaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getFemaleGenderRb(FacePackSelectGenderActivity.this).setChecked(true);
            getOtherGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
        });
        maleGenderRd.setOnClickListener(v -> {
            getMaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.premium_gradient));
            getFemaleGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            getOtherGender(FacePackSelectGenderActivity.this).setBackground(getDrawable(R.drawable.lang_bg_def));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setSelectedGender("Male");
            }
            getMaleGenderRb(FacePackSelectGenderActivity.this).setChecked(true);
            getFemaleGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
            getOtherGenderRb(FacePackSelectGenderActivity.this).setChecked(false);
        });


        // onBackPressed already finishes and sets the slide-left animation; the call after it
        // applies the same pair of animations again.
        findViewById(R.id.genderBack).setOnClickListener(v -> {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });

    }

    /**
     * Edge-to-edge lets the window draw behind the system bars, and the gradient on the decor view
     * shows through the status bar. Content is then padded by the system-bar insets at top and
     * bottom (for example, a 24px status bar and a 48px navigation bar give top 24 and bottom 48),
     * with no horizontal padding. The insets are returned unconsumed, so child views still receive
     * them.
     */
    private void setStatusBarBackground() {
        EdgeToEdge.enable(this);

        Drawable backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (backgroundDrawable != null) {
            getWindow().getDecorView().setBackground(backgroundDrawable);
        }

        View content = findViewById(android.R.id.content);
        // Pad the content by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish() explicitly after super and then sets the slide-out transition, so the
        // screen closes with the reverse of the forward slide.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows a short red snackbar over the content root. It is used for the missing-gender warning.
     */
    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_SHORT
        );

        snackbar.getView().setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.setActionTextColor(getResources().getColor(android.R.color.white));

        snackbar.show();
    }

    /**
     * Logs a "screen_view" event with the given name and the activity's simple class name; passing
     * this activity gives "FacePackSelectGenderActivity" as screen_class.
     */
    public void logScreenView(Activity activity, String screenName) {
        Bundle bundle = BundleFactory.withString("screen_name", screenName);
        bundle.putString("screen_class", activity.getClass().getSimpleName());
        FirebaseLogger.logEvent(this, "screen_view", bundle);
    }

    /**
     * A static entry point that routes the warning to the given instance's private snackbar
     * helper.
     */
    public static void showSelectGenderWarning(FacePackSelectGenderActivity instance) {
        instance.showSnackbar("Please select gender");
    }

    @Override
    public void onResume() {
        super.onResume();

        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        // Because of short-circuit order, isFirstUploadedPhotoTime runs, and sets its preference
        // flag, only when the remote flag is on. This happens before the adsRemoved and auto-ads
        // checks, so the one-time chance is used up even when no ad is shown.
        if (remoteValues != null &&
                remoteValues.isShowIntAfterSelectingPhotoForFacePackInGenderScreen() &&
                isFirstUploadedPhotoTime()) {

            CommonMethods commonMethods = CommonMethods.getInstance();
            if (commonMethods == null || commonMethods.adsRemoved) return;

            // When auto ads are enabled, the manual interstitial is skipped.
            if (!RemoteValues.remoteValues.isEnableAutoAds()) {
                // The callback passed to showAdOrRun is empty, so nothing that follows depends on
                // whether the ad appears.
                InterstitialAdManagerNew.getInstance().showAdOrRun(this,
                        () -> noOpOnResume());
            }
        }
    }

    private static void noOpOnResume() {
    }

    /**
     * Returns true only when the active network exists and reports being connected. A missing
     * connectivity service or no active network returns false.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * Reads a flag from this activity's private preferences and sets it to true the first time it
     * is called. It therefore returns true once, then false on later calls until app data is
     * cleared. apply() writes asynchronously, but the in-memory value updates immediately.
     */
    public boolean isFirstUploadedPhotoTime() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);

        boolean isFirstTime = !prefs.getBoolean("userUploadedFistTimePhotoForFacePacks", false);

        if (isFirstTime) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("userUploadedFistTimePhotoForFacePacks", true);
            editor.apply();
        }

        return isFirstTime;
    }

    /**
     * Returns true when the active network's link properties report a private DNS server name.
     * Android reports a name only in strict hostname mode, so opportunistic or off modes return
     * false, as do no network or no properties.
     */
    public boolean isPrivateDnsEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();

            if (activeNetwork != null) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(activeNetwork);

                if (linkProperties != null && linkProperties.getPrivateDnsServerName() != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Static accessors that return the view fields of the given instance. The listeners above
     * reach the views through them.
     */
    public static LinearLayout getFemaleGender(FacePackSelectGenderActivity instance) {
        return instance.femaleGender;
    }

    public static LinearLayout getMaleGender(FacePackSelectGenderActivity instance) {
        return instance.maleGender;
    }

    public static LinearLayout getOtherGender(FacePackSelectGenderActivity instance) {
        return instance.otherGender;
    }

    public static RadioButton getFemaleGenderRb(FacePackSelectGenderActivity instance) {
        return instance.femaleGenderRb;
    }

    public static RadioButton getMaleGenderRb(FacePackSelectGenderActivity instance) {
        return instance.maleGenderRd;
    }

    public static RadioButton getOtherGenderRb(FacePackSelectGenderActivity instance) {
        return instance.otherGenderRb;
    }

    public static CardView getGoForAPIProcess(FacePackSelectGenderActivity instance) {
        return instance.goForAPIProcess;
    }

}
