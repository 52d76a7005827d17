/*
 * STAND-IN for the Play Billing library's client (billing 3.x is not served here, and a store is not
 * rebuilt). It keeps the members the app calls: the connection is set up at once, every asked
 * product is found, and a purchase flow answers unpaid (USER_CANCELED, no purchase). Only a test's
 * own call to answerNextFlow can make the next flow answer a purchase or already-owned.
 * Acknowledging marks the purchase acknowledged and answers OK.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static int nextFlowCode = BillingResponseCode.USER_CANCELED;
    private static List<Purchase> nextFlowPurchases;

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> delivered = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the answer of the next purchase flow; after it, flows answer unpaid again. */
    public static void answerNextFlow(int responseCode, List<Purchase> purchases) {
        nextFlowCode = responseCode;
        nextFlowPurchases = purchases;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers inside this call; the real client answers later, on the main thread.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = nextFlowCode;
        List<Purchase> purchases = nextFlowPurchases;
        answerNextFlow(BillingResponseCode.USER_CANCELED, null);
        if (purchases != null) {
            delivered.addAll(purchases);
        }
        listener.onPurchasesUpdated(new BillingResult(code), purchases);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : delivered) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // No checks; the real builder throws without a listener or enablePendingPurchases.
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int USER_CANCELED = 1;
        public static final int OK = 0;
        public static final int ITEM_ALREADY_OWNED = 7;
    }
}
