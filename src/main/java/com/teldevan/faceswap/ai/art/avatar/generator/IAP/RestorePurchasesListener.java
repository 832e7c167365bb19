/*
 * Receives the subscription query issued by restorePurchases and syncs premium state with it. On
 * an OK result with any purchased entry, it sets premium in RemoteValues, stores GO_PREMIUM true
 * and runs onPurchaseSuccess. Otherwise it stores false and prints the list. In both cases it ends
 * the subscription's still-connected billingClient, so restorePurchases must have set that field
 * first.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.IAP;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.List;

public final class RestorePurchasesListener implements PurchasesResponseListener {

    public final BillingSubscription subscription;

    public RestorePurchasesListener(BillingSubscription billingSubscription) {
        subscription = billingSubscription;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // A non-OK response changes no stored or in-memory state.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (hasCompletedPurchase(purchases)) {
                RemoteValues.instance.isPremium = true;
                BillingSubscription.prefsEditor.putBoolean("GO_PREMIUM", true);
                BillingSubscription.prefsEditor.apply();
                if (subscription.billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                    subscription.billingClient.endConnection();
                }
                BillingSubscription.onPurchaseSuccess(subscription);
            } else {
                // For example, a list holding only a pending purchase lands here and clears the
                // stored premium flag.
                BillingSubscription.prefsEditor.putBoolean("GO_PREMIUM", false);
                BillingSubscription.prefsEditor.apply();
                System.out.println("Restore----Sucesss NO Record Found");
                System.out.println("IAP:Restore" + purchases);
                System.out.println("IAP:Restore" + purchases.size());
                if (subscription.billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                    subscription.billingClient.endConnection();
                }
            }
        }
    }

    /**
     * Returns true at the first Purchase in PURCHASED state and skips every other item. An empty
     * list gives false, and acknowledgment is not checked.
     */
    private static boolean hasCompletedPurchase(List purchases) {
        for (Object item : purchases) {
            if (item instanceof Purchase
                    && ((Purchase) item).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }
}
