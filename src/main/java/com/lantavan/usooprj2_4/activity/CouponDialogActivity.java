/*
 * Runs a coupon-entry dialog: the user types a numeric coupon number, and requestCoupon sends it
 * to the server through Retrofit along with the coupon type the caller supplied. If the server
 * rejects the code, the field is cleared. A SELF coupon shows a confirmation popup, and when that
 * popup returns, onActivityResult turns the server's period code into a purchase date and a due
 * date and saves both in preferences. A REC coupon stores a purchase code and count at once. The
 * fields couponType, couponNumber and purchaseType carry state across these asynchronous steps.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;

import app.fortune.AppUtils;
import app.fortune.SajuPrefStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.response.CouponResponse;
import loading.LoadingDialog;

public class CouponDialogActivity extends Activity {

    String couponNumber;
    /**
     * Code from the server reply; set in onResponse and read again in onActivityResult, so it must
     * outlive the SELF popup.
     */
    String purchaseType;
    /**
     * Read from the CouponType extra in onCreate; only SELF and REC lead to a follow-up popup
     * after a valid reply.
     */
    String couponType;
    EditText couponNumberEdit;
    Editable savedCouponText;
    int purchaseCode;
    String dueDateText;
    Date dueDate;
    LoadingDialog progressDialog;
    Context appContext;
    TextView upperMsgView;
    LinearLayout couponFrame;
    Button cancelButton;
    Button okButton;

    /**
     * Copies the calendar's instant into dueDate and formats it as year-month-day with the Korean
     * locale; the caller must already have shifted the calendar by the coupon period.
     */
    private void updateDueDate(Calendar calendar) {
        dueDate = new Date(calendar.getTimeInMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        dueDateText = simpleDateFormat.format(dueDate);
    }

    private void requestCoupon() {
        // Kept in a field so onResponse can still check the normalized number for emptiness when
        // the reply arrives.
        couponNumber = AppUtils.normalizeText(couponNumberEdit.getText().toString());

        Call<CouponResponse> call = AppUtils.getApiCall(getString(R.string.nyb_server_url))
                .redeemCoupon(couponNumber, couponType);

        // Blocks the screen while the call runs; setCancelable(false) stops the user dismissing
        // it, and both callbacks dismiss it.
        progressDialog = new LoadingDialog(CouponDialogActivity.this);
        progressDialog.setMessage(getString(R.string.get_grant_coupon));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Retrofit's enqueue runs the request off the main thread and delivers these callbacks on
        // Android's main thread, so views are touched directly inside them.
        call.enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                progressDialog.dismiss();
                // An HTTP error status opens a one-button error popup with startActivity, not for
                // a result, so this dialog stays open for another try.
                if (!response.isSuccessful()) {
                    Intent intent = new Intent(CouponDialogActivity.this, DialogActivity.class);
                    intent.putExtra("popupType", "oneBtn");
                    intent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));
                    intent.putExtra("popupContents", getString(R.string.purchase_error_msg));
                    CouponDialogActivity.this.startActivity(intent);
                    return;
                }
                CouponResponse couponResponse = response.body();

                purchaseType = couponResponse.getCode();

                // A server code of INVALID, or input that normalized to nothing, counts as a
                // rejection: the message changes and the field is cleared for re-entry.
                if (purchaseType.equals("INVALID") || couponNumber.length() == 0) {
                    upperMsgView.setText(getString(R.string.coupon_dialog_not_availabe_upper_msg));
                    couponNumberEdit.setText("");
                } else {
                    // The period is not saved here; that happens only when this popup returns with
                    // request code 100.
                    if (couponType.equals("SELF")) {
                        couponFrame.setVisibility(View.GONE);

                        Intent intent = new Intent(CouponDialogActivity.this, DialogActivity.class);
                        intent.putExtra("popupType", "oneBtn");
                        intent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));
                        intent.putExtra("popupContents", getString(R.string.self_naming_pro_purchased_comment));
                        startActivityForResult(intent, 100);

                    } else if (couponType.equals("REC")) {
                        // Each count code maps to a purchase code and a count saved at once; for
                        // example, 5N stores purchaseCode 7 and purchaseCount 5. An unlisted code
                        // stores nothing, but the popup below is still shown.
                        switch (purchaseType) {
                            case "1N":
                                purchaseCode = 5;
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCode", String.valueOf(purchaseCode));
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCount", Integer.toString(1));
                                break;
                            case "3N":
                                purchaseCode = 6;
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCode", String.valueOf(purchaseCode));
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCount", Integer.toString(3));
                                break;
                            case "5N":
                                purchaseCode = 7;
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCode", String.valueOf(purchaseCode));
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCount", Integer.toString(5));
                                break;
                            case "7N":
                                purchaseCode = 14;
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCode", String.valueOf(purchaseCode));
                                SajuPrefStore.putPreference(appContext, getString(R.string.shared_preference_xml_name),
                                        "purchaseCount", Integer.toString(7));
                                break;
                        }

                        Intent intent = new Intent(CouponDialogActivity.this, DialogActivity.class);
                        intent.putExtra("popupType", "oneBtn");
                        intent.putExtra("popupTitle", getString(R.string.rec_naming_title));
                        intent.putExtra("popupContents", getString(R.string.rec_naming_purchased_comment));
                        startActivityForResult(intent, 101);
                    }
                }
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                // A network failure only hides the progress dialog; the number stays in the field
                // and no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reports a cancel as RESULT_OK with the OK extra set to false, so the caller tells a cancel
     * apart by the extra, not by the result code.
     */
    private void cancel(View view) {
        Intent intent = new Intent();
        intent.putExtra("OK", false);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Checks only the raw length; requestCoupon normalizes the text afterward, and an empty result
     * there is treated as an invalid coupon.
     */
    private void confirm(View view) {
        if (couponNumberEdit.getText().length() > 0) {
            requestCoupon();
        } else {
            upperMsgView.setText(getString(R.string.coupon_dialog_initial_upper_msg));
        }

    }

    private void setupEditListeners() {
        couponNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gainFocus) {
                // Gaining focus wipes the field so each entry starts empty; losing focus keeps a
                // reference to the current Editable.
                if (gainFocus) {
                    couponNumberEdit.setText("");
                } else {
                    savedCouponText = couponNumberEdit.getText();
                }
            }
        });

        couponNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent key) {
                // Clearing focus first runs the focus listener's losing-focus branch, and then the
                // soft keyboard is hidden. Returning false lets the default editor-action handling
                // run too.
                couponNumberEdit.clearFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(couponNumberEdit.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two popup request codes lead to finishing; any other code returns early and
        // leaves this dialog open.
        switch (requestCode) {
            case 100: {
                // The purchase date is today; the due date is today moved forward by the period in
                // purchaseType, for example six months for 6M or twelve for 1Y.
                Date date_saved = new Date();

                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                String purchaseDate = simpleDateFormat1.format(date_saved);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date_saved);

                switch (purchaseType) {
                    case "1Y":
                        calendar.add(Calendar.MONTH, 12);
                        updateDueDate(calendar);
                        break;
                    case "2M":
                        calendar.add(Calendar.MONTH, 2);
                        updateDueDate(calendar);
                        break;
                    case "6M":
                        calendar.add(Calendar.MONTH, 6);
                        updateDueDate(calendar);
                        break;
                    case "ALL":
                        // no time limit: the stored due date lies 100 years ahead
                        calendar.add(Calendar.MONTH, 1200);
                        // Set directly rather than through updateDueDate, so the saved due-date
                        // text is a fixed label instead of a formatted date.
                        dueDate = new Date(calendar.getTimeInMillis());
                        dueDateText = "기한 제한 없음";
                        break;
                }

                // Saves the purchase date text and the due date text, then the due date in epoch
                // milliseconds as a decimal string under the coupon_due_date resource key.
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name),
                        "pro_purchase_date", purchaseDate);
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name),
                        "pro_due_date", dueDateText);
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name),
                        getString(R.string.coupon_due_date), Long.toString(dueDate.getTime()));
            }
            // Case 100 has no break, so after saving it falls into this case, and both request
            // codes reach setResult(114) below.
            case 101: {
                break;
            }
            default:
                return;
        }

        // The popup's own result code is never checked; returning from either popup finishes with
        // 114.
        setResult(114);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws; it drops the title bar so the layout
        // shows as a bare dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon_dialog);
        // Semi-transparent black backdrop: alpha 0x55 out of 0xFF over whatever lies behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x55, 0, 0, 0)));

        appContext = getApplicationContext();
        upperMsgView = findViewById(R.id.coupon_dialog_upper_msg);
        couponNumberEdit = findViewById(R.id.coupon_dialog_coupon_number_edit_txt);
        // Numeric keyboard only, and long-press is off, so the selection and paste menu does not
        // open.
        couponNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        couponNumberEdit.setLongClickable(false);

        couponFrame = findViewById(R.id.couponFrame);
        couponNumber = "";
        cancelButton = findViewById(R.id.btnCancelusecoupon);
        cancelButton.setOnClickListener(view -> cancel(view));

        couponType = getIntent().getStringExtra("CouponType");

        setupEditListeners();

        okButton = findViewById(R.id.coupon_dialog_ok_btn);
        okButton.setOnClickListener(view -> confirm(view));
    }
}
