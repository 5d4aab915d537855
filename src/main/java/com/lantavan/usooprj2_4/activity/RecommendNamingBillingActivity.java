/*
 * Sells packs of recommended names through Google Play Billing. On create it connects a
 * BillingClient, queries four in-app products and caches their ProductDetails, and fetches display
 * prices from a server, falling back to string resources if that fails. A pack button checks the
 * allowance passed in the intent, disables the purchase buttons, records the pack size and opens a
 * confirmation dialog. When that dialog returns OK with request code 5, 6, 7 or 14, the matching
 * cached details start the Play purchase flow. A successful purchase is consumed and followed by a
 * notice dialog whose request code 100 leads on to the temp list with the recorded count; an
 * already-owned error instead looks up purchase history for the selected product and consumes that
 * token.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.lantavan.usooprj2_4.dialog.InAppPurchaseDialog;

import app.fortune.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.PriceResponse;

import java.util.List;

/**
 * Registered as the client's purchases listener in connectBillingClient, so every Play purchase
 * outcome arrives in onPurchasesUpdated.
 */
public class RecommendNamingBillingActivity extends AppCompatActivity implements PurchasesUpdatedListener, PurchaseHistoryResponseListener {

    /**
     * Built and connected in connectBillingClient and released in onDestroy; queryProductDetails,
     * launchBillingFlow, consumeToken and the history query all go through it.
     */
    private BillingClient billingClient;
    ImageButton couponButton;
    ImageButton productExpButton;
    ImageButton oneNameButton;
    ImageButton threeNamesButton;
    ImageButton fiveNamesButton;
    ImageButton sevenNamesButton;
    String purchaseToken;
    private String restoredPurchaseToken;
    /**
     * Set by the four pack buttons to the product id of the chosen pack; handlePurchaseHistory
     * matches history records against it when Play reports the item as already owned.
     */
    private String selectedProductId;
    /**
     * Taken from the "allowCount" intent extra with default 0; startPurchase refuses any pack
     * larger than this, so with 0 every pack button only shows the not-enough popup.
     */
    int allowCount;
    /**
     * Pack size recorded by startPurchase (5→1, 6→3, 7→5, 14→7) and passed to the temp list when
     * the request code 100 notice returns.
     */
    int purchaseCount;
    SharedPreferences preferences;
    /**
     * One launcher for the coupon, confirmation and post-purchase dialogs; handlePurchaseResult
     * tells their results apart by the returned "requestCode" extra or by the result code itself.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    Activity activity;
    /**
     * Assigned in connectBillingClient, within the same call that builds the client, so it is set
     * before any consumeToken call can use it.
     */
    private ConsumeResponseListener purchaseListener;
    TextView oneNamePriceText;
    TextView threeNamesPriceText;
    TextView fiveNamesPriceText;
    TextView sevenNamesPriceText;
    /**
     * These stay null until onProductDetailsResponse fills them from the product query; a product
     * the query does not return leaves its field null.
     */
    private ProductDetails oneNameDetails;
    private ProductDetails threeNamesDetails;
    private ProductDetails fiveNamesDetails;
    private ProductDetails sevenNamesDetails;

    /**
     * Routes every launcher result. On RESULT_OK the "requestCode" extra picks a pack to buy or,
     * for 100, opens the list. Result code 114 opens the list with a count from preferences.
     * RESULT_CANCELED re-enables the buttons and shows a cancel popup. A null result matches none
     * of the branches and does nothing.
     */
    private void handlePurchaseResult(ActivityResult result) {
        boolean isOk = result != null && result.getResultCode() == Activity.RESULT_OK;
        if (isOk) {
            // 성공적으로 처리된 경우 추가적인 작업 수행
            Intent data = result.getData();
            // With no data Intent the code stays 0, which matches none of the branches below, so
            // the OK result is ignored.
            int requestCode = 0;
            if (data != null) {
                requestCode = data.getIntExtra("requestCode", 0);
            }
            // For example, a returned code of 6 selects threeNamesDetails, the "rec3_4" product,
            // and hands it to launchBillingFlow.
            if (requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 14) {
                ProductDetails productDetails = null;
                switch (requestCode) {
                    case 5:
                        productDetails = oneNameDetails;
                        break;
                    case 6:
                        productDetails = threeNamesDetails;
                        break;
                    case 7:
                        productDetails = fiveNamesDetails;
                        break;
                    case 14:
                        productDetails = sevenNamesDetails;
                        break;
                }
                launchBillingFlow(productDetails);
            } else if (requestCode == 100) {
                // Code 100 comes back from the notice dialog launched in handlePurchase, so the
                // count is the pack size startPurchase stored before the purchase.
                int purchasedCount = purchaseCount;
                openTempList(purchasedCount);
            }
        } else if (result != null && result.getResultCode() == 114) {
            // 114: the purchase count is taken from the preferences
            int purchasedCount = Integer.parseInt(preferences.getString("purchaseCount", "0"));
            openTempList(purchasedCount);
        } else if (result != null && result.getResultCode() == Activity.RESULT_CANCELED) {
            // Undoes the disabling done in startPurchase so another pack can be chosen.
            setPurchaseButtonsEnabled(true);
            AppUtils.showPopup(activity, "oneBtn", getString(R.string.str_recommend_naming), getString(R.string.in_app_purchase_cancel_msg));
        }
    }

    /**
     * An OK result with a non-null list hands each purchase to handlePurchase. A user cancel
     * re-enables the buttons and shows a popup. Every other code also re-enables the buttons, and
     * only ITEM_ALREADY_OWNED goes on to query history.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            setPurchaseButtonsEnabled(true);
            AppUtils.showPopup(activity, "oneBtn", getString(R.string.recommend_naming_dialog_title), getString(R.string.in_app_purchase_cancel_msg));
        } else {
            int errorCode = billingResult.getResponseCode();
            setPurchaseButtonsEnabled(true);
            switch (errorCode) {
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    // Owned already: find the earlier purchase and consume it
                    PurchaseHistoryResponseListener historyResponseListener = (billingResult12, purchaseHistoryRecords1) -> handlePurchaseHistory(billingResult12, purchaseHistoryRecords1);
                    // "inapp" is the same value as BillingClient.ProductType.INAPP. Records go to
                    // handlePurchaseHistory through the lambda above, not to this class's
                    // onPurchaseHistoryResponse.
                    QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder()
                            .setProductType("inapp")
                            .build();
                    billingClient.queryPurchaseHistoryAsync(params, historyResponseListener);


                    break;
            }
        }
    }

    // PurchaseHistoryResponseListener 구현
    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are opened first because handlePurchaseResult reads the "purchaseCount"
        // entry from them.
        preferences = getSharedPreferences(getString(R.string.shared_preference_xml_name), Context.MODE_PRIVATE);
        setContentView(R.layout.activity_recommend_naming_billing);

        activity = this;

        Intent intent = getIntent();
        // The allowance comes only from the launching intent; a missing extra means 0.
        allowCount = intent.getIntExtra("allowCount", 0);

        // Initialize BillingClient and billingListener
        connectBillingClient();

        ((TextView) findViewById(R.id.title_txt)).setText(R.string.recommend_naming_dialog_title);
        // Each view gets its click handler here; the four pack buttons are also the fields that
        // setPurchaseButtonsEnabled toggles.
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackButtonClick(v));
        couponButton = findViewById(R.id.use_coupon_btn_rec_naming);
        couponButton.setOnClickListener(v -> onCouponButtonClick(v));
        productExpButton = findViewById(R.id.product_exp_btn_rec_naming);
        productExpButton.setOnClickListener(v -> onProductExpButtonClick(v));
        oneNameButton = findViewById(R.id.one_name_purchase_btn_rec_naming);
        oneNameButton.setOnClickListener(v -> onOneNameButtonClick(v));
        threeNamesButton = findViewById(R.id.three_names_purchase_btn_rec_naming);
        threeNamesButton.setOnClickListener(v -> onThreeNamesButtonClick(v));
        fiveNamesButton = findViewById(R.id.five_names_purchase_btn_rec_naming);
        fiveNamesButton.setOnClickListener(v -> onFiveNamesButtonClick(v));
        sevenNamesButton = findViewById(R.id.seven_names_purchase_btn_rec_naming);
        sevenNamesButton.setOnClickListener(v -> onSevenNamesButtonClick(v));

        // 가격 표시 로드
        loadPrices();

        // Initialize launcher
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handlePurchaseResult(result)
        );
    }

    /**
     * Ends the billing connection opened in connectBillingClient when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Close the billingClient
        billingClient.endConnection();
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    private void onCouponButtonClick(View view) {
        // Handle coupon button click
        Intent intent = new Intent(this, CouponDialogActivity.class);
        // "REC" tells the coupon dialog which coupon type to use; its result returns through
        // resultLauncher to handlePurchaseResult.
        intent.putExtra("CouponType", "REC");
        resultLauncher.launch(intent);
    }

    private void onProductExpButtonClick(View view) {
        // Handle product explanation button click
        Intent intent = new Intent(this, ProductDescriptionActivity.class);
        // Opened with plain startActivity because its result is not needed.
        intent.putExtra("productCode", "recommendNaming");
        startActivity(intent);
    }

    /**
     * Each pack button passes its pack size and request code. selectedProductId is assigned after
     * startPurchase returns, which is still before any dialog result or purchase callback, because
     * launch() only schedules the dialog.
     */
    private void onOneNameButtonClick(View view) {
        // Handle one name button click
        startPurchase(1, 5);
        selectedProductId = "rec1_4";
    }

    private void onThreeNamesButtonClick(View view) {
        // Handle three names button click
        startPurchase(3, 6);
        selectedProductId = "rec3_4";
    }

    private void onFiveNamesButtonClick(View view) {
        // Handle five names button click
        startPurchase(5, 7);
        selectedProductId = "rec5_4";
    }

    private void onSevenNamesButtonClick(View view) {
        // Handle seven names button click
        startPurchase(7, 14);
        selectedProductId = "rec7_4";
    }

    /**
     * The parameter shadows the field, so this.allowCount is the allowance and allowCount is the
     * pack size. With an allowance of 3, the seven-pack fails since 3 < 7, while the three-pack
     * passes since 3 < 3 is false.
     */
    private void startPurchase(int allowCount, int requestCode) {
        if (this.allowCount < allowCount) {
            AppUtils.showPopup(activity, "oneBtn", getString(R.string.recommend_naming_dialog_title), getString(R.string.recommend_naming_dialog_not_enough_name_for_recommend));
        } else {
            setPurchaseButtonsEnabled(false);
            // Only the four codes passed by the pack buttons are mapped; any other code would
            // leave purchaseCount at its previous value.
            if (requestCode == 5) {
                purchaseCount = 1;
            } else if (requestCode == 6) {
                purchaseCount = 3;
            } else if (requestCode == 7){
                purchaseCount = 5;
            } else if (requestCode == 14) {
                purchaseCount = 7;
            }
            Intent intent = new Intent(this, InAppPurchaseDialog.class);
            // The dialog gets the code as "purchaseCode", while handlePurchaseResult reads it back
            // from the returned data's "requestCode" extra.
            intent.putExtra("purchaseCode", requestCode);
            intent.putExtra("title", getString(R.string.recommend_naming_dialog_title));
            resultLauncher.launch(intent);
        }
    }

    /**
     * Finishes this screen after starting the list, so going back from the list does not return
     * here.
     */
    private void openTempList(int purchasedCount) {
        Intent intent = new Intent(this, RecommendNamingTempListActivity.class);
        intent.putExtra("purchaseCount", purchasedCount);
        startActivity(intent);
        finish();
    }

    /**
     * Runs from the setup callbacks only when setup returns OK; if the client is not ready, only a
     * not-connected popup is shown and nothing is cached.
     */
    private void queryProductDetails() {
        if (billingClient.isReady()) {
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(ImmutableList.copyOf(
                            new QueryProductDetailsParams.Product[] {
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("rec1_4")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("rec3_4")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("rec5_4")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("rec7_4")
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build()

                            }))
                    .build();
            // Query the details of the products
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> onProductDetailsResponse(billingResult, productDetailsList));
        }
        else {
            AppUtils.showPopup(activity, "oneBtn", getString(R.string.recommend_naming_dialog_title), getString(R.string.msg_internet_not_connected));
        }
    }

    /**
     * Response code 0 is BillingResponseCode.OK. Each returned product is stored by id into its
     * field, and ids not in the switch are ignored.
     */
    private void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == 0) {
            for (ProductDetails productDetails : productDetailsList) {
                switch (productDetails.getProductId()) {
                    case "rec1_4":
                        oneNameDetails = productDetails;
                        break;
                    case "rec3_4":
                        threeNamesDetails = productDetails;
                        break;
                    case "rec5_4":
                        fiveNamesDetails = productDetails;
                        break;
                    case "rec7_4":
                        sevenNamesDetails = productDetails;
                        break;
                }
            }
        } else {
            AppUtils.showPopup(activity, "oneBtn", getString(R.string.recommend_naming_dialog_title), getString(R.string.msg_internet_not_connected));
        }
    }

    /**
     * Wraps one ProductDetails into the flow parameters and opens the Play purchase sheet; the
     * outcome arrives later in onPurchasesUpdated, not as a return value.
     */
    private void launchBillingFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.copyOf(
                new BillingFlowParams.ProductDetailsParams[]{
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                });

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * The BillingResult is not checked; a null or empty list does nothing. Only the first product
     * id of each record is compared, and only the first record matching selectedProductId is
     * consumed, because of the break.
     */
    private void handlePurchaseHistory(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        if (purchaseHistoryRecordList != null && purchaseHistoryRecordList.size() > 0) {
            for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                String productId = purchaseHistoryRecord.getProducts().get(0);
                if (productId.equals(selectedProductId)) {
                    restoredPurchaseToken = purchaseHistoryRecord.getPurchaseToken();
                    consumeToken(restoredPurchaseToken);
                    break;
                }
            }
        }
    }

    /**
     * A purchase that is not in the PURCHASED state, such as a pending one, or whose order id has
     * another first segment, gets the cancel popup instead. For example, an order id of
     * "GPA.1234-5678" splits on the dot to "GPA" and passes.
     */
    private void handlePurchase(Purchase purchase) {
        // purchased, and the order id starts with "GPA"
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && purchase.getOrderId().split("\\.")[0].equals("GPA")) {
            // Consuming the token lets the same in-app product be bought again; the notice dialog
            // is launched without waiting for the consume result.
            purchaseToken = purchase.getPurchaseToken();
            consumeToken(purchaseToken);
            Intent dialogListIntent = new Intent(this, DialogActivity.class);
            dialogListIntent.putExtra("popupType", "oneBtn");
            dialogListIntent.putExtra("popupTitle", getString(R.string.rec_naming_title));
            dialogListIntent.putExtra("popupContents", getString(R.string.rec_naming_purchased_comment));
            dialogListIntent.putExtra("requestCode", 100); // Request code for recommended names
            resultLauncher.launch(dialogListIntent);
        }
        else {
            AppUtils.showPopup(activity, "oneBtn", getString(R.string.recommend_naming_dialog_title), getString(R.string.in_app_purchase_cancel_msg));
        }
    }

    /**
     * The buttons are disabled in startPurchase and re-enabled on cancel, on purchase errors and
     * each time billing setup finishes, whatever its result.
     */
    private void setPurchaseButtonsEnabled(boolean enabled) {
        oneNameButton.setEnabled(enabled);
        threeNamesButton.setEnabled(enabled);
        fiveNamesButton.setEnabled(enabled);
        sevenNamesButton.setEnabled(enabled);
    }

    /**
     * Prices come from the server with the "android" platform value. Retrofit on Android delivers
     * these callbacks on the main thread, so the TextViews can be set directly. An unsuccessful
     * response, a null body or a network failure all fall back to showDefaultPrices.
     */
    private void loadPrices() {
        // TextView references
        oneNamePriceText = findViewById(R.id.one_name_price_txt_rec_naming);
        threeNamesPriceText = findViewById(R.id.three_names_price_txt_rec_naming);
        fiveNamesPriceText = findViewById(R.id.five_names_price_txt_rec_naming);
        sevenNamesPriceText = findViewById(R.id.seven_names_price_txt_rec_naming);

        // API call to fetch prices
        AppUtils.getApiCall(getString(R.string.nyb_server_url))
                .getPrices("android")
                .enqueue(new Callback<PriceResponse>() {
                    @Override
                    public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
                        if (response.isSuccessful()) {
                            PriceResponse priceResponse = response.body();
                            if (priceResponse != null) {
                                oneNamePriceText.setText(formatPrice(priceResponse.getOneNamePrice()));
                                threeNamesPriceText.setText(formatPrice(priceResponse.getThreeNamesPrice()));
                                fiveNamesPriceText.setText(formatPrice(priceResponse.getFiveNamesPrice()));
                                sevenNamesPriceText.setText(formatPrice(priceResponse.getSevenNamesPrice()));
                            } else {
                                // Handle case where priceResponse is null
                                showDefaultPrices();
                            }
                        } else {
                            // Handle case where response is not successful
                            showDefaultPrices();
                        }
                    }

                    @Override
                    public void onFailure(Call<PriceResponse> call, Throwable t) {
                        // Handle failure case
                        showDefaultPrices();
                    }
                });
    }

    /**
     * Adds a thousands comma before the last three characters and appends the won sign for strings
     * of 4 to 6 characters. For example "3300" gives "3,300원" and "120000" gives "120,000원". Any
     * other length is returned unchanged, without the unit.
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

    /**
     * These are the fixed prices from string resources, used whenever the server prices cannot be
     * shown.
     */
    private void showDefaultPrices() {
        // Set default prices in case of an error
        oneNamePriceText.setText(R.string.rec_naming_one_name_price);
        threeNamesPriceText.setText(R.string.rec_naming_three_names_price);
        fiveNamesPriceText.setText(R.string.rec_naming_five_names_price);
        sevenNamesPriceText.setText(R.string.rec_naming_seven_names_price);
    }

    /**
     * Builds the client with pending purchases enabled and this activity as the purchases
     * listener, then connects. The setup callback re-enables the buttons whatever the result and
     * queries products only on OK. After a disconnect it retries exactly once with a second
     * listener; a second disconnect only shows the not-connected popup.
     */
    private void connectBillingClient() {
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        BillingClientStateListener billingListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Handle billing setup finished
                setPurchaseButtonsEnabled(true);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to connect once more
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        setPurchaseButtonsEnabled(true);

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready. You can query purchases here if needed.
                            queryProductDetails();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Reconnecting failed; tell the user
                        AppUtils.showPopup(activity, "oneBtn", getString(R.string.recommend_naming_dialog_title), getString(R.string.msg_internet_not_connected));
                    }
                });
            }
        };
        billingClient.startConnection(billingListener);
        purchaseListener = (billingResult, purchaseToken) -> onConsumeResponse(billingResult, purchaseToken);
    }

    /**
     * The consume result goes to purchaseListener, so nothing here waits for it or checks whether
     * it succeeded.
     */
    private void consumeToken(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        billingClient.consumeAsync(consumeParams, purchaseListener);
    }

    private static void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    }
}
