/*
 * Asks the user to confirm buying a set number of names. purchaseCode 5, 6, 7 and 14 pick an icon
 * and a count of 1, 3, 5 or 7, and the question is built from birth details stored in the
 * "sharedPref" preferences. Confirm returns RESULT_OK with purchaseCode under "requestCode".
 * Cancel, the back key and leaving the screen all end the dialog without that result.
 */
package com.lantavan.usooprj2_4.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;

public class InAppPurchaseDialog extends Activity {
	Button cancelButton, confirmButton;
	boolean             purchaseReady = false;
	TextView commentView;
	String              title;
	int                 purchaseCode;
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_popup_image);

		ImageView itemImg = findViewById(R.id.purchase_item_img);
		TextView txtTitle = findViewById(R.id.dialog_title_txt);
		commentView       = findViewById(R.id.purchase_item_comment);

		Intent getIntent  = getIntent();
		purchaseCode      = getIntent.getIntExtra("purchaseCode", 0);
		title             = getIntent.getStringExtra("title");
		txtTitle.setText(title);

		// Must be assigned before the switch, because showPurchaseComment reads from it.
		sharedPreferences  = getSharedPreferences("sharedPref", Context.MODE_PRIVATE); //공유 자원에 접근

		// Any other code, including the default 0, sets no image or question and leaves
		// purchaseReady false, yet both buttons still respond.
		switch(purchaseCode) {
			case 5: { //"이름1개구매"
				itemImg.setBackgroundResource(R.drawable.sub_menu_icon2_1ea);
				showPurchaseComment("1");
				purchaseReady = true;
				break;
			}
			case 6: { //"이름3개구매"
				itemImg.setBackgroundResource(R.drawable.sub_menu_icon2_3ea);
				showPurchaseComment("3");
				purchaseReady = true;
				break;
			}
			case 7: { //"이름5개구매"
				itemImg.setBackgroundResource(R.drawable.sub_menu_icon2_5ea);
				showPurchaseComment("5");
				purchaseReady = true;
				break;
			}
			case 14: {//"이름7개구매" 팝업
				itemImg.setBackgroundResource(R.drawable.sub_menu_icon2_5ea);
				showPurchaseComment("7");
				purchaseReady = true;
				break;
			}
		}

		cancelButton = findViewById(R.id.btnpopup1);
		cancelButton.setOnClickListener((View view) -> cancel(view));

		confirmButton = findViewById(R.id.btnpopup2);
		confirmButton.setOnClickListener((View view) -> confirm(view));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Finishing on every stop means a dialog sent to the background is not kept; since no
		// result was set, the caller gets RESULT_CANCELED.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through the cancel button, so it ends exactly like a tap on cancel.
		cancelButton.callOnClick();
	}

	private void cancel(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void confirm(View v) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("requestCode", purchaseCode);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	private void showPurchaseComment(String cnt){

		// Missing keys read as empty strings, so the text is still built; for example, code 6
		// passes "3", and the text ends with "이름3개를 구매하시겠습니까?".
		String comment = sharedPreferences.getString("birth_sequence_1","") + " " + sharedPreferences.getString("hour","") + "시 "
				+ sharedPreferences.getString("minute","") + "분\n" + sharedPreferences.getString("province","")
				+ "지역에서 태어난 " + sharedPreferences.getString("sex","") + "아의\n이름" + cnt + "개를 구매하시겠습니까?\n";
		commentView.setText(comment);

	}
}
