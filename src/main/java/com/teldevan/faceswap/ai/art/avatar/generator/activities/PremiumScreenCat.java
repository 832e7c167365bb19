/*
 * Shows a subscription paywall whose weekly, monthly and yearly plans come from RevenueCat
 * offerings. A second discount panel can be shown when the user tries to leave. The intent extra
 * "enablePremiumFlowAndChooseAction", kept in proFromAction, shapes the analytics event names,
 * what close and back do, and where the app goes after a purchase. The plan click handlers and the
 * offerings callback share selectedPackage, produtID and planChoosen, which the Continue button
 * reads. Until the offerings callback runs, the package fields are null. A successful purchase or
 * restore runs postPurchaseActions, which saves the premium flag, navigates away and then calls
 * updatePremiumFlow.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaneria.sellside.autoads.AdFormat;
import com.quaneria.sellside.autoads.AutoAds;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.IAP.BillingSubscription;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreTransaction;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import unnamed.ViewEnableTask;

/**
 * The activity keeps every view and purchase package in fields, so the click handlers wired in
 * onCreate and the RevenueCat callbacks work on the same shared state. None of this state is saved
 * in onSaveInstanceState.
 */
public class PremiumScreenCat extends AppCompatActivity {

    /**
     * One of these ids is copied into produtID whenever a plan is chosen. Continue and the
     * discount button only check that produtID is non-null before buying. The package actually
     * bought is selectedPackage or a discount package.
     */
    private final String PRODUCT_ID_WEEKLY = "weekly_subscription";
    private final String PRODUCT_ID_YEARLY = "yearly_subscription";
    private final String PRODUCT_ID_MONTHLY = "monthly_subscription";

    public FirebaseAnalytics mFirebaseAnaytics;
    private SharedPreferences sharedPrefer;
    private RelativeLayout weekly, monthly, yearly, monthlyLay;
    private TextView week, weekTxt, monthlytext, month, year, ppolicy, terms, fea1, fea2, fea3, fea4, Continue, Restore;
    private TextView  perweekPrice, perMonthPrice, yearPrice, yearLyText;
    private ImageView close, generatedImage;
    private RadioButton weekRB, monthRB, yearRB;
    /**
     * Each field holds the first available package of one RevenueCat offering, filled in the
     * offerings callback. The purchase callback compares them by reference to choose the
     * plan-specific success event.
     */
    Package month_pa, week_pa, year_pa, week_pa_disc, year_pa_disc, selectedPackage;
    /**
     * planChoosen is built into event names. With a source action of "homeProTopRight" and the
     * yearly plan, Continue logs "homeProTopRight_IAP_YEARLY_continue_click".
     */
    private String planChoosen, proFromAction, produtID;
    /**
     * Each plan tap, Restore, Continue and discount purchase overwrites the "content_type" entry,
     * so the bundle only keeps the latest action.
     */
    private final Bundle premiumScreenAnlyticsBundle = new Bundle();
    private BillingSubscription billingSubscription;
    TextView priceDisc,btnAbandonDiscount,textTimer;
    RelativeLayout getDiscount,discount_premium,main_premium;
    ImageView btnCloseDisc;
    /**
     * Separate from the local Dialog that nothingToRestore creates and shows.
     */
    private Dialog restore;
    /**
     * Created only by startTimer. onDestroy cancels it so its ticks stop writing to textTimer
     * after the screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Makes the discount panel a one-time step. The first close or back shows it and sets this
     * flag. The next close or back sees the flag and closes the screen.
     */
    boolean isDiscountOpened = false;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_screen);

        // Lets the layout draw behind the status bar, which the next statement makes transparent.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

// Make the status bar transparent
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        TextView fsmName = findViewById(R.id.fsmName);
        // A splash-to-home launch only reads remote flags here. Every other entry point tells the
        // auto-ads library to skip its next interstitial opportunity, but only if remote config
        // has auto ads on and the library is initialized.
        if (getIntent().hasExtra("enablePremiumFlowAndChooseAction") && getIntent().getStringExtra("enablePremiumFlowAndChooseAction").equals("fromSplashToHome")) {
            if (CommonMethods.getInstance() != null) {
                if (!CommonMethods.getInstance().isSecondLaunch) {
                    if (RemoteValues.getRemoteValues() != null) {
                        if (RemoteValues.getRemoteValues().isEnableOnBoardingAfterSplashMar()) {
                            RemoteValues.getRemoteValues().isEnableLanguageMar();
                        }
                    }
                }
            }
        }else {
            if (RemoteValues.getRemoteValues() != null) {
                if (RemoteValues.remoteValues.isEnableAutoAds()) {
                    if (AutoAds.Companion.isInitialized()) {
                        AutoAds instance = AutoAds.getInstance();
                        AdFormat format = AdFormat.INTERSTITIAL;
                        instance.setSkipInterstitialOpportunity(true);
                    }
                }
            }
        }

        // The fade-in starts in the first pre-draw pass, once fsmName has been measured and is
        // about to show. The listener removes itself on that first call so later frames do not
        // restart the two-second fade. Returning true lets that frame draw.
        fsmName.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(fsmName, "alpha", 0f, 1f);
                fadeIn.setDuration(2000);

                fadeIn.start();

                fsmName.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
         btnAbandonDiscount = findViewById(R.id.btnAbandonDiscount);
         textTimer = findViewById(R.id.textTimer);

        discount_premium = findViewById(R.id.discount_premium);
        main_premium = findViewById(R.id.main_premium);
        btnCloseDisc = findViewById(R.id.btnCloseDisc);
        getDiscount= findViewById(R.id.getDiscount);
        priceDisc= findViewById(R.id.priceDisc);
         weekRB = findViewById(R.id.weekRB);
         monthRB = findViewById(R.id.monthRB);
         yearRB = findViewById(R.id.yearRB);
        yearLyText=findViewById(R.id.yearLy);


        weekTxt = findViewById(R.id.weekTxt);
        perMonthPrice = findViewById(R.id.perMonthPrice);
        monthlytext = findViewById(R.id.monthlytext);
         yearPrice = findViewById(R.id.yearPrice);

        // BillingSubscription receives this activity twice, as its context and as its activity
        // argument. The field is only used again in initiateBilling.
        billingSubscription = new BillingSubscription(PremiumScreenCat.this, this);
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);

        // The screen always opens on the main plan panel. The discount panel only appears through
        // handleDiscountFlow.
        isDiscountOpened=false;
        discount_premium.setVisibility(View.GONE);
        main_premium.setVisibility(View.VISIBLE);

        premiumScreenAnlyticsBundle.putString("Activity", "PremiumScreen");
        proFromAction = getIntent().getStringExtra("enablePremiumFlowAndChooseAction");

        // Counts paywall openings across launches in "app_prefs". A user opening it for the third
        // time stores 3. apply() writes in the background, so the count is not on disk at once.
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        int screenCount = prefs.getInt("iap_screen_count", 0);
        screenCount++;
        prefs.edit().putInt("iap_screen_count", screenCount).apply();

        // Only the no-source branch logs "iap_view". The "convert_number" bundles are built in
        // both branches, and the logger receives null for them.
        if (proFromAction != null && !proFromAction.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("source", proFromAction);
            bundle.putInt("convert_number", screenCount);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("convert_number", screenCount);
            FirebaseLogger.logEvent(this, "iap_view", null);
        }

        FirebaseLogger.logEvent(this, "Screen_view_iap", null);
        // The suffix comes from getIapSource. A first launch from splash, for example, logs
        // "iap_open_from_onboarding".
        FirebaseLogger.logEvent(this,"iap_open_from_"+getIapSource(),null);

        // The close button starts hidden and closeBtnRunnable reveals it later. Removing callbacks
        // first keeps at most one reveal pending.
        close = findViewById(R.id.close);
        close.setVisibility(View.GONE);
        closeBtnHandler.removeCallbacks(closeBtnRunnable);
        // The remote delay from getTimeForIAP is in milliseconds, as the 3000 fallback is.
        // onResume runs right after onCreate, and it removes this posting and posts a fixed 3000
        // ms reveal instead.
        if (RemoteValues.getRemoteValues() != null) {
            closeBtnHandler.postDelayed(closeBtnRunnable, RemoteValues.getRemoteValues().getTimeForIAP());
        }else {
            closeBtnHandler.postDelayed(closeBtnRunnable, 3000);
        }



        monthlyLay = findViewById(R.id.monthlyLay);
        weekly = findViewById(R.id.premium_weekly_sel_lay);
        monthly = findViewById(R.id.premium_month_sel_lay);
        yearly = findViewById(R.id.premium_yearly_sel_lay);
        Continue = findViewById(R.id.continue_subcription);

        fea1 = findViewById(R.id.fea1);
        fea2 = findViewById(R.id.fea2);
        fea3 = findViewById(R.id.fea3);
        fea4 = findViewById(R.id.fea4);
        generatedImage = findViewById(R.id.generatedImage);

        week = findViewById(R.id.perWeek);
        perweekPrice = findViewById(R.id.perweekPrice);
        month = findViewById(R.id.perMonth);
        year = findViewById(R.id.perYear);
        ppolicy = findViewById(R.id.ppolicy);
        terms = findViewById(R.id.terms);
        Restore = findViewById(R.id.pro_restore);

        // A selected TextView is what lets marquee ellipsizing scroll, so these calls matter only
        // for views whose layout asks for a marquee.
        week.setSelected(true);
        year.setSelected(true);
        Continue.setSelected(true);
        Restore.setSelected(true);

        fea1.setSelected(true);
        fea2.setSelected(true);
        fea3.setSelected(true);
        fea4.setSelected(true);

        ppolicy.setSelected(true);
        terms.setSelected(true);


        // Chooses the first plan: monthly when remote config enables the monthly subscription
        // (that layout is shown and the weekly one hidden), otherwise weekly. When remote values
        // are null, neither branch runs and produtID stays null, so Continue shows the "select a
        // plan" toast until a plan is tapped.
        if (RemoteValues.getRemoteValues() != null){
            if(RemoteValues.getRemoteValues().isEnableMothlySubscription()){
                monthlyLay.setVisibility(View.VISIBLE);
                weekly.setVisibility(View.GONE);
                planChoosen = "MONTHLY";
                produtID = PRODUCT_ID_MONTHLY;
                monthRB.setChecked(true);
                yearRB.setChecked(false);
                weekRB.setChecked(false);

                premiumScreenAnlyticsBundle.putString("content_type", "Monthly");
                monthly.setBackgroundResource(R.drawable.premium_new_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
                // month_pa is still null here unless the offerings callback has already run, so
                // this only selects monthly once the callback or a tap sets it again.
                selectedPackage = month_pa;
            }else {
                planChoosen = "WEEKLY";
                monthRB.setChecked(false);
                yearRB.setChecked(false);
                weekRB.setChecked(true);
                produtID = PRODUCT_ID_WEEKLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
                weekly.setBackgroundResource(R.drawable.premium_new_gradient);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);
                weekly.setVisibility(View.VISIBLE);
                monthlyLay.setVisibility(View.GONE);
            }
        }
        // Opening from "CommonShimmerLay" skips the slide-in, so generatedImage appears in place
        // at once.
        Intent intent = getIntent();
        String from = intent != null ? intent.getStringExtra("from") : null;
        if (!"CommonShimmerLay".equals(from)) {
            setSlideInAnimation(generatedImage);
        }

        // Opens the policy page in PrivacyPolicy without finishing this screen, so coming back
        // from it lands here.
        ppolicy.setOnClickListener(view -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_iap_premium_policy_clicked", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "iap_premium_policy_clicked", null);
            }
            ppolicy.setSelected(true);
            showWebView("PRIVACY_POLICY");
        });

        terms.setOnClickListener(view -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_iap_terms_clicked", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "iap_terms_clicked", null);
            }

            terms.setSelected(true);
            showWebView("T&C");
        });

         // The SDK is configured once per process. Later openings of the paywall reuse the shared
         // Purchases instance that getSharedInstance returns below.
         if(!Purchases.isConfigured()) {
            Purchases.configure(new PurchasesConfiguration.Builder(getApplicationContext(), "goog_REVENUECAT_API_KEY").build());
        }

        // A failure to load offerings is ignored. The price texts then keep their layout values
        // and the package fields stay null, so Continue hits the null-package toast.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onError(@NonNull PurchasesError error) {
            }

            @Override
            public void onReceived(@NonNull Offerings offerings) {
                // Each known offering id is read the same way: if it exists and has at least one
                // package, its first package is kept and its formatted price is shown. Inside this
                // callback the last assignment to selectedPackage wins. Whenever "year_pack" has a
                // package, selectedPackage ends as year_pa, whichever radio is checked, until the
                // user taps a plan.
                if (offerings.get("week_pack") != null) {
                    if (offerings.get("week_pack").getAvailablePackages().size() > 0) {
                        week_pa = offerings.get("week_pack").getAvailablePackages().get(0);
                        selectedPackage = week_pa;
                        Price price_week = offerings.get("week_pack").getAvailablePackages().get(0).getProduct().getPrice();
                        week.setText(price_week.getFormatted());
                        perweekPrice.setText(price_week.getFormatted() + getString(R.string.per_week));
                    }
                }
                // Only one discount package is loaded, picked by the remote isYearDiscount flag.
                // The getDiscount button buys by the same flag. With remote values null, no
                // discount package or price is loaded.
                if (RemoteValues.getRemoteValues() != null) {
                    if (RemoteValues.getRemoteValues().isYearDiscount()) {
                        //Check yearly Discount
                        if (offerings.get("year_pack_discount") != null) {
                            if (offerings.get("year_pack_discount").getAvailablePackages().size() > 0) {
                                year_pa_disc = offerings.get("year_pack_discount").getAvailablePackages().get(0);
                                Price price_year_disc = offerings.get("year_pack_discount").getAvailablePackages().get(0).getProduct().getPrice();
                                priceDisc.setText(price_year_disc.getFormatted() + "/" + getString(R.string.yearly));
                            }
                        }
                    } else {
                        if (offerings.get("week_pack_discount") != null) {
                            if (offerings.get("week_pack_discount").getAvailablePackages().size() > 0) {
                                week_pa_disc = offerings.get("week_pack_discount").getAvailablePackages().get(0);
                                Price price_week_disc = offerings.get("week_pack_discount").getAvailablePackages().get(0).getProduct().getPrice();
                                priceDisc.setText(price_week_disc.getFormatted() + "/" + getString(R.string.weekly));
                            }
                        }
                    }
                }
                // month_pa replaces the weekly choice only when the monthly plan is enabled
                // remotely, matching the monthly default chosen in onCreate.
                if (offerings.get("month_pack") != null) {
                    if (offerings.get("month_pack").getAvailablePackages().size() > 0) {
                        month_pa = offerings.get("month_pack").getAvailablePackages().get(0);
                        Price price_month = offerings.get("month_pack").getAvailablePackages().get(0).getProduct().getPrice();
                        month.setText(price_month.getFormatted());
                        perMonthPrice.setText(price_month.getFormatted() + getString(R.string.per_month));
                        if (RemoteValues.getRemoteValues() != null){
                            if(RemoteValues.getRemoteValues().isEnableMothlySubscription()){
                                selectedPackage = month_pa;
                            }
                        }
                    }
                }
                if (offerings.get("year_pack") != null) {
                    if (offerings.get("year_pack").getAvailablePackages().size() > 0) {
                        year_pa = offerings.get("year_pack").getAvailablePackages().get(0);
                        selectedPackage = year_pa;
                        Price price_year = offerings.get("year_pack").getAvailablePackages().get(0).getProduct().getPrice();
                        year.setText(price_year.getFormatted());

                        // The per-week price comes from the yearly price string. For "$39.99": the
                        // currency part is "$", the numeric part is "39.99", 39.99 / 52 =
                        // 0.769..., which formats to "0.77", giving "$0.77 per week".
                        String asciiYearPrice = convertToAsciiDigits(price_year.getFormatted());
                        // Removes digits, dots and commas and trims what is left. A price like
                        // "US$ 52.00" leaves "US$" as the symbol.
                        String currencySymbol = asciiYearPrice.replaceAll("[\\d.,]", "").trim();
                        // Keeps only digits and dots, so a grouped price "1,299.00" parses as
                        // 1299.00.
                        String numericString = asciiYearPrice.replaceAll("[^\\d.]", "");
                        // A price with no digits leaves an empty string. parseFloat("") throws
                        // NumberFormatException, so yearPrice keeps its previous text.
                        try {
                            float priceNumber = Float.parseFloat(numericString);
                            float weeklyPrice = priceNumber / 52f;

                            // "#.##" keeps at most two decimals and drops trailing zeros. 52.00 /
                            // 52 = 1 shows as "1", and 78 / 52 = 1.5 shows as "1.5".
                            DecimalFormat df = new DecimalFormat("#.##");
                            String formatted = currencySymbol + df.format(weeklyPrice) + " per week";
                            yearPrice.setText(formatted);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        // Runs after the default block above whenever remote values exist, and replaces its choice
        // of plan, radio and produtID with either weekly or yearly. The monthly layout visibility
        // set above stays as it was. This block runs synchronously, so week_pa or year_pa may
        // still be null here.
        if(RemoteValues.getRemoteValues()!=null) {
            if (RemoteValues.getRemoteValues().isWeeklyHighlight()) {
                selectedPackage = week_pa;
                weekly.setSelected(true);
                planChoosen = "WEEKLY";
                monthRB.setChecked(false);
                yearRB.setChecked(false);
                weekRB.setChecked(true);
                produtID = PRODUCT_ID_WEEKLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
                weekly.setBackgroundResource(R.drawable.premium_new_gradient);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);

                perMonthPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
                monthlytext.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
                month.setTextColor(getColor(R.color.new_premium_dehilight_cloro));


            } else {
                // Yearly is the highlighted plan unless weekly highlighting is enabled remotely.
                // The weekly and monthly texts are dimmed with the de-highlight colour.
                selectedPackage = year_pa;
                yearly.setSelected(true);
                planChoosen = "YEARLY";
                produtID = PRODUCT_ID_YEARLY;
                monthRB.setChecked(false);
                yearRB.setChecked(true);
                weekRB.setChecked(false);
                premiumScreenAnlyticsBundle.putString("content_type", "Yearly");
                yearly.setBackgroundResource(R.drawable.premium_new_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);

                weekTxt.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
                perweekPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
                week.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
                perMonthPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
                monthlytext.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
                month.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            }
        }



        // The radio button and its row share the same weekly selection logic, so a change to one
        // must be copied to the other. The selected plan's texts turn white and the others take
        // the de-highlight colour.
        weekRB.setOnClickListener(v -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_WEEKLY_plan_selected", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "WEEKLY_plan_selected", null);
            }
            selectedPackage = week_pa;
            weekly.setSelected(true);
            planChoosen = "WEEKLY";
            monthRB.setChecked(false);
            yearRB.setChecked(false);
            weekRB.setChecked(true);
            produtID = PRODUCT_ID_WEEKLY;
            premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
            weekly.setBackgroundResource(R.drawable.premium_new_gradient);
            yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            monthly.setBackgroundResource(R.drawable.premium_gradient_month);

            weekTxt.setTextColor(getColor(R.color.white));
            perweekPrice.setTextColor(getColor(R.color.white));
            week.setTextColor(getColor(R.color.white));

            yearLyText.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            year.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            yearPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            perMonthPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            monthlytext.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            month.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

        });

        weekly.setOnClickListener(v -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_WEEKLY_plan_selected", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "WEEKLY_plan_selected", null);
            }
            selectedPackage = week_pa;
            weekly.setSelected(true);
            planChoosen = "WEEKLY";
            monthRB.setChecked(false);
            yearRB.setChecked(false);
            weekRB.setChecked(true);
            produtID = PRODUCT_ID_WEEKLY;
            premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
            weekly.setBackgroundResource(R.drawable.premium_new_gradient);
            yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            monthly.setBackgroundResource(R.drawable.premium_gradient_month);

            weekTxt.setTextColor(getColor(R.color.white));
            perweekPrice.setTextColor(getColor(R.color.white));
            week.setTextColor(getColor(R.color.white));

            yearLyText.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            year.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            yearPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            perMonthPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            monthlytext.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            month.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
        });


        // Yearly selection, set up the same way from both the radio and the row. It sets year_pa,
        // which is null if the "year_pack" offering had no package.
        yearRB.setOnClickListener(v -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_YEARLY_plan_selected", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "YEARLY_plan_selected", null);
            }
            selectedPackage = year_pa;
            yearly.setSelected(true);
            planChoosen = "YEARLY";
            produtID = PRODUCT_ID_YEARLY;
            monthRB.setChecked(false);
            yearRB.setChecked(true);
            weekRB.setChecked(false);
            premiumScreenAnlyticsBundle.putString("content_type", "Yearly");
            yearly.setBackgroundResource(R.drawable.premium_new_gradient);
            weekly.setBackgroundResource(R.drawable.premium_gradient_month);
            monthly.setBackgroundResource(R.drawable.premium_gradient_month);
            weekTxt.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            perweekPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            week.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

            yearLyText.setTextColor(getColor(R.color.white));
            year.setTextColor(getColor(R.color.white));
            yearPrice.setTextColor(getColor(R.color.white));
            perMonthPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            monthlytext.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            month.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

        });

        yearly.setOnClickListener(v -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_YEARLY_plan_selected", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "YEARLY_plan_selected", null);
            }
            selectedPackage = year_pa;
            yearly.setSelected(true);
            planChoosen = "YEARLY";
            produtID = PRODUCT_ID_YEARLY;
            monthRB.setChecked(false);
            yearRB.setChecked(true);
            weekRB.setChecked(false);
            premiumScreenAnlyticsBundle.putString("content_type", "Yearly");
            yearly.setBackgroundResource(R.drawable.premium_new_gradient);
            weekly.setBackgroundResource(R.drawable.premium_gradient_month);
            monthly.setBackgroundResource(R.drawable.premium_gradient_month);
            weekTxt.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            perweekPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            week.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

            yearLyText.setTextColor(getColor(R.color.white));
            year.setTextColor(getColor(R.color.white));
            yearPrice.setTextColor(getColor(R.color.white));

            perMonthPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            monthlytext.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            month.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
        });


        // Monthly selection from the radio and the row. It calls setSelected(true) on the yearly
        // row, not the monthly one, while the backgrounds and text colours highlight monthly.
        monthRB.setOnClickListener(v -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_MONTHLY_plan_selected", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "MONTHLY_plan_selected", null);
            }
            selectedPackage = month_pa;
            yearly.setSelected(true);
            planChoosen = "MONTHLY";
            monthRB.setChecked(true);
            yearRB.setChecked(false);
            weekRB.setChecked(false);
            produtID = PRODUCT_ID_MONTHLY;
            premiumScreenAnlyticsBundle.putString("content_type", "Monthly");
            monthly.setBackgroundResource(R.drawable.premium_new_gradient);
            weekly.setBackgroundResource(R.drawable.premium_gradient_month);
            yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            weekTxt.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            perweekPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            week.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

            yearLyText.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            year.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            yearPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

            perMonthPrice.setTextColor(getColor(R.color.white));
            monthlytext.setTextColor(getColor(R.color.white));
            month.setTextColor(getColor(R.color.white));

        });
        monthly.setOnClickListener(v -> {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_MONTHLY_plan_selected", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "MONTHLY_plan_selected", null);
            }
            selectedPackage = month_pa;
            yearly.setSelected(true);
            planChoosen = "MONTHLY";
            monthRB.setChecked(true);
            yearRB.setChecked(false);
            weekRB.setChecked(false);
            produtID = PRODUCT_ID_MONTHLY;
            premiumScreenAnlyticsBundle.putString("content_type", "Monthly");
            monthly.setBackgroundResource(R.drawable.premium_new_gradient);
            weekly.setBackgroundResource(R.drawable.premium_gradient_month);
            yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            weekTxt.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            perweekPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            week.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

            yearLyText.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            year.setTextColor(getColor(R.color.new_premium_dehilight_cloro));
            yearPrice.setTextColor(getColor(R.color.new_premium_dehilight_cloro));

            perMonthPrice.setTextColor(getColor(R.color.white));
            monthlytext.setTextColor(getColor(R.color.white));
            month.setTextColor(getColor(R.color.white));

        });


        // If the local "GO_PREMIUM" flag is already true, Restore only shows the success toast and
        // contacts no server. Otherwise restoreDialog asks RevenueCat to restore purchases.
        Restore.setOnClickListener(v -> {
            Restore.setSelected(true);
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_iap_restore_clicked", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "iap_restore_clicked", null);
            }
            boolean isPremiumUser = false;
            premiumScreenAnlyticsBundle.putString("content_type", "Restore");
            sharedPrefer = getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE);
            isPremiumUser = sharedPrefer.getBoolean("GO_PREMIUM", false);

            if (isPremiumUser) {
                Toast.makeText(PremiumScreenCat.this, R.string.successfully_restored, Toast.LENGTH_SHORT).show();
            } else {
                restoreDialog();
            }
        });
        // The button is disabled at once so repeated taps do not start several purchase flows. The
        // view is then handed to a ViewEnableTask posted one second later.
        Continue.setOnClickListener(v -> {
            v.setEnabled(false);

            // produtID is null only when no plan was ever chosen, meaning remote values were
            // missing at creation and no plan has been tapped since.
            if (produtID != null) {
                // Counts purchase-button taps across launches in "app_prefs", in the same way as
                // the screen-open counter.
                SharedPreferences clickPrefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
                int buttonClickCount = clickPrefs.getInt("iap_button_click_count", 0);
                buttonClickCount++;
                clickPrefs.edit().putInt("iap_button_click_count", buttonClickCount).apply();

                // When proFromAction is null, neither "iap_btn_click" event is logged. Only an
                // empty string reaches the plain event.
                if (proFromAction != null) {
                    if (!proFromAction.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("source", proFromAction);
                        bundle.putInt("convert_number", buttonClickCount);

                        FirebaseLogger.logEvent(PremiumScreenCat.this,proFromAction+"_iap_btn_click",null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("convert_number", buttonClickCount);

                        FirebaseLogger.logEvent(PremiumScreenCat.this,"iap_btn_click",null);
                    }
                }

                if (proFromAction != null && !proFromAction.isEmpty()) {
                    FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_IAP_" + planChoosen + "_continue_click", null);
                } else {
                    FirebaseLogger.logEvent(PremiumScreenCat.this, "IAP_" + planChoosen + "_continue_click", null);
                }

                // selectedPackage can still be null if the offerings callback failed or left the
                // chosen plan's offering empty. purchaseRevenueCat repeats the null check.
                if(selectedPackage!=null) {
                    purchaseRevenueCat(selectedPackage);
                }else {
                    Toast.makeText(PremiumScreenCat.this, "Select Any one of the plan", Toast.LENGTH_SHORT).show();
                }

                premiumScreenAnlyticsBundle.putString("content_type", planChoosen + "Clicked");
            } else {
                Toast.makeText(PremiumScreenCat.this, R.string.select_any_one_of_the_plan, Toast.LENGTH_SHORT).show();
            }

            v.postDelayed(new ViewEnableTask(v,5), 1000);

        });

        // Buys the discount package that the offerings callback loaded. This uses the same remote
        // flag that chose which discount price to show, so the bought package matches the
        // displayed price.
        getDiscount.setOnClickListener(v -> {
            v.setEnabled(false);
            if (produtID != null) {
                SharedPreferences clickPrefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
                int buttonClickCount = clickPrefs.getInt("iap_button_click_count", 0);
                buttonClickCount++;
                clickPrefs.edit().putInt("iap_button_click_count", buttonClickCount).apply();

                if (proFromAction != null) {
                    if (!proFromAction.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("source", proFromAction);
                        bundle.putInt("convert_number", buttonClickCount);
                        FirebaseLogger.logEvent(PremiumScreenCat.this,"iap_btn_click",null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("convert_number", buttonClickCount);
                        FirebaseLogger.logEvent(PremiumScreenCat.this,"iap_btn_click",null);
                    }
                }
                if (proFromAction != null && !proFromAction.isEmpty()) {
                    FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_IAP" + "_Disc_continue_click", null);
                } else {
                    FirebaseLogger.logEvent(PremiumScreenCat.this, "IAP" + "_Disc_continue_click", null);
                }
                // With remote values null, this button buys nothing and shows no toast, and only
                // the analytics and the counter are updated.
                if (RemoteValues.getRemoteValues() != null) {
                    if (RemoteValues.getRemoteValues().isYearDiscount()) {
                        if (year_pa_disc != null) {
                            purchaseRevenueCat(year_pa_disc);
                        } else {
                            Toast.makeText(PremiumScreenCat.this, "Select Any one of the plan", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (week_pa_disc != null) {
                            purchaseRevenueCat(week_pa_disc);
                        } else {
                            Toast.makeText(PremiumScreenCat.this, "Select Any one of the plan", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                premiumScreenAnlyticsBundle.putString("content_type", planChoosen + "Clicked");
            } else {
                Toast.makeText(PremiumScreenCat.this, R.string.select_any_one_of_the_plan, Toast.LENGTH_SHORT).show();
            }

            v.postDelayed(new ViewEnableTask(v,6), 1000);
        });

        // Close and abandon-discount share their routing logic through onCloseClick and
        // onAbandonDiscountClick below.
        close.setOnClickListener(closeClickListener());
        btnAbandonDiscount.setOnClickListener(abandonDiscountClickListener());

    }

    /**
     * Every resource lookup in this activity, including the per-week and per-month suffix strings,
     * goes through the context returned by LocaleHelper.applyLocale.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    /**
     * Stops the countdown and drops the pending close-button reveal, so neither touches views
     * after destruction.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        closeBtnHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs the five-minute countdown on the discount panel and updates every 10 ms.
     * handleDiscountFlow calls it at most once per activity, because isDiscountOpened blocks a
     * second call, so only one timer exists at a time.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(300000, 10) { // 5 minutes, ticking every 10 ms
            @Override
            public void onTick(long millisUntilFinished) {
                if (textTimer == null) {
                    return;
                }
                // The label is minutes:seconds:hundredths. For 125430 ms left: 125 s gives minutes
                // 2 and seconds 5, and 430 ms / 10 gives 43, so it shows "02:05:43".
                long minutes = (millisUntilFinished / 1000) / 60;
                long seconds = (millisUntilFinished / 1000) % 60;
                long milliseconds = (millisUntilFinished % 1000) / 10;
                String timeFormatted = String.format("%02d:%02d:%02d", minutes, seconds, milliseconds);
                textTimer.setText(timeFormatted);
            }

            @Override
            public void onFinish() {
                if (textTimer == null) {
                    return;
                }
                // The label resets to zero and is then hidden, so the discount panel shows no
                // timer after five minutes.
                textTimer.setText("00:00:00");
                textTimer.setVisibility(View.GONE);
            }
        }.start();
    }


    /**
     * The handler is on the main looper, so the runnable may change the close button's visibility
     * directly.
     */
    private Handler closeBtnHandler = new Handler(Looper.getMainLooper());
    /**
     * The null check covers a post that runs before findViewById has assigned close.
     */
    private Runnable closeBtnRunnable = new Runnable() {
        @Override
        public void run() {
            if (close != null) {
                close.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Drops the pending reveal while the screen is in the background. onResume posts a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        closeBtnHandler.removeCallbacks(closeBtnRunnable);
    }

    /**
     * Each return to the foreground restarts a 3000 ms wait before the close button appears. A
     * button that is already visible stays visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        closeBtnHandler.removeCallbacks(closeBtnRunnable);
        closeBtnHandler.postDelayed(closeBtnRunnable, 3000);

        // Remote values are reloaded when they are missing or have no main URL, so paywall flags
        // read later on this screen can take effect.
        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().getMainUrl() == null) {
                CommonMethods.getInstance().reloadRemoteValues(this);
            }

        } else {
            CommonMethods.getInstance().reloadRemoteValues(this);
        }
    }

    /**
     * Handles the configuration change event.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Updates other screens after a purchase through their static instances. HomeNewActivity loses
     * its pro badge, and Settings hides its pro views and shows the plain ones. Each step is
     * skipped if that screen has no live instance. The inner adapter is then refreshed.
     */
    private void updatePremiumFlow() {
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().prepareForPremium();
            CommonMethods.getInstance().setPremiumUser(true);
        }

        HomeNewActivity homeActivity = HomeNewActivity.homeActivity;
        if (homeActivity != null) {
            homeActivity.proHome.clearAnimation();
            homeActivity.proHome.setVisibility(View.GONE);
        }

        Settings settings = Settings.settingsInstance;
        if (settings != null) {
            settings.pro_image_shapable.setVisibility(View.GONE);
            settings.goPro.setVisibility(View.GONE);
            settings.proCompleteLay.setVisibility(View.GONE);

            settings.app_name.setVisibility(View.VISIBLE);
            settings.normal_image_shapable.setVisibility(View.VISIBLE);
        }

        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getInnerAdapter() != null) {
            CommonMethods.getInstance().getInnerAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shared success path for a purchase and for a restore with an active entitlement. It logs the
     * success event, marks the user premium in CommonMethods and in "FaceSwapMagic_Pref", then
     * routes by proFromAction.
     */
    private void postPurchaseActions() {
        // General logging
        if (proFromAction != null && !proFromAction.isEmpty()) {
            FirebaseLogger.logEvent(PremiumScreenCat.this,proFromAction+"_iap_successfull", null);
        } else {
            FirebaseLogger.logEvent(PremiumScreenCat.this,"iap_successfull", null);
        }

        // Persist premium status
        SharedPreferences sharedPreferences = getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE);
        // The "GO_PREMIUM" flag written here is what the Restore button checks before calling
        // RevenueCat.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().prepareForPremium();
            CommonMethods.getInstance().setPremiumUser(true);
            CommonMethods.getInstance().setIapPuchasedFromBillingClassLocal(true);
        }

        editor.putBoolean("GO_PREMIUM", true);
        editor.apply();

        // Switch based on proFromAction
        if (proFromAction != null && !proFromAction.isEmpty()) {
            // Maps the source action to what happens next. For example,
            // "afterGettingResultPremium" opens Result, and "fromSplashToHome" returns RESULT_OK
            // to the caller and finishes.
            switch (proFromAction) {
                case "fromSplashToHome":
                case "homeProTopRight":
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;

                case "MainScreenPurchase":
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;

                case "videoOrImageFlowWithProGoWithVideoURL":
                    navigateToActivity(Processing.class);
                    break;

                case "afterGettingResultPremium":
                    navigateToActivity(Result.class);
                    break;

                case "customDialogClickedPRO":
                case "VideoORImageGOAfterPurchaseToCommonScreen":
                case "tabpositionInnerAdapter":
                case "catFramePathCategoryName":
                case "getImageAdapterCatFramePath":
                case "getCommonAdapterItemSelectedPostion":
                    navigateToActivity(CommonScreen.class);
                    break;

                // For an unknown action, a launch that carries a "from" extra goes to home with
                // "Splash". With no "from", the switch breaks and the activity stays open.
                default:
                    // Fallback for unknown states
                    if (getIntent().getStringExtra("from") != null) {

                        // This path returns early, so updatePremiumFlow at the end of the method
                        // does not run for it.
                        Intent intent = new Intent(PremiumScreenCat.this, HomeNewActivity.class);
                        intent.putExtra("from", "Splash");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return;
                    }
                    break;
            }
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // finish() only schedules the close, so this still runs after the navigation calls above.
        updatePremiumFlow();
    }

    /**
     * Opens the next screen with the content the user was working on before the paywall, read from
     * the shared CommonMethods instance. CommonMethods.getInstance() is used here without a null
     * check.
     */
    private void navigateToActivity(Class<?> targetActivity) {
        Intent intent = new Intent(PremiumScreenCat.this, targetActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("selectedImageUrl", CommonMethods.getInstance().getWhilePurchasingPassVIDOrIMGURLTonextAct());
        intent.putExtra("tabposition", CommonMethods.getInstance().getTabpositionInInnerAdapter());
        intent.putExtra("catFramePath", CommonMethods.getInstance().getSelectedFragmentNameAsCategory());
        // A repeated key overwrites the earlier value. The target sees
        // "enablePremiumFlowAndChooseAction" as "catFramePathCategoryName" and "catFramePath" as
        // the value of the catFramePath field.
        intent.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
        intent.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
        intent.putExtra("catFramePath", CommonMethods.getInstance().catFramePath);
        intent.putExtra("resultImageId", CommonMethods.getInstance().getWhilePurchasingPassTokenID());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Starts the Play purchase through RevenueCat for one package, with this activity as the host
     * for the purchase UI.
     */
    private void purchaseRevenueCat(Package packageToBuy){
        if (packageToBuy == null) {
            Toast.makeText(PremiumScreenCat.this, "Unable to initiate purchase. Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        PurchaseParams purchaseParams = new PurchaseParams.Builder(PremiumScreenCat.this, packageToBuy).build();

        // Both callbacks come from the SDK after the purchase UI closes. onCompleted means the
        // store transaction finished.
        Purchases.getSharedInstance().purchase(purchaseParams, new PurchaseCallback() {
            @Override
            public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo purchaseInfo) {
                Map<String, String> attributes = new HashMap<>();
                attributes.put("purchased", "true");
                attributes.put("subscribe", "true");

                String iapSource = getIapSource();

                // The package is compared by reference with the fields. A monthly purchase matches
                // neither branch and logs no plan-specific event.
                if (packageToBuy == week_pa || packageToBuy == week_pa_disc) {
                    FirebaseLogger.logEvent(PremiumScreenCat.this,"iap_weekly_success_from_" + iapSource,null);
                } else if (packageToBuy == year_pa || packageToBuy == year_pa_disc) {
                    FirebaseLogger.logEvent(PremiumScreenCat.this,"iap_yearly_success_from_" + iapSource,null);
                }

                // Success follows the same route as a restore with an active entitlement.
                postPurchaseActions();
            }

            // A cancel or a failed purchase does nothing, and the user stays on the paywall with
            // the button posted for the ViewEnableTask.
            @Override
            public void onError(@NonNull PurchasesError error, boolean userCancelled) {
            }
        });

    }

    /**
     * Restores purchases from RevenueCat rather than opening a dialog itself. An active "premium"
     * entitlement runs the full post-purchase path. A missing or inactive entitlement, or an
     * error, shows the nothing-to-restore dialog.
     */
    private void restoreDialog() {
        Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(@NonNull PurchasesError error) {
                nothingToRestore();
            }

            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo) {
                EntitlementInfo entitlement = customerInfo.getEntitlements().get("premium");
                if (entitlement != null && customerInfo.getEntitlements().get("premium").isActive()) {
                    postPurchaseActions();
                } else {
                    nothingToRestore();
                }
            }
        });
    }
    /**
     * Starts a purchase through BillingSubscription instead of RevenueCat, passing the product id
     * and proFromAction. It does nothing if billingSubscription is null.
     */
    private void initiateBilling(String productId) {
        if (billingSubscription != null) {
            billingSubscription.startBilling(PremiumScreenCat.this, productId, proFromAction);
        }
    }

    /**
     * Maps the ten Extended Arabic-Indic digits to ASCII so the price parser can read them. Every
     * other character passes through unchanged.
     */
    private String convertToAsciiDigits(String inputText) {
        StringBuilder normalText = new StringBuilder();
        char[] chars = inputText.toCharArray();
        for (char ch : chars) {
            // The range 1776 to 1785 is U+06F0 to U+06F9. Subtracting 1728 gives 48 to 57, ASCII
            // '0' to '9', so 1779 becomes 51, which is '3'.
            if (ch >= 1776 && ch <= 1785) {
                normalText.append((char) (ch - 1728)); // Converts ۰-۹ to 0-9
            } else {
                normalText.append(ch);
            }
        }
        return normalText.toString();
    }

    /**
     * Runs from a RevenueCat callback that can arrive after the user has left, so it returns early
     * when the activity is finishing or destroyed instead of showing a dialog on a dead window.
     */
    private void nothingToRestore() {
        // Ensure the activity is still valid
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Builds the dialog from restore_dialog, without a title, on a transparent full-width
        // window centred on screen.
        Dialog restore = new Dialog(this);
        restore.requestWindowFeature(Window.FEATURE_NO_TITLE);
        restore.setContentView(R.layout.restore_dialog);
        Window window = restore.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RatingDialogAnimation);
        }
        // Because it is not cancelable, back and outside taps do nothing, and only the view with
        // id "ok" dismisses it.
        restore.setCancelable(false);

        TextView textView = restore.findViewById(R.id.ok);
        textView.setOnClickListener(v -> restore.dismiss());

        restore.show();
    }
    /**
     * These factories return listeners that delegate to the handlers below, so close and
     * abandon-discount behaviour lives in one place.
     */
    private View.OnClickListener closeClickListener() {
        return v -> onCloseClick(v);
    }
    private View.OnClickListener abandonDiscountClickListener() {
        return v -> onAbandonDiscountClick(v);
    }

    /**
     * Splash and home-pro entries go through the discount step first. Every other entry logs a
     * close and routes by the "from" extra: "MyfirebaseClass" goes to Result, "CommonShimmerLay"
     * fades out, any other non-null value goes home, and null falls back to onBackPressed.
     */
    private void onCloseClick(View view) {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getStringExtra("enablePremiumFlowAndChooseAction");
            // handleDiscountFlow returns true when it has shown the discount panel or closed the
            // screen. closeScreen runs only when discounts are off.
            if ("fromSplashToHome".equals(action)) {
                if (!handleDiscountFlow()) {
                    closeScreen();
                }
            } else if ("homeProTopRight".equals(action)) {
                if (!handleDiscountFlow()) {
                    closeScreen();
                }
            } else {
                if (proFromAction != null && !proFromAction.isEmpty()) {
                    FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_iap_close_clicked", null);
                } else {
                    FirebaseLogger.logEvent(PremiumScreenCat.this, "iap_close_clicked", null);
                }
                String from = intent.getStringExtra("from");
                String resultImageId = intent.getStringExtra("resultImageId");
                if ("MyfirebaseClass".equals(from)) {
                    goToResult(resultImageId);
                    return;
                }
                if ("CommonShimmerLay".equals(from)) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    return;
                }
                if (from != null) {
                    goToHome("Splash");
                    return;
                }
                // onBackPressed skips its discount branches for these actions and logs its own
                // close event as well.
                onBackPressed();
            }
        }
    }

    /**
     * Leaves from the discount panel with the same routing as onCloseClick but without showing the
     * discount again. For a splash launch with no "from", onBackPressed sees isDiscountOpened
     * already true, so handleDiscountFlow closes the screen.
     */
    private void onAbandonDiscountClick(View view) {
        Intent intent = getIntent();
        if (intent != null) {
            if (proFromAction != null && !proFromAction.isEmpty()) {
                FirebaseLogger.logEvent(PremiumScreenCat.this, proFromAction + "_iap_close_clicked", null);
            } else {
                FirebaseLogger.logEvent(PremiumScreenCat.this, "iap_close_clicked", null);
            }
            String from = intent.getStringExtra("from");
            String resultImageId = intent.getStringExtra("resultImageId");
            if ("MyfirebaseClass".equals(from)) {
                goToResult(resultImageId);
                return;
            }
            if ("CommonShimmerLay".equals(from)) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }
            if (from != null) {
                goToHome("Splash");
                return;
            }
            onBackPressed();
        }
    }


    /**
     * The system back action never reaches the default behaviour. Each path ends the screen
     * explicitly or, on the first back for splash and home-pro entries with discounts on, shows
     * the discount panel instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (intent != null) {
            String proFromAction = intent.getStringExtra("enablePremiumFlowAndChooseAction");
            // This reads the action from the intent again and shadows the field of the same name,
            // which holds the same extra read in onCreate.
            if ("fromSplashToHome".equals(proFromAction)) {
                if(!handleDiscountFlow()) {closeScreen();}
                boolean isSecondLaunch = CommonMethods.getInstance().isSecondLaunch;
                return;
            } else if ("homeProTopRight".equals(proFromAction)) {
                if(!handleDiscountFlow()){closeScreen();}
                return;
            }
        }

        // Log close event for other flows
        String proActionForLogging = this.proFromAction;
        // Logs the close event with the action prefix, as the close button does.
        if (proActionForLogging != null && !proActionForLogging.isEmpty()) {
            FirebaseLogger.logEvent(PremiumScreenCat.this, proActionForLogging+"_iap_close_clicked", null);
        } else {
            FirebaseLogger.logEvent(PremiumScreenCat.this, "iap_close_clicked", null);
        }

        // "from" is checked before the home flags, so a "MyfirebaseClass" launch always returns to
        // Result.
        if (intent != null) {
            String from = intent.getStringExtra("from");
            String resultImageId = intent.getStringExtra("resultImageId");

            if ("MyfirebaseClass".equals(from)) {
                goToResult(resultImageId);
                return;
            } else if ("CommonShimmerLay".equals(from)) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }
        }

        // Next, the shared openHomeOnBack flag or a tutorial launch sends the user to home.
        // Otherwise the screen just closes.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().openHomeOnBack) {
            goToHome("Splash");
            return;
        }

        if (intent != null && intent.getStringExtra("fromTutorialTo") != null) {
            goToHome("Splash");
            return;
        }

        closeScreen();
    }
    /**
     * Returns true when it has dealt with the exit itself. If the discount was already shown, it
     * closes the screen. If discounts are on remotely, it shows the discount panel and starts the
     * countdown. It returns false when remote values are null or discounts are off.
     */
    private boolean handleDiscountFlow() {
        if (isDiscountOpened) {
            closeScreen();
            return true;
        }
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isDiscountPremium()) {
            isDiscountOpened = true;
            showDiscountLayout();
            if (textTimer != null) {
                startTimer();
            }
            return true;
        }
        return false;
    }
    /**
     * Returns RESULT_OK on every close, purchased or not, so a caller cannot tell from the result
     * code whether the user bought anything.
     */
    private void closeScreen() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Opens home with the given "from" tag, which every caller here passes as "Splash", then
     * finishes with a slide back to the left.
     */
    private void goToHome(String from) {
        Intent intent = new Intent(PremiumScreenCat.this, HomeNewActivity.class);
        if (from != null) {
            intent.putExtra("from", from);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * A missing id is replaced by the literal text "resultImageId", so Result always receives a
     * non-null extra.
     */
    private void goToResult(String resultImageId) {
        Intent intent = new Intent(PremiumScreenCat.this, Result.class);
        intent.putExtra("resultImageId", resultImageId != null ? resultImageId: "resultImageId");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Reduces the launch extras to a short source tag used in event names. The checks run in order
     * and the first match wins.
     */
    private String getIapSource() {
        String proFromAction = getIntent().getStringExtra("enablePremiumFlowAndChooseAction");
        String from = getIntent().getStringExtra("from");
        String fromTutorial = getIntent().getStringExtra("fromTutorialTo");

        // The splash rule comes first. A launch with action "homeProTopRight" and from "Splash"
        // still gives "onboarding", or "second_launch" when CommonMethods marks a second launch.
        if ("fromSplashToHome".equals(proFromAction) || "Splash".equals(from) || "Splash".equals(fromTutorial)) {
            return CommonMethods.getInstance() != null && CommonMethods.getInstance().isSecondLaunch ? "second_launch" : "onboarding";
        }

        if ("afterGettingResultPremium".equals(proFromAction)) {
            return "processing";
        }

        if ("homeProTopRight".equals(proFromAction)) {
            return "proscreen";
        }

        if ("proscreen".equals(from)) {
            return "proscreen";
        }

        // Every content-unlock action except "afterGettingResultPremium" counts as "lockresult".
        // That one was already returned as "processing" above.
        if ("getCommonAdapterItemSelectedPostion".equals(proFromAction) ||
                "getImageAdapterCatFramePath".equals(proFromAction) ||
                "tabpositionInnerAdapter".equals(proFromAction) ||
                "catFramePathCategoryName".equals(proFromAction) ||
                "videoOrImageFlowWithProGoWithVideoURL".equals(proFromAction)) {
            return "lockresult";
        }

        if ("CommonScreenPurchase".equals(from)) {
            return "lockresult";
        }

        // An unrecognised or missing action is logged as "proscreen".
        return "proscreen"; // default fallback
    }

    /**
     * Moves only the drawn image, not its layout position, so taps and measurements use the final
     * place during the animation.
     */
    private void setSlideInAnimation(View view) {
        TranslateAnimation slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.6f,   // Start X: 60% of the parent width to the left
                Animation.RELATIVE_TO_PARENT, 0.0f,    // End X: Final position
                Animation.RELATIVE_TO_PARENT, 0.0f,    // Start Y: No vertical movement
                Animation.RELATIVE_TO_PARENT, 0.0f     // End Y: No vertical movement
        );

        slideInAnimation.setDuration(500); // Animation duration in ms
        view.startAnimation(slideInAnimation);
    }

    private void showWebView(String value) {
        // Opens the privacy policy or terms page
        Intent intent = new Intent(PremiumScreenCat.this, PrivacyPolicy.class);
        // The page reads "FROM" to choose what to show. The callers pass "PRIVACY_POLICY" or
        // "T&C".
        intent.putExtra("FROM", value);
        startActivity(intent);
    }
    /**
     * Swaps the plan panel for the discount panel. The plan panel slides out left while the
     * discount panel becomes visible and slides in from the right.
     */
    private void showDiscountLayout() {
        Animation slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

        main_premium.startAnimation(slideOutLeft);
        main_premium.setVisibility(View.GONE);

        discount_premium.setVisibility(View.VISIBLE);
        discount_premium.startAnimation(slideInRight);
    }

    /**
     * Reverses showDiscountLayout by sliding the discount panel out and the plan panel in. It
     * leaves isDiscountOpened unchanged, so a later close still skips a second discount.
     */
    private void showMainLayout() {
        Animation slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

        discount_premium.startAnimation(slideOutLeft);
        discount_premium.setVisibility(View.GONE);


        main_premium.setVisibility(View.VISIBLE);
        main_premium.startAnimation(slideInRight);
    }
}
