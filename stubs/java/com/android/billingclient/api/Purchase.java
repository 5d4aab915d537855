// Stand-in for Google Play Billing (com.android.billingclient): only the members the app calls.

package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A completed purchase, reported by a billing flow. */
public final class Purchase {

    private final String orderId;

    private final String purchaseToken;

    private final String productId;

    private final long purchaseTime;

    Purchase(String orderId, String purchaseToken, String productId, long purchaseTime) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    /** Always {@link PurchaseState#PURCHASED}: the stand-in makes no pending purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /** "GPA." followed by digit groups. */
    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /** Milliseconds since the epoch. */
    public long getPurchaseTime() {
        return purchaseTime;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
