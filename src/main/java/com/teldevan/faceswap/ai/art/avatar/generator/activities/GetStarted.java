/*
 * Shows the first-run welcome screen: a full-screen intro video from the app's raw resources, a
 * terms checkbox, and a Get Started button that leads to LanguageSelection only once the box is
 * ticked. onCreate wires the views, the tappable links in the terms text and the checkbox dimming,
 * then either shows a launch interstitial through CommonMethods or starts playVideo. When the
 * video ends, the title texts and the bottom layout slide up, but only on the first finished
 * playback as recorded by isFirstTime. onResume restarts the app from its launch intent whenever
 * RemoteValues has no remote key.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.UserLaunchCountToShowPremiumManager;

import unnamed.UiHelper;

public class GetStarted extends AppCompatActivity{
    /**
     * Static handle to the live screen, set in onCreate and never cleared here, so other classes
     * can reach this activity.
     */
    public static GetStarted getStartedInstance;
    /**
     * Analytics parameters, tagged with "Activity" = "GetStarted" in onCreate.
     */
    public Bundle getStartedAnlyticsBundle = new Bundle();

    private CardView getStarted;
    private TextView terms,appNameG,subtext,welcome;
    public String videoPath;
    public VideoView videoView;
    public CheckBox customCheckBox;
    public FirebaseAnalytics mFirebaseAnaytics;
    private boolean langActivityStarted = false;
    private RelativeLayout relLay;
    private final boolean isVideoPrepared = false;

    /**
     * Sends a Firebase screen_view event naming the given screen and the simple class name of the
     * passed activity; mFirebaseAnaytics must be set first, which onCreate does.
     */
    public void logScreenView(Activity activity, String screenName) {
        Bundle params = UiHelper.bundleOf(FirebaseAnalytics.Param.SCREEN_NAME,screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS,
                activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
                params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        getStartedInstance = this;
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(GetStarted.this);
        getStartedAnlyticsBundle.putString("Activity","GetStarted");

        customCheckBox = findViewById(R.id.customCheckBox);
        // Adds one to the stored visit count on every creation of this screen, including a
        // re-creation after rotation.
        UserLaunchCountToShowPremiumManager.setVisitCount(this, UserLaunchCountToShowPremiumManager.getVisitCount(this)+1);

        subtext = findViewById(R.id.subtext);
        appNameG = findViewById(R.id.appNameG);
        welcome = findViewById(R.id.welcome);

        relLay = findViewById(R.id.relLay);

        // Referencing the VideoView
        videoView = findViewById(R.id.videoView);

        videoPath = "android.resource://" + getPackageName() + "/" + R.raw.tuto_vid;

        // Set the flags to make the activity full screen
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        getStarted = findViewById(R.id.getStarted);

        terms = findViewById(R.id.terms);

        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox gates navigation; if it is unticked, only a red Snackbar appears
                // and the screen stays.
                if(customCheckBox.isChecked()) {

                    // Guards against a second tap starting LanguageSelection again before finish()
                    // takes effect.
                    if(!langActivityStarted) {
                        Intent intent = new Intent(GetStarted.this, LanguageSelection.class);
                        // Extras tell LanguageSelection that it was opened from this first-run
                        // flow.
                        intent.putExtra("from", "Splash");
                        intent.putExtra("getStarted", true);
                        startActivity(intent);

                        // Must follow startActivity to replace the default transition with a slide
                        // from the right.
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();


                        langActivityStarted = true;
                    }

                }
                else {
                    // A positive Snackbar duration is read as milliseconds, so the message shows
                    // for 400 ms.
                    final Snackbar snackbar = Snackbar.make(view,"Please accept Terms & Conditions",400);

                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(GetStarted.this,R.color.red));

                    snackbar.show();
                }
            }
        });

        String termsText  = "By continuing, you accept our Terms & Conditions and acknowledge receipt of our Privacy Policy.";

        SpannableStringBuilder spanTxt = new SpannableStringBuilder(termsText);

        ClickableSpan clickableSpanT = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showWebView("T&C");
            }
        };

        ClickableSpan clickableSpanP = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showWebView("PRIVACY_POLICY");
            }
        };

        // Span offsets are hard-coded against termsText: characters 30 to 48 are "Terms &
        // Conditions" and 80 to 94 are "Privacy Policy", so any change to the sentence needs these
        // numbers recounted.
        spanTxt.setSpan(clickableSpanT, 30, 48, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(clickableSpanP, 80, 94, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Apply an underline span to make the text underlined
        spanTxt.setSpan(new UnderlineSpan(), 30, 48, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new UnderlineSpan(), 80, 94, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanTxt.setSpan(new ForegroundColorSpan(Color.WHITE), 30, 48, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new ForegroundColorSpan(Color.WHITE), 80, 94, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        terms.setText(spanTxt);

        customCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCardView(isChecked);
            }
        });

        // The interstitial path is taken only when CommonMethods and RemoteValues both exist, the
        // app is not in portrait mode and interstitials are enabled; in every other case,
        // including a missing instance, the video starts at once.
        if(CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.isPortraitMode && RemoteValues.instance != null && RemoteValues.instance.interstitialEnabled){
            CommonMethods.showLaunchInterstitial(GetStarted.this);
        }else {
            playVideo();
        }

    }

    /**
     * Opens PrivacyPolicy with "FROM" set to "T&C" or "PRIVACY_POLICY" so that screen can pick
     * which page to load.
     */
    private void showWebView(String from) {
        Intent intent = new Intent(GetStarted.this, PrivacyPolicy.class);
        intent.putExtra("FROM",from);
        startActivity(intent);
    }

    private void updateCardView(boolean isChecked) {
        if (isChecked) {
            getStarted.setForeground(null);
        } else {
            // Dims the button with a black overlay whose alpha byte is B7, about 72% opaque; a
            // ticked box removes the overlay.
            getStarted.setForeground(new ColorDrawable(Color.parseColor("#B7000000")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rewinds the intro video to the start and plays it again.
     */
    private void resetVideo(){

        videoView.seekTo(0);
        videoView.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        Intent launchIntent = null;
        // A missing RemoteValues instance or remote key means startup did not finish, so the app
        // is relaunched from its launch intent; CLEAR_TOP with NEW_TASK removes this screen from
        // the stack and finish() closes it.
        if (RemoteValues.instance == null || RemoteValues.instance.remoteKey == null){
            launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // If the package has no launch intent, the screen simply stays.
            if (launchIntent == null)return;
        }else {
            // With a remote key present, resuming does nothing more.
            return;
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);finish();

    }

    public void playVideo(){
        // The path is rebuilt each call with the same android.resource URI scheme used in
        // onCreate.
        videoPath = UiHelper.newBuilderOf("android.resource://").append(getPackageName())
                .append("/").append(R.raw.tuto_vid).toString();

        if(videoPath != null) {
            videoView.setVideoURI(Uri.parse(videoPath));

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // Playback starts only once the media is prepared; starting earlier would have
                    // nothing ready to play.
                    videoView.start();

                }
            });
        }

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Video playback finished

                if(isFirstTime()) {
                    // isFirstTime writes its flag as it is read, so the slide-in runs after only
                    // the first completed playback ever on this device.
                    animateRelLay();
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Return true to indicate that the error is handled
                return true;
            }
        });
    }

    private void animateRelLay(){

        // Each view starts moved down by its own height and slides back to its laid-out place; a
        // view not yet measured has height 0 and does not move.
        ObjectAnimator linAnim1 = ObjectAnimator.ofFloat(welcome, "translationY",
                welcome.getHeight(), 0);

        ObjectAnimator linAnim2 = ObjectAnimator.ofFloat(appNameG, "translationY",
                appNameG.getHeight(), 0);

        ObjectAnimator linAnim3 = ObjectAnimator.ofFloat(subtext, "translationY",
                subtext.getHeight(), 0);

        ObjectAnimator linAnim4 = ObjectAnimator.ofFloat(relLay, "translationY",
                relLay.getHeight(), 0);

        linAnim1.setDuration(300);
        linAnim2.setDuration(300);
        linAnim3.setDuration(300);
        // The bottom layout slides for 800 ms while the three texts take 300 ms, all starting
        // together.
        linAnim4.setDuration(800);

        linAnim1.setInterpolator(new DecelerateInterpolator());
        linAnim2.setInterpolator(new DecelerateInterpolator());
        linAnim3.setInterpolator(new DecelerateInterpolator());
        linAnim4.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(linAnim4, linAnim1, linAnim2, linAnim3);

        animatorSet.start();

        Handler handler = new Handler();
        // relLay becomes visible 300 ms after the animations start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                relLay.setVisibility(View.VISIBLE);

            }
        },300);

    }

    public boolean isFirstTime() {
        // getPreferences returns a preferences file private to this activity, so the
        // "GetStartedVideo" flag is not shared with other screens.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("GetStartedVideo", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("GetStartedVideo", true);
            editor.apply();
        }
        // Returns true only on the first call, then false on every later call; apply saves the
        // flag in the background.
        return !ranBefore;
    }

}
