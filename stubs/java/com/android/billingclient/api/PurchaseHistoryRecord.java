// Stand-in for Google Play Billing (com.android.billingclient): only the members the app calls.

package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** The latest purchase of one product, consumed or not. */
public final class PurchaseHistoryRecord {

    private final String productId;

    private final String purchaseToken;

    PurchaseHistoryRecord(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
