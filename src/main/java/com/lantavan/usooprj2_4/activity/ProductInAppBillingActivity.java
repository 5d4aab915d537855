/*
 * Sells four one-time in-app products through the Play Billing client and turns a completed
 * purchase into a server record and a jump to the pro naming screen. onCreate opens the billing
 * connection; once it is ready, the four product IDs are queried and each returned ProductDetails
 * is stored in its field, while loadPrices fills the price labels from a server call with
 * string-resource fallbacks. A buy button disables all buy buttons, records selectedProductId and
 * opens a confirmation dialog through resultLauncher, and handleActivityResult uses the returned
 * request code to pick which stored ProductDetails starts the billing flow. Billing outcomes
 * arrive in onPurchasesUpdated, which consumes, reports and navigates on success, or, on
 * ITEM_ALREADY_OWNED, consumes the matching earlier purchase found in the purchase history.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.google.common.collect.ImmutableList;
import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.response.PriceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.fortune.AppUtils;

public class ProductInAppBillingActivity extends AppCompatActivity implements PurchasesUpdatedListener, PurchaseHistoryResponseListener {
    Activity activity;
    TextView twoMonthsPriceView;
    TextView sixMonthsPriceView;
    TextView oneYearPriceView;
    TextView noLimitPriceView;

    /**
     * Token of the purchase most recently handled by sendPurchaseToServer; that method consumes it
     * and also sends it with the purchase history record.
     */
    String purchaseToken;

    private BillingClient billingClient;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * The four product fields are filled by onProductDetailsResponse and stay null until a product
     * query returns OK with that ID; handleActivityResult passes the one matching the dialog's
     * request code to launchPurchaseFlow.
     */
    private ProductDetails twoMonthsProduct;
    private ProductDetails sixMonthsProduct;
    private ProductDetails oneYearProduct;
    private ProductDetails noLimitProduct;
    /**
     * Product ID of the last buy button pressed; handleOwnedPurchaseHistory compares history
     * records against it to choose which owned purchase to consume.
     */
    private String selectedProductId;
    /**
     * Token taken from the purchase history record that handleOwnedPurchaseHistory hands to
     * consumePurchase.
     */
    private String pendingPurchaseToken;

    Button twoMonthsBuyButton;
    Button sixMonthsBuyButton;
    Button oneYearBuyButton;
    Button noLimitBuyButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_in_app_billing);
        activity = this;
        // The connection is started before the views are looked up, but product details only
        // arrive later and asynchronously through queryProductDetails.
        startBillingConnection();
        TextView titleTextView = findViewById(R.id.title_txt);
        titleTextView.setText(getString(R.string.self_naming_pro_title));

        Button backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener((View v) -> onBackClicked(v));

        ImageButton couponBtn = findViewById(R.id.product_in_app_billing_use_coupon_btn);
        couponBtn.setOnClickListener((View v) -> onCouponClicked(v));

        ImageButton expBtn = findViewById(R.id.product_in_app_billing_product_exp_btn);
        expBtn.setOnClickListener((View v) -> onProductDescriptionClicked(v));

        this.twoMonthsBuyButton = findViewById(R.id.product_in_app_billing_buy_two_months_or_one_name);
        this.twoMonthsBuyButton.setOnClickListener((View v) -> onTwoMonthsClicked(v));

        this.sixMonthsBuyButton = findViewById(R.id.product_in_app_billing_buy_six_months_or_three_names);
        this.sixMonthsBuyButton.setOnClickListener((View v) -> onSixMonthsClicked(v));

        this.oneYearBuyButton = findViewById(R.id.product_in_app_billing_buy_one_year_or_five_names);
        this.oneYearBuyButton.setOnClickListener((View v) -> onOneYearClicked(v));

        this.noLimitBuyButton = findViewById(R.id.product_in_app_billing_buy_no_limit_or_seven_names);
        this.noLimitBuyButton.setOnClickListener((View v) -> onNoLimitClicked(v));

        // loadPrices looks up the four price TextViews itself, so showDefaultPrices and the server
        // callback both rely on it having run first.
        loadPrices();
        // The activity result API requires registration during creation. Both the coupon dialog
        // and the purchase confirmation dialog report back through handleActivityResult.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleActivityResult(result));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection opened in startBillingConnection.
        billingClient.endConnection();
    }

    /**
     * Assigned at the end of startBillingConnection and passed to every consumeAsync call, so
     * consumption relies on that method having run.
     */
    private ConsumeResponseListener consumeListener;

    /**
     * Builds the client with pending purchases enabled and this activity as the
     * PurchasesUpdatedListener, so every purchase outcome lands in onPurchasesUpdated, and then
     * connects.
     */
    private void startBillingConnection() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        BillingClient.Builder pendingBuilder = builder.enablePendingPurchases();
        BillingClient.Builder listenerBuilder = pendingBuilder.setListener(this);
        this.billingClient = listenerBuilder.build();
        this.billingClient.startConnection(
                new BillingClientStateListener() {
                    // 결제 기능 사용 준비가 완료되었을 때
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        // Only an OK setup triggers the product query; any other setup result
                        // leaves the four product fields null.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            queryProductDetails();
                        }
                    }

                    // 결제 기능 사용 불가능
                    @Override
                    public void onBillingServiceDisconnected() {
                        // After a disconnect the client reconnects once, using a second listener.
                        // If that connection also drops, the user sees the not-connected popup and
                        // no further retry is made.
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    queryProductDetails();
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                AppUtils.showPopup(activity, "oneBtn", getString(R.string.self_naming_pro_title), getString(R.string.msg_internet_not_connected));
                            }
                        });
                    }
                }
        );

        // The listener is assigned after startConnection returns; it is invoked only when a
        // consume request completes.
        consumeListener = (billingResult, purchaseToken) -> onConsumeResponse(billingResult, purchaseToken);
    }

    private void queryProductDetails() {
        // Requests all four one-time product IDs in a single batch, and the result goes to
        // onProductDetailsResponse. If the client is not ready, the not-connected popup is shown
        // and no query is sent.
        if (this.billingClient.isReady()) {
            ImmutableList<QueryProductDetailsParams.Product> productList
                    = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("self2_3")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("self6_3")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("self12_3")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("selfall_3")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
            QueryProductDetailsParams params
                    = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            this.billingClient.queryProductDetailsAsync(params,
                    (billingResult, productDetailsList) -> onProductDetailsResponse(billingResult, productDetailsList)
            );
        } else {
            AppUtils.showPopup(this.activity, "oneBtn", getString(R.string.self_naming_pro_title), getString(R.string.msg_internet_not_connected));

        }
    }

    /**
     * Consuming a one-time product lets the same product be bought again; the result is delivered
     * to consumeListener.
     */
    private void consumePurchase(String purchaseToken) {
        ConsumeParams consumeParams
                = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(consumeParams, consumeListener);
    }

    private static void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    }


    /**
     * Each returned detail is matched by product ID to its field, and IDs outside the four are
     * ignored. Any non-OK result keeps the previous values; only SERVICE_DISCONNECTED shows the
     * connection popup, and other error codes show nothing.
     */
    private void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (ProductDetails productDetails : productDetailsList) {
                switch (productDetails.getProductId()) {
                    case "self2_3":
                        this.twoMonthsProduct = productDetails;
                        break;
                    case "self6_3":
                        this.sixMonthsProduct = productDetails;
                        break;
                    case "self12_3":
                        this.oneYearProduct = productDetails;
                        break;
                    case "selfall_3":
                        this.noLimitProduct = productDetails;
                        break;
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            AppUtils.showPopup(this.activity, "oneBtn", getString(R.string.self_naming_pro_title), getString(R.string.msg_internet_not_connected));
        }
    }

    /**
     * Fallback prices from string resources, used when the price request fails, returns a non-2xx
     * code or has an empty body.
     */
    private void showDefaultPrices() {
        twoMonthsPriceView.setText(getString(R.string.self_naming_pro_two_months_price));
        sixMonthsPriceView.setText(getString(R.string.self_naming_pro_six_months_price));
        oneYearPriceView.setText(getString(R.string.self_naming_pro_one_year_price));
        noLimitPriceView.setText(getString(R.string.self_naming_pro_no_limit_price));
    }

    /**
     * Wraps a single ProductDetails into the BillingFlowParams list. The outcome is not returned
     * here; it arrives later in onPurchasesUpdated.
     */
    private void launchPurchaseFlow(ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams productDetailsParams
                = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build();

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(productDetailsParams);

        BillingFlowParams billingFlowParams
                = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    private void loadPrices() {
        this.twoMonthsPriceView = findViewById(R.id.product_in_app_billing_two_months_or_one_name_price);
        this.sixMonthsPriceView = findViewById(R.id.product_in_app_billing_six_months_or_three_names_price);
        this.oneYearPriceView = findViewById(R.id.product_in_app_billing_one_year_or_five_names_price);
        this.noLimitPriceView = findViewById(R.id.product_in_app_billing_no_limit_or_seven_names_price);
        // Fetches the prices for platform "android" from the server URL stored in resources; the
        // callbacks run later and write straight into the price labels.
        AppUtils
                .getApiCall(getString(R.string.nyb_server_url))
                .getPrices("android")
                .enqueue(new Callback<PriceResponse>() {
                    @Override
                    public void onFailure(Call<PriceResponse> call, Throwable t) {
                        showDefaultPrices();
                    }

                    @Override
                    public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
                        // A non-2xx response falls back to the resource prices.
                        if (response.isSuccessful() == false) {
                            showDefaultPrices();
                            return;
                        }
                        PriceResponse priceResponse = response.body();
                        if (priceResponse != null) {
                            // Each server price string gets a thousands separator from
                            // formatPrice.
                            twoMonthsPriceView.setText(formatPrice(priceResponse.getTwoMonthsPrice()));
                            sixMonthsPriceView.setText(formatPrice(priceResponse.getSixMonthsPrice()));
                            oneYearPriceView.setText(formatPrice(priceResponse.getOneYearPrice()));
                            noLimitPriceView.setText(formatPrice(priceResponse.getNoLimitPrice()));
                            return;
                        }
                        showDefaultPrices();
                    }
                });
    }

    /**
     * Puts one comma before the last three characters of a 4- to 6-character price and appends
     * "원". For example, "9900" becomes "9,900원", "33000" becomes "33,000원" and "120000" becomes
     * "120,000원". Any other length is returned unchanged and without the suffix, so "990" stays
     * "990".
     */
    private String formatPrice(String price) {
        switch (price.length()) {
            case 4:
                return price.charAt(0) + "," + price.substring(1, 4) + "원";
            case 5:
                return price.substring(0, 2) + "," + price.substring(2, 5) + "원";
            case 6:
                return price.substring(0, 3) + "," + price.substring(3, 6) + "원";
            default:
                return price;
        }
    }

    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    private void onCouponClicked(View v) {
        Intent resultIntent = new Intent(this, CouponDialogActivity.class);
        // "SELF" tells the coupon dialog which coupon kind applies; its result also comes back
        // through handleActivityResult.
        resultIntent.putExtra("CouponType", "SELF");
        resultLauncher.launch(resultIntent);
    }

    private void onProductDescriptionClicked(View v) {
        Intent intent = new Intent(this, ProductDescriptionActivity.class);
        intent.putExtra("productCode", "selfNamingPro");
        startActivity(intent);
    }

    /**
     * handleActivityResult reads a requestCode extra from the dialog result and maps 1 to 4 to the
     * two-month, six-month, one-year and no-limit products, in the same order as these handlers.
     */
    private void onTwoMonthsClicked(View v) {
        showPurchaseDialog(1, "twoMonths", getString(R.string.title_two_month));
    }

    private void onSixMonthsClicked(View v) {
        showPurchaseDialog(2, "sixMonths", getString(R.string.title_six_month));
    }

    private void onOneYearClicked(View v) {
        showPurchaseDialog(3, "oneYear", getString(R.string.title_twelve_month));
    }

    private void onNoLimitClicked(View v) {
        showPurchaseDialog(4, "noLimit", getString(R.string.title_all_month));
    }

    /**
     * All buy buttons stay disabled until the dialog is cancelled or the billing flow ends with a
     * cancel or error. The type string chooses selectedProductId and is also sent as popupType; a
     * type that matches no case keeps the previous selectedProductId.
     */
    private void showPurchaseDialog(int requestCode, String type, String title) {
        setButtonsEnabled(false);
        switch (type) {
            case "twoMonths":
                selectedProductId = "self2_3";
                break;
            case "sixMonths":
                selectedProductId = "self6_3";
                break;
            case "oneYear":
                selectedProductId = "self12_3";
                break;
            case "noLimit":
                selectedProductId = "selfall_3";
                break;
        }

        Intent resultIntent = new Intent(this, DialogActivity.class);
        resultIntent.putExtra("popupType", type);
        resultIntent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));
        resultIntent.putExtra("popupContents", title);
        resultIntent.putExtra("requestCode", requestCode);
        resultLauncher.launch(resultIntent);
    }

    /**
     * An OK result with a list handles each purchase in turn. USER_CANCELED re-enables the buttons
     * and shows the cancel popup. Every other code, including OK with a null list, re-enables the
     * buttons without a popup.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            setButtonsEnabled(true);
            AppUtils.showPopup(this.activity, "oneBtn", getString(R.string.str_self_naming_pro), getString(R.string.in_app_purchase_cancel_msg));
        } else {
            int code = billingResult.getResponseCode();
            // Handle any other error codes.
            setButtonsEnabled(true);
            // The history result goes to handleOwnedPurchaseHistory, which consumes the owned
            // purchase of the selected product. No new billing flow is launched here, so the user
            // has to tap the buy button again.
            if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                QueryPurchaseHistoryParams getHistoryParams = QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                billingClient.queryPurchaseHistoryAsync(getHistoryParams,
                        (historyBillingResult, historyRecordList) -> handleOwnedPurchaseHistory(historyBillingResult, historyRecordList)
                );
            }
        }
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
    }

    /**
     * Toggles all four buy buttons together so that a second purchase cannot start while a dialog
     * or billing flow is open.
     */
    private void setButtonsEnabled(boolean enabled) {
        twoMonthsBuyButton.setEnabled(enabled);
        sixMonthsBuyButton.setEnabled(enabled);
        oneYearBuyButton.setEnabled(enabled);
        noLimitBuyButton.setEnabled(enabled);
    }

    // consumes the already owned purchase of the selected product so it can be bought again
    private void handleOwnedPurchaseHistory(
            BillingResult billingResult,
            List<PurchaseHistoryRecord> purchaseHistoryRecordList) {

        // Only the first product of each record is compared. The first match is consumed and the
        // loop stops, so there is at most one consume per call. A null or empty list does nothing,
        // and billingResult is not checked.
        if (purchaseHistoryRecordList != null && purchaseHistoryRecordList.size() > 0) {
            for (PurchaseHistoryRecord result : purchaseHistoryRecordList) {
                if (result.getProducts().get(0).equals(selectedProductId) == false) {
                    continue;
                }
                pendingPurchaseToken = result.getPurchaseToken();
                consumePurchase(pendingPurchaseToken);
                break;
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // The order ID is split on "." and its first segment is compared with "GPA". Any other
            // prefix shows the cancel popup and returns before the purchase is consumed, recorded
            // or acted on.
            if (!purchase.getOrderId().split("\\.")[0].equals("GPA")) {
                AppUtils.showPopup(this.activity, "oneBtn", getString(R.string.str_self_naming_pro), getString(R.string.in_app_purchase_cancel_msg));
                return;
            }

            // The first product ID sets the period: 2, 6 or 12 months, or 1200 months with the
            // limitless flag for the no-limit product. An ID matching no case sends nothing, yet
            // the code still sets the flag and navigates below.
            switch (purchase.getProducts().get(0)) {
                case "self2_3" :
                    sendPurchaseToServer(purchase,2,false);
                    break;
                case "self6_3" :
                    sendPurchaseToServer(purchase,6,false);
                    break;
                case "self12_3" :
                    sendPurchaseToServer(purchase,12,false);
                    break;
                case "selfall_3" :
                    sendPurchaseToServer(purchase,1200,true);
                    break;
            }

            // Stores the flag "1" and then opens the basic info screen in pro mode, finishing this
            // activity. The consume and server calls started above run asynchronously and are not
            // awaited.
            AppUtils.savePreferenceString(getApplicationContext(),
                    getString(R.string.shared_preference_xml_name),
                    "isAvailableProPurchaseHistory",
                    "1");

            Intent resultIntent = new Intent(this, SelfNamingBasicInfoActivity.class);
            resultIntent.putExtra("isPro", true);
            startActivity(resultIntent);
            finish();
        } else {
            // Pending or any other non-PURCHASED state shows the cancel popup.
            AppUtils.showPopup(this.activity, "oneBtn", getString(R.string.str_self_naming_pro), getString(R.string.in_app_purchase_cancel_msg));
        }
    }

    /**
     * Consumes the purchase first. It then formats the purchase time as the insert date and
     * computes the expiry as the current time plus limitMonth months, not the purchase time.
     * Calendar.add clamps to the end of a shorter month, so the 31st plus 6 months can land on the
     * 30th.
     */
    private void sendPurchaseToServer(Purchase purchase, int limitMonth, boolean isLimitless){
        purchaseToken = purchase.getPurchaseToken();

        consumePurchase(purchaseToken);

        Date purchaseDate = new Date(purchase.getPurchaseTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        String insertDate = format.format(purchaseDate);

        String expireDate;
        if(isLimitless){
            // The limitless case stores a fixed text instead of a yyyy-MM-dd date.
            expireDate= "기한 제한 없음";
        } else {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, limitMonth);
            Date limitDate = new Date(calendar.getTimeInMillis());

            SimpleDateFormat formatExpire = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            expireDate = formatExpire.format(limitDate.getTime());
        }
        // Posts the order ID, token, both dates, the first product ID and the status "purchased".
        // The code does not act on the outcome of this call in either callback.
        AppUtils.getApiCall(getString(R.string.nyb_server_url))
                .savePurchaseHistory(purchase.getOrderId(),
                        purchaseToken,
                        insertDate,
                        expireDate,
                        purchase.getProducts().get(0),
                        "purchased")
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                    }
                });
    }

    /**
     * With RESULT_OK, request codes 1 to 4 start billing for the matching product, and any other
     * code, such as 0 from a missing extra, does nothing. RESULT_CANCELED re-enables the buttons
     * and shows the cancel popup. A result code of 114 opens the basic info screen in pro mode and
     * finishes this activity. All other result codes are ignored.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result == null) {
            return;
        }
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            // A result without data, or without the extra, reads as 0 and falls through with no
            // action.
            int requestCode = data != null ? data.getIntExtra("requestCode", 0) : 0;

            if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4) {
                switch (requestCode) {
                    case 1:
                        launchPurchaseFlow(this.twoMonthsProduct);
                        break;
                    case 2:
                        launchPurchaseFlow(this.sixMonthsProduct);
                        break;
                    case 3:
                        launchPurchaseFlow(this.oneYearProduct);
                        break;
                    case 4:
                        launchPurchaseFlow(this.noLimitProduct);
                        break;
                }
                return;
            }
        } else if (result.getResultCode() == RESULT_CANCELED) {
            setButtonsEnabled(true);
            AppUtils.showPopup(this.activity, "oneBtn", getString(R.string.str_self_naming_pro), getString(R.string.in_app_purchase_cancel_msg));
            return;
        } else if (result.getResultCode() == 114) {
            Intent intent = new Intent(this, SelfNamingBasicInfoActivity.class);
            intent.putExtra("isPro", true);
            startActivity(intent);
            finish();
            return;
        }
    }
}
