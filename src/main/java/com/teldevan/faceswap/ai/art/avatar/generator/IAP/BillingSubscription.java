/*
 * Runs a Google Play Billing subscription purchase or restore, then unlocks premium across the
 * app. startBilling connects a BillingClient with this object as listener, queries the product's
 * details and launches the billing flow. Play then reports to onPurchasesUpdated, which passes
 * each purchase to handlePurchase. handlePurchase acknowledges it, stores GO_PREMIUM in shared
 * preferences and opens a screen chosen by the source string. restorePurchases queries owned
 * subscriptions and hands them to RestorePurchasesListener. The shared state is static: the
 * preferences editor, CommonMethods.instance, RemoteValues.instance, and the HomeNewActivity and
 * Settings views that onPurchaseSuccess updates.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.IAP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Settings;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.List;

import unnamed.PurchaseUpdateListener;

public class BillingSubscription implements PurchasesUpdatedListener {

    /**
     * Used after a purchase to start the next screen and to finish itself.
     */
    public Activity activity;
    /**
     * Replaced by every startBilling and restorePurchases call. RestorePurchasesListener reaches
     * this field to end the connection, so it must hold the client that issued the query.
     */
    public BillingClient billingClient;
    /**
     * Static and reassigned by every constructor, so the editor of the most recently built
     * instance is the one all code writes through, RestorePurchasesListener included.
     */
    public static SharedPreferences.Editor prefsEditor;// for Saving Premium Status
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Selects the navigation case in handlePurchase. startBilling overwrites it only with a
     * non-null argument, so passing null keeps the previous source.
     */
    public String source;
    /**
     * Later cast to Activity to launch the billing flow, so it must be an Activity when a purchase
     * starts.
     */
    public Context context;


    public BillingSubscription(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        // The editor writes to the FaceSwapMagic_Pref file, which is where GO_PREMIUM is kept.
        prefsEditor = context.getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE).edit();
        // Used only by onPurchaseSuccess to log the successful purchase event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }




    /**
     * Each call builds a fresh client. Everything after the connection attempt happens
     * asynchronously, so the method returns before any product query is made.
     */
    public void startBilling(Context context, String productId, String source) {
        this.context = context;
        if (source != null) {
            this.source = source;

        }
        // Registering this instance as listener routes completed purchases to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A setup failure leaves the connection idle, and no product query or toast
                // follows.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Billing client is connected and ready to use
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        // If checkIAP reports an existing purchase, the user is asked to restore
                        // it and no purchase flow starts.
                        if (!Splash.getInstance().checkIAP()) {
                            // Query your product details
                            queryProductDetails(productId);
                        } else {
                            Toast.makeText(context, "Have  Pruchases Restore them", Toast.LENGTH_SHORT).show();


                        }
                    }
                }
            }

            // Nothing reconnects here; a new purchase attempt needs another startBilling call.
            @Override
            public void onBillingServiceDisconnected() {
                billingClient.endConnection();
            }
        });
    }

    /**
     * Requests details for exactly one subscription product. The response callback launches the
     * billing flow for each detail returned, normally one.
     */
    private void queryProductDetails(String productId) {
        // Build query parameters

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()))
                        .build();
        // Query product details
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // A failed query or a null list ends the attempt silently, without any purchase
                // screen.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    // Product details retrieved successfully
                    for (ProductDetails productDetails : list) {
                        // Start the billing flow for the product
                        // Create billing flow params
                        String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();

                        // Only the first subscription offer's token is used. The product must have
                        // at least one offer, and that offer is always the one bought.
                        ImmutableList productDetailsParamsList = ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build()
                        );
                        // The launch below casts context to Activity. Its returned BillingResult
                        // is not read; the outcome arrives later through onPurchasesUpdated.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        // Launch billing flow
                        BillingResult responseCode = billingClient.launchBillingFlow((Activity) context, billingFlowParams);
                    }
                }
            }
        });
    }


    /**
     * Play calls this after the billing flow ends.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // With an OK code, each purchase in the list goes through handlePurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            // The list can hold several purchases, and each one is acknowledged on its own.
            for (Purchase purchase : purchases) {
                // Handle purchase
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED
                && billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
                && billingResult.getResponseCode() != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
                && billingResult.getResponseCode() != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                && billingResult.getResponseCode() != BillingClient.BillingResponseCode.NETWORK_ERROR
                && billingResult.getResponseCode() != BillingClient.BillingResponseCode.DEVELOPER_ERROR
                && billingResult.getResponseCode() != BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // Every other code, including a user cancel, leaves stored and in-memory premium state
            // unchanged.
            billingResult.getResponseCode();
        }
    }

    /**
     * Entry point for a purchase reported by Play.
     */
    public void handlePurchase(Purchase purchase) {
        // Only purchased, not yet acknowledged entries are handled. Pending or already
        // acknowledged purchases pass through without setting premium here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // Acknowledging finalises the purchase on Play. The reply arrives asynchronously, so
            // all premium bookkeeping happens inside the listener.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                    // Only an OK acknowledgment unlocks premium. The branches below split on
                    // whether the subscription renews automatically.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // This is the only branch that also sets the in-memory premium flag and
                        // opens a follow-up screen.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAutoRenewing()) {

                            // apply() writes asynchronously, so the flag is in memory at once and
                            // on disk shortly after.
                            prefsEditor.putBoolean("GO_PREMIUM", true);
                            prefsEditor.apply();
                            // Sets premium for the running process without waiting for preferences
                            // to be re-read.
                            RemoteValues.instance.isPremium = true;

                            // Billing successful, handle purchase state
                            if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                                //If billing still connected, then disconnect it
                                billingClient.endConnection();
                            }
                            // A switch on a String dereferences it, so source must be non-null by
                            // now. An unknown source matches no case. The activity then stays open
                            // and onPurchaseSuccess is not called, although premium is already
                            // stored.
                            switch (source) {
                                case "getImageAdapterCatFramePath":
                                case "getCommonAdapterItemSelectedPostion": {
                                    CommonMethods commonMethods1 = CommonMethods.instance;
                                    // With a cached image key and preview URL, CommonScreen opens
                                    // on that image and page. Otherwise it opens on the selected
                                    // category prompt and tab.
                                    if (commonMethods1 != null && commonMethods1.cachedKey != null && commonMethods1.previewUrl != null) {
                                        Intent intent = new Intent(activity, CommonScreen.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("selectedImageUrl", commonMethods1.cachedKey);
                                        intent.putExtra("selected_position", commonMethods1.pageIndex);
                                        intent.putExtra("catFramePath", commonMethods1.previewUrl);
                                        activity.startActivity(intent);
                                    } else {
                                        // No selected image and frame, open the category tab instead
                                        commonMethods1 = CommonMethods.instance;
                                        // These early returns skip finish() and onPurchaseSuccess,
                                        // so the Settings and home views keep their pre-purchase
                                        // state. GO_PREMIUM and isPremium stay set.
                                        if (commonMethods1 == null) return;
                                        if (commonMethods1.selectedPrompt == null) return;
                                        Intent intent = new Intent(activity, CommonScreen.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("tabposition", commonMethods1.selectedPosition);
                                        intent.putExtra("catFramePath", commonMethods1.selectedPrompt);
                                        activity.startActivity(intent);
                                    }
                                    // onPurchaseSuccess performs these same three updates again
                                    // whenever CommonMethods.instance exists.
                                    CommonMethods.resetRemoteFlags();
                                    commonMethods1.isPortraitMode = true;
                                    RemoteValues.instance.isPremium = true;
                                    // The activity is finished only after the next screen has been
                                    // started.
                                    activity.finish();
                                    onPurchaseSuccess(BillingSubscription.this);

                                    return;
                                }

                                // Result opens even when CommonMethods.instance is missing,
                                // because the null check comes after startActivity.
                                case "afterGettingResultPremium": {
                                    Intent intent = new Intent(activity, Result.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("aaa", "aaa");
                                    activity.startActivity(intent);
                                    // Replaces the default transition with a fade for the switch
                                    // to Result.
                                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    CommonMethods commonMethods1 = CommonMethods.instance;
                                    if (commonMethods1 == null) {
                                        activity.finish();
                                        onPurchaseSuccess(BillingSubscription.this);
                                        return;
                                    }
                                    CommonMethods.resetRemoteFlags();
                                    commonMethods1.isPortraitMode = true;
                                    RemoteValues.instance.isPremium = true;
                                    activity.finish();
                                    onPurchaseSuccess(BillingSubscription.this);

                                    return;
                                }

                                case "homeProTopRight": {
                                    // No new screen is started here. Finishing returns the user to
                                    // whatever screen lies beneath.
                                    activity.finish();
                                    CommonMethods commonMethods1 = CommonMethods.instance;
                                    if (commonMethods1 == null) {
                                        onPurchaseSuccess(BillingSubscription.this);
                                        return;
                                    }
                                    CommonMethods.resetRemoteFlags();
                                    commonMethods1.isPortraitMode = true;
                                    RemoteValues.instance.isPremium = true;
                                    onPurchaseSuccess(BillingSubscription.this);
                                    return;
                                }

                                // Both sources reopen CommonScreen on the stored category prompt
                                // and tab, and need selectedPrompt to be non-null.
                                case "catFramePathCategoryName":
                                case "tabpositionInnerAdapter": {
                                    CommonMethods commonMethods1 = CommonMethods.instance;
                                    if (commonMethods1 == null) return;
                                    if (commonMethods1.selectedPrompt == null) return;
                                    Intent intent = new Intent(activity, CommonScreen.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("tabposition", commonMethods1.selectedPosition);
                                    intent.putExtra("catFramePath", commonMethods1.selectedPrompt);
                                    activity.startActivity(intent);
                                    CommonMethods.resetRemoteFlags();
                                    commonMethods1.isPortraitMode = true;
                                    RemoteValues.instance.isPremium = true;
                                    activity.finish();
                                    onPurchaseSuccess(BillingSubscription.this);

                                    return;
                                }

                                // Rebuilds a relative path from the cached key, then starts
                                // Processing directly.
                                case "videoOrImageFlowWithProGoWithVideoURL": {
                                    CommonMethods commonMethods1 = CommonMethods.instance;
                                    if (commonMethods1 == null) return;
                                    if (commonMethods1.cachedKey == null) return;
                                    // The key needs at least two non-empty parts after splitting
                                    // on "/". A key with no slash gives length 1, and index -1
                                    // then throws.
                                    String[] str = commonMethods1.cachedKey.split("/");
                                    int lengthOfgg = str.length;
                                    String abc = str[lengthOfgg - 2];
                                    String x = str[lengthOfgg - 1];
                                    // For example, "base/cats/img1.png" splits into three parts.
                                    // That gives abc "cats", x "img1.png" and selectedPath
                                    // "cats/img1.png".
                                    commonMethods1.selectedPath = abc + "/" + x;
                                    Intent intent = new Intent(activity, Processing.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("selectedImageUrl", commonMethods1.cachedKey);
                                    activity.startActivity(intent);
                                    CommonMethods.resetRemoteFlags();
                                    commonMethods1.isPortraitMode = true;
                                    RemoteValues.instance.isPremium = true;
                                    activity.finish();
                                    onPurchaseSuccess(BillingSubscription.this);
                                    return;
                                }

                                // Opens CommonScreen on the cached image key, without a page or
                                // frame extra.
                                case "VideoORImageGOAfterPurchaseToCommonScreen": {
                                    CommonMethods commonMethods1 = CommonMethods.instance;
                                    if (commonMethods1 == null) return;
                                    if (commonMethods1.cachedKey == null) return;
                                    Intent intent = new Intent(activity, CommonScreen.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("selectedImageUrl", commonMethods1.cachedKey);
                                    activity.startActivity(intent);
                                    CommonMethods.resetRemoteFlags();
                                    commonMethods1.isPortraitMode = true;
                                    RemoteValues.instance.isPremium = true;
                                    activity.finish();
                                    onPurchaseSuccess(BillingSubscription.this);
                                    return;
                                }

                            }

                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAutoRenewing()) {

                            // The purchase is now acknowledged
                            prefsEditor.putBoolean("GO_PREMIUM", true);
                            // A non-renewing purchase only stores the flag and closes the client.
                            // RemoteValues, navigation and onPurchaseSuccess are left untouched.
                            prefsEditor.apply();
                            if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                                //If billing still connected, then disconnect it
                                billingClient.endConnection();
                            }


                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {


                            prefsEditor.putBoolean("GO_PREMIUM", true);
                            prefsEditor.apply();
                            if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                                //If billing still connected, then disconnect it
                                billingClient.endConnection();
                            }

                        }

                    } else {

                        // Purchase Acknowledge Failed, check the response code
                        prefsEditor.putBoolean("GO_PREMIUM", false);
                        // A failed acknowledgment writes false, even if an earlier purchase had
                        // stored true.
                        prefsEditor.apply();
                        // Every outcome closes a still-connected client, so the next purchase or
                        // restore must reconnect.
                        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                            //If billing still connected, then disconnect it
                            billingClient.endConnection();
                        }


                    }

                }
            });


        }

    }

    /**
     * Restores ownership from Play rather than running a new purchase. The result is handled by
     * RestorePurchasesListener, not by handlePurchase.
     */
    public void restorePurchases(Context context) {
        // This client reports purchase updates to a PurchaseUpdateListener instead of this
        // instance, so onPurchasesUpdated is not used during a restore.
        BillingClient client = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchaseUpdateListener(21))
                .build();
        // Stored in the field because RestorePurchasesListener ends the connection through
        // subscription.billingClient.
        billingClient = client;

        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Asks for the subscriptions the account currently owns.
                    QueryPurchasesParams p1 = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
                    RestorePurchasesListener followedPurchase = new RestorePurchasesListener(BillingSubscription.this);

                    // The query runs only after setup succeeds. A failed setup restores nothing
                    // and changes no stored state.
                    client.queryPurchasesAsync(p1, followedPurchase);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingClient.endConnection();
            }
        });
    }


    /**
     * Static, so RestorePurchasesListener can also call it. Premium flags are updated first, then
     * the views, then analytics, then adapter refreshes.
     */
    public static void onPurchaseSuccess(BillingSubscription billingSubscription) {
        CommonMethods commonMethods1 = CommonMethods.instance;

        if (commonMethods1 != null) {
            CommonMethods.resetRemoteFlags();
            commonMethods1.isPortraitMode = true;
            RemoteValues.instance.isPremium = true;
        }
        // The home screen may not exist, so its banner is hidden only when an instance is present.
        HomeNewActivity homeActivity = HomeNewActivity.homeActivity;
        if (homeActivity != null) {
            homeActivity.proHome.setVisibility(View.GONE);
        }
        // The Settings views are used without null checks, so they must have been set before this
        // runs.
        Settings.pro_image_shapable.setVisibility(View.GONE);
        Settings.goPro.setVisibility(View.GONE);
        Settings.proCompleteLay.setVisibility(View.GONE);
        Settings.app_name.setVisibility(View.VISIBLE);
        Settings.normal_image_shapable.setVisibility(View.VISIBLE);
        // Analytics is logged only when this instance obtained a FirebaseAnalytics object.
        if (billingSubscription.mFirebaseAnalytics != null) {
            billingSubscription.mFirebaseAnalytics.logEvent("purchase_successfull", null);
        }
        // Rebinds every row of the home list so it reflects the new premium state.
        if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.adapter != null) {
            HomeNewActivity.homeActivity.adapter.notifyDataSetChanged();

        }
        // The inner adapter is refreshed the same way when CommonMethods holds one.
        if (commonMethods1 != null) {
            if (commonMethods1.innerAdapter != null) {
                commonMethods1.innerAdapter.notifyDataSetChanged();
            }
        }
    }

}
