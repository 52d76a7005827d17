/* STAND-IN for the Play Billing library (not served here; billing is not rebuilt): see BillingClient. */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
