package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The purchase listener of the billing client that BillingSubscription.restorePurchases builds
 * (kind 21). That client only queries the stored purchases, which RestorePurchasesListener
 * handles, so an update that reaches it is ignored.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final int kind;

    public PurchaseUpdateListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
