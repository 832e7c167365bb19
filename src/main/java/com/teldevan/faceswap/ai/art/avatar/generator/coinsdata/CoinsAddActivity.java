/*
 * Runs an in-app coin store: creating the screen builds its dialogs and tiles, connects a Play
 * Billing client and asks for three one-time coin products, and the names and prices fill up to
 * three tiles once the list reaches the main thread. Tapping a tile starts a purchase. Purchased,
 * unacknowledged items from the listener or the resume query are consumed, and each successful
 * consume works out a new coin total from the product name and quantity. The UpdateData task sends
 * that total, held in the shared totalCoins field, to a remote URL, and only a JSON reply with a
 * "message" key makes it stored and shown.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.coinsdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiHelper;

/**
 * Screen state lives in fields that several callbacks share. productIds and productDetailsList are
 * rebuilt together so the same index points to the same product in both. totalCoins carries the
 * pending total from giveUserCoins to UpdateData.
 */
public class CoinsAddActivity extends AppCompatActivity {
    public Activity activity;
    /**
     * Coin count that shows the one-time congratulations dialog when a stored total matches it
     * exactly. It is 20 unless RemoteValues gives a value other than -1.
     */
    private int imageProCoins;
    public BillingClient billingClient;
    public Handler handler;
    /**
     * Non-cancelable dialog shown while UpdateData talks to the server.
     */
    public Dialog updateCoins;
    public Prefs prefs;
    /**
     * Full request URL, built in giveUserCoins just before UpdateData runs and read in its
     * background step.
     */
    private String API_URL_UPDATE;
    /**
     * Stays null unless RemoteValues exists and is not hidden. When it is null, giveUserCoins
     * skips the server update, so no coins are stored.
     */
    private String android_id;
    public int totalCoins;
    private Dialog congratulationDialog;
    private int freeFaceSwapRewardCount;
    public ArrayList<String> productIds;
    public List<ProductDetails> productDetailsList;
    public ImageView shop_now_back;
    public TextView txt_coins;
    public TextView icons_one;
    public TextView icons_one_prise;
    public TextView icons_two;
    public TextView icons_two_prise;
    public TextView icons_three;
    public TextView icons_three_prise;
    public RelativeLayout linear_one;
    public RelativeLayout linear_two;
    public RelativeLayout linear_three;
    /**
     * Non-cancelable dialog shown from initViews until the product list arrives, which keeps the
     * tiles covered before productDetailsList is filled.
     */
    private Dialog pleaseWait;
    /**
     * Category name looked up in the home activity's category list. The congratulations dialog
     * opens that tab.
     */
    private String premiumCatName;

    public String withSuffix(long count) {
        if (count < 1000) return UiHelper.concatStringLong("", count);
        // exp is the base-1000 order of count, picking the suffix letter at exp - 1. For example,
        // 1500 gives exp 1, so the result is "1.5 k". Counts under 1000 are returned as plain
        // digits.
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c",
                (double) count / Math.pow(1000, exp),
                "kMGTPE".charAt(exp - 1));
    }

    /**
     * Reads remote overrides, builds both dialogs, binds the views and tile clicks, and shows the
     * stored coin total. It must run before the billing client is built, because the billing
     * callbacks use the handler, lists and dialogs created here.
     */
    private void initViews() {
        RemoteValues remoteValues = RemoteValues.instance;
        if (remoteValues != null) {
            if (!remoteValues.hidden) {
                this.android_id = Settings.Secure.getString(getContentResolver(), "android_id");
            }
        }
        // Each remote override below applies only when RemoteValues exists and is not hidden. A -1
        // coin count or an empty category keeps the default.
        this.imageProCoins = 20;
        RemoteValues remoteValues2 = RemoteValues.instance;
        if (remoteValues2 != null) {
            if (!remoteValues2.hidden) {
                int i = remoteValues2.imageCoins;
                if (i != -1) {
                    this.imageProCoins = i;
                }
            }
        }
        this.premiumCatName = "Videos";
        if (remoteValues2 != null) {
            if (!remoteValues2.hidden) {
                String str = remoteValues2.premiumCategory;
                if (str != null && !str.equals("")) {
                    this.premiumCatName = RemoteValues.instance.premiumCategory;
                }
            }
        }
        // Handler is created on the main thread here, so onShowProductsResult can post view
        // updates through it.
        this.handler = new Handler();
        this.activity = this;
        this.prefs = new Prefs(this);
        this.updateCoins = new Dialog(this);
        this.updateCoins.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.updateCoins.setContentView(R.layout.updating_coins);
        this.updateCoins.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, this.updateCoins.getWindow());
        this.updateCoins.setCancelable(false);
        this.pleaseWait = new Dialog(this);
        this.pleaseWait.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.pleaseWait.setContentView(R.layout.please_wait);
        this.pleaseWait.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, this.pleaseWait.getWindow());
        this.pleaseWait.setCancelable(false);
        // BadTokenException is caught because the window may not accept a dialog at this point.
        // The screen then simply has no wait overlay.
        if (this.pleaseWait != null) {
            if (!this.pleaseWait.isShowing()) {
                try {
                    this.pleaseWait.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
        this.icons_one = findViewById(R.id.icons_one);
        this.icons_one_prise = findViewById(R.id.icons_one_prise);
        this.icons_two = findViewById(R.id.icons_two);
        this.icons_two_prise = findViewById(R.id.icons_two_prise);
        this.icons_three = findViewById(R.id.icons_three);
        this.icons_three_prise = findViewById(R.id.icons_three_prise);
        this.linear_one = findViewById(R.id.linear_one);
        this.linear_two = findViewById(R.id.linear_two);
        this.linear_three = findViewById(R.id.linear_three);
        this.txt_coins = findViewById(R.id.totol_coins);
        this.shop_now_back = findViewById(R.id.shop_now_back);
        ImageView imageView = this.shop_now_back;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CoinsAddActivity.this.onBackPressed();
            }
        });
        // Each tile opens the purchase flow for the product at its index in productDetailsList.
        // The order of that list is the order the billing library returned in onShowProductsList.
        this.linear_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CoinsAddActivity coinsAddActivity = CoinsAddActivity.this;
                coinsAddActivity.launchPurchaseFlow(coinsAddActivity.productDetailsList.get(0));
            }
        });
        this.linear_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                launchPurchaseFlow(productDetailsList.get(1));
            }
        });
        this.linear_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                launchPurchaseFlow(productDetailsList.get(2));
            }
        });
        this.productDetailsList = new ArrayList<>();
        // Shows the locally stored total, for example 1500 stored shows "1.5 k".
        int size = this.prefs.getCoins();
        String text = withSuffix(size);
        this.txt_coins.setText(text);
        this.productIds = new ArrayList<>();
    }

    /**
     * Listener for purchase updates, set on the billing client in onCreate.
     */
    private void onCreatePurchasesResult(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Only purchased, unacknowledged items are consumed and credited. Pending ones
                // only show a toast, since they are consumed later when a query reports them as
                // purchased.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !(purchase.isAcknowledged())) {
                    verifyPurchase(purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(this, "After get approved mail click same item", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same handling as onCreatePurchasesResult, but for purchases already owned that the query in
     * onResume reports. It can credit a purchase that completed while the screen was away.
     */
    private void onResumePurchasesResult(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !(purchase.isAcknowledged())) {
                    verifyPurchase(purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(this, "After get approved mail click same item", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Runs on the main thread. It closes the wait dialog, mirrors the product list into
     * productDetailsList and productIds at matching indexes, then fills one tile per product for
     * up to three.
     */
    private void onShowProductsList(List<ProductDetails> list) {
        if (this.pleaseWait != null) {
            if (this.pleaseWait.isShowing()) {
                this.pleaseWait.dismiss();
            }
        }
        this.productDetailsList.clear();
        this.productDetailsList.addAll(list);
        this.productIds.clear();
        for (ProductDetails productDetails : list) {
            String productId = productDetails.getProductId();
            this.productIds.add(productId);
        }
        // Tile text uses the product name plus " Coins". giveUserCoins later parses that same name
        // as the integer coin amount.
        if (this.productDetailsList.size() > 0) {
            String name = this.productDetailsList.get(0).getName().toString();
            this.icons_one.setText(name + " Coins");
            String formattedPrice = this.productDetailsList.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice();
            this.icons_one_prise.setText(formattedPrice);
            if (this.productDetailsList.size() > 1) {
                String name2 = this.productDetailsList.get(1).getName().toString();
                this.icons_two.setText(name2 + " Coins");
                String formattedPrice2 = this.productDetailsList.get(1).getOneTimePurchaseOfferDetails().getFormattedPrice();
                this.icons_two_prise.setText(formattedPrice2);
            }
            if (this.productDetailsList.size() > 2) {
                String name3 = this.productDetailsList.get(2).getName().toString();
                this.icons_three.setText(name3 + " Coins");
                String formattedPrice3 = this.productDetailsList.get(2).getOneTimePurchaseOfferDetails().getFormattedPrice();
                this.icons_three_prise.setText(formattedPrice3);
            }
        } else {
            // An empty product list closes the screen.
            finish();
        }
    }

    /**
     * Posts the result through the main-thread handler so that onShowProductsList can touch views.
     * The billing result code is not checked here.
     */
    private void onShowProductsResult(BillingResult billingResult, List<ProductDetails> list) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                onShowProductsList(list);
            }
        });
    }

    /**
     * Called after consumeAsync. Coins are credited on the UI thread only when consumption
     * returned OK.
     */
    private void onVerifyResult(final Purchase purchase, BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (purchase != null) {
                        giveUserCoins(purchase);
                    }
                }
            });
        }
    }

    /**
     * Builds and shows the bottom dialog offering the premium category. It returns early if the
     * activity is finishing, the category name is null, or the home activity is absent or lacks
     * that category.
     */
    private void showCongratulationsCoinsDialog(int i) {
        if (isFinishing()) {
            return;
        }
        if (premiumCatName == null) {
            return;
        }
        // catIndex is the category's position in the home activity's list, used as the
        // "tabposition" extra for MainActivity.
        final int catIndex = HomeNewActivity.homeActivity != null ? HomeNewActivity.homeActivity.getCatList().indexOf(premiumCatName) : -1;
        if (catIndex == -1) {
            return;
        }
        congratulationDialog = new Dialog(CoinsAddActivity.this);
        congratulationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        congratulationDialog.setContentView(R.layout.dialog_congratulations_dialog);
        CardView unlock = congratulationDialog.findViewById(R.id.unlock);
        CardView cancel = congratulationDialog.findViewById(R.id.cancel);
        TextView total_coins = congratulationDialog.findViewById(R.id.total_coins);
        total_coins.setText(i + " Coins");
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (congratulationDialog != null) {
                    if (congratulationDialog.isShowing()) {
                        congratulationDialog.dismiss();
                    }
                }
                if (catIndex != -1) {
                    Intent mainIntent = new Intent(CoinsAddActivity.this, MainActivity.class);
                    mainIntent.putExtra("tabposition", catIndex);
                    // The selected prompt is set before the activity starts, so MainActivity can
                    // read the premium category from the shared CommonMethods instance.
                    CommonMethods.instance.selectedPrompt = premiumCatName;
                    startActivity(mainIntent);
                    finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (congratulationDialog != null) {
                    if (congratulationDialog.isShowing()) {
                        congratulationDialog.dismiss();
                    }
                }
            }
        });
        if (congratulationDialog != null) {
            if (!congratulationDialog.isShowing()) {
                try {
                    congratulationDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
        // Layout, transparent background and bottom gravity are applied to the window after show.
        congratulationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, congratulationDialog.getWindow());
        congratulationDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Connects the billing client and, once setup succeeds, queries products.
     */
    public void connectGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Response code 0 is BillingResponseCode.OK. Any other setup result leaves the
                // tiles unfilled and the wait dialog showing.
                if (responseCode == 0) {
                    showProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is handled by starting a new connection with this same method.
                connectGooglePlayBilling();
            }
        });
    }

    /**
     * Finds the index of the purchase's first product in productIds and reads the coin amount from
     * the matching product name. For example, name "500" with quantity 2 adds 1000 coins to the
     * stored total. Nothing is written here; it only fills totalCoins and the URL and starts
     * UpdateData.
     */
    public void giveUserCoins(Purchase purchase) {
        if (productIds.size() > 0) {
            if (productDetailsList.size() > 0) {
                if (this.prefs != null) {
                    for (int i = 0; i < productIds.size(); i++) {
                        // Only the first product of a purchase is matched, because each flow here
                        // launches a single product.
                        String str = purchase.getProducts().get(0);
                        if (str.equals(productIds.get(i))) {
                            // Integer.parseInt throws NumberFormatException if the product name is
                            // not plain digits.
                            int coins = Integer.parseInt(productDetailsList.get(i).getName());
                            int total_coins = coins * purchase.getQuantity();
                            totalCoins = this.prefs.getCoins() + total_coins;
                            RemoteValues remoteValues = RemoteValues.instance;
                            if (remoteValues != null) {
                                String updateUrl = remoteValues.updateUrl;
                                if (updateUrl != null) {
                                    if (!updateUrl.equals("")) {
                                        String androidId = android_id;
                                        if (androidId != null) {
                                            // URL shape is the remote updateUrl, then the new
                                            // total, a slash and the device id. With an updateUrl
                                            // ending in a slash, a total of 1500 gives
                                            // ".../1500/<id>".
                                            API_URL_UPDATE = RemoteValues.instance.updateUrl + totalCoins + "/" + android_id;
                                            new UpdateData().execute();
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the Play purchase screen for one product. The result arrives in
     * onCreatePurchasesResult through the listener set in onCreate.
     */
    public void launchPurchaseFlow(ProductDetails productDetails) {
        if (activity != null) {
            if (billingClient != null) {
                ImmutableList productDetailsParamsList
                        = ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails).build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                billingClient.launchBillingFlow(activity, billingFlowParams);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Layout and initViews come first, because the billing callbacks started below use the views,
     * handler and lists they create.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_coins_add);
        initViews();

        // enablePendingPurchases lets PENDING purchases reach the listener, where they only
        // trigger a toast.
        billingClient = BillingClient.newBuilder(CoinsAddActivity.this)
                .enablePendingPurchases()
                .setListener(this::onCreatePurchasesResult)
                .build();
        connectGooglePlayBilling();
        // Reward count shown in the scrolling tip text is 10 unless RemoteValues gives a value
        // other than -1.
        this.freeFaceSwapRewardCount = 10;
        RemoteValues remoteValues = RemoteValues.instance;
        if (remoteValues != null) {
            if (!remoteValues.hidden) {
                int rewardCount = remoteValues.rewardCount;
                if (rewardCount != -1) {
                    this.freeFaceSwapRewardCount = rewardCount;
                }
            }
        }
        LinearLayout LLtipTextView = findViewById(R.id.LLtipTextView);
        TextView tipTextView = findViewById(R.id.tipTextView);
        tipTextView.setText(getString(R.string.each_image_swap_provides) + this.freeFaceSwapRewardCount + getString(R.string.coin_reward_for_you_));
        // setSelected(true) is what lets a marquee TextView start scrolling.
        tipTextView.setSelected(true);
    }

    /**
     * Re-queries owned in-app purchases so that unconsumed ones get credited. The screen stays
     * only when RemoteValues exists and its restartBlocker is non-null. Otherwise it relaunches
     * the app's launch activity with NEW_TASK and CLEAR_TOP and finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (billingClient != null) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    this::onResumePurchasesResult);


        }
        RemoteValues remoteValues = RemoteValues.instance;
        if (remoteValues != null) {
            if (remoteValues.restartBlocker != null) {
                return;
            }
            Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntentForPackage == null) {
                return;
            }
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntentForPackage);
            finish();
        } else {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent == null) {
                return;
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
            finish();
        }
    }


    /**
     * Asks for details of three fixed one-time product ids. The reply goes to
     * onShowProductsResult.
     */
    public void showProducts() {

        QueryProductDetailsParams.Product product1 = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("product_coins_100")
                .setProductType(BillingClient.ProductType.INAPP) // Use INAPP for consumable products
                .build();
        QueryProductDetailsParams.Product product2 = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("product_coins_1000")
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams.Product product3 = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("product_coins_500")
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        ImmutableList productList = ImmutableList.of(product1, product2, product3);

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this::onShowProductsResult);
    }

    /**
     * Consumes the purchase, which also acknowledges it and lets the product be bought again.
     * Because consumption happens before crediting, a consumed purchase no longer appears in later
     * purchase queries, and the coins depend on this one callback.
     */
    public void verifyPurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams,
                (billingResult, purchaseToken) -> onVerifyResult(purchase, billingResult, purchaseToken));


    }

    /**
     * Sends the new total to API_URL_UPDATE as a GET request off the main thread, then on the main
     * thread stores and shows it if the server reply qualifies.
     */
    public class UpdateData extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            if (!isFinishing()) {
                if (updateCoins != null) {
                    if (!updateCoins.isShowing()) {
                        try {
                            updateCoins.show();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Returns the whole response body with line breaks dropped, or null when the URL is null
         * or any IOException occurs, for example a non-2xx status from getInputStream.
         */
        @Override
        public String doInBackground(Void... voids) {
            String str = API_URL_UPDATE;
            HttpURLConnection httpURLConnection = null;
            if (str != null) {
                BufferedReader bufferedReader = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(API_URL_UPDATE).openConnection();
                    //add request header
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("Accept", "application/json");

                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    return stringBuilder.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection and reader are released in finally, so a failed read does not
                    // leave them open.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * The busy dialog is dismissed first whatever the outcome. A null body or malformed JSON
         * leaves the stored coins unchanged.
         */
        @Override
        public void onPostExecute(String str) {
            if (!isFinishing()) {
                if (updateCoins != null && updateCoins.isShowing()) {
                    updateCoins.dismiss();
                }
            }
            try {
                if (str != null) {
                    JSONObject json = new JSONObject(str);
                    if (json.has("message")) {
                        // Only a "message" key is checked, not its value. totalCoins starts at 0,
                        // so the -1 check does not block a first update.
                        if (prefs != null && totalCoins != -1) {
                            prefs.editor.putInt("coins", totalCoins);
                            prefs.editor.apply();
                            int coins = prefs.getCoins();
                            String text = withSuffix(prefs.getCoins());
                            txt_coins.setText(text);
                            // The congratulations dialog appears only when the new total equals
                            // imageProCoins exactly, and only once, because the "congrats" flag
                            // (default true) is cleared before it is shown.
                            if (coins == imageProCoins && prefs.preferences.getBoolean("congrats", true)) {
                                prefs.editor.putBoolean("congrats", false);
                                prefs.editor.apply();
                                showCongratulationsCoinsDialog(coins);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
