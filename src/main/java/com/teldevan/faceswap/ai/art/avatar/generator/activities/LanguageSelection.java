package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.services.Localize;

import unnamed.UiHelper;

public class LanguageSelection extends AppCompatActivity {

    private LinearLayout hindiLinear, banglaLinear, malayLinear, germanLinear, chineseLinear, turkishLinear, indonesianLinear, polishLinear, portgueseLinear,
            vietnameseLinear, thaiLinear, italianLinear, spanishLinear, frenchLinear, danishLinear, dutchLinear, englishLinear, finnishLinear,
            chineseTaiwanLinear, filipinoLinear, koreanLinear, japaneseLinear, russianLinear, norwegianLinear, slovakLinear, swedishLinear;
    private RelativeLayout urduLinear, arabicLinear, hebrewLinear;

    private RadioButton urdu, hindi, bangla, malay, english, chinese, spanish, french, arabic, hebrew, danish, german, finnish
            , chineseTaiwan, filipino, indonesian, korean, japanese, italian, polish, portuguese, russian, vietnamese, norwegian, slovak, swedish, thai, turkish, dutch;
    private TextView malayText;
    private String froms;
    private LinearLayout linearLayout;
    private int[] location;
    private RelativeLayout relativeLayout;
    private ScrollView scrollView;
    private  ImageView  loadingAd_lang;
    private FrameLayout frameLayout;
    private String chooseLan="en";
    public View selectedLanguageView;
    public FirebaseAnalytics mFirebaseAnaytics;
    private Bundle languageSelectionAnlyticsBundle = new Bundle();
    private ViewTreeObserver vto;
    public int scrollOffset;
    private int yPosition;
    private ImageView backLanguage;
    private ImageView languageCheck;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String storedLanguage;
    public static boolean isFirstTime = false;
    private static final String SHARED_PREF_NAME = "my_shared_pref";
    private static final String KEY_LANGUAGE = "chosen_language";


    /**
     * Sets the locale through Localize for this activity using the given language code.
     */
    private void chooseLang(String language) {
        CommonMethods methods = CommonMethods.INSTANCE;
        Localize.setLocale(LanguageSelection.this, language);

    }
    /**
     * Writes the chosen language code to the same preference file and key that getLanguage reads,
     * so both must use the same file name.
     */
    public static void saveLanguage(Context context, String language) {
        SharedPreferences prefs = context.getSharedPreferences("my_shared_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LANGUAGE, language);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLanguage call right after sees the new value.
        editor.apply();
    }

    /**
     * Returns "en" when no language has been saved yet, such as on first launch.
     */
    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("my_shared_pref", MODE_PRIVATE);
        return prefs.getString(KEY_LANGUAGE, "en");
    }

    /**
     * The wrapped context becomes the base for every resource lookup in this activity, so it has
     * to be set here, before any view is inflated.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onBackPressed() {
        finish();
        // Must come right after finish() so the slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setStatusBarBackground() {
        Window window = getWindow();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        // Without this flag the status bar color below is ignored. A transparent bar lets the
        // gradient window background show through.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        window.setBackgroundDrawable(drawable);
    }

    /**
     * mFirebaseAnaytics must be assigned before this is called. The screen class is logged as the
     * activity's simple class name.
     */
    private void logScreenView(Activity activity, String screenName) {
        Bundle bundle = UiHelper.bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME, screenName
        );
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


}
