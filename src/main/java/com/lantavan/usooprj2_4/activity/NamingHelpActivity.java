/*
 * Naming-help menu. The basic, recommend and combined buttons open their activities directly,
 * while the pro button runs a check chain. That chain queries in-app purchase history through
 * BillingClient, verifies a matching purchase token with the server, and otherwise checks a coupon
 * due date stored in SharedPreferences. Each outcome opens either the pro naming screen or the
 * in-app billing screen. A server confirmation also stores the purchase and due dates. The billing
 * connection opens in onResume and closes in onPause and onDestroy. Each tap creates a loading
 * dialog and disables the pro button, and the branches that end the chain dismiss that dialog and
 * re-enable the button.
 */
package com.lantavan.usooprj2_4.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.fortune.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.PurchaseVerifyResponse;

import loading.LoadingDialog;

import java.util.Date;
import java.util.List;

public class NamingHelpActivity extends AppCompatActivity implements PurchasesUpdatedListener, PurchaseHistoryResponseListener {
    /**
     * Holds the most recent dialog from showLoadingDialog. The chain's end branches dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Rebuilt on every onResume, so the instance used by a tap is the one created by the latest
     * resume.
     */
    private BillingClient billingClient;

    /**
     * Set true when a matching history record is found. It is reset to false only when the history
     * list is null or empty.
     */
    private Boolean hasPurchase = false;
    private String purchaseToken;
    private String purchasedSku;

    private Button selfNamingProButton;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void openSelfNamingBasic(View v) {
        Intent selfNamingBasicInfoClass = new Intent (getApplicationContext(), SelfNamingBasicInfoActivity.class);
        // The extra key comes from a string resource. false here opens the basic flow, and
        // openSelfNamingBasicPro sends true on the same key.
        selfNamingBasicInfoClass.putExtra(getString(R.string.is_self_boolean_false),false);
        startActivity(selfNamingBasicInfoClass);
    }

    private void onSelfNamingProClicked(View v) {
        // Disabling the button stops a second history query from starting while one is running.
        selfNamingProButton.setEnabled(false);
        showLoadingDialog();
        QueryPurchaseHistoryParams queryPurchaseParams = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        // Results go to onPurchasesQueried through this lambda, not through the
        // onPurchaseHistoryResponse override.
        billingClient.queryPurchaseHistoryAsync(queryPurchaseParams, (billingResult, list) -> onPurchasesQueried(billingResult, list));
    }

    private void openRecommendNamingBasic(View v) {
        Intent activityTransfer = new Intent (getApplicationContext(), RecommendNamingBasicInfoActivity.class);
        startActivity(activityTransfer);
    }

    private void openSelfAndRecommended(View v) {
        Intent activityTransfer = new Intent (getApplicationContext(), SelfAndRecommendedNameActivity.class);
        startActivity(activityTransfer);
    }

    /**
     * One of the chain's end points. It closes the loading dialog and re-enables the button after
     * starting the pro screen.
     */
    private void openSelfNamingBasicPro() {
        Intent selfNamingBasicInfoClass = new Intent (getApplicationContext(), SelfNamingBasicInfoActivity.class);
        selfNamingBasicInfoClass.putExtra(getString(R.string.is_self_boolean_false),true);
        startActivity(selfNamingBasicInfoClass);

        loadingDialog.dismiss();
        selfNamingProButton.setEnabled(true);
    }

    /**
     * The other end point, reached when no purchase is confirmed and no coupon is valid. isRec is
     * false here.
     */
    private void openProductInAppBilling() {
        Intent productIABClass = new Intent(getApplicationContext(), ProductInAppBillingActivity.class);
        productIABClass.putExtra("isRec", false);
        startActivity(productIABClass);

        loadingDialog.dismiss();
        selfNamingProButton.setEnabled(true);
    }

    private void showLoadingDialog() {

        // A new dialog is created on each tap and replaces the previous reference.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("이력 검색 중...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.prepare();

        loadingDialog.setCancelable(false); // 바깥 영역 터치시 사라짐 방지
        loadingDialog.show();
    }

    private void onPurchasesQueried(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list != null && list.size() > 0) {
                for (PurchaseHistoryRecord purchase : list) {
                    // Only the first product of each record is compared against the four product
                    // ids, and the first matching record wins because of the break.
                    if ((purchase.getProducts().get(0).equals("self2_3")) ||
                            (purchase.getProducts().get(0).equals("self6_3")) ||
                            (purchase.getProducts().get(0).equals("self12_3")) ||
                            (purchase.getProducts().get(0).equals("selfall_3"))) {

                        hasPurchase = true;
                        purchaseToken = purchase.getPurchaseToken();
                        purchasedSku = purchase.getProducts().get(0);
                        break;
                    }
                }
            } else {
                // Marks no purchase when the list is null or empty.
                hasPurchase = false;
            }

            // Without a purchase the coupon decides the outcome. With one, the token goes to the
            // server for verification.
            if (!hasPurchase) {
                checkCouponValidity();
            } else {
                verifyPurchase(purchaseToken);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            Intent unavailableInParent = new Intent(this, DialogActivity.class);
            unavailableInParent.putExtra("popupType", "oneBtn");
            unavailableInParent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));
            unavailableInParent.putExtra("popupContents", getString(R.string.self_naming_pro_unavailabe_msg));
            startActivity(unavailableInParent);
            loadingDialog.dismiss();
            selfNamingProButton.setEnabled(true);
        }
    }

    private void startBillingConnection() {
        // Pending purchases are enabled and this activity is the purchase-update listener.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            // Nothing happens on setup. A pro tap relies on the connection being ready by the time
            // it queries.
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost billing connection shows a no-internet dialog and re-enables the pro
                // button.
                Intent NetworkErrorActButton = new Intent(NamingHelpActivity.this, DialogActivity.class);
                NetworkErrorActButton.putExtra("popupType", "oneBtn");
                NetworkErrorActButton.putExtra("popupTitle",getString(R.string.app_name));
                NetworkErrorActButton.putExtra("popupContents", getString(R.string.internet_not_connected));
                startActivity(NetworkErrorActButton);
                selfNamingProButton.setEnabled(true);
            }
        });
    }

    private void checkCouponValidity() {
        Context context = getApplicationContext();
        // The coupon due date is stored as a decimal string of epoch milliseconds.
        SharedPreferences sharedPreferences = context.getSharedPreferences(getString(R.string.shared_preference_xml_name), MODE_PRIVATE);
        String savedCouponDueDateStr = sharedPreferences.getString(getString(R.string.coupon_due_date),"");
        // An empty value, or a due time already passed, leads to billing. For example, now 5000
        // against due 4000 opens billing, while due 6000 opens the pro screen. The comparison is
        // strict, so a due time exactly equal to now still counts as valid.
        if(savedCouponDueDateStr==null||savedCouponDueDateStr.length()==0|| (new Date(System.currentTimeMillis()).getTime() > Long.parseLong(savedCouponDueDateStr))){
            openProductInAppBilling();
        }
        else {
            openSelfNamingBasicPro();
        }
    }

    private void verifyPurchase(String purchaseToken) {
        AppUtils.getApiCall(getString(R.string.nyb_server_url))
                .verifyPurchase(purchaseToken)
                .enqueue(new Callback<PurchaseVerifyResponse>() {
                    @Override
                    public void onResponse(Call<PurchaseVerifyResponse> call, Response<PurchaseVerifyResponse> response) {
                        // A non-2xx reply shows the no-internet message and ends the chain.
                        if (!response.isSuccessful()) {
                            Intent intent = new Intent(NamingHelpActivity.this, DialogActivity.class);
                            intent.putExtra("popupType", "oneBtn");
                            intent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));
                            intent.putExtra("popupContents", getString(R.string.internet_not_connected));
                            startActivity(intent);
                            loadingDialog.dismiss();
                            selfNamingProButton.setEnabled(true);
                            return;
                        }
                        PurchaseVerifyResponse purchaseVerifyResponse = response.body();
                        if(purchaseVerifyResponse!=null) {
                            String dueDate = purchaseVerifyResponse.getDueDate();
                            String result = purchaseVerifyResponse.getResult();
                            String purchaseDate = purchaseVerifyResponse.getPurchaseDate();

                            //구독 상태가 정상인 경우의 처리
                            if (result.equals(getString(R.string.self_naming_pro_server_return_value))) {
                                Context context = getApplicationContext();
                                // Both dates are saved as the server's strings before the pro
                                // screen opens.
                                AppUtils.savePreferenceString(context, getString(R.string.shared_preference_xml_name), getString(R.string.self_naming_pro_server_return_value_purchase_date), purchaseDate);
                                AppUtils.savePreferenceString(context, getString(R.string.shared_preference_xml_name), getString(R.string.self_naming_pro_server_return_value_pro_due_date), dueDate);

                                openSelfNamingBasicPro();
                            } else {
                                checkCouponValidity();
                            }
                        } else{
                            // A successful reply with no body shows its own message and ends the
                            // chain.
                            Intent intent = new Intent(NamingHelpActivity.this, DialogActivity.class);
                            intent.putExtra("popupType", "oneBtn");
                            intent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));
                            intent.putExtra("popupContents", getString(R.string.verification_response_null));
                            startActivity(intent);
                            loadingDialog.dismiss();
                            selfNamingProButton.setEnabled(true);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseVerifyResponse> call, Throwable t) {
                        // Transport failures end the chain with the no-internet message.
                        Intent intent = new Intent(NamingHelpActivity.this, DialogActivity.class);
                        intent.putExtra("popupType", "oneBtn");
                        intent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));
                        intent.putExtra("popupContents", getString(R.string.internet_not_connected));
                        startActivity(intent);
                        loadingDialog.dismiss();
                        selfNamingProButton.setEnabled(true);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naming_help);

        TextView titleTxt = findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getText(R.string.naming_help_title));

        Button backBtn = findViewById(R.id.back_btn);
        Button selfNamingBasicButton = findViewById(R.id.naming_help_self_naming_basic_btn);
        selfNamingProButton = findViewById(R.id.naming_help_self_naming_pro_btn);
        Button recommendNamingBasicButton = findViewById(R.id.naming_help_recommend_name_btn);
        Button selfAndRecommendedButton = findViewById(R.id.naming_help_naming_and_purchase_info_btn);

        backBtn.setOnClickListener( v -> {
            onBackClicked(v);
        });

        selfNamingBasicButton.setOnClickListener( view -> {
            openSelfNamingBasic(view);
        });

        selfNamingProButton.setOnClickListener( view -> {
            onSelfNamingProClicked(view);
        });

        recommendNamingBasicButton.setOnClickListener( view -> {
            openRecommendNamingBasic(view);
        });

        selfAndRecommendedButton.setOnClickListener( view -> {
            openSelfAndRecommended(view);
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Also ended in onPause. onResume builds a fresh client, so each visible period has its
        // own connection.
        billingClient.endConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        billingClient.endConnection();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // A new client and connection are created on every resume.
        startBillingConnection();
    }
}
