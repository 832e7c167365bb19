/*
 * Shows the finished face-pack results in a two-column grid and handles saving them, the exit
 * confirmation and the in-app purchase that unlocks the pack. onCreate wires the views, builds the
 * BillingClient and starts connecting to Play Billing. A successful connection queries one
 * consumable product, whose ID comes from CommonMethods.getSubscriptionKey(), and stores its
 * details. Purchases reported to onPurchasesUpdated are consumed with up to three delayed retries.
 * verifyPurchase consumes a purchase and, on success, ends in PurchaseSuccessDialog; on failure it
 * ends in PurchaseFailedDialog. Most state is shared through the CommonMethods singleton and
 * static instance fields; onDestroy clears the shared result lists and the saved preference list,
 * and resets the notification flags.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.InterstitialAdManagerNew;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ArrayListPreferenceHandler;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PurchaseFailedDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PurchaseSuccessDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter.FacePackResultAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter.FacePackResultPremiumAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.DialogShowRunnable;
import unnamed.TaskRunnable;
import unnamed.WindowUtils;

public class FacePackResultActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Set in onCreate so other classes can reach the live screen; onDestroy clears it only while
     * it still points to that same activity.
     */
    public static FacePackResultActivity facePackResultActivityInstance;
    public ImageView savePacks;
    public RecyclerView facePackRec, facePackRecPremium;
    /**
     * Exit confirmation dialog built by exitDialog; onBackPressed dismisses it if it is still
     * showing when the screen closes.
     */
    Dialog dialog;
    private ImageView backFpackresult;
    private ImageView outputImage;
    /**
     * Kept so onDestroy can shut down its executor; it stays null until a purchase has been
     * confirmed.
     */
    PurchaseSuccessDialog purchaseSuccessDialog;
    public FirebaseAnalytics mFirebaseAnaytics;
    FrameLayout ad_view_banner_face_res;
    public ProgressBar progress_bar_premium;

    /**
     * Main-thread handler that handleProductDetails runs on, so the product lists are only changed
     * on the UI thread.
     */
    private Handler handler;
    private BillingClient billingClient;
    private CardView savePackImage;
    public FacePackResultAdapter facePackResultAdapter;
    /**
     * Filled only by handleProductDetails. afterPurchaseSendRequest needs it to be non-empty, and
     * an empty result closes the screen.
     */
    public List<ProductDetails> productDetailsList;
    /**
     * Product IDs kept in the same order as productDetailsList. afterPurchaseSendRequest compares
     * a purchase's first product against them.
     */
    private ArrayList<String> productIds;
    public LinearLayout linLayPack;

    /**
     * Upper bound on billing reconnection attempts; with the doubling delay, the waits are 2, 4
     * and 8 seconds.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Number of reconnection attempts since the last successful setup; onBillingSetupFinished
     * resets it to zero.
     */
    private int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_swap_result);
        // Assigned before anything else runs so adapters, dialogs and other screens that read the
        // static instance see this activity.
        facePackResultActivityInstance = this;
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        FirebaseLogger.logEvent(this,"pack_result", null);
        outputImage = findViewById(R.id.outputImage);
        facePackRec = findViewById(R.id.facePackRec);
        facePackRecPremium = findViewById(R.id.facePackRecPremium);
        savePacks = findViewById(R.id.savePacks);
        progress_bar_premium = findViewById(R.id.progress_bar_premium);
        linLayPack = findViewById(R.id.linLayPack);
        ad_view_banner_face_res = findViewById(R.id.ad_view_banner_face_res);
        handler = new Handler(Looper.getMainLooper());
        productDetailsList = new ArrayList<>();
        productIds = new ArrayList<>();
        // enablePendingPurchases is set on the builder; pending purchases still only reach
        // consumption once their state is PURCHASED.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // Connection is asynchronous; products are queried only from the success callback, so
        // productDetailsList is empty until then.
        connectGooglePlayBilling();

        // Banner is requested through the splash screen's loader only when ads are not removed and
        // that instance still exists; otherwise the container is hidden.
        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isAdsRemovedNew) {
            if (Splash.splashInstance != null) {
                Splash.splashInstance.bannerAdShowNormal(ad_view_banner_face_res);
            }
        } else {
            ad_view_banner_face_res.setVisibility(View.GONE);
        }

        // Closes the processing screen that led here, so Back does not return to it.
        if (FacePackProcessingActivity.facePackProcessingActivityInstance != null) {
            FacePackProcessingActivity.facePackProcessingActivityInstance.finish();
        }
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setActivityName("FacePackResultActivity");
            // Purchased packs hide the save button, but the isSaveAllEnabled check below runs
            // afterwards and shows it again, so save-all wins when both flags are set.
            if (CommonMethods.getInstance().isPackPurchased) {
                savePacks.setVisibility(View.GONE);
            }

            if (CommonMethods.getInstance() != null) {
                if (CommonMethods.getInstance().isSaveAllEnabled) {
                    savePacks.setVisibility(View.VISIBLE);
                }
            }
        }

        // Always clear the watchAdArray on activity creation
        if (FacePackIndividualResultImage.watchAdArray != null) {
            FacePackIndividualResultImage.watchAdArray.clear();
        }

        // Edge-to-edge and insets padding must be set before the content is laid out so the first
        // layout already avoids the system bars.
        setStatusBarBackground();

        if (RemoteValues.getRemoteValues() != null) {
            if (CommonMethods.getInstance() != null) {
                if (!CommonMethods.getInstance().isAdsRemovedNew) {
                    // The interstitial shows only when all of these hold: remote values loaded,
                    // ads not removed, the save-interstitial flag on, no automatic ad shown yet,
                    // and automatic ads disabled. The empty callback means nothing runs after it.
                    if (RemoteValues.getRemoteValues().isSaveInterstitial()) {
                        CommonMethods.getInstance().setInResultScreen(true);
                        if (!CommonMethods.getInstance().autoAdsShownValue && !RemoteValues.getRemoteValues().isEnableAutoAds()) {
                            InterstitialAdManagerNew.getInstance().showAdOrRun(this, () -> {
                            });
                        }
                    }
                }
            }
        }

        savePackImage = findViewById(R.id.savePackImage);
        backFpackresult = findViewById(R.id.backFpackresult);
        backFpackresult.setOnClickListener(v -> onBackPressed());

        if (CommonMethods.getInstance() != null) {
            // Large preview uses the bitmap held by CommonMethods; when it is null the ImageView
            // keeps its layout default.
            if (CommonMethods.getInstance().getResultBitmap() != null)
                outputImage.setImageBitmap(CommonMethods.getInstance().getResultBitmap());
        }
        // Must run after savePacks is found, because it attaches the save click listener to that
        // view.
        setResultImageAdapter();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static field; clearing it unconditionally
        // would null out the live screen.
        if (facePackResultActivityInstance == this) {
            facePackResultActivityInstance = null;
        }
        if (purchaseSuccessDialog != null) {
            // Shuts down the success dialog's executor so its background work does not outlive the
            // activity.
            if (purchaseSuccessDialog.executor != null) {
                if (!purchaseSuccessDialog.executor.isShutdown()) {
                    purchaseSuccessDialog.executor.shutdown();
                }
            }
        }
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().getFacePackResultArraylistBeforePurchase() != null) {
                if (!CommonMethods.getInstance().getFacePackResultArraylistBeforePurchase().isEmpty()) {
                    CommonMethods.getInstance().getFacePackResultArraylistBeforePurchase().clear();
                }
            }
        }

        ArrayListPreferenceHandler arrayListPreferenceHandler = new ArrayListPreferenceHandler(this);

        try {
            SharedPreferences.Editor editor = arrayListPreferenceHandler.preferences
                    .edit();
            // Drops the string list that ArrayListPreferenceHandler stored under this key;
            // failures are only logged, so destruction continues.
            editor.remove("_new_string_arraylist");
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().getFinalArrylistForSavingImage() != null) {
                if (!CommonMethods.getInstance().getFinalArrylistForSavingImage().isEmpty()) {
                    CommonMethods.getInstance().getFinalArrylistForSavingImage().clear();
                }
            }
        }
        if (CommonMethods.getInstance() != null) {
            // Resets both notification-entry flags so a later launch does not behave as if it came
            // from a notification.
            CommonMethods.getInstance().setUserClicksOnNormalFaceNotification(false);
            CommonMethods.getInstance().setFacePackNotificationPurchasedUser(false);
        }
    }

    /**
     * Loads the URL asynchronously with Glide and writes it as a JPEG at quality 80 into the
     * public Pictures/FacePack folder. The method returns before the file exists. A load that
     * never becomes ready writes nothing and shows no message.
     */
    private void saveImage(String imageUrl) {
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // Define where to save the image
                            File directory = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), "FacePack");
                            // mkdirs creates any missing parents; its result is not checked, so a
                            // failure shows up as an IOException when the stream opens.
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }

                            // Names use the current time in milliseconds, for example
                            // IMG_1700000000000.jpg.
                            String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                            File file = new File(directory, fileName);
                            // try-with-resources closes the stream even when compress or flush
                            // throws, and the IOException then reaches the toast below.
                            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                                resource.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                                outputStream.flush();
                            }

                        } catch (IOException e) {
                            e.getMessage();
                            e.printStackTrace();
                            Toast.makeText(FacePackResultActivity.this, "Failed to save image", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Does nothing when CommonMethods or its result list is null, so the grid stays empty and the
     * save button gets no listener.
     */
    public void setResultImageAdapter() {
        if (CommonMethods.getInstance() == null || CommonMethods.getInstance().getFacePackResultArraylist() == null) {
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        facePackRec.setLayoutManager(layoutManager);
        ArrayList<String> arrayList = CommonMethods.getInstance().getFacePackResultArraylist();

        facePackResultAdapter = new FacePackResultAdapter();
        // The adapter gets this activity as both its activity and its reward-ad host.
        facePackResultAdapter.activity = this;
        facePackResultAdapter.imageUrls = arrayList;
        facePackResultAdapter.rewardAdActivity = this;
        // One flag per image, all false by default in Java; for example, 6 result URLs give six
        // locked entries.
        facePackResultAdapter.unlockedItems = new boolean[arrayList.size()];
        facePackRec.setAdapter(facePackResultAdapter);

        savePacks.setOnClickListener(v -> {
            // Disabled and hidden at once, so a second tap cannot start another round of saves.
            savePacks.setEnabled(false);
            savePacks.setVisibility(View.GONE);
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setPurchasedPackedSaveClick(true);
            }

            if (CommonMethods.getInstance() != null) {
                // Save-all mode writes every result URL directly through saveImage and returns
                // before the premium adapter path below. The success toast appears once the loads
                // are queued, not when the files are written.
                if (CommonMethods.getInstance().isSaveAllEnabled) {
                    if (CommonMethods.getInstance().getFacePackResultArraylist() != null) {
                        ArrayList<String> allImages = CommonMethods.getInstance().getFacePackResultArraylist();
                        for (String imageUrl : allImages) {
                            saveImage(imageUrl);
                        }
                    }
                    Toast.makeText(this, getString(R.string.pack_saved_successfully), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            FacePackResultPremiumAdapter facePackResultPremiumAdapter;
            // A fresh premium adapter is built on each tap only to run its saveImages routine.
            facePackResultPremiumAdapter = new FacePackResultPremiumAdapter(this);
            facePackResultPremiumAdapter.saveImages();

        });

    }

    @Override
    public void onBackPressed() {
        // Purchased packs leave without confirmation. A resultFrom extra equal to "Splash" opens
        // HomeNewActivity first; any other value, or no extra, just finishes. Unpurchased packs
        // get the exit dialog instead.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPackPurchased) {
            String resultFrom = getIntent().getStringExtra("resultFrom");
            if (resultFrom != null) {
                if (resultFrom.equals("Splash")) {
                    startActivity(new Intent(FacePackResultActivity.this, HomeNewActivity.class));
                    finish();
                    if (CommonMethods.getInstance() != null) {
                        CommonMethods.getInstance().setPurchasedPackedSaveClick(false);
                    }
                    // Applied after finish so the closing transition slides in from the left.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    finish();
                    if (CommonMethods.getInstance() != null) {
                        CommonMethods.getInstance().setPurchasedPackedSaveClick(false);
                    }
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } else {
                finish();
                if (CommonMethods.getInstance() != null) {
                    CommonMethods.getInstance().setPurchasedPackedSaveClick(false);
                }
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            // Dismissed on the way out so the dialog window is not left attached to a finishing
            // activity.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        } else {
            exitDialog();
        }
    }

    /**
     * Does nothing once the activity is finishing, so a late Back press cannot build a dialog on a
     * closing window.
     */
    private void exitDialog() {
        if (isFinishing())
            return;

        if (CommonMethods.getInstance() != null) {
            // Purchase flags are reset as soon as the dialog opens, before the user answers, so
            // they stay cleared even if No is chosen.
            CommonMethods.getInstance().setPurchasedPack(false);
            CommonMethods.getInstance().setAfterPurchaseMadeCall(false);
        }

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        // Full width, content height and bottom gravity make it a bottom sheet-style dialog;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowUtils.setBackgroundColor(dialog.getWindow(), Color.TRANSPARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;

        CardView yesButton = dialog.findViewById(R.id.yesBtn);
        CardView noButton = dialog.findViewById(R.id.noBtn);

        FrameLayout adContainer = dialog.findViewById(R.id.native_ad_confirmation);

        if (CommonMethods.getInstance() != null) {
            if (!CommonMethods.getInstance().isAdsRemovedNew) {
                // Exit native ad loads only when ads are not removed and the remote exit-native
                // flag is on; otherwise its container is hidden. If CommonMethods is null, the
                // container keeps its layout visibility.
                if (RemoteValues.getRemoteValues() != null && CommonMethods.getInstance() != null && RemoteValues.getRemoteValues().isExitNative()) {
                    CommonMethods.getInstance().loadExitNativeAd(this, adContainer);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }

        if (yesButton != null)
            yesButton.setOnClickListener(v -> {
                // The showing check stops a tap that arrives during dismissal from navigating
                // twice.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        if (CommonMethods.getInstance() != null) {
                            CommonMethods.getInstance().setPurchasedPackedSaveClick(false);
                        }

                        if (CommonMethods.getInstance() != null) {
                            // isReturnToHome opens HomeNewActivity and also finishes the splash
                            // activity if it still exists. Otherwise the same resultFrom rule as
                            // onBackPressed decides between opening home and just finishing.
                            if (CommonMethods.getInstance().isReturnToHome) {
                                startActivity(new Intent(FacePackResultActivity.this, HomeNewActivity.class));
                                finish();
                                if (Splash.splashInstance != null) {
                                    Splash.splashInstance.finish();
                                }

                                if (CommonMethods.getInstance() != null) {
                                    CommonMethods.getInstance().setUserClickedOnShowImageDialog(false);
                                }

                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                String resultFrom = getIntent().getStringExtra("resultFrom");
                                if (resultFrom != null) {
                                    if (resultFrom.equals("Splash")) {
                                        startActivity(new Intent(FacePackResultActivity.this, HomeNewActivity.class));
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    } else {
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    }
                                } else {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            }
                        } else {
                            // Same resultFrom rule, used when CommonMethods is null.
                            String resultFrom = getIntent().getStringExtra("resultFrom");
                            if (resultFrom != null) {
                                if (resultFrom.equals("Splash")) {
                                    startActivity(new Intent(FacePackResultActivity.this, HomeNewActivity.class));
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                } else {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            } else {
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                        }
                        dialog.dismiss();
                    }
                }
            });

        if (noButton != null)
            noButton.setOnClickListener(v -> {
                // Marks the button selected for its visual state, then just closes the dialog and
                // stays on the screen.
                noButton.setSelected(true);
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }

            });
        dialog.show();

    }

    /**
     * EdgeToEdge.enable lets content draw under the status and navigation bars. The gradient goes
     * on the decor view so it shows behind the status bar.
     */
    private void setStatusBarBackground() {
        EdgeToEdge.enable(this);
        Drawable gradientDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (gradientDrawable != null) {
            getWindow().getDecorView().setBackground(gradientDrawable);
        }

        View mainContentView = findViewById(android.R.id.content);

        // Apply the system bar insets as top and bottom padding to the main content
        ViewCompat.setOnApplyWindowInsetsListener(mainContentView, (view, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    int bottomPadding = systemBars.bottom;
                    // Top and bottom padding equal the bar sizes, for example 24 and 48 pixels, so
                    // content clears the bars; the horizontal padding is set to zero.
                    view.setPadding(0, systemBars.top, 0, bottomPadding);
                    return insets;
                }
        );
    }

    /**
     * Sends one INAPP query for the product ID returned by getSubscriptionKey; nothing is queried
     * when CommonMethods or that key is null.
     */
    public void showProducts() {
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().getSubscriptionKey() != null) {
                String buyItemKey = CommonMethods.getInstance().getSubscriptionKey();

                ImmutableList<QueryProductDetailsParams.Product> productList =
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(CommonMethods.getInstance().getSubscriptionKey())
                                        .setProductType(BillingClient.ProductType.INAPP) // Consumable in-app item
                                        .build());

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

                // The callback may arrive off the main thread, so onProductDetailsResult hands the
                // list to the main handler.
                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        this::onProductDetailsResult);
            }
        }
    }

    /**
     * Also called again from the disconnect callback. Each reconnection replaces the listener with
     * a new anonymous one that shares retryCount.
     */
    public void connectGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Products are queried on every successful setup, including after a
                    // reconnection.
                    showProducts();
                    retryCount = 0; // Reset retries on successful connection
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (retryCount < MAX_RETRIES) {
                    retryCount++;
                    // Delay is 2^retryCount seconds: the first retry waits 2000 ms, the second
                    // 4000 and the third 8000. After the third, disconnects are ignored until a
                    // successful setup resets the count.
                    long delay = (long) Math.pow(2, retryCount) * 1000; // Exponential backoff
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        connectGooglePlayBilling();
                    }, delay);
                }

            }
        });
    }

    /**
     * Consuming lets the same consumable be bought again; maxRetries counts the attempts still
     * allowed after this one.
     */
    private void consumePurchaseWithRetry(Purchase purchase, int maxRetries) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams,
                (billingResult, outToken) -> onConsumeResponseWithRetry(maxRetries, purchase, billingResult, outToken));
    }

    /**
     * Does nothing when billingClient is null. The Play purchase sheet is shown over this
     * activity, and its outcome arrives in onPurchasesUpdated.
     */
    public void launchPurchaseFlow(ProductDetails productDetails) {
        // Check if the billing client is initialized
        if (billingClient != null) {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;

            productDetailsParamsList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );


            // Build the billing flow parameters with the product details
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // Launch the billing flow
            billingClient.launchBillingFlow(this, billingFlowParams);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        // Only purchases in the PURCHASED state are consumed; pending ones are skipped. Any non-OK
        // code, including a user cancel, shows the code in a toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Three retries after the first attempt, so a purchase is tried up to four
                    // times.
                    consumePurchaseWithRetry(purchase, 3);
                }
            }
        } else {
            Toast.makeText(this, "Purchase failed: " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Quietly returns when the purchase or its token is missing or billing is not ready. Otherwise
     * it consumes the token and passes the result to handleVerifyPurchaseResult, and exceptions
     * from consumeAsync are swallowed.
     */
    public void verifyPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }

        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null || purchaseToken.isEmpty()) {
            return;
        }

        if (!billingClient.isReady()) {
            return;
        }

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener consumeResponseListener =
                (billingResult, outToken) -> handleVerifyPurchaseResult(purchase, billingResult, outToken);

        try {
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Starts a background thread to finish the purchase when the purchase's first product ID
     * matches a queried product. It does nothing until product details have loaded. Each matching
     * index starts one thread; the list holds one entry per returned product.
     */
    public void afterPurchaseSendRequest(Purchase purchase) {
        if (productIds.size() > 0 && productDetailsList.size() > 0 && !productDetailsList.isEmpty()) {
            for (int i = 0; i < productIds.size(); i++) {
                if (purchase.getProducts().get(0).equals(productIds.get(i))) {
                    new Thread(this::onPurchaseSendRequestComplete).start();
                }
            }
        }
    }

    /**
     * Exceptions from matching are swallowed, so a malformed purchase simply produces no success
     * dialog.
     */
    private void onPurchaseVerifiedAndConsumed(Purchase purchase) {
        try {
            afterPurchaseSendRequest(purchase);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The consume result decides the dialog: OK moves to the UI thread and continues toward the
     * success dialog, and any other code shows the failure dialog.
     */
    private void handleVerifyPurchaseResult(Purchase purchase, BillingResult verifyPurchaseBillingResult, String debugMessage) {
        if (verifyPurchaseBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            runOnUiThread(() -> onPurchaseVerifiedAndConsumed(purchase));
        } else {
            callFialedPurchaseAcknowledgment();
            verifyPurchaseBillingResult.getResponseCode();
            verifyPurchaseBillingResult.getDebugMessage();
        }
    }

    /**
     * Lowers the remaining count by one. A run that starts with 3 consumes again with 2, 1 and
     * then 0 left, and the attempt made with 0 left is the last.
     */
    private void retryConsumePurchase(Purchase purchase, int retries) {
        consumePurchaseWithRetry(purchase, retries - 1);
    }

    private void onConsumeResponseWithRetry(int retries, Purchase purchase, BillingResult billingResult, String outToken) {

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            billingResult.getDebugMessage();
            if (retries > 0) {
                // Each retry waits a fixed 2000 ms; a successful consume ends the chain without
                // further action.
                new Handler(Looper.getMainLooper()).postDelayed(() -> retryConsumePurchase(purchase, retries), 2000); // Retry after 2 seconds
            }
        }
    }

    /**
     * The billing result code is ignored here; handleProductDetails bases its decision only on the
     * returned list.
     */
    private void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> resultList) {
        handler.post(() -> handleProductDetails(resultList));
    }

    private void handleProductDetails(List<ProductDetails> resultList) {
        // A null or empty result leaves earlier product details untouched, so a failed refresh
        // does not wipe a list that already loaded.
        if (resultList != null && !resultList.isEmpty()) {
            productDetailsList.clear();
            productDetailsList.addAll(resultList);
            productIds.clear();
            for (ProductDetails details : resultList) {
                productIds.add(details.getProductId());
                details.toString();
            }
        }
        // Close the screen when no product is available
        if (productDetailsList.size() > 0) {
            return;
        }
        finish();
    }

    // This method is responsible for showing the purchase success dialog to the user
    private void callPurchaseAcknowledgment() {
        // The success dialog needs the result adapter, so nothing is shown before
        // setResultImageAdapter has built it.
        if (getSupportFragmentManager() == null || facePackResultAdapter == null) {
            return;
        }

        purchaseSuccessDialog = new PurchaseSuccessDialog(this, getSupportFragmentManager(), facePackResultAdapter);
        if (purchaseSuccessDialog.activity == null || purchaseSuccessDialog.activity.isFinishing()) {
            return;
        }
        // Posted to the UI thread because this is reached from the background thread started in
        // afterPurchaseSendRequest.
        purchaseSuccessDialog.activity.runOnUiThread(new DialogShowRunnable(purchaseSuccessDialog, 0));

    }

    /**
     * Mirrors callPurchaseAcknowledgment for failed consumption. The dialog is built before the
     * finishing check, but it is only posted if the activity is not finishing.
     */
    private void callFialedPurchaseAcknowledgment() {

        if (getSupportFragmentManager() == null || facePackResultAdapter == null) {
            return;
        }

        PurchaseFailedDialog purchaseFailedDialog = new PurchaseFailedDialog(this, getSupportFragmentManager(), facePackResultAdapter);
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new TaskRunnable(purchaseFailedDialog, 29));

    }

    /**
     * Runs on a worker thread; the category name lookup result is discarded, and it then hands off
     * to the success dialog.
     */
    private void onPurchaseSendRequestComplete() {
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().getFacePackSelectedCatName();
        }

        callPurchaseAcknowledgment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the save button again on each resume after a purchase, including the save-all case
        // that onCreate had made visible.
        if (CommonMethods.getInstance().isPackPurchased) {
            savePacks.setVisibility(View.GONE);
        }
    }
}
