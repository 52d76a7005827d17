/* STAND-IN for the Play Billing library (not served here; billing is not rebuilt): see BillingClient. */
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
