/*
 * Runs the app's home screen: a ViewPager2 of category pages tied to a TabLayout of custom tab
 * views, a bottom navigation bar that opens the video, search, creations and settings screens, and
 * an optional banner. onCreate builds the views, then uses launch extras, premium status and
 * RemoteValues flags to decide whether to open the premium screen, ask for notification
 * permission, or show a launch interstitial or app-open ad. A daily usage counter lives in the
 * "limit" preferences and is mirrored into the CommonMethods singleton; it is reset when its
 * stored timestamp falls on an earlier day. Ads for later screens are preloaded once the window is
 * up, carousel auto-scroll follows onResume and onPause, and onDestroy releases the banner,
 * dialogs and running work.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.SamerObeid.dialog.samer;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaneria.sellside.autoads.AutoAds;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD.MyAppOpen;
import com.teldevan.faceswap.ai.art.avatar.generator.adaters.CategoryPagerAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.AdDataManager;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.InterstitialAdManagerNew;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.NativeAdManager;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.BannerAdLoader;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.LogEventsCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.InterstitialListener;
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.language.Localize;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.ApplyingStyle;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.UserLauchCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.notificationService.AboutAppReminderBroadcast;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.CachedNativeAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.WindowUtils;

/**
 * Home activity whose static fields (homeActivity, clickCount, maxCountValue, headText,
 * isNativeAdShownInVP) share state with other classes; onCreate points homeActivity at the newest
 * instance.
 */
public class HomeNewActivity extends AppCompatActivity {
    /**
     * A copy of the "onlyOnce" preference taken in onCreate; writing false to the preference later
     * does not change this field, so the check below still sees the value read at start.
     */
    private boolean onlyOnce;
    /**
     * Set by the callback in loadAndStoreTheRewardAd and nulled when the user confirms exit; it
     * stays null until a load succeeds.
     */
    public RewardedAd rewardedAdloaded;
    public FirebaseAnalytics mFirebaseAnaytics;
    BottomNavigationView bottomNav;
    private SharedPreferences justOncePrefs;
    private SharedPreferences.Editor justOnceEditor;
    /**
     * Read from the "limit" preferences with default 0, which is a 1970 time, so on first run
     * isSameDay against the current time is false and the daily reset path is taken.
     */
    private long lastClickTimestamp;
    private SharedPreferences sharedPreferences1;
    /**
     * Filled from the DAILY_COUNT extra that chooseLang writes into the intent before recreating
     * the activity.
     */
    private int local_count;
    private SharedPreferences.Editor editor;
    private Dialog updateDialog;
    /**
     * Stays 0 unless RemoteValues exists when onCreate reads it; the update dialog only appears
     * when it is above 149.
     */
    int appVersion = 0;
    /**
     * Static, so both keep their values across recreations of this activity; maxCountValue is only
     * assigned when RemoteValues exists, with a remote value of 0 replaced by 5.
     */
    public static int clickCount, maxCountValue;
    private Dialog dailyLimit;

    boolean isIapUser;
    private TextView scrollingText;
    FrameLayout ad_view_banner_new_main;

    ViewPager2 viewPager;
    TabLayout tabLayout;
    /**
     * Replaced by a new instance each time setupTabs runs; the page-change callback and
     * refreshCategoriesForPremium read this field, so they always use the latest adapter.
     */
    public CategoryPagerAdapter adapter;
    private ImageView creationsHome;
    public LinearLayout proHome;

    public static HomeNewActivity homeActivity;
    // The older screens' title line. This home has no title view, so it stays null and they keep their title.
    public static TextView headText;
    // Cleared by the upload screen when its rewarded ad shows.
    public static boolean isNativeAdShownInVP;
    private AdView adViewBanner;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Activity onCreate()
    @Override
    public void onCreate(Bundle savedInstanceState) {
        samer.sD(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        FirebaseLogger.logEvent(this,"screen_view_home",null);
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view_home",null);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // This first adapter is swapped for a new one by setupTabs a few steps later; it is set
        // here so the callback registered next has a valid adapter if a page is selected before
        // then.
        adapter = new CategoryPagerAdapter(this);
        viewPager.setAdapter(adapter);
        registerViewPagerCallback(viewPager, adapter);

        homeActivity = this;
        // Forces the promotional-banner flag off before any tab logic reads it; the minus-two
        // branch of the swap handler below depends on this flag.
        RemoteValues.getRemoteValues().setEnableAppPromotionalBannerInHome(false);

        creationsHome = findViewById(R.id.mycreationsHome);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Logs a tab click once per distinct page and records the current tab name in the
                // singleton; the checks drop a missing adapter, out-of-range positions and a
                // repeat of the last logged position.
                if (adapter == null) return;

                if (position < 0 || position >= adapter.getItemCount()) return;
                if (position == lastLoggedPosition) return; // same position → ignore

                lastLoggedPosition = position;

                // The English title is used instead of the shown title so event names do not
                // change with the app language, e.g. a title "Trending" gives tabName "trending"
                // and the event "trending_tab_click_home".
                String englishName = adapter.getEnglishTitle(position);
                if (englishName == null || englishName.isEmpty()) return;

                String tabName = englishName.toLowerCase(Locale.ROOT);

                CommonMethods common = CommonMethods.getInstance();
                if (common != null) {
                    common.setCurrentHomeTab(tabName);
                }

                // Posted to the main handler so the log call runs after this callback returns
                // rather than inside the pager's page-change dispatch.
                mainHandler.post(() -> FirebaseLogger.logEvent(
                        HomeNewActivity.this,
                        tabName + "_tab_click_home",
                        null
                ));
            }
        });

        // Seeds the current tab with page 0's English title, so the swap handler has a tab name
        // before the user has swiped at all.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setCurrentHomeTab(adapter.getEnglishTitle(0).toLowerCase());
        }
        setupTabs(tabLayout);

        // TabLayout styling
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tabText);
                textView.setBackgroundResource(R.drawable.tab_bg_selector);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
       // Posted so styleTabs runs after the TabLayout has created its tab views; run directly, the
       // tab strip might still be empty.
       tabLayout.post(this::styleTabs);

        // setSelectedItemId is called before the item listener below is attached, so this default
        // selection triggers no navigation.
        bottomNav = findViewById(R.id.bottomNav);
        // Select the explore item by default
        bottomNav.setSelectedItemId(R.id.nav_explore);
        // Apply icon and scale defaults once the bottom nav is laid out
        bottomNav.post(this::applyBottomNavDefaults);
        // Returning true keeps the tapped item shown as selected; an id not handled here returns
        // false and the selection does not change.
        bottomNav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();

            if (id == R.id.nav_explore) {
                // Already in Home screen, no navigation needed
                return true;
            }
            // Turns the current home tab into a tab index for NewMainActivity. The index comes
            // from getVideoTabPosition for the current tab name and is clamped at 0; if the
            // singleton's own video tab position is above 0 and the index is above 0, one is taken
            // off when native ads sit on tabs for a non-premium user, or two when the promotional
            // banner is on. Example: index 4 with native-on-tabs gives "tabposition" 3. In the
            // other cases the extra is 1.
            if (id == R.id.nav_swap) {
                // The home pager goes back to its first page before leaving, so the home screen is
                // on page 0 when the user returns.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0, true);
                }

                int tabPosition = 0;

                if (CommonMethods.getInstance() != null) {
                    String homeTab = CommonMethods.getInstance().getCurrentHomeTab();
                    // A missing or empty tab name falls back to "all" before the lookup.
                    if (homeTab == null || homeTab.equals("")) homeTab = "all";

                    tabPosition = CommonMethods.getInstance().getVideoTabPosition(homeTab);
                    if (tabPosition < 0) tabPosition = 0;
                }
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_screen_ai_videos_click_bottom", null);

                if (CommonMethods.getInstance() != null) {
                    // Marks "Videos" as the selected category in the shared singleton before
                    // NewMainActivity starts.
                    CommonMethods.getInstance().setSelectedFragmentNameAsCategory("Videos");
                    CommonMethods.getInstance().setCategoryNameInInnerAdapter("Videos");
                }

                if (CommonMethods.getInstance() != null) {
                    if (CommonMethods.getInstance().getVideoTabPosition() > 0) {

                        if (tabPosition > 0) {

                            if (RemoteValues.getRemoteValues() != null
                                    && RemoteValues.getRemoteValues().isNativeOnTabs()
                                    && CommonMethods.getInstance() != null
                                    && !CommonMethods.getInstance().isPremium) {

                                tabPosition = tabPosition - 1;

                            } else if (RemoteValues.getRemoteValues() != null
                                    && RemoteValues.getRemoteValues().enableAppPromotionalBannerInHome()
                                    && CommonMethods.getInstance() != null
                                    && !CommonMethods.getInstance().isPremium) {

                                tabPosition = tabPosition - 2;
                            }
                        } else {
                            tabPosition = 0;
                        }

                        startActivity(new Intent(HomeNewActivity.this, NewMainActivity.class)
                                .putExtra("tabposition", tabPosition));
                    } else {
                        startActivity(new Intent(HomeNewActivity.this, NewMainActivity.class)
                                .putExtra("tabposition", 1));
                    }
                } else {
                    startActivity(new Intent(HomeNewActivity.this, NewMainActivity.class)
                            .putExtra("tabposition", 1));
                }
                if (CommonMethods.getInstance() != null) {
                    // The video-swap flag in the singleton is cleared after the launch, whichever
                    // index was sent.
                    CommonMethods.getInstance().setVideoSwap(false);
                }
                return true;
            }

            // Same flow as the search button in the header, but logs search_clicked_home_bottom
            // instead of search_clicked_home.
            if (id == R.id.nav_search) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0, true);
                }
                Intent searchIntent = new Intent(HomeNewActivity.this, SearchTags.class);
                FirebaseLogger.logEvent(HomeNewActivity.this, "search_clicked_home_bottom", null);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }

            if (id == R.id.nav_creations) {
                FirebaseLogger.logEvent(HomeNewActivity.this, "setting_creations_click_bottom", null);
                Intent intent = new Intent(HomeNewActivity.this, MyCreations.class);
                // The "fromOption" extra tells MyCreations it was opened from the bottom menu.
                intent.putExtra("fromOption", "bottomMenu");
                startActivity(intent, ActivityOptions.makeCustomAnimation(
                        HomeNewActivity.this,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                ).toBundle());
                return true;
            }

            if (id == R.id.nav_settings) {
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_setting_bottom_clicked", null);
                // Settings slides in from the left, the opposite direction from the other screens
                // opened here.
                startActivity(new Intent(HomeNewActivity.this, Settings.class),
                        ActivityOptions.makeCustomAnimation(
                                HomeNewActivity.this,
                                R.anim.slide_in_left,
                                R.anim.slide_out_right
                        ).toBundle());
                return true;
            }
            return false;
        });

        // The banner container shows a banner only for a non-premium user when RemoteValues exists
        // and native ads are not placed on the tabs; every other case hides the container.
        ad_view_banner_new_main = findViewById(R.id.ad_view_banner_new_main);
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremium) {
            if (RemoteValues.getRemoteValues() != null) {
                if (!RemoteValues.getRemoteValues().isNativeOnTabs()) {
                    bannerAdShowCollapsible(ad_view_banner_new_main);
                } else {
                    ad_view_banner_new_main.setVisibility(View.GONE);
                }
            } else {
                ad_view_banner_new_main.setVisibility(View.GONE);
            }
        } else {
            ad_view_banner_new_main.setVisibility(View.GONE);
        }

        // The pro button is hidden here for premium users, and onResume hides it again if premium
        // status turns on later.
        proHome = findViewById(R.id.proHome);
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().isPremium) {
                proHome.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.serarchInHome).setOnClickListener(view -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(0, true);
            }
            Intent intent = new Intent(HomeNewActivity.this, SearchTags.class);
            FirebaseLogger.logEvent(HomeNewActivity.this, "search_clicked_home", null);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        // Despite the field name, this click opens Settings from the left and logs
        // home_setting_clicked.
        creationsHome.setOnClickListener(v -> {
            FirebaseLogger.logEvent(HomeNewActivity.this, "home_setting_clicked", null);
            startActivity(new Intent(HomeNewActivity.this, Settings.class),
                    ActivityOptions.makeCustomAnimation(
                            HomeNewActivity.this,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                    ).toBundle());
        });

        // With fromSplash "toHome", a non-premium user is sent to PremiumScreenCat with fromSplash
        // "yes" and request code 501, and onActivityResult then asks for notification permission;
        // when the premium step is off, permission is requested right away.
        if (getIntent().hasExtra("fromSplash")) {
            if (getIntent().getStringExtra("fromSplash").equals("toHome")) {

                FirebaseLogger.logEvent(HomeNewActivity.this, "home_view_from_onboard", null);

                if (CommonMethods.getInstance() != null) {
                    if (!CommonMethods.getInstance().isPremium) {
                        if (RemoteValues.getRemoteValues() != null) {

                            if (RemoteValues.getRemoteValues().isEnablePremiumAfterOnBoardingNew()) {

                                Intent i = new Intent(HomeNewActivity.this, PremiumScreenCat.class);
                                i.putExtra("enablePremiumFlowAndChooseAction", "fromSplashToHome");
                                i.putExtra("fromSplash", "yes");
                                startActivityForResult(i, 501);
                            } else {
                                requestPermissionsSafe();
                            }
                        }
                    }
                }
            } else {
                // Any other fromSplash value opens the premium screen with fromSplash "no" under
                // the same premium and remote checks, but asks for no permission here, then logs
                // home_view.
                if (CommonMethods.getInstance() != null) {
                    if (!CommonMethods.getInstance().isPremium) {
                        if (RemoteValues.getRemoteValues() != null) {
                            if (RemoteValues.getRemoteValues().isEnablePremiumAfterOnBoardingNew()) {
                                Intent i = new Intent(HomeNewActivity.this, PremiumScreenCat.class);
                                i.putExtra("enablePremiumFlowAndChooseAction", "fromSplashToHome");
                                i.putExtra("fromSplash", "no");
                                startActivityForResult(i, 501);
                            }
                        }
                    }
                }
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_view", null);
            }
        } else {
            if (getIntent().hasExtra("fromSplash")) {
                if (getIntent().getStringExtra("fromSplash").equals("toHome")) {
                    if (CommonMethods.getInstance() != null) {
                        if (!CommonMethods.getInstance().isPremium) {
                            if (RemoteValues.getRemoteValues() != null) {
                                if (RemoteValues.getRemoteValues().isEnablePremiumAfterOnBoardingNew()) {
                                    Intent i = new Intent(HomeNewActivity.this, PremiumScreenCat.class);
                                    i.putExtra("enablePremiumFlowAndChooseAction", "fromSplashToHome");
                                    i.putExtra("fromSplash", "yes");
                                    startActivityForResult(i, 501);
                                }
                            }
                        }
                    }
                }
            }
            // Launches without a fromSplash extra finish this branch by logging home_view.
            FirebaseLogger.logEvent(HomeNewActivity.this, "home_view", null);
        }

        if (CommonMethods.getInstance() != null) {
            // The opened-from-notification flag in the singleton is cleared each time the home
            // screen is created.
            CommonMethods.getInstance().setAppOpenedFromNotification(false);
        }
        // onlyOnce defaults to true, and the block below writes false, so the update dialog
        // appears only once while appVersion is above 149.
        justOncePrefs = getSharedPreferences("justOnce", MODE_PRIVATE);
        justOnceEditor = justOncePrefs.edit();
        onlyOnce = justOncePrefs.getBoolean("onlyOnce", true);
        local_count = getIntent().getIntExtra("DAILY_COUNT", 0);
        // The "limit" preferences hold the click counter and the time of the last click; both are
        // loaded here and written back by checkDailyLimit and updateData.
        sharedPreferences1 = getSharedPreferences("limit", Context.MODE_PRIVATE);
        editor = sharedPreferences1.edit();
        clickCount = sharedPreferences1.getInt("clickCount", 0);
        lastClickTimestamp = sharedPreferences1.getLong("lastClickTimestamp", 0L);

        // Mirrors the stored counter and timestamp into the singleton, so it starts from the
        // persisted values.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setFinalValueCount(clickCount);
            CommonMethods.getInstance().setLastClickcount(lastClickTimestamp);
        }

        long now = System.currentTimeMillis();
        // At this point maxCountValue still holds its static value from before, because the remote
        // limit is only read below; checkDailyLimit runs again later for non-premium users once
        // the limit is set.
        if (!isSameDay(lastClickTimestamp, now)) {
            checkDailyLimit();
        }

        if (RemoteValues.getRemoteValues() != null) {
            appVersion = RemoteValues.getRemoteValues().getAppVersion();
            maxCountValue = RemoteValues.getRemoteValues().getMaxLimit();
            // A remote limit of 0 is treated as unset and replaced by 5 uses per day.
            if (maxCountValue == 0) {
                maxCountValue = 5;
            }
        }

        // Launch ad routing for non-premium users. With from "Splash", AutoAds gets its
        // skip-interstitial flag set, then a launch interstitial or app-open ad may be shown, and
        // the feature dialog is offered. Without "from", an ad is shown only when the singleton
        // has a pending launch ad.
        if (CommonMethods.getInstance() != null) {
            if (!CommonMethods.getInstance().isPremium) {
                String from = getIntent().getStringExtra("from");
                if (from != null) {
                    if ("Splash".equals(from)) {
                        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableAutoAds()) {
                            if (AutoAds.Companion.isInitialized()) {
                                AutoAds.getInstance().setSkipInterstitialOpportunity(true);
                            }
                        }

                        if (!isIapUser) {
                            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isOnLaunchInterstitial()) {
                                if (CommonMethods.getInstance() != null) {
                                    // On the first launch every branch shows the interstitial
                                    // except one: neither tutorial flag set, the language screen
                                    // enabled, and the language screen's splash interstitial
                                    // enabled. From the second launch on, the interstitial is
                                    // shown whenever this flag is on.
                                    if (LogEventsCountManager.getUserLaunchCountPreference(HomeNewActivity.this) == 1) {
                                        if (RemoteValues.getRemoteValues() != null) {
                                            if (RemoteValues.getRemoteValues().enablePremiumAfterTutorial() && RemoteValues.getRemoteValues().isEnableTutorialScreen()) {
                                                showinterstialBasedOnFB();
                                            } else if (RemoteValues.getRemoteValues().enablePremiumAfterTutorial()) {
                                                showinterstialBasedOnFB();
                                            } else if (RemoteValues.getRemoteValues().isEnableTutorialScreen()) {
                                                showinterstialBasedOnFB();
                                            } else if (RemoteValues.getRemoteValues().isEnableLanguageScreen()) {
                                                if (!RemoteValues.getRemoteValues().isEnableLanguageScreenInterstitialFromSplash()) {
                                                    showinterstialBasedOnFB();
                                                }
                                            } else {
                                                showinterstialBasedOnFB();
                                            }
                                        }
                                    } else {
                                        showinterstialBasedOnFB();
                                    }
                                }
                            } else {
                                // With the launch interstitial off, an app-open ad is tried if
                                // enabled for home, and otherwise the interstitial is shown.
                                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableAppOpenAdInHomeScreen()) {
                                    showAppOpen();
                                } else {
                                    if (!CommonMethods.getInstance().isPremium) {
                                        showinterstialBasedOnFB();
                                    }
                                }
                            }
                        }
                        showCustomAppFeatureDialog();
                    }
                } else {
                    if (CommonMethods.getInstance() != null) {
                        if (CommonMethods.getInstance().launchAdPending) {
                            if (!isIapUser) {
                                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isOnLaunchInterstitial()) {
                                    showinterstialBasedOnFB();
                                } else if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableAppOpenAdInHomeScreen()) {
                                    showAppOpen();
                                }
                            }
                        }
                    }
                }
            }
        }

        if (appVersion > 149) {
            if (onlyOnce) {
                // The flag is stored before the dialog is built, so it is saved even if the dialog
                // is never dismissed.
                justOnceEditor.putBoolean("onlyOnce", false);
                justOnceEditor.apply();
                updateDialog();
            }
        }

        if (CommonMethods.getInstance() != null) {
            // Resets the singleton's model name to "EDIT" each time the home screen is created.
            CommonMethods.getInstance().setModelName("EDIT");
        }

        Intent intent = getIntent();
        if (intent.hasExtra("lang")) {
            String lang = intent.getStringExtra("lang");
            // taken off the intent, so the recreated screen does not apply it again
            intent.removeExtra("lang");
            // chooseLang recreates the activity, so the rest of onCreate also runs again in the
            // new instance.
            chooseLang(lang);
        }
        proHome.setOnClickListener(v -> {
            FirebaseLogger.logEvent(HomeNewActivity.this, "home_pro_clicked", null);
            Intent intentHome = new Intent(HomeNewActivity.this, PremiumScreenCat.class);
            intentHome.putExtra("enablePremiumFlowAndChooseAction", "homeProTopRight");
            startActivity(intentHome, ActivityOptions.makeCustomAnimation(
                    HomeNewActivity.this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
            ).toBundle());
        });

        // Only non-premium users preload a rewarded ad and get the second daily-limit check, which
        // now uses the remote maxCountValue.
        if (CommonMethods.getInstance() != null) {
            if (!CommonMethods.getInstance().isPremium) {
                loadAndStoreTheRewardAd();
                checkDailyLimit();
            }
        }

        // NotificationChannel needs API 26 or later; creating a channel whose id already exists
        // does not create a second one, so running this on every onCreate is harmless.
        String channelId = "My Notification";
        NotificationChannel channel = new NotificationChannel(channelId, "My Notification", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);

        setAlarm();
        // Posted to the decor view's queue, so ad loading starts after onCreate returns.
        getWindow().getDecorView().post(this::preloadAds);
        setStatusBarBackground();
    }

    // Preloads the native and carousel ads used by later screens
    private void preloadAds() {
        if (!isFinishing() && !isDestroyed()) {
            if (CommonMethods.getInstance() != null && RemoteValues.getRemoteValues() != null
                    && RemoteValues.getRemoteValues().isExitNative()) {
                NativeAdManager.getInstance().loadNativeAd(HomeNewActivity.this, "backdialog", getString(R.string.admob_native));
            }
            if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremium) {
                NativeAdManager.getInstance().loadInlineNativeAd(HomeNewActivity.this, getString(R.string.native_inline));
            }
            if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremium) {
                if (RemoteValues.getRemoteValues() != null
                        && RemoteValues.getRemoteValues().isEnableNativeCarouselInGallery()) {
                    AdDataManager adDataManager = AdDataManager.getInstance();
                    adDataManager.loadCarouselAds(HomeNewActivity.this, adDataManager.firstCarouselAds);
                } else {
                    NativeAdManager.getInstance().loadNativeAd(HomeNewActivity.this, "inappgallery", getString(R.string.native_processing));
                }
            }
            if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremium
                    && RemoteValues.getRemoteValues() != null
                    && RemoteValues.getRemoteValues().isEnableNativeCarouselInGallery()) {
                AdDataManager adDataManager = AdDataManager.getInstance();
                adDataManager.loadCarouselAds(HomeNewActivity.this, adDataManager.secondCarouselAds);
            }
            if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremium
                    && RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isShowDownloadDialog()
                    && RemoteValues.getRemoteValues().isImageDialogNative()) {
                CachedNativeAd.preloadAd(HomeNewActivity.this, getString(R.string.dialog_native));
            }
        }
    }

    /**
     * Makes the one-time tab rebuild in onResume happen at most once per activity instance after
     * premium status is seen.
     */
    private boolean premiumHandled = false;

    @Override
    public void onResume() {
        super.onResume();
        AdDataManager.getInstance().startAutoScroll();
        CommonMethods common = CommonMethods.getInstance();
        Intent launchIntent = getIntent();
        String from = launchIntent.getStringExtra("from");

        if (from != null) {
            if ("Splash".equals(from)) {
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableAutoAds()) {
                    if (AutoAds.Companion.isInitialized()) {
                        AutoAds.getInstance().setSkipInterstitialOpportunity(true);
                    }
                }
                launchIntent.removeExtra("from");
            }
        } else {
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableAutoAds()) {
                if (AutoAds.Companion.isInitialized()) {
                    AutoAds.getInstance().setSkipInterstitialOpportunity(false);
                }
            }
        }

        // When premium is active, the pro button and banner container are hidden and the current
        // adapter is told to redraw its pages.
        if (common != null) {
            if (common.isPremium) {
                if (proHome != null) {
                    proHome.setVisibility(View.GONE);
                    ad_view_banner_new_main.setVisibility(View.GONE);
                    refreshCategoriesForPremium();
                }
            }
        }

        // The tabs are rebuilt once with a new adapter so the pages reflect premium status, and
        // then restyled after layout.
        if (!premiumHandled && CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremium) {
            premiumHandled = true;
            setupTabs(tabLayout);
            tabLayout.post(this::styleTabs);
        }

        // Every resume reselects the first menu item; because the item listener is attached by
        // now, that item's branch runs, which does nothing for nav_explore.
        selectFirstBottomNavItem();
         // Posted so the remote-config check runs after onResume returns; a missing config or main
         // URL restarts the app.
         new Handler(Looper.getMainLooper()).post(this::checkRemoteConfig);
    }

    @SuppressLint("NonConstantResourceId")
    private void showAppOpen() {
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().getBottomSelectedMenu() != null) {
                if (CommonMethods.getInstance().getBottomSelectedMenu().equals("FaceMagicFragment")) {
                    if (MyAppOpen.AppOpenAdManager.appOpenAd != null) {
                        MyAppOpen.AppOpenAdManager.appOpenAd.show(this);
                    }
                }
            }
        }
    }

    /**
     * Hands the interstitial request to InterstitialAdManagerNew with the admob_interstitial unit;
     * the shown callback logs home_interstitial_shown, and the closed callback logs the event
     * named home_interstitial_fail.
     */
    private void showinterstialBasedOnFB() {
        String adUnitInterstitial = getString(R.string.admob_interstitial);
        InterstitialAdManagerNew.getInstance().showAdWithListener(HomeNewActivity.this, adUnitInterstitial, new InterstitialListener() {
            @Override
            public void onInterstitialShown() {
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_interstitial_shown", null);
            }

            @Override
            public void onInterstitialClosed() {
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_interstitial_fail", null);
            }
        });
    }

    /**
     * The container must hold a ShimmerFrameLayout with id shimmer_container_banner; the shimmer
     * runs as a placeholder until loadBannerAd gets a result.
     */
    public void bannerAdShowCollapsible(FrameLayout adContainerBanner) {
        ShimmerFrameLayout shimmerContainer = adContainerBanner.findViewById(R.id.shimmer_container_banner);
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        // Wait for layout to be ready before loading banner
        adContainerBanner.post(() -> loadBannerAd(adContainerBanner, shimmerContainer));
    }

    /**
     * Creates a new AdView each call and stores it in adViewBanner for onDestroy. The banner size
     * comes from BannerAdLoader using the container, which is why this runs after layout. The view
     * is added before loading; the shimmer is stopped and hidden on both success and failure, and
     * the AdView is made visible only on success.
     */
    private void loadBannerAd(FrameLayout adContainerBanner, ShimmerFrameLayout shimmerContainer) {
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(getString(R.string.category_banner));

        // Size the banner from the container width
        AdSize adSize = BannerAdLoader.getAdSize(this, adContainerBanner);
        adViewBanner.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adContainerBanner.addView(adViewBanner, layoutParams);

        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
                adViewBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
        });

        adViewBanner.loadAd(adRequest);
    }


    /**
     * Does nothing until the counter reaches the limit. At or over the limit on a new day, the
     * stored timestamp becomes now, the counter becomes 0 and the quota is marked unfinished; on
     * the same day, the singleton's timestamp and count are written back to preferences. Example:
     * limit 5, count 5, last click yesterday gives count 0 and quota open again. It expects the
     * CommonMethods singleton to exist.
     */
    public void checkDailyLimit() {
        if (!(clickCount >= maxCountValue)) {
            return;
        }

        long nowSystem = System.currentTimeMillis();

        if (!isSameDay(lastClickTimestamp, nowSystem)) {
            editor.putLong("lastClickTimestamp", System.currentTimeMillis());
            editor.putInt("clickCount", 0);
            editor.apply();

            CommonMethods.getInstance().setFinalValueCount(0);
            CommonMethods.getInstance().setQuotaFinished(false);

            clickCount = 0;
            CommonMethods.getInstance().getFinalValueCount();
            isSameDay(lastClickTimestamp, nowSystem);
        } else {
            CommonMethods.getInstance().getLastClickcount();
            CommonMethods.getInstance().getFinalValueCount();

            editor.putLong("lastClickTimestamp", CommonMethods.getInstance().getLastClickcount());
            editor.putInt("clickCount", CommonMethods.getInstance().getFinalValueCount());
            editor.apply();
        }
    }

    // Method to update the locale and refresh the UI without restarting the app
    private void chooseLang(String language) {
        // Both branches set the locale and recreate the activity; non-premium users first run the
        // daily check and store the static click count in the DAILY_COUNT extra, which onCreate
        // reads back.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremium) {
            Localize.setLocale(this, language);
            this.recreate();
        } else {
            checkDailyLimit();
            getIntent().putExtra("DAILY_COUNT", HomeNewActivity.clickCount);
            Localize.setLocale(this, language);
            this.recreate();
        }
    }

    /**
     * Schedules the reminder broadcast only while the "STARTSERVICE" flag in "Notifications_Frame"
     * is true, then stores false, so it is scheduled once per install. The PendingIntent uses
     * request code 0 and FLAG_IMMUTABLE, and RTC_WAKEUP wakes the device when it fires.
     */
    private void setAlarm() {
        SharedPreferences preferences = getSharedPreferences("Notifications_Frame", Context.MODE_PRIVATE);
        boolean frameFestivalNotification = preferences.getBoolean("STARTSERVICE", true);
        if (frameFestivalNotification) {

            AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), AboutAppReminderBroadcast.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // 28800000 ms is 8 × 60 × 60 × 1000, so the first alarm fires eight hours from now
            // rather than at once; setRepeating is inexact on current Android, so delivery can
            // drift.
            long startTime = System.currentTimeMillis() + 28800000;
            long interval = 28800000;// 8 hours

            // Set the alarm to repeat every 8 hours
            if (alarmMgr != null) {
                alarmMgr.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        startTime, // startTime
                        interval, // interval
                        alarmIntent);
            }
            // Save the flag to prevent scheduling the alarm again
            SharedPreferences.Editor editor = getSharedPreferences("Notifications_Frame", Context.MODE_PRIVATE).edit();
            editor.putBoolean("STARTSERVICE", false);
            editor.apply();
        }
    }

    private void requestPermissionsSafe() {

        // Posted to the main looper so the permission request runs after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(this::requestNotificationPermission);
    }

    private void requestNotificationPermission() {

        // Check if permission is already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

            try {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
            } catch (SecurityException e) {
                String message = e.getMessage();
            } catch (Exception e) {
                // Ignored
            }

        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is fixed when the activity attaches, so the locale wrapper has to be
        // applied here for resources to load in the chosen language.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    /**
     * askPermission passes the same request code.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1000;

    private void checkRemoteConfig() {
        // Restarts the app when RemoteValues or its main URL is missing, since much of this screen
        // reads from it.
        if (RemoteValues.getRemoteValues() == null || RemoteValues.getRemoteValues().getMainUrl() == null) {
            restartAppSafely();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel auto-scroll started in onResume while the screen is not in front.
        AdDataManager.getInstance().stopAutoScroll();
    }

    @SuppressLint("NonConstantResourceId")
    private void bottomDialog() {
        if (!isFinishing()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit);
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setupDialog(dialog);
            }
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;
            CardView exitBtn = dialog.findViewById(R.id.exitBtn);
            CardView cancelBtn = dialog.findViewById(R.id.cancelBtn);
            FrameLayout adLayoutExit = dialog.findViewById(R.id.native_ad_exit);
            if (CommonMethods.getInstance() != null) {
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isExitNative()) {
                    NativeAdManager.getInstance().showNativeAd(adLayoutExit, HomeNewActivity.this, "backdialog");
                } else {
                    adLayoutExit.setVisibility(View.GONE);
                }
            }
            if (CommonMethods.getInstance() != null) {
                if (CommonMethods.getInstance().isPremium) {
                    adLayoutExit.setVisibility(View.GONE);
                }
            }
            exitBtn.setOnClickListener(v -> {
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_back_confirmation_clicked", null);
                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().setOnlyOnce(true);
                }
                // The stored rewarded ad is dropped before the process ends.
                rewardedAdloaded = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(Splash.splashInstance!=null){
                    if (Splash.splashInstance.trythisTextCs != null) {
                        Splash.splashInstance.trythisTextCs.setVisibility(View.GONE);
                    }
                    Splash.splashInstance.finish();
                }
                moveTaskToBack(true);
                finishAndRemoveTask();
                System.exit(0);
            });

            cancelBtn.setOnClickListener(v -> {
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_back_cancel_clicked", null);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void restartAppSafely() {

        // Shows a short toast and then hands the restart to the CommonMethods singleton, which
        // must exist here.
        Toast.makeText(this, "Remote Config value got null", Toast.LENGTH_SHORT).show();

        CommonMethods.getInstance().restartApp(this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        FirebaseLogger.logEvent(HomeNewActivity.this, "home_back_clicked", null);
        bottomDialog();
    }

    private void updateDialog() {
        // Builds a dialog that can't be cancelled with back or an outside tap. When
        // isEnableNoThanksInUpdateDialog is true the close text is hidden, so nothing in the
        // dialog dismisses it; onDestroy dismisses it if it is still showing. The update text is
        // set after show, and only when RemoteValues gives one.
        if (!isFinishing()) {
            updateDialog = new Dialog(HomeNewActivity.this);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setContentView(R.layout.update_dialog);
            Objects.requireNonNull(updateDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowUtils.setWindowFlag(updateDialog.getWindow(), Color.TRANSPARENT);
            updateDialog.getWindow().setGravity(Gravity.CENTER);
            updateDialog.setCancelable(false);
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setupDialog(updateDialog);
            }
            Window window = updateDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setWindowAnimations(R.style.RatingDialogAnimation);
            }
            CardView update = updateDialog.findViewById(R.id.update);
            TextView close = updateDialog.findViewById(R.id.close);
            TextView version = updateDialog.findViewById(R.id.version);
            if (RemoteValues.getRemoteValues() != null) {
                if (RemoteValues.getRemoteValues().isEnableNoThanksInUpdateDialog()) {
                    close.setVisibility(View.GONE);
                }
            }

            TextView updateInfo = updateDialog.findViewById(R.id.updateInfo);
            // appVersion is above 149 whenever this dialog is reached, so the fixed version label
            // is always set here.
            if (appVersion > 0) {
                version.setText("V.1.8.1");
            }

            updateDialog.show();
            if (RemoteValues.getRemoteValues() != null) {
                if (RemoteValues.getRemoteValues().getUpdateText() != null) {
                    String value = RemoteValues.getRemoteValues().getUpdateText();
                    updateInfo.setText(value);
                }
            }

            update.setOnClickListener(view -> {
                // Opens the store listing for this package with ACTION_VIEW; the dialog stays open
                // behind the store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + HomeNewActivity.this.getPackageName())));
            });

            close.setOnClickListener(v -> {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops auto-scroll and drops the ad manager's listener, destroys the banner, dismisses a
        // showing update dialog so its window does not outlive the activity, and cancels the
        // ApplyingStyle task if one exists.
        super.onDestroy();
        if (AdDataManager.getInstance() != null) {
            AdDataManager adDataManager = AdDataManager.getInstance();
            adDataManager.stopAutoScroll();
            adDataManager.listener = null;
        }
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (ApplyingStyle.getInstance() != null) {
            ApplyingStyle.getInstance().cancel(true);
        }
    }

    private void registerViewPagerCallback(ViewPager2 viewPager, CategoryPagerAdapter adapter) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
        });
    }

    @SuppressLint({"PrivateResource"})
    private void setupTabCustomView(TabLayout.Tab tab, int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.item_tab, null);

        TextView textView = customView.findViewById(R.id.tabText);
        textView.setText(adapter.getTitle(position));

        tab.setCustomView(customView);
    }

    private void setupTabs(TabLayout tabLayout) {
        // Each call makes a new adapter and attaches a new TabLayoutMediator, which creates the
        // tabs and calls setupTabCustomView for every position.
        adapter = new CategoryPagerAdapter(this);
        viewPager.setAdapter(adapter);

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> setupTabCustomView(tab, position)).attach();
    }

    /**
     * Builds a list of names in the saved language ("chosen_language", default "en") from the
     * frame JSON picked by the selected image category, with unknown categories using all frames.
     * The JSON is read as root keys → sub-objects → items keyed by language code; entries that are
     * not objects, or have a missing or blank translation, are skipped. Example:
     * {"A":{"x":{"en":"Hero","fr":"Héros"}}} with "fr" gives ["Héros"]. A missing category or a
     * parse error returns whatever was collected so far.
     */
    public static ArrayList<String> loadLocalisedCatNameString(Context context) {
        ArrayList<String> localisedNames = new ArrayList<>();
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
            String selectedLang = sharedPreferences.getString("chosen_language", "en");

            String jsonFile = "";
            if (CommonMethods.getInstance() != null) {
                if (CommonMethods.getInstance().getSelectedCatNameForImage() != null) {
                    String category = CommonMethods.getInstance().getSelectedCatNameForImage();
                    switch (category) {
                        case "men": jsonFile = CommonMethods.getInstance().getMenFrames(); break;
                        case "women": jsonFile = CommonMethods.getInstance().getWomenFrames(); break;
                        case "boy": jsonFile = CommonMethods.getInstance().getBoyFrames(); break;
                        case "girl": jsonFile = CommonMethods.getInstance().getGirlsFrames(); break;
                        case "couple": jsonFile = CommonMethods.getInstance().getCoupleJson(); break;
                        default: jsonFile = CommonMethods.getInstance().getAllFrames(); break;
                    }
                }
            }

            if (jsonFile != null && !jsonFile.isEmpty()) {
                JSONObject mainObject = new JSONObject(jsonFile);
                Iterator<String> rootKeys = mainObject.keys();
                while (rootKeys.hasNext()) {
                    String rootKey = rootKeys.next();
                    JSONObject subObject = mainObject.optJSONObject(rootKey);
                    if (subObject == null) continue;

                    Iterator<String> subKeys = subObject.keys();
                    while (subKeys.hasNext()) {
                        JSONObject itemObject = subObject.optJSONObject(subKeys.next());
                        if (itemObject == null) continue;
                        String localeText = itemObject.optString(selectedLang, null);
                        if (localeText != null && !localeText.trim().isEmpty()) {
                            localisedNames.add(localeText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            String massage = e.getMessage();
        }
        return localisedNames;
    }

    // Saves the current click count and timestamp to the preferences
    public void updateData() {
        // Any exception, including a missing singleton, is caught and nothing is written.
        try {
            editor.putLong("lastClickTimestamp", CommonMethods.getInstance().getLastClickcount());
            editor.putInt("clickCount", CommonMethods.getInstance().getFinalValueCount());
            editor.apply();
        } catch (Exception e) {
            // Ignored safely
        }
    }

    /**
     * Uses the singleton's rule when it exists; otherwise two times match only if year and
     * day-of-year match in the device time zone, so 23:59 and 00:01 the next day give false.
     */
    public boolean isSameDay(long timestamp1, long timestamp2) {
        if (CommonMethods.getInstance() != null) {
            return CommonMethods.getInstance().isSameDay(timestamp1, timestamp2);
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(timestamp1));

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(timestamp2));

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public void dailyLimitdialog(final Context context) {
        // The context must be an Activity because of the cast. The dialog can't be cancelled, and
        // only the cross closes it; goPro opens the premium screen and leaves the dialog showing.
        // setSelected(true) lets the two labels scroll as marquees, and Glide loads the GIF with
        // the application context, so the load is not tied to this activity's lifecycle.
        if (!((Activity) context).isFinishing()) {
            dailyLimit = new Dialog(context);
            dailyLimit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dailyLimit.setContentView(R.layout.daily_limit_dialog);
            Objects.requireNonNull(dailyLimit.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowUtils.setWindowFlag(dailyLimit.getWindow(), Color.TRANSPARENT);
            dailyLimit.getWindow().setGravity(Gravity.CENTER);
            dailyLimit.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dailyLimit.setCancelable(false);
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setupDialog(dailyLimit);
            }
            ImageView crossLimit = dailyLimit.findViewById(R.id.close_this);
            CardView goPro = dailyLimit.findViewById(R.id.goPro);
            TextView limitHeadText = dailyLimit.findViewById(R.id.limitHeadText);
            TextView unlimitedAccessText = dailyLimit.findViewById(R.id.unlimitedAccessText);
            ImageView GIFLink = dailyLimit.findViewById(R.id.dailyLimitDialogGif);
            Glide
                    .with(context.getApplicationContext())
                    .asGif()
                    .load(R.drawable.daily_limit_gif)
                    .into(GIFLink);
            limitHeadText.setSelected(true);
            unlimitedAccessText.setSelected(true);
            dailyLimit.show();

            crossLimit.setOnClickListener(view -> {
                if (dailyLimit != null && dailyLimit.isShowing()) {
                    dailyLimit.dismiss();
                }
            });

            goPro.setOnClickListener(v -> {
                FirebaseLogger.logEvent(HomeNewActivity.this, "home_pro_clicked_daily_limit", null);
                Intent intentHome = new Intent(context, PremiumScreenCat.class);
                intentHome.putExtra("enablePremiumFlowAndChooseAction", "homeProTopRight");
                context.startActivity(intentHome);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            });
        }
    }

    public void loadAndStoreTheRewardAd() {
        // Each call starts a new load; success replaces rewardedAdloaded and sets an empty
        // paid-event listener, while failure leaves the earlier value unchanged.
        AdRequest adRequest = new AdRequest.Builder().build();

        String adUnitId = getString(R.string.admob_reward);

        RewardedAd.load(this, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                HomeNewActivity.this.rewardedAdloaded = rewardedAd;
                rewardedAd.setOnPaidEventListener(adValue -> {});
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        });
    }

    public ArrayList<String> getCatList() {
        // Returns the root keys of the frame JSON for the selected category in their JSON order,
        // which Android's JSONObject keeps. The index of the key "Videos" is saved as the video
        // tab position; e.g. keys All, Trending, Videos save 2. Without a "Videos" key the saved
        // position is left unchanged, and a parse error returns the keys read so far.
        ArrayList<String> catList = new ArrayList<>();
        JSONObject mainObject;
        try {
            String jsonFile = "";
            if (CommonMethods.getInstance() != null) {
                if (CommonMethods.getInstance().getSelectedCatNameForImage() != null) {
                    String category = CommonMethods.getInstance().getSelectedCatNameForImage();
                    switch (category) {
                        case "men":
                            jsonFile = CommonMethods.getInstance().getMenFrames();
                            break;
                        case "women":
                            jsonFile = CommonMethods.getInstance().getWomenFrames();
                            break;
                        case "boy":
                            jsonFile = CommonMethods.getInstance().getBoyFrames();
                            break;
                        case "girl":
                            jsonFile = CommonMethods.getInstance().getGirlsFrames();
                            break;
                        case "couple":
                            jsonFile = CommonMethods.getInstance().getCoupleJson();
                            break;
                        default:
                            jsonFile = CommonMethods.getInstance().getAllFrames();
                            break;
                    }
                }
            }

            if (jsonFile != null && !jsonFile.isEmpty()) {
                mainObject = new JSONObject(jsonFile);
                // Traverse the keys of the JSON object
                for (Iterator<String> it = mainObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    catList.add(key);
                }
                for (int i = 0; i < catList.size(); i++) {
                    if ("Videos".equals(catList.get(i))) {
                        CommonMethods.getInstance().setVideoTabPosition(i);
                    }
                }
            }
        } catch (Exception e) {
            String massage = e.getMessage();
        }
        return catList;
    }

    public void showCustomAppFeatureDialog() {
        // The very first call only consumes the first-time flag; later calls show the category
        // filter dialog when the remote flag is on and its JSON exists.
        if (CommonMethods.getInstance() != null) {

            boolean isFirstCall = restrictFristTimeDialog();
            if (!isFirstCall) {

                if (RemoteValues.getRemoteValues() != null) {
                    if (RemoteValues.getRemoteValues().enableHomeScreenFilerDialog()) {
                        if (RemoteValues.getRemoteValues().getHomeScreenFilterDialogJson() != null) {
                            UserLauchCountManager.showCategoryDialog(HomeNewActivity.this, HomeNewActivity.this, RemoteValues.getRemoteValues().getHomeScreenFilterDialogJson());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only the first time it is called and stores "doNotShowFristTime", so every
     * later call returns false; getPreferences uses a file private to this activity class.
     */
    public boolean restrictFristTimeDialog() {

        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        boolean showDialogOnce = pref.getBoolean("doNotShowFristTime", false);

        if (!showDialogOnce) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("doNotShowFristTime", true);
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * Starts at -1, which no page uses, so the first page selected is always logged.
     */
    private int lastLoggedPosition = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Asks for POST_NOTIFICATIONS only when it is not granted, using the same request code as
     * requestNotificationPermission.
     */
    public void askPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.POST_NOTIFICATIONS
            }, NOTIFICATION_PERMISSION_REQUEST_CODE);
        }
    }

    private void refreshCategoriesForPremium() {

        if (adapter != null) {
            // Tells the current adapter to rebuild its pages; refreshCategoriesForPremium calls
            // this after premium status turns on.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 501 is the premium screen opened from onCreate; permission is asked
        // whatever result it returns.
        if (requestCode == 501) {
            askPermission();
        }
    }


    /**
     * Runs after layout. The search icon's tint is cleared on a mutated copy, so it shows its own
     * colors without touching other users of the drawable. The middle item is reset to normal
     * scale, e.g. five items give index 5 / 2 = 2; this assumes the menu view is the first child.
     * Explore is then reselected, which goes through the listener and does nothing.
     */
    private void applyBottomNavDefaults() {
        Menu menu = bottomNav.getMenu();

        // Remove tint from the search item icon
        MenuItem searchItem = menu.findItem(R.id.nav_search);
        if (searchItem != null && searchItem.getIcon() != null) {
            Drawable icon = searchItem.getIcon().mutate();
            DrawableCompat.setTintList(icon, null);
            searchItem.setIcon(icon);
        }

        // Reset the scale of the middle item
        int centerIndex = menu.size() / 2;
        ViewGroup menuView = (ViewGroup) bottomNav.getChildAt(0);
        if (menuView != null && centerIndex < menuView.getChildCount()) {
            View centerItem = menuView.getChildAt(centerIndex);
            centerItem.setScaleX(1f);
            centerItem.setScaleY(1f);
        }
        bottomNav.setSelectedItemId(R.id.nav_explore);
    }

    private void selectFirstBottomNavItem() {
        if (bottomNav != null) {
            Menu menu = bottomNav.getMenu();
            // An empty menu is left alone, since getItem(0) would fail on it.
            if (menu != null && menu.size() > 0) {
                bottomNav.setSelectedItemId(menu.getItem(0).getItemId());
            }
        }
    }

    private void styleTabs() {
        // The TabLayout's first child is taken as the tab strip; each tab gets 14 px side padding
        // (raw pixels, not dp), no minimum width and no background, and the first tab's label gets
        // the selected background, since onTabSelected only fires on later changes.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        if (tabStrip != null) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                tabView.setPadding(14, 0, 14, 0);
                tabView.setMinimumWidth(0);
                tabView.setBackground(null);
            }
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null && firstTab.getCustomView() != null) {
                TextView tv = firstTab.getCustomView().findViewById(R.id.tabText);
                tv.setBackgroundResource(R.drawable.tab_bg_selector);
            }
        }
    }
    private void setStatusBarBackground() {
        // Edge-to-edge makes the system bars transparent, so the gradient set on the decor view
        // shows behind them.
        androidx.activity.EdgeToEdge.enable(this);

        Drawable bg = ContextCompat.getDrawable(this,
                R.drawable.status_bar_gradient);

        if (bg != null) {
            getWindow().getDecorView().setBackground(bg);
        }

        View contentView = findViewById(android.R.id.content);

        // The content is padded down by the top system-bar inset and the bottom nav is padded up
        // by the bottom inset, which covers the navigation bar; the insets are returned
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(
                    0,
                    statusBars.top,
                    0,
                    0
            );
            if (bottomNav != null) {
                bottomNav.setPadding(0, 0, 0, statusBars.bottom);
            }
            return insets;
        });
    }

}
