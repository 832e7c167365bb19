/*
 * Shows the subscription paywall. onCreate reads remote flags from RemoteValues, cached store
 * prices from ProductPrice, intent extras and shared state in CommonMethods to pick a default
 * plan, fill the price labels and show a preview image. Tapping a plan card or its radio button
 * rewrites the shared fields produtID and planChoosen plus the analytics bundle, and Continue
 * passes produtID with the proFromAction extra to BillingSubscription.startBilling. Restore asks
 * BillingSubscription to restore and then checks the GO_PREMIUM preference. onResume refreshes the
 * coin balance, logs a screen view and may relaunch the app's entry activity, while back and close
 * route the user according to intent extras.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.IAP.BillingSubscription;
import com.teldevan.faceswap.ai.art.avatar.generator.IAP.ProductPrice;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.data.ImageUtils;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;

import java.text.DecimalFormat;

import unnamed.UiHelper;

/**
 * All state lives in fields written by onCreate and the click listeners it installs. Nothing is
 * read back from savedInstanceState, so a recreated activity starts again from the remote
 * defaults.
 */
public class PremiumScreen extends AppCompatActivity {

    public CardView purchaseCoins;
    private TextView yearPrice;
    public TextView total_coins;
    private RelativeLayout monthly, weekly, yearly, monthlyLay;
    private ImageView close, generatedImage;
    private TextView Continue, op1, op2, op3, week, month, year, fea1, fea2, fea3, fea4,
            ppolicy, terms, Restore;
    private RadioButton weekRB, monthRB, yearRB;
    public RelativeLayout total_coins_linear;
    public LinearLayout purchase_coinsbutton;
    private Dialog restore, dialog;
    /**
     * proFromAction comes from the enablePremiumFlowAndChooseAction extra, may be null, and is
     * passed unchanged to startBilling.
     */
    private String selectedImageUrl, proFromAction;
    /**
     * produtID is the store product sent to billing and stays null until a default block or a plan
     * tap sets it. planChoosen is the WEEKLY, MONTHLY or YEARLY label used only in analytics
     * strings.
     */
    private String planChoosen, produtID;
    /**
     * These product IDs are the only values ever assigned to produtID, so they are what
     * BillingSubscription receives.
     */
    private final String PRODUCT_ID_WEEKLY = "weekly_subscription";
    private final String PRODUCT_ID_YEARLY = "yearly_subscription";
    private final String PRODUCT_ID_MONTHLY = "monthly_subscription";
    /**
     * Holds the Activity name and the latest content_type. Each plan tap, Restore and Continue
     * overwrite content_type, so the bundle only keeps the most recent action.
     */
    private final Bundle premiumScreenAnlyticsBundle = new Bundle();
    private BillingSubscription billingSubscription;
    public FirebaseAnalytics mFirebaseAnaytics;
    private SharedPreferences sharedPrefer;
    private Prefs prefs;
    /**
     * Coin costs per image and video, resolved once in onCreate from remote config, with fallbacks
     * of 20 and 30.
     */
    private int imageProCoins, videoProCoins;
    private Dialog insufficientCoins;

    // Maps Extended Arabic-Indic (Persian) digits to ASCII digits so prices can be parsed.
    private String convertToAsciiDigits(String input) {
        StringBuilder result = new StringBuilder();
        char[] chars = input.toCharArray();

        for (char c : chars) {
            // For example, char 1781 is 1776 + 5, so it becomes '0' + 5 = '5'. Every other char,
            // including ASCII digits, dots and commas, is copied unchanged.
            if (c >= 1776 && c <= 1785) {
                c = (char) ('0' + (c - 1776));
            }
            result.append(c);
        }

        return result.toString();
    }


    /**
     * Forwards the chosen product and proFromAction to BillingSubscription, which runs the store
     * flow with this activity as host.
     */
    private void initiateBilling(String productID) {
        // The test passes when proFromAction is null, or when both proFromAction and
        // billingSubscription are set. With a non-null proFromAction and no billingSubscription,
        // nothing is started.
        if ((billingSubscription != null && proFromAction != null) || proFromAction == null) {
            billingSubscription.startBilling(this, productID, proFromAction);
        }
    }


    /**
     * Builds a title-less dialog that shows the given count, so 30 becomes "30 Coins". Unlock
     * dismisses it, opens CoinsAddActivity and finishes this screen; Cancel only dismisses it.
     * Each call replaces the insufficientCoins field with a new Dialog.
     */
    private void insufficientDialog(int coins) {
        if (!isFinishing()) {
            insufficientCoins = new Dialog(this);
            insufficientCoins.requestWindowFeature(Window.FEATURE_NO_TITLE);
            insufficientCoins.setContentView(
                    R.layout.dialog_insufficient_dialog);

            CardView unlock = insufficientCoins.findViewById(R.id.unlock);
            CardView cancel = insufficientCoins.findViewById(R.id.cancel);
            TextView total_coins = insufficientCoins.findViewById(R.id.total_coins);
            String count = coins + " Coins";
            total_coins.setText(count);

            unlock.setOnClickListener(
                    view -> {
                        if (insufficientCoins != null && insufficientCoins.isShowing()) {
                            insufficientCoins.dismiss();
                        }

                        Intent intent = new Intent(
                                PremiumScreen.this,
                                CoinsAddActivity.class
                        );
                        startActivity(intent);
                        finish();

                    }
            );

            cancel.setOnClickListener(
                    view -> {
                        if (insufficientCoins != null && insufficientCoins.isShowing()) {
                            insufficientCoins.dismiss();
                        }

                    }
            );

            // show() throws BadTokenException when the activity window is no longer valid.
            // Catching it keeps the screen from crashing.
            if (insufficientCoins != null && !insufficientCoins.isShowing()) {
                try {
                    insufficientCoins.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
            // Full width, wrap-content height, a transparent window background and bottom gravity
            // make the layout's own card appear along the bottom edge.
            insufficientCoins.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            insufficientCoins.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            insufficientCoins.getWindow().setGravity(Gravity.BOTTOM);
        }
    }


    private void logScreenView(Activity activity, String screenName) {
        // SCREEN_CLASS gets the runtime class's simple name, so subclasses would report their own
        // name under the given screen name.
        Bundle bundle = UiHelper.bundleOf(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped before super, so resources such as the week, monthly and
        // year suffix strings resolve in the locale LocaleHelper applies.
        super.attachBaseContext(LocaleHelper.updateLocale(base));
    }


    @Override
    public void onBackPressed() {

        // Only "Myfirebase" is handled as a "from" value, and it returns to Result. With no "from"
        // extra, the screen goes to HomeNewActivity first when boyJson is set, then closes.
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            switch (from) {
                case "Myfirebase":
                    Intent intent = new Intent(this, Result.class);
                    startActivity(intent);
                    finish();
                    // Calling overridePendingTransition right after finish sets the fade used when
                    // this screen leaves.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        } else {

            if(CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.boyJson){
                startActivity(new Intent(this,HomeNewActivity.class));
            }
            finish();
            // The slide animation applies whether or not HomeNewActivity was started first.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_FULLSCREEN and LAYOUT_STABLE, together with the transparent status bar, let the
        // layout draw behind the status bar, and LOW_PROFILE dims the system bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_premium_screen);

        purchase_coinsbutton = findViewById(R.id.purchase_coinsbutton);
        purchaseCoins = findViewById(R.id.purchaseCoins);
        weekRB = findViewById(R.id.weekRB);
        monthRB = findViewById(R.id.monthRB);
        yearRB = findViewById(R.id.yearRB);
        // prefs must exist before onResume, which reads the coin count from it.
        prefs = new Prefs(this);
        // The remote cost is used only when remote values are loaded, coins are not hidden and the
        // cost is not -1. For example, imageCoinsCost of -1 gives 20, and hideCoins true gives 20
        // and 30 whatever the remote costs are.
        imageProCoins = RemoteValues.instance != null && !RemoteValues.instance.hideCoins
                && RemoteValues.instance.imageCoinsCost != -1 ? RemoteValues.instance.imageCoinsCost : 20;
        videoProCoins = RemoteValues.instance != null && !RemoteValues.instance.hideCoins
                && RemoteValues.instance.videoCoinsCost != -1 ? RemoteValues.instance.videoCoinsCost : 30;
        total_coins_linear = findViewById(R.id.total_coins_linear);
        total_coins = findViewById(R.id.total_coins);
        yearPrice = findViewById(R.id.yearPrice);
        // Opens CoinsAddActivity without finishing, so back returns here and onResume shows the
        // new balance.
        total_coins_linear.setOnClickListener(
                view -> {
                    Intent intent = new Intent(
                            PremiumScreen.this,
                            CoinsAddActivity.class
                    );
                    startActivity(intent);
                }
        );
        // With remote values missing, the coin badge stays visible. Only a loaded hideCoins of
        // true hides it.
        if (RemoteValues.instance != null && RemoteValues.instance.hideCoins) {
            total_coins_linear.setVisibility(View.GONE);
        } else {
            total_coins_linear.setVisibility(View.VISIBLE);
        }

        // The coin purchase button shows only when the forCoinsPurchase extra is present and true.
        // A missing extra hides it.
        if (getIntent().hasExtra("forCoinsPurchase")) {
            if (getIntent().getBooleanExtra("forCoinsPurchase", true)) {
                purchase_coinsbutton.setVisibility(View.VISIBLE);
            } else {
                purchase_coinsbutton.setVisibility(View.GONE);
            }
        } else {
            purchase_coinsbutton.setVisibility(View.GONE);
        }

        purchaseCoins.setOnClickListener(
                view -> {
                    Intent intent = new Intent(
                            PremiumScreen.this,
                            CoinsAddActivity.class
                    );
                    startActivity(intent);
                }
        );

        // Created before any listener is installed, so Restore and Continue always find it set.
        billingSubscription = new BillingSubscription(this,
                this
        );
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        premiumScreenAnlyticsBundle.putString("Activity", "PremiumScreen");

        proFromAction = getIntent().getStringExtra("enablePremiumFlowAndChooseAction");

        close = findViewById(R.id.close);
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
        month = findViewById(R.id.perMonth);
        year = findViewById(R.id.perYear);
        ppolicy = findViewById(R.id.ppolicy);
        terms = findViewById(R.id.terms);
        Restore = findViewById(R.id.pro_restore);
        op1 = findViewById(R.id.op1);
        op2 = findViewById(R.id.op2);
        op3 = findViewById(R.id.op3);

        // Marking these TextViews selected is what starts marquee scrolling on any of them whose
        // layout uses marquee ellipsizing.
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
        op1.setSelected(true);
        op2.setSelected(true);
        op3.setSelected(true);


        // With monthlyDefault true, monthlyLay is shown and the weekly card is hidden; otherwise
        // the weekly card is shown and monthlyLay is hidden. If RemoteValues.instance is null,
        // neither branch runs, and produtID stays null until a plan is tapped.
        if (RemoteValues.instance != null) {
            if (RemoteValues.instance.monthlyDefault){
                monthlyLay.setVisibility(View.VISIBLE);
                weekly.setVisibility(View.GONE);
                planChoosen = "MONTHLY";
                produtID = PRODUCT_ID_MONTHLY;
                monthRB.setChecked(true);
                yearRB.setChecked(false);
                weekRB.setChecked(false);
                premiumScreenAnlyticsBundle.putString("content_type", "Monthly");
                monthly.setBackgroundResource(R.drawable.premium_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            }else {
                planChoosen = "WEEKLY";
                monthRB.setChecked(false);
                yearRB.setChecked(false);
                weekRB.setChecked(true);
                produtID = PRODUCT_ID_WEEKLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
                weekly.setBackgroundResource(R.drawable.premium_gradient);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);
                weekly.setVisibility(View.VISIBLE);
                monthlyLay.setVisibility(View.GONE);
            }
        }


        selectedImageUrl = getIntent().getStringExtra("selectedImageUrl");

        if (selectedImageUrl != null) {

            // With a URL but no CommonMethods.INSTANCE, nothing is loaded. isAdShown chooses
            // between Glide loading straight into the view with source data cached on disk, or
            // loading a bitmap and cropping it with ImageUtils.cropImage before display.
            if (CommonMethods.INSTANCE != null) {
                if (CommonMethods.INSTANCE.isAdShown) {
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    Glide.with(this).load(selectedImageUrl).apply(requestOptions).into(generatedImage);
                } else {
                    Glide.with(this)
                            .asBitmap()
                            .load(selectedImageUrl)
                            .into(new CustomTarget() {
                                @Override
                                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                    Bitmap bitmap;
                                    // asBitmap makes the resource a Bitmap, which is why the cast
                                    // on the raw CustomTarget's Object holds.
                                    bitmap = ImageUtils.cropImage((Bitmap) resource);
                                    generatedImage.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }
            }
        } else {

            // Without a URL, the preview falls back to the cropped shared resultBitmap, and it is
            // left empty when there is none.
            if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.resultBitmap != null) {
                Bitmap bitmap = ImageUtils.cropImage(CommonMethods.INSTANCE.resultBitmap);
                generatedImage.setImageBitmap(bitmap);
            }
        }


        // showWebView is called for both links: this one sends PRIVACY_POLICY and the terms link
        // sends T&C.
        ppolicy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ppolicy.setSelected(true);
                        showWebView("PRIVACY_POLICY");
                    }
                }
        );

        terms.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        terms.setSelected(true);
                        showWebView("T&C");
                    }
                }
        );

        // Example: a yearPriceText of "$52.00" gives currencySymbol "$", because digits, dots and
        // commas are removed, and numericPrice "52.00", because everything but digits and dots is
        // removed. 52 / 52 = 1.0 prints as "1", so yearPrice shows "$1" plus the week string. When
        // numericPrice cannot be parsed, for example when it is empty, the exception is caught and
        // yearPrice keeps its layout text.
        if (ProductPrice.instance != null && ProductPrice.instance.yearPriceText != null) {


            year.setText(ProductPrice.instance.yearPriceText + getResources().getString(R.string.year));

            String asciiYearPriceText = convertToAsciiDigits(ProductPrice.instance.yearPriceText);
            String currencySymbol = asciiYearPriceText.replaceAll("[\\d.,]", "").trim();
            // Commas are dropped, so "1,040.00" parses as 1040, which gives 20 per week.
            String numericPrice = asciiYearPriceText.replaceAll("[^\\d.]", "");

            try {
                float yearlyPrice = Float.parseFloat(numericPrice);
                float weeklyPrice = yearlyPrice / 52.0f;


                // #.## keeps at most two decimals and drops trailing zeros, using DecimalFormat's
                // default half-even rounding. For example, 59.99 / 52 ≈ 1.15365 prints as "1.15".
                DecimalFormat df = new DecimalFormat("#.##");
                String formattedWeeklyPrice = currencySymbol + df.format(weeklyPrice)+getResources().getString(R.string.week);
                yearPrice.setText(formattedWeeklyPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        // The month and week labels change only when a cached price string exists; otherwise they
        // keep their layout text.
        if (ProductPrice.instance != null && ProductPrice.instance.monthPriceText != null)
            month.setText(ProductPrice.instance.monthPriceText + getResources().getString(R.string.monthly));

        if (ProductPrice.instance != null && ProductPrice.instance.weekPriceText != null)
            week.setText(ProductPrice.instance.weekPriceText + getResources().getString(R.string.week));


        // This block runs after the monthlyDefault block, so its choice wins. For example, with
        // monthlyDefault true and weeklyDefault false, produtID ends as yearly_subscription and
        // the monthly card gets the unselected gradient, while monthlyLay stays visible.
        if (RemoteValues.instance != null) {
            if (RemoteValues.instance.weeklyDefault) {
                weekly.setSelected(true);
                planChoosen = "WEEKLY";
                monthRB.setChecked(false);
                yearRB.setChecked(false);
                weekRB.setChecked(true);
                produtID = PRODUCT_ID_WEEKLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
                weekly.setBackgroundResource(R.drawable.premium_gradient);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            } else {
                yearly.setSelected(true);
                planChoosen = "YEARLY";
                produtID = PRODUCT_ID_YEARLY;
                monthRB.setChecked(false);
                yearRB.setChecked(true);
                weekRB.setChecked(false);
                premiumScreenAnlyticsBundle.putString("content_type", "Yearly");
                yearly.setBackgroundResource(R.drawable.premium_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
            monthly.setBackgroundResource(R.drawable.premium_gradient_month);
        }

        // There are six plan listeners, one radio button and one card per plan, and each card runs
        // the same code as its radio button. Each rewrites the checked radio, produtID,
        // planChoosen, the analytics content_type and which card gets the premium_gradient
        // background.
        weekRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekly.setSelected(true);
                planChoosen = "WEEKLY";
                monthRB.setChecked(false);
                yearRB.setChecked(false);
                weekRB.setChecked(true);
                produtID = PRODUCT_ID_WEEKLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
                weekly.setBackgroundResource(R.drawable.premium_gradient);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });


        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekly.setSelected(true);
                planChoosen = "WEEKLY";
                monthRB.setChecked(false);
                yearRB.setChecked(false);
                weekRB.setChecked(true);
                produtID = PRODUCT_ID_WEEKLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Weekly");
                weekly.setBackgroundResource(R.drawable.premium_gradient);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });
        yearRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearly.setSelected(true);
                planChoosen = "YEARLY";
                produtID = PRODUCT_ID_YEARLY;
                monthRB.setChecked(false);
                yearRB.setChecked(true);
                weekRB.setChecked(false);
                premiumScreenAnlyticsBundle.putString("content_type", "Yearly");
                yearly.setBackgroundResource(R.drawable.premium_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });
        yearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearly.setSelected(true);
                planChoosen = "YEARLY";
                produtID = PRODUCT_ID_YEARLY;
                monthRB.setChecked(false);
                yearRB.setChecked(true);
                weekRB.setChecked(false);
                premiumScreenAnlyticsBundle.putString("content_type", "Yearly");
                yearly.setBackgroundResource(R.drawable.premium_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
                monthly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });
        monthRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearly.setSelected(true);
                planChoosen = "MONTHLY";
                monthRB.setChecked(true);
                yearRB.setChecked(false);
                weekRB.setChecked(false);
                produtID = PRODUCT_ID_MONTHLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Monthly");
                monthly.setBackgroundResource(R.drawable.premium_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });

        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearly.setSelected(true);
                planChoosen = "MONTHLY";
                monthRB.setChecked(true);
                yearRB.setChecked(false);
                weekRB.setChecked(false);
                produtID = PRODUCT_ID_MONTHLY;
                premiumScreenAnlyticsBundle.putString("content_type", "Monthly");
                monthly.setBackgroundResource(R.drawable.premium_gradient);
                weekly.setBackgroundResource(R.drawable.premium_gradient_month);
                yearly.setBackgroundResource(R.drawable.premium_gradient_month);
            }
        });
        // GO_PREMIUM is read right after restorePurchases is called, so the toast reflects the
        // flag as stored at that moment. When the flag is false, the non-cancelable restore dialog
        // is shown instead.
        Restore.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Restore.setSelected(true);

                        if (billingSubscription != null) {
                            billingSubscription.restorePurchases(
                                    PremiumScreen.this
                            );
                        }

                        premiumScreenAnlyticsBundle.putString("content_type", "Restore");

                        sharedPrefer = getSharedPreferences(
                                "FaceSwapMagic_Pref", Context.MODE_PRIVATE
                        );
                        if (sharedPrefer.getBoolean("GO_PREMIUM", false)) {
                            Toast.makeText(PremiumScreen.this, "Successfully Restored", Toast.LENGTH_SHORT).show();
                        } else {

                            restoreDialog();
                        }
                    }
                }
        );

        // produtID is null only when RemoteValues.instance was null in onCreate and no plan has
        // been tapped. In that case a toast asks for a plan instead of starting billing.
        Continue.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Continue.setSelected(true);
                        if (produtID != null) {
                            initiateBilling(
                                    produtID
                            );
                            // Records the plan label joined with "Clicked", for example
                            // "YEARLYClicked".
                            premiumScreenAnlyticsBundle.putString("content_type", planChoosen + "Clicked");
                        } else {
                            Toast.makeText(PremiumScreen.this, "Select Any one of the plan", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        );

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.setSelected(true);

                // Coming from the tutorial, close goes to HomeNewActivity marked as from "Splash".
                // Otherwise it follows the same path as back.
                if(getIntent().getStringExtra("fromTutorialTo") != null){
                    Intent intent = new Intent(PremiumScreen.this, HomeNewActivity.class);
                    intent.putExtra("from", "Splash");
                    startActivity(intent);
                    finish();
                }else {
                    onBackPressed();
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so coins bought in CoinsAddActivity show on return. The count
        // is also copied into CommonMethods.INSTANCE.womenJson, narrowed to int.
        if (RemoteValues.instance != null && !RemoteValues.instance.hideCoins) {
            if (prefs != null) {
                long coinCount = prefs.getCoins();
                String coins = withSuffix(coinCount);
                total_coins.setText(coins);
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.INSTANCE.womenJson = (int) coinCount;
                }
            }
        }
        // Logged on every resume, so returning from CoinsAddActivity or PrivacyPolicy logs another
        // IAP view.
        logScreenView(this, "IAP");
        // Relaunch the app from its entry point unless the remote values are loaded with launchOverride set.
        Intent launchIntent = RemoteValues.instance != null ? RemoteValues.instance.launchOverride != null ? null : getPackageManager().getLaunchIntentForPackage(getPackageName()) : getPackageManager().getLaunchIntentForPackage(getPackageName());

        // Trace: with RemoteValues.instance null, or loaded with launchOverride null, the
        // package's launch intent starts with NEW_TASK and CLEAR_TOP and this screen finishes at
        // the end of each resume. A non-null launchOverride, or a null result from
        // getLaunchIntentForPackage, skips this and leaves the paywall open.
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
            finish();
        }
    }

    /**
     * PrivacyPolicy receives the page key under the FROM extra; this screen only ever sends
     * PRIVACY_POLICY or T&C.
     */
    private void showWebView(String urlName) {
        Intent intent = new Intent(PremiumScreen.this, PrivacyPolicy.class);
        intent.putExtra("FROM", urlName);
        startActivity(intent);
    }


    /**
     * Each call builds a new Dialog in the restore field. setCancelable(false) keeps back and
     * outside taps from closing it, so only OK dismisses it. The isFinishing check skips showing a
     * dialog on a closing activity.
     */
    private void restoreDialog() {
        if (!isFinishing()) {
            restore = new Dialog(this);
            restore.requestWindowFeature(Window.FEATURE_NO_TITLE);
            restore.setContentView(R.layout.restore_dialog);
            restore.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            restore.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            restore.getWindow().setGravity(Gravity.CENTER);
            restore.setCancelable(false);
            TextView ok = restore.findViewById(R.id.ok);


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (restore != null && restore.isShowing()) {
                        restore.dismiss();
                    }
                }
            });

            restore.show();
        }
    }

    /**
     * Counts below 1000 are returned as plain digits, so 999 gives "999" and 0 or negative counts
     * pass through unchanged.
     */
    public String withSuffix(long count) {
        if (count < 1000) return "" + count;
        // exp counts groups of three digits. For 1500, log(1500) / log(1000) ≈ 1.06, so exp = 1
        // and the result is 1500 / 1000 = 1.5 with 'k', giving "1.5 k"; 2,000,000 gives exp 2 and
        // "2.0 M". Long's largest value reaches exp 6, the last letter E. The decimal separator
        // follows the default locale.
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }
}
