/*
 * Runs the tab screen: onCreate binds views, publishes the heading, loading placeholder and frame
 * through static fields, applies remote-config and purchase state to the search row and pro
 * button, and places a FaceSwap fragment in the frame. onResume then reads the shared
 * RemoteValues, CommonMethods and HomeNewActivity.homeActivity state to decide whether to rebuild
 * category lists, show the rating dialog or request remote values. onDestroy releases the static
 * views only while they still belong to this instance. The system back button and the back arrow
 * both finish the activity with a slide animation.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.MyCreations;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreenCat;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.SearchTags;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Settings;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.fragments.FaceMagicFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.fragments.FaceSwap;
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.HomeScreenRatingCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RestictRatingShowManager;

public class MainActivity extends AppCompatActivity {
    /**
     * These static view fields are reassigned on every onCreate, so afterwards they point at the
     * most recently created instance's views until that instance is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    public static FrameLayout frameLayout = null;
    public static TextView heading_text = null;
    @SuppressLint("StaticFieldLeak")
    public static ProgressBar loaderprogress = null;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout loadingLayout = null;
    private ImageView backCs;
    private ImageView creations;
    private LinearLayout creationsLinear;
    private TextView creationsText;
    /**
     * reloadData refreshes this instance's categoryList, categoryNames and homeAdapter; the
     * instance is created with the activity rather than looked up from the fragment manager.
     */
    FaceMagicFragment fragment = new FaceMagicFragment();
    private LinearLayout faceSwapLinear;
    private ImageView faceswap;
    private TextView faceswapText;
    private final Handler handler;
    /**
     * Stays false unless CommonMethods has an instance during onCreate; when it is true, the pro
     * button is hidden.
     */
    private boolean isIapUser;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView mycreations;
    private String previousFilter;
    private ImageView pro;
    ShimmerFrameLayout progress_bar;
    private ImageView settings;
    private LinearLayout settingsLinear;
    private TextView settingsText;

    public MainActivity() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Log screen view event
        FirebaseLogger.logEvent(this, "tabs_scr_view", null);
        heading_text = findViewById(R.id.headCsm);
        loadingLayout = findViewById(R.id.loadingPlaceHolder);
        frameLayout = findViewById(R.id.frameLayout);
        // Both outer branches have the same outcome: the search row is shown only when remote
        // values exist and enable search on the home screen, and it is hidden otherwise, including
        // when no remote values are loaded.
        if (RemoteValues.getRemoteValues() == null || !RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableSearchInHomeScreen()) {
                findViewById(R.id.searchLinLay).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.searchLinLay).setVisibility(View.GONE);
            }
        } else if (RemoteValues.getRemoteValues().isEnableSearchInHomeScreen()) {
            findViewById(R.id.searchLinLay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.searchLinLay).setVisibility(View.GONE);
        }
        // The listener is set whether or not the row is visible; a row that is gone receives no
        // clicks.
        findViewById(R.id.searchLinLay).setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, SearchTags.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
        // CommonMethods may have no instance yet; in that case the IAP flag keeps its false
        // default and the main-activity-opened flag is not set.
        if (CommonMethods.getInstance() != null) {
            this.isIapUser = CommonMethods.getInstance().isIapUser;
            CommonMethods.getInstance().setMainActivityOpend(true);
        }
        ImageView imageView = (ImageView) findViewById(R.id.pro);
        this.pro = imageView;
        // Purchasing users never see the pro button; for everyone else it stays as laid out.
        if (this.isIapUser) {
            imageView.setVisibility(View.GONE);
        }
        this.faceswap = findViewById(R.id.faceswap);
        this.creations = findViewById(R.id.creations);
        this.mycreations = findViewById(R.id.mycreations);
        this.settings = findViewById(R.id.settings);
        this.faceSwapLinear = findViewById(R.id.faceswapLinear);
        this.creationsLinear = findViewById(R.id.creationsLinear);
        this.settingsLinear = findViewById(R.id.settingsLinear);
        this.settingsText = findViewById(R.id.settingsText);
        this.faceswapText = findViewById(R.id.faceswapText);
        this.creationsText = findViewById(R.id.creationsText);
        this.backCs = findViewById(R.id.backCs);
        // Edge-to-edge drawing and the inset listener are set up here, before the first fragment
        // is committed.
        setStatusBarBackground();
        // A caller that started this screen for a result receives RESULT_OK with an empty intent
        // whenever this screen finishes, because nothing later replaces this result.
        setResult(RESULT_OK, new Intent());
        initViews();
        setupListeners();
        // Guards the first commit; setCurrentFragment repeats this check and also skips the commit
        // when the fragment state is already saved.
        if (!isFinishing() && !isDestroyed()) {
            setCurrentFragment(new FaceSwap());
        }
    }

    private void setupListeners() {
        this.mycreations.setOnClickListener(this::openMyCreations);
        this.pro.setOnClickListener(this::openPremium);
    }

    /**
     * Any fragment already in frameLayout is replaced, not stacked, because nothing is added to
     * the back stack.
     */
    private void setCurrentFragment(Fragment tabFragment) {
        if (!isFinishing() && !isDestroyed()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // commit() after the state is saved throws IllegalStateException, so the switch is
            // skipped here rather than deferred or committed with state loss.
            if (!supportFragmentManager.isStateSaved()) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Lets the fragment manager optimize the operations of this transaction together.
                transaction.setReorderingAllowed(true);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.frameLayout, tabFragment);
                transaction.commit();
            }
        }
    }

    private void initViews() {
        this.settingsText.setSelected(true);
        this.faceswapText.setSelected(true);
        this.creationsText.setSelected(true);
        // The back arrow takes the same path as the system back button and finishes the activity
        // with the slide animation.
        this.backCs.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Pads only the top and bottom by the system bar insets: for example, a 24 px status bar and a
     * 48 px navigation bar give padding (0, 24, 0, 48), and side insets are ignored. The insets
     * are returned unconsumed, so child views still receive them.
     */
    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(0, insets.top, 0, insets.bottom);
        return windowInsetsCompat;
    }

    private void setStatusBarBackground() {
        // Must run first: edge-to-edge lets content draw behind the system bars, so the gradient
        // on the decor view shows under the status bar while the listener below pads the content
        // clear of the bars.
        EdgeToEdge.enable(this);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        // If the gradient drawable cannot be loaded, the decor view keeps its theme background.
        if (drawable != null) {
            getWindow().getDecorView().setBackground(drawable);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), MainActivity::applyInsetsPadding);
    }

    private void openMyCreations(View view) {
        startActivity(new Intent(this, MyCreations.class));
    }

    private void openPremium(View view) {
        FirebaseLogger.logEvent(this, "premium_clicked_main_screen", null);
        startActivity(new Intent(this, PremiumScreenCat.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * The static views are compared by identity with this instance's own views, which are found
     * before super.onDestroy. If a newer MainActivity has already replaced them, the fields are
     * left alone: for example, if A is created, then B, and then A is destroyed, the fields still
     * hold B's views.
     */
    public void onDestroy() {
        if (heading_text == findViewById(R.id.headCsm)) {
            heading_text = null;
        }
        if (loadingLayout == findViewById(R.id.loadingPlaceHolder)) {
            loadingLayout = null;
        }
        if (frameLayout == findViewById(R.id.frameLayout)) {
            frameLayout = null;
        }
        super.onDestroy();
    }

    /**
     * Wraps the base context with LocaleHelper's locale before the activity uses any resources, so
     * strings and layouts loaded here follow the chosen language.
     */
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.applyLocale(context));
    }

    public void onResume() {
        super.onResume();
        // Checked again on every resume, so a purchase completed on another screen hides the pro
        // view when the user returns; a layout without proView is skipped.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isIapUser && findViewById(R.id.proView) != null) {
            findViewById(R.id.proView).setVisibility(View.GONE);
        }
        new FaceMagicFragment();
        int visitCount = FreeVideoTrialCountManager.getVisitCount(this);
        // Reloads only when remote values exist, the free trial count is positive (which also
        // rules out -1) and the visit count has reached that count: with a trial count of 3,
        // visits 3 and 4 reload but visit 2 does not.
        if (!(RemoteValues.getRemoteValues() == null || RemoteValues.getRemoteValues().getFreeVideoTrialCount() == -1 || RemoteValues.getRemoteValues().getFreeVideoTrialCount() <= 0 || visitCount < RemoteValues.getRemoteValues().getFreeVideoTrialCount())) {
            reloadData();
        }
        // Runs after the trial check, so if that reload set the sorting flag because an adapter
        // exists, this block reloads again and then clears the flag.
        if (!(RemoteValues.getRemoteValues() == null || !RemoteValues.getRemoteValues().isSortingChanged())) {
            reloadData();
            RemoteValues.getRemoteValues().setSortingChanged(false);
        }
        if (RemoteValues.getRemoteValues() != null) {
            int ratingVisitCount = HomeScreenRatingCountManager.getVisitCount(this);
            int showRatingHomeAndMainScreen = RemoteValues.getRemoteValues().getShowRatingHomeAndMainScreen();
            // A zero interval turns the prompt off and also avoids division by zero in the modulo;
            // with an interval of 3, visit counts 3 and 6 match but 4 does not.
            if (showRatingHomeAndMainScreen != 0 && ratingVisitCount % showRatingHomeAndMainScreen == 0 && CommonMethods.getInstance().isRatingEnabled) {
                SharedPreferences sharedPreferences = RestictRatingShowManager.getInstance(this).preferences;
                // Missing preferences count as not restricted; when the stored
                // RestictRatingvisitCount flag is true, the dialog is suppressed.
                if (sharedPreferences == null ? true : !sharedPreferences.getBoolean("RestictRatingvisitCount", false)) {
                    new Settings().ratingDialog(this);
                    // Resetting the count after the dialog is shown restarts the interval from
                    // zero.
                    HomeScreenRatingCountManager.setVisitCount(this, 0);
                }
            }
        }
        // Remote values are requested through the static loadRemoteValues when none are held or
        // the held ones have no main URL; otherwise onResume ends without a request.
        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().getMainUrl() == null) {
                CommonMethods.getInstance().getClass();
                CommonMethods.loadRemoteValues(this);
                return;
            }
            return;
        }
        CommonMethods.getInstance().getClass();

        CommonMethods.loadRemoteValues(this);
    }

    /**
     * Rebuilds the fragment's category data from HomeNewActivity's list and its localized names.
     * When the home activity is missing or its list is null or empty, categoryList is left empty
     * and categoryNames keep their previous contents.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void reloadData() {
        if (this.fragment != null) {
            this.fragment.categoryList.clear();
            if (!(HomeNewActivity.homeActivity == null || HomeNewActivity.homeActivity.getCatList() == null || HomeNewActivity.homeActivity.getCatList().isEmpty())) {
                this.fragment.categoryList.addAll(HomeNewActivity.homeActivity.getCatList());
                this.fragment.categoryNames.clear();
                this.fragment.categoryNames.addAll(HomeNewActivity.loadLocalisedCatNameString(this));
                if (this.fragment.homeAdapter != null) {
                    // Sets the sorting flag whenever an adapter exists; within onResume, the
                    // sorting check clears that flag again.
                    if (RemoteValues.getRemoteValues() != null) {
                        RemoteValues.getRemoteValues().setSortingChanged(true);
                    }
                    if (this.fragment.homeAdapter.getItemCount() > 0) {
                        this.fragment.homeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Finishes without calling super, so the default back handling, including any fragment back
     * stack, is skipped; both the system back button and backCs lead here.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
