/*
 * Hosts the face-swap home screen: it puts a FaceSwap fragment into the content frame and adds a
 * coin counter, a premium button, a creations button and a bottom-sheet dialog for picking a style
 * category (all, men, women, boy, girl). onCreate binds views in a fixed order: initViews, then
 * intChangeImageStyle, then the listeners. Later steps call methods on views bound in those
 * earlier steps. A chosen category goes through two stores. The tile handlers write it to
 * UserSelectedStyle and to CommonMethods.INSTANCE.menJson. The apply button then copies menJson
 * into CommonMethods.INSTANCE.selectedFilter and rebuilds the category lists. onResume refreshes
 * the coin label. It then relaunches the app's launcher activity unless RemoteValues gives a
 * launch override.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.fragments.CommonFrag;
import com.teldevan.faceswap.ai.art.avatar.generator.fragments.FaceMagicFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.fragments.FaceSwap;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ApplyingStyle;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import unnamed.UiHelper;

public class MainActivity extends AppCompatActivity {

    private ImageView faceswap, creations, mycreations, settings, pro;
    private LinearLayout faceSwapLinear, creationsLinear, settingsLinear;
    private TextView settingsText, faceswapText, creationsText;
    public ImageView backCs;
    /**
     * Bottom-sheet dialog built once in intChangeImageStyle and reshown by changeImageStyle; its
     * child views are cached in the fields below it.
     */
    private Dialog changeImageStyle;
    public static TextView heading_text;
    private ImageView closeFilterDialog;
    private TextView changeStyle;
    private LinearLayout girlSelection, allSelection, menSelection, womenSelection, boySelection;
    private ImageView sorting_clicked, allIcon, menIcon, womenIcon, boyIcon, girlIcon, filterSelectionGif;
    public RelativeLayout sorting_rel_layout, total_coins_linear;
    public TextView total_coins;
    /**
     * Holds CommonMethods.INSTANCE.selectedFilter as it was when the screen was created, and only
     * when that value was non-empty.
     */
    public String previousFilter;
    private TextView alltxt, mentxt, womentxt, boytxt, girltxt;
    private int currentTab = R.id.faceswap;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Copied from CommonMethods.INSTANCE.isPortraitMode in onCreate; when true, the pro button is
     * hidden. It stays false if INSTANCE is null at that moment.
     */
    private boolean isIapUser;
    /**
     * Coin store; onResume reads the balance from it.
     */
    private com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs prefs;

    // Shared click listener for the bottom buttons, selected by index
    private class ClickListener implements View.OnClickListener {
        /**
         * Picks the branch in onClick: 0 opens My Creations and 1 opens the premium screen. Any
         * other index makes a click do nothing.
         */
        private int buttonId;

        ClickListener(int buttonId) {
            this.buttonId = buttonId;
        }

        @Override
        public void onClick(View v) {
            switch (buttonId) {
                case 0:
                    handleMyCreationsClick(v);
                    break;
                case 1:
                    handlePremiumClick(v);
                    break;
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen by LocaleHelper before the activity
        // resolves any resources, so layouts and strings inflate in that language.
        super.attachBaseContext(com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper.updateLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        // Finishes instead of popping a back stack. The result set in onCreate is what the caller
        // receives.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Stored in a static field, so the view stays reachable from outside this instance for as
        // long as the field is not reassigned.
        heading_text = findViewById(R.id.headCsm);
        if (CommonMethods.INSTANCE != null) {
            isIapUser = CommonMethods.INSTANCE.isPortraitMode;
        }

        prefs = new com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs(this);
        total_coins_linear = findViewById(R.id.total_coins_linear);
        sorting_rel_layout = findViewById(R.id.sorting_rel_layoutfr);
        total_coins = findViewById(R.id.total_coins);
        // The coin badge opens the screen for adding coins.
        total_coins_linear.setOnClickListener(v -> {
            Intent coinsDeatils = new Intent(MainActivity.this, CoinsAddActivity.class);
            startActivity(coinsDeatils);
        });
        // A missing RemoteValues instance leaves the badge visible; only a present instance with
        // hideCoinsButton set hides it.
        if (RemoteValues.instance != null) {
            if (RemoteValues.instance.hideCoinsButton) {
                total_coins_linear.setVisibility(View.GONE);
            }
        }

        setStatusBarBackground();
        // Sets RESULT_OK with an empty intent up front, so every later finish() reports OK to a
        // caller that used startActivityForResult.
        setResult(RESULT_OK, new Intent());
        initViews();
        // pro is only bound in initViews()
        if (isIapUser) {
            pro.setVisibility(View.GONE);
        }
        // Must run before setHilightBottomFilterDefaultSelectedCat and changeImageStyle, because
        // those recolour views that this call binds from the dialog.
        intChangeImageStyle();
        // Depends on initViews having bound mycreations and pro.
        setupListeners();
        setCurrentFragment(new FaceSwap());
        // Sets the sort icon's visibility from the remote flag. The currentFragment check at the
        // end of onCreate runs later, so when that name is present it decides the final
        // visibility.
        enableDisableFiilterIcon();
        showFilterDialogToChangeCat();
        setHilightBottomFilterDefaultSelectedCat();
        if (CommonMethods.INSTANCE != null) {
            String tabName = CommonMethods.INSTANCE.currentFragment;
            if (tabName != null) {
                // Only the exact name "FaceMagicFragment" shows the sort control; any other
                // non-null name hides it, and a null name keeps what enableDisableFiilterIcon set.
                if (tabName.equals("FaceMagicFragment")) {
                    sorting_rel_layout.setVisibility(View.VISIBLE);
                } else {
                    sorting_rel_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The balance label is refreshed only when RemoteValues exists and the coin button is not
        // hidden; otherwise the label keeps its previous text.
        if (RemoteValues.instance != null) {
            if (!RemoteValues.instance.hideCoinsButton) {
                if (prefs != null) {
                    long coinCount = prefs.getCoins();
                    // For example, a stored balance of 1500 shows as "1.5 k" and 250 shows as
                    // "250".
                    String coins = withSuffix(coinCount) + "";
                    total_coins.setText(coins);
                    if (CommonMethods.INSTANCE != null) {
                        // Copies the balance into CommonMethods.INSTANCE.womenJson as an int so
                        // that other screens can read it through the shared instance.
                        CommonMethods.INSTANCE.womenJson = (int) coinCount;
                    }
                }
            }
        }
        // Logged on every resume, including the resume just before the relaunch below.
        logScreenView("Main");
        if (RemoteValues.instance != null &&
                RemoteValues.instance.launchOverride != null) {
            // Launch override is set: stay on this screen.
        } else {
            PackageManager pm = getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // the check below then leaves the screen as it is.
            Intent intent = pm.getLaunchIntentForPackage(getPackageName());
            if (intent == null) {
                return;
            }
            // Restart the app from its launcher activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Formats a count with a metric suffix and one decimal. The exponent is floor(log base 1000 of
     * count). For 2,500,000 that gives 2, so the value is 2,500,000 / 1000^2 = 2.5 and the letter
     * is "kMGTPE".charAt(1) = 'M', which yields "2.5 M". Counts below 1000, negatives and zero
     * included, return plain digits. String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    public String withSuffix(long count) {
        if (count < 1000){
            return "" + count;
        }
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c",
                count / Math.pow(1000, exp),
                "kMGTPE".charAt(exp - 1));
    }

    private void initViews() {

        faceswap = findViewById(R.id.faceswap);
        creations = findViewById(R.id.creations);
        mycreations = findViewById(R.id.mycreations);
        settings = findViewById(R.id.settings);

        faceSwapLinear = findViewById(R.id.faceswapLinear);
        creationsLinear = findViewById(R.id.creationsLinear);
        settingsLinear = findViewById(R.id.settingsLinear);

        pro = findViewById(R.id.pro);
        settingsText = findViewById(R.id.settingsText);
        faceswapText = findViewById(R.id.faceswapText);
        creationsText = findViewById(R.id.creationsText);
        backCs = findViewById(R.id.backCs);


        // Setting these labels selected lets a marquee ellipsize setting scroll them, if the
        // layout defines one.
        settingsText.setSelected(true);
        faceswapText.setSelected(true);
        creationsText.setSelected(true);
        // The back arrow in the header runs the same finish-with-slide path as the system back
        // button.
        backCs.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void intChangeImageStyle() {
        // Calls CommonMethods.INSTANCE with no null check, unlike the other uses in this class.
        if (CommonMethods.INSTANCE.selectedFilter != null && !CommonMethods.INSTANCE.selectedFilter.equals("")) {
            previousFilter = CommonMethods.INSTANCE.selectedFilter;
        }
        changeImageStyle = new Dialog(this);
        changeImageStyle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeImageStyle.setContentView(R.layout.dialog_bottomsheet_filter_selection);
        // Full width and height with bottom gravity and a transparent window background, so only
        // the sheet layout's own content is visible and it rises from the bottom with the
        // DialogAnimations style.
        changeImageStyle.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        changeImageStyle.getWindow().setGravity(Gravity.BOTTOM);
        changeImageStyle.setCanceledOnTouchOutside(true);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, changeImageStyle.getWindow());
        changeImageStyle.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;
        girlSelection = changeImageStyle.findViewById(R.id.girlFrames);
        closeFilterDialog = changeImageStyle.findViewById(R.id.closeFilterDialog);
        allSelection = changeImageStyle.findViewById(R.id.allFrames);
        menSelection = changeImageStyle.findViewById(R.id.menFrames);
        womenSelection = changeImageStyle.findViewById(R.id.womenFrames);
        boySelection = changeImageStyle.findViewById(R.id.boyFrames);
        changeStyle = changeImageStyle.findViewById(R.id.changeStyle);

        allIcon = changeImageStyle.findViewById(R.id.allIcon);
        menIcon = changeImageStyle.findViewById(R.id.menIcon);
        womenIcon = changeImageStyle.findViewById(R.id.womenIcon);
        boyIcon = changeImageStyle.findViewById(R.id.boyIcon);
        girlIcon = changeImageStyle.findViewById(R.id.girlIcon);

        filterSelectionGif = changeImageStyle.findViewById(R.id.filterSelectionGif);
        // Loops the loading GIF in the sheet, shown while the content for that slot is not yet
        // present.
        Glide.with(this).asGif().load(R.drawable.loading_ad).into(filterSelectionGif);

        alltxt = changeImageStyle.findViewById(R.id.alltxt);
        mentxt = changeImageStyle.findViewById(R.id.mentxt);
        womentxt = changeImageStyle.findViewById(R.id.womentxt);
        boytxt = changeImageStyle.findViewById(R.id.boytxt);
        girltxt = changeImageStyle.findViewById(R.id.girltxt);
    }

    private void setupListeners() {
        // The index passed here must match a case in ClickListener.onClick.
        mycreations.setOnClickListener(new MainActivity.ClickListener(0));
        pro.setOnClickListener(new MainActivity.ClickListener(1));
    }

    private void handleMyCreationsClick(View v) {
        startActivity(new Intent(MainActivity.this, MyCreations.class));
    }

    private void handlePremiumClick(View v) {
        // Logs a pro_clicked event with content type "Premium" before the premium screen opens.
        Bundle bundle = UiHelper.bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE, "Premium");
        mFirebaseAnalytics.logEvent("pro_clicked", bundle);
        startActivity(new Intent(MainActivity.this, PremiumScreen.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setCurrentFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in frameLayout. commit is asynchronous, so the new
        // fragment attaches after the current call returns.
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    private void setStatusBarBackground() {
        Window window = getWindow();
        Drawable backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        // The window must draw system bar backgrounds for setStatusBarColor to take effect. With a
        // transparent status bar, the gradient set as the window background shows behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        window.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Opens the category sheet each time the sort icon is tapped. It re-highlights the stored
     * style, decides whether to show a native ad, reattaches every listener and shows the dialog
     * if it is not already showing. Reattaching replaces the previous listeners, so nothing stacks
     * up across openings.
     */
    private void changeImageStyle() {
        setHilightBottomFilterDefaultSelectedCat();
        // The stored style is captured in a one-element array so the close lambda can read the
        // value from when the sheet opened, even after tile taps overwrite the stored style.
        final String[] savedStyle = {com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.getSelectedStyle(MainActivity.this)};
        // Returns before touching the dialog when the activity is finishing, so no dialog is shown
        // for a closing window.
        if (isFinishing()) {
            return;
        }
        FrameLayout filterNativeAdLayout;
        filterNativeAdLayout = changeImageStyle.findViewById(R.id.native_ad_filter_sheet);
        if (CommonMethods.INSTANCE != null) {
            // An ad is loaded into the sheet only when isPortraitMode is false (the same flag that
            // hides the pro button) and RemoteValues allows native ads. In every other case where
            // INSTANCE exists, the ad slot is hidden.
            if (!CommonMethods.INSTANCE.isPortraitMode) {
                if (RemoteValues.instance != null && RemoteValues.instance.showNativeAd) {
                    CommonMethods.INSTANCE.loadNativeAdHome(MainActivity.this, filterNativeAdLayout);
                } else {
                    if (filterNativeAdLayout != null) {
                        filterNativeAdLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (filterNativeAdLayout != null) {
                    filterNativeAdLayout.setVisibility(View.GONE);
                }
            }
        }

        closeFilterDialog.setOnClickListener(v -> {
            // Closing without applying writes back the style captured on open, which undoes the
            // tiles' immediate writes to UserSelectedStyle. menJson keeps the last tapped value.
            com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.setSelectedStyle(MainActivity.this, savedStyle[0]);
            if (changeImageStyle != null && changeImageStyle.isShowing()) {
                changeImageStyle.dismiss();
            }
        });
        changeStyle.setOnClickListener(view -> {
            if (CommonMethods.INSTANCE != null) {
                final String currentSelectedFilter = com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.getSelectedStyle(MainActivity.this);
                // Tapping a tile stores the style at once, so this compares the applied filter
                // with the last tapped tile. A match shows a red snackbar and returns before
                // anything is rebuilt, the dialog is dismissed, or ApplyingStyle runs.
                if (CommonMethods.INSTANCE.selectedFilter != null && CommonMethods.INSTANCE.selectedFilter.equals(currentSelectedFilter)) {
                    Snackbar snackbar = Snackbar.make(view, CommonMethods.INSTANCE.selectedFilter + " is already selected. Select another category", Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(Color.RED);
                    TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                    return;
                }
                String baseOfJsonFile = CommonMethods.INSTANCE.menJson;
                // Only the five known names are copied into selectedFilter; any other menJson
                // value leaves the previous filter in place.
                if (baseOfJsonFile != null) {
                    switch (baseOfJsonFile) {
                        case "all":
                            CommonMethods.INSTANCE.selectedFilter = "all";
                            break;
                        case "men":
                            CommonMethods.INSTANCE.selectedFilter = "men";
                            break;
                        case "women":
                            CommonMethods.INSTANCE.selectedFilter = "women";
                            break;
                        case "boy":
                            CommonMethods.INSTANCE.selectedFilter = "boy";
                            break;
                        case "girl":
                            CommonMethods.INSTANCE.selectedFilter = "girl";
                            break;
                    }
                }
                String baseOfLocalizationJson = CommonMethods.INSTANCE.selectedFilter;
                if (baseOfLocalizationJson != null) {
                    switch (baseOfLocalizationJson) {
                        case "all":
                            break;
                        case "men":
                            break;
                        case "women":
                            break;
                        case "boy":
                            break;
                        case "girl":
                            break;
                    }
                    // Swaps in a fresh FaceSwap fragment, then refills the shared category list
                    // and localised names in place from HomeActivity. Clearing before addAll keeps
                    // the existing list objects, so an adapter holding them sees the new data.
                    refreshFragment(new FaceSwap());
                    FaceMagicFragment.catList.clear();
                    FaceMagicFragment.catList.addAll(HomeActivity.getCatList());
                    FaceMagicFragment.localisedCatNames.clear();
                    FaceMagicFragment.localisedCatNames.addAll(HomeActivity.loadLocalisedCatNameString(MainActivity.this));
                    // The adapter is notified and set on CommonFrag's list only when it already
                    // exists; otherwise the refilled lists wait for whatever creates the adapter.
                    if (FaceMagicFragment.homeAdapter != null) {
                        FaceMagicFragment.homeAdapter.notifyDataSetChanged();
                        CommonFrag.recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        CommonFrag.recyclerView.setAdapter(FaceMagicFragment.homeAdapter);
                    }
                }
            }
            // Runs even when CommonMethods.INSTANCE is null, since it sits outside that check.
            new ApplyingStyle(this, MainActivity.this).execute();
            if (CommonMethods.INSTANCE != null) {
                // In portrait mode the sheet closes at once. Otherwise it stays open for 3000 ms
                // on the main looper before closing, and it is closed only if it is still showing
                // by then.
                if (CommonMethods.INSTANCE.isPortraitMode) {
                    if (changeImageStyle != null && changeImageStyle.isShowing()) {
                        changeImageStyle.dismiss();
                    }
                } else {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (changeImageStyle != null && changeImageStyle.isShowing()) {
                                changeImageStyle.dismiss();
                            }
                        }
                    }, 3000);
                }
            }
        });
        // Each of the five tile handlers does the same steps. It stores its style in
        // UserSelectedStyle, gives its own tile the selected background and white tint, puts the
        // other four back to the unselected background and dimmed colour, and records its name in
        // menJson for the apply button. A handler changes nothing else until Change Style is
        // pressed.
        girlSelection.setOnClickListener(v -> {
            if (CommonMethods.INSTANCE != null) {
                // This tile logs its event only when CommonMethods.INSTANCE exists; the other four
                // tiles log before that check.
                logHomeScreendEvent("girl_filter_selected");
                com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.setSelectedStyle(MainActivity.this, "girl");
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, girlSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, allSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, menSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, womenSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, boySelection);
                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                girlIcon.setColorFilter(Color.WHITE);
                alltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                mentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                womentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                boytxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                girltxt.setTextColor(Color.WHITE);
                CommonMethods.INSTANCE.menJson = "girl";
            }
        });
        allSelection.setOnClickListener(view -> {
            logHomeScreendEvent("all_filter_selected");
            if (CommonMethods.INSTANCE != null) {
                com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.setSelectedStyle(MainActivity.this, "all");
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, girlSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, allSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, menSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, womenSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, boySelection);
                allIcon.setColorFilter(Color.WHITE);
                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                alltxt.setTextColor(Color.WHITE);
                mentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                womentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                boytxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                girltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                CommonMethods.INSTANCE.menJson = "all";
            }
        });

        boySelection.setOnClickListener(v -> {
            logHomeScreendEvent("boy_filter_selected");
            if (CommonMethods.INSTANCE != null) {
                com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.setSelectedStyle(MainActivity.this, "boy");
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, girlSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, allSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, menSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, womenSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, boySelection);
                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                boyIcon.setColorFilter(Color.WHITE);
                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

                alltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                mentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                womentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                boytxt.setTextColor(Color.WHITE);
                girltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                CommonMethods.INSTANCE.menJson = "boy";
            }
        });

        womenSelection.setOnClickListener(v -> {
            logHomeScreendEvent("women_filter_selected");
            if (CommonMethods.INSTANCE != null) {
                com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.setSelectedStyle(MainActivity.this, "women");
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, girlSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, allSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, menSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, womenSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, boySelection);
                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                womenIcon.setColorFilter(Color.WHITE);
                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                alltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                mentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                womentxt.setTextColor(Color.WHITE);
                boytxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                girltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                CommonMethods.INSTANCE.menJson = "women";
            }
        });

        menSelection.setOnClickListener(v -> {
            logHomeScreendEvent("men_filter_selected");
            if (CommonMethods.INSTANCE != null) {
                com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.setSelectedStyle(MainActivity.this, "men");
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, girlSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, allSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, menSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, womenSelection);
                UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, boySelection);
                allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                menIcon.setColorFilter(Color.WHITE);
                womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
                alltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                mentxt.setTextColor(Color.WHITE);
                womentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                boytxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                girltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
                CommonMethods.INSTANCE.menJson = "men";
            }
        });
        if (changeImageStyle != null && !changeImageStyle.isShowing()) {
            changeImageStyle.show();
        }
    }

    private void logHomeScreendEvent(String key) {
        // Skips logging if analytics has not been obtained yet; onCreate obtains it first, so
        // clicks after creation are logged.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(key, null);
        }
    }

    private void enableDisableFiilterIcon() {
        if (RemoteValues.instance != null) {
            // Visibility follows the remote flag only when RemoteValues exists; otherwise the
            // layout's own visibility stays.
            if (RemoteValues.instance.showSortingIcon) {
                sorting_rel_layout.setVisibility(View.VISIBLE);
            } else {
                sorting_rel_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does the same replace-and-commit as setCurrentFragment; the apply button uses it to reload
     * the category content.
     */
    private void refreshFragment(Fragment fr) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, fr);
        transaction.commit();
    }

    private void setHilightBottomFilterDefaultSelectedCat() {
        String savedStyle = com.teldevan.faceswap.ai.art.avatar.generator.methods.UserSelectedStyle.getSelectedStyle(MainActivity.this);
        // A null or empty stored style leaves every tile as the layout drew it. Otherwise all five
        // are reset to unselected and dimmed first, so a style that matches no case shows no tile
        // selected.
        if (savedStyle != null && !savedStyle.isEmpty()) {
            UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, girlSelection);
            UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, allSelection);
            UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, menSelection);
            UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, womenSelection);
            UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_unselect, boySelection);
            allIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            menIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            womenIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            boyIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));
            girlIcon.setColorFilter(Color.parseColor("#5ED1D1D1"));

            alltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
            mentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
            womentxt.setTextColor(Color.parseColor("#5ED1D1D1"));
            boytxt.setTextColor(Color.parseColor("#5ED1D1D1"));
            girltxt.setTextColor(Color.parseColor("#5ED1D1D1"));
            switch (savedStyle) {
                case "all":
                    UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, allSelection);
                    allIcon.setColorFilter(Color.WHITE);
                    alltxt.setTextColor(Color.WHITE);
                    break;
                case "boy":
                    UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, boySelection);
                    boyIcon.setColorFilter(Color.WHITE);
                    boytxt.setTextColor(Color.WHITE);
                    break;
                case "men":
                    UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, menSelection);
                    menIcon.setColorFilter(Color.WHITE);
                    mentxt.setTextColor(Color.WHITE);
                    break;
                case "girl":
                    UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, girlSelection);
                    girlIcon.setColorFilter(Color.WHITE);
                    girltxt.setTextColor(Color.WHITE);
                    break;
                case "women":
                    UiHelper.setActivityBackground(MainActivity.this, R.drawable.filter_select, womenSelection);
                    womenIcon.setColorFilter(Color.WHITE);
                    womentxt.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }
        }
    }

    private void showFilterDialogToChangeCat() {
        sorting_clicked = findViewById(R.id.sorting_clicked);
        // The dialog is built in onCreate, but the sheet's listeners and ad slot are set up only
        // when this icon is tapped.
        sorting_clicked.setOnClickListener(v -> changeImageStyle());
    }

    private void logScreenView(String name) {
        // Sends a screen_view event whose screen name is the given label and whose screen class is
        // this activity's simple class name, "MainActivity".
        Bundle bundle = UiHelper.bundleOf(FirebaseAnalytics.Param.SCREEN_NAME,
                name);

        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,
                getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

}
