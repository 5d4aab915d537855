// Stand-in for Google Play Billing (com.android.billingclient): only the members the app calls.

package com.android.billingclient.api;

/** A product the store offers. */
public final class ProductDetails {

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
