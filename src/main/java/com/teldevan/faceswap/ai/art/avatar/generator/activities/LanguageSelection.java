/*
 * Lists languages as rows, each with a radio button, and stores the chosen language code in shared
 * preferences before applying it as the app locale. onCreate reads the stored code and wires each
 * row through setupRow, so the stored language starts checked. The check icon runs applyLanguage,
 * which saves the code and sets the locale through Localize. When the screen was opened with
 * "from" set to "Splash", applyLanguage then starts the next screen, chosen by remote flags, with
 * the code as "lang"; on either route the screen finishes. The static saveLanguage and getLanguage
 * share one preference file and key, and attachBaseContext wraps the base context with
 * LocaleHelper before the layout is inflated.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingActivity;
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
    private String openedFrom;
    private LinearLayout linearLayout;
    private int[] location;
    private RelativeLayout relativeLayout;
    private ScrollView scrollView;
    private  ImageView  loadingAd_lang;
    private FrameLayout frameLayout;
    /**
     * The "en" start value is overwritten in onCreate before any row is set up, because setupRow
     * compares each row's code against this field.
     */
    private String chosenLanguage="en";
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
     * The only radio the code itself keeps checked; selectLanguage unchecks it before checking a
     * new one.
     */
    private RadioButton selectedRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        setStatusBarBackground();
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        // This runs after mFirebaseAnaytics is assigned, since logScreenView uses that field.
        logScreenView(this, "LanguageSelection");

        // "Splash" when the start route passes through here (GetStarted); none from Settings.
        openedFrom = getIntent().getStringExtra("from");
        // This must come before the setupRow calls. If nothing was saved, getLanguage returns
        // "en", so the English row starts checked.
        storedLanguage = getLanguage(this);
        chosenLanguage = storedLanguage;

        scrollView = findViewById(R.id.scrollViewLang);
        frameLayout = findViewById(R.id.native_ad_language_selection);
        backLanguage = findViewById(R.id.backLanguage);
        languageCheck = findViewById(R.id.languageCheck);

        // Each row selects its language; the stored one starts selected.
        setupRow(englishLinear = findViewById(R.id.englishLinear), english = findViewById(R.id.english), "en");
        setupRow(hindiLinear = findViewById(R.id.hindiLinear), hindi = findViewById(R.id.hindi), "hi");
        setupRow(urduLinear = findViewById(R.id.urduLinear), urdu = findViewById(R.id.urdu), "ur");
        setupRow(banglaLinear = findViewById(R.id.banglaLinear), bangla = findViewById(R.id.bangla), "bn");
        setupRow(malayLinear = findViewById(R.id.malayLinear), malay = findViewById(R.id.malay), "ms");
        setupRow(arabicLinear = findViewById(R.id.arabicLinear), arabic = findViewById(R.id.arabic), "ar");
        setupRow(hebrewLinear = findViewById(R.id.hebrewLinear), hebrew = findViewById(R.id.hebrew), "iw");
        setupRow(chineseLinear = findViewById(R.id.chineseLinear), chinese = findViewById(R.id.chinese), "zh");
        setupRow(chineseTaiwanLinear = findViewById(R.id.chineseTaiwanLinear), chineseTaiwan = findViewById(R.id.chineseTaiwan), "zh-TW");
        setupRow(spanishLinear = findViewById(R.id.spanishLinear), spanish = findViewById(R.id.spanish), "es");
        setupRow(frenchLinear = findViewById(R.id.frenchLinear), french = findViewById(R.id.french), "fr");
        setupRow(germanLinear = findViewById(R.id.germanLinear), german = findViewById(R.id.german), "de");
        setupRow(italianLinear = findViewById(R.id.italianLinear), italian = findViewById(R.id.italian), "it");
        setupRow(portgueseLinear = findViewById(R.id.portgueseLinear), portuguese = findViewById(R.id.portuguese), "pt");
        setupRow(russianLinear = findViewById(R.id.russianLinear), russian = findViewById(R.id.russian), "ru");
        setupRow(turkishLinear = findViewById(R.id.turkishLinear), turkish = findViewById(R.id.turkish), "tr");
        setupRow(indonesianLinear = findViewById(R.id.indonesianLinear), indonesian = findViewById(R.id.indonesian), "in");
        setupRow(filipinoLinear = findViewById(R.id.filipinoLinear), filipino = findViewById(R.id.filipino), "fil");
        setupRow(vietnameseLinear = findViewById(R.id.vietnameseLinear), vietnamese = findViewById(R.id.vietnamese), "vi");
        setupRow(thaiLinear = findViewById(R.id.thaiLinear), thai = findViewById(R.id.thai), "th");
        setupRow(japaneseLinear = findViewById(R.id.japaneseLinear), japanese = findViewById(R.id.japanese), "ja");
        setupRow(koreanLinear = findViewById(R.id.koreanLinear), korean = findViewById(R.id.korean), "ko");
        setupRow(polishLinear = findViewById(R.id.polishLinear), polish = findViewById(R.id.polish), "pl");
        setupRow(dutchLinear = findViewById(R.id.dutchLinear), dutch = findViewById(R.id.dutch), "nl");
        setupRow(danishLinear = findViewById(R.id.danishLinear), danish = findViewById(R.id.danish), "da");
        setupRow(finnishLinear = findViewById(R.id.finnishLinear), finnish = findViewById(R.id.finnish), "fi");
        setupRow(norwegianLinear = findViewById(R.id.norwegianLinear), norwegian = findViewById(R.id.norwegian), "no");
        setupRow(swedishLinear = findViewById(R.id.swedishLinear), swedish = findViewById(R.id.swedish), "sv");
        setupRow(slovakLinear = findViewById(R.id.slovakLinear), slovak = findViewById(R.id.slovak), "sk");

        // Back closes the screen without saving, so a row tapped but not confirmed is discarded.
        backLanguage.setOnClickListener(v -> onBackPressed());
        languageCheck.setOnClickListener(v -> applyLanguage());

        // The native ad loads only when CommonMethods.INSTANCE exists and its isPortraitMode flag
        // is false; otherwise frameLayout is left empty.
        if (CommonMethods.INSTANCE != null && !CommonMethods.INSTANCE.isPortraitMode) {
            CommonMethods.INSTANCE.loadNativeAdHome(this, frameLayout);
        }
    }

    /**
     * This both installs the click handler and, for the row whose code equals chosenLanguage,
     * performs the initial selection with the same logic a tap uses.
     */
    private void setupRow(View row, RadioButton radio, String language) {
        row.setOnClickListener(v -> selectLanguage(row, radio, language));
        if (language.equals(chosenLanguage)) {
            selectLanguage(row, radio, language);
        }
    }

    /**
     * On the first call selectedRadio is null, so nothing is unchecked. Tapping the row that is
     * already selected unchecks and then rechecks the same radio, so it stays checked.
     */
    private void selectLanguage(View row, RadioButton radio, String language) {
        if (selectedRadio != null) {
            selectedRadio.setChecked(false);
        }
        radio.setChecked(true);
        selectedRadio = radio;
        selectedLanguageView = row;
        chosenLanguage = language;
    }

    /**
     * Keeps the chosen language and applies it. From the start route the next screen follows,
     * with the choice as "lang": the onboarding, else the tutorial, else the home; from Settings
     * the screen closes.
     */
    private void applyLanguage() {
        // The choice is saved first and then applied, so the stored preference and the active
        // locale end up with the same code.
        saveLanguage(this, chosenLanguage);
        chooseLang(chosenLanguage);
        // Comparing from the literal side means a null openedFrom, as when no "from" extra was
        // passed, skips the navigation and reaches only finish().
        if ("Splash".equals(openedFrom)) {
            RemoteValues remoteValues = RemoteValues.getRemoteValues();
            Intent intent;
            // If RemoteValues.getRemoteValues() returns null, both flag checks fail and the home
            // screen is chosen. Only the onboarding intent carries "showInterstitial", and only
            // the home intent carries "from".
            if (remoteValues != null && remoteValues.isEnableOnBoardingAfterSplashMar()) {
                intent = new Intent(this, OnBoardingActivity.class);
                intent.putExtra("showInterstitial", "true");
            } else if (remoteValues != null && remoteValues.isEnableTutorialScreen()) {
                intent = new Intent(this, Tutorial.class);
            } else {
                intent = new Intent(this, HomeNewActivity.class);
                intent.putExtra("from", "Splash");
            }
            intent.putExtra("lang", chosenLanguage);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // This runs on both routes, so this screen is removed whether or not a next screen was
        // started.
        finish();
    }


    /**
     * The locale change is delegated to Localize.setLocale with this activity as the context.
     */
    private void chooseLang(String language) {
        CommonMethods methods = CommonMethods.INSTANCE;
        Localize.setLocale(LanguageSelection.this, language);

    }
    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getLanguage call right after this returns the new code.
     */
    public static void saveLanguage(Context context, String language) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LANGUAGE, language);
        editor.apply();
    }

    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        // "en" is returned when the key has never been written, which is the default the rest of
        // the screen relies on.
        return prefs.getString(KEY_LANGUAGE, "en");
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the layout is inflated with the context that
        // LocaleHelper.updateLocale returns.
        super.attachBaseContext(LocaleHelper.updateLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onBackPressed() {
        finish();
        // Calling this after finish() plays the reverse slide, the opposite of the transition used
        // when moving forward from applyLanguage.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setStatusBarBackground() {
        Window window = getWindow();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        // The status bar color is made transparent, so the gradient set as the window background
        // shows behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        window.setBackgroundDrawable(drawable);
    }

    private void logScreenView(Activity activity, String screenName) {
        // The bundle carries the screen name passed in and the activity's simple class name, and
        // is logged as a screen-view event.
        Bundle bundle = UiHelper.bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME, screenName
        );
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


}
