/* STAND-IN for the Play Billing library (not served here; billing is not rebuilt): see BillingClient. */
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
