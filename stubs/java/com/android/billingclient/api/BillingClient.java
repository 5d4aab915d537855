// Stand-in for Google Play Billing (com.android.billingclient): only the members the app calls.
// It sells nothing: setup succeeds, product details come back for the in-app ids asked, and a
// billing flow reports USER_CANCELED. Only a test's own queuePurchaseForTest call makes the next
// flow for that product report a purchase. Callbacks arrive on the main thread, as from the real
// client.

package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class BillingClient {

    /** SharedPreferences file of the store: each product's latest purchase token, and the tokens not yet consumed. */
    private static final String STORE = "billing_stand_in";

    private static final String LATEST = "latest:";

    private static final String OWNED = "owned:";

    private static final Set<String> queuedPurchases = new HashSet<>();

    private static final Random random = new Random();

    private final SharedPreferences store;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: the next billing flow for the product reports it bought instead of USER_CANCELED. */
    public static void queuePurchaseForTest(String productId) {
        synchronized (queuedPurchases) {
            queuedPurchases.add(productId);
        }
    }

    private static boolean takeQueuedPurchase(String productId) {
        synchronized (queuedPurchases) {
            return queuedPurchases.remove(productId);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult connectionResult() {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /** Every in-app product asked for is offered. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = connectionResult();
        List<ProductDetails> productDetailsList = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                if (ProductType.INAPP.equals(product.productType)) {
                    productDetailsList.add(new ProductDetails(product.productId));
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result, productDetailsList));
    }

    /** Reports the outcome of the flow through the client's PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return connectionResult();
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        String latestToken = store.getString(LATEST + productId, null);
        if (latestToken != null && store.getBoolean(OWNED + latestToken, false)) {
            reportPurchases(BillingResponseCode.ITEM_ALREADY_OWNED, null);
        } else if (takeQueuedPurchase(productId)) {
            String orderId = String.format("GPA.%04d-%04d-%04d-%05d",
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
            Purchase purchase = new Purchase(orderId, UUID.randomUUID().toString(), productId, System.currentTimeMillis());
            store.edit()
                    .putString(LATEST + productId, purchase.getPurchaseToken())
                    .putBoolean(OWNED + purchase.getPurchaseToken(), true)
                    .apply();
            reportPurchases(BillingResponseCode.OK, Collections.singletonList(purchase));
        } else {
            reportPurchases(BillingResponseCode.USER_CANCELED, null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    private void reportPurchases(int responseCode, List<Purchase> purchases) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(responseCode), purchases));
    }

    /** Lists the latest purchase of each in-app product, consumed or not. */
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        BillingResult result = connectionResult();
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (ready && ProductType.INAPP.equals(params.productType)) {
            for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                if (entry.getKey().startsWith(LATEST)) {
                    records.add(new PurchaseHistoryRecord(entry.getKey().substring(LATEST.length()), (String) entry.getValue()));
                }
            }
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result, records));
    }

    /** Consuming a purchase lets its product be bought again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = connectionResult();
        if (ready) {
            store.edit().remove(OWNED + params.purchaseToken).apply();
        }
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public static final class Builder {

        private final Context context;

        private PurchasesUpdatedListener purchasesUpdatedListener;

        private Builder(Context context) {
            this.context = context;
        }

        /** The stand-in makes no pending purchases, so there is nothing to enable. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, purchasesUpdatedListener);
        }
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_ALREADY_OWNED = 7;
    }
}
