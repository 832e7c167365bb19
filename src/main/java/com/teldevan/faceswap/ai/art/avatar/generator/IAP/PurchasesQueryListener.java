/*
 * Listens for a purchase query result. On an OK response it scans the returned purchases for one
 * that is purchased but not yet acknowledged.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.IAP;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class PurchasesQueryListener implements PurchasesResponseListener {

    public PurchasesQueryListener() {
        throw null;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
            @NonNull List<Purchase> list) {
        // Non-OK responses, and lists without such a purchase, return without any effect.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && !purchase.isAcknowledged()) {
                    throw null;
                }
            }
        }
    }
}
