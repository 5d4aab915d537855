/*
 * A general two-button dialog whose look is picked by the "popupType" extra: some types show an
 * icon with plain text, some show only text, and others colour or enlarge parts of the text, with
 * several hiding the cancel button. The title, body text and counts come from Intent extras read
 * in onCreate. Cancel ends with RESULT_CANCELED. OK ends with RESULT_OK and echoes purchaseCode
 * and requestCode back in the result Intent, so the caller can tell which request was confirmed.
 */
package com.lantavan.usooprj2_4.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;

public class DialogActivity  extends Activity {
    /**
     * contentText, contentImage and contents are assigned in onCreate before the switch, and the
     * icon helpers read them, so the helpers may only run after those assignments.
     */
    TextView contentText;
    ImageView contentImage;
    String contents;
    /**
     * Both codes default to 0 and are overwritten from extras, where a missing extra also gives 0;
     * confirm returns them unchanged.
     */
    int purchaseCode = 0;
    int requestCode = 0;
    /**
     * Rebuilt from contents by each case that needs styling, so no spans carry over from one case
     * to another.
     */
    SpannableStringBuilder styledText;

    /**
     * Wired to the cancel button; no result Intent is set, so the caller sees RESULT_CANCELED with
     * null data.
     */
    private void cancel(View v)
    {
        setResult(RESULT_CANCELED);
        finish();
    }
    /**
     * purchaseCode goes back under the key "ok_purchasevalue", not "purchaseCode", while
     * requestCode keeps its own key name.
     */
    private void confirm(View v)
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ok_purchasevalue", purchaseCode);
        resultIntent.putExtra("requestCode", requestCode);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    /**
     * Makes the image visible with the given drawable as its background and shows contents
     * unstyled; showPopupIcon below performs the same steps.
     */
    private void showSubMenuIcon(int resId){
        contentImage.setVisibility(View.VISIBLE);
        contentImage.setBackgroundResource(resId);
        contentText.setText(contents);
    }
    private void showPopupIcon(int resId){
        contentImage.setVisibility(View.VISIBLE);
        contentImage.setBackgroundResource(resId);
        contentText.setText(contents);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        final TextView title = findViewById(R.id.dialog_title_txt);
        contentText = findViewById(R.id.dialog_content_txt);
        contentImage = findViewById(R.id.dialog_content_img);

        final Button cancelBtn = findViewById(R.id.dialog_cancel_btn);
        Button okBtn = findViewById(R.id.dialog_ok_btn);
        ImageView dialogBtndivider = findViewById(R.id.dialog_btn_divider);
        Intent i = getIntent();

        // Any of these extras may be absent: the strings then become null and the ints 0, and a
        // null title leaves the title view empty.
        String callerType = i.getStringExtra("popupType");
        String titleString = i.getStringExtra("popupTitle");
        contents = i.getStringExtra("popupContents");
        // Only the recNaming and managingNameAndPdf cases read this count, and only its number of
        // digits matters there.
        int purchasableCount = i.getIntExtra("purchaseableCount", 0); //실제 구매 가능한 이름 갯수
        purchaseCode        = i.getIntExtra("purchaseCode", 0);
        requestCode = i.getIntExtra("requestCode", 0);

        title.setText(titleString);

        // With no type, or with a type that matches no case, only the title is set and the body
        // keeps whatever the layout defines; both buttons stay visible.
        if(callerType != null) { //팝업을 띄워야 할 지정된 타입이 있는 경우
            switch (callerType) {
                case "oneName":
                    showSubMenuIcon(R.drawable.sub_menu_icon2_1ea);
                    break;
                case "threeNames":
                    showSubMenuIcon(R.drawable.sub_menu_icon2_3ea);
                    break;
                // "fiveNames" and "sevenNames" share the five-name icon.
                case "fiveNames":
                case "sevenNames":
                    showSubMenuIcon(R.drawable.sub_menu_icon2_5ea);
                    break;
                case "oneYear":
                    showPopupIcon(R.drawable.popup_icon_1year);
                    break;
                case "sixMonths":
                    showPopupIcon(R.drawable.popup_icon_6month);
                    break;
                case "twoMonths":
                    showPopupIcon(R.drawable.popup_icon_2month);
                    break;
                case "recNaming":
                    styledText = new SpannableStringBuilder(contents);
                    // The highlight covers as many leading characters as purchasableCount has
                    // digits, e.g. 12 styles characters 0–1. It only lands on the count if contents
                    // starts with that number.
                    int highlightEnd = Integer.toString(purchasableCount).length();
                    styledText.setSpan(new ForegroundColorSpan(Color.rgb(82, 128, 188)), 0, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // RelativeSizeSpan 3.0f draws the highlighted characters at three times the
                    // view's text size.
                    styledText.setSpan(new RelativeSizeSpan(3.0f), 0, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //font_size
                    styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //bold
                    contentText.setText(styledText);
                    break;
                case "noLimit":
                    showPopupIcon(R.drawable.popup_icon_all);
                    break;
                case "saveNames":
                    showSubMenuIcon(R.drawable.menu_icon_07);
                    break;
                case "logOut":
                case "logIn":
                // These types show contents as plain text with both buttons and no image.
                case "versionCheck":
                case "appFinish":
                case "deleteName":
                case "getNameFromServer":
                case "saveNameToServer":
                    contentText.setText(contents);
                    break;
                // Leaves only the OK button, so the dialog ends through confirm or the back key;
                // back uses Activity's default, which finishes with RESULT_CANCELED.
                case "oneBtn":
                    cancelBtn.setVisibility(View.GONE);
                    dialogBtndivider.setVisibility(View.GONE);
                    contentText.setText(contents);
                    break;
                // A single-button dialog with an image. Its three spans use fixed offsets, so
                // contents must be at least 97 characters long or setSpan throws an
                // IndexOutOfBoundsException. Changing the message text means recounting every
                // start and end offset.
                case "saveName":
                    contentImage.setVisibility(View.VISIBLE);
                    contentImage.setBackgroundResource(R.drawable.save_name_description_img);
                    cancelBtn.setVisibility(View.GONE);
                    dialogBtndivider.setVisibility(View.GONE);
                    styledText = new SpannableStringBuilder(contents);
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.rgb(237, 147, 102)),
                            18,
                            43,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.rgb(237, 147, 102)),
                            66,
                            73,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.rgb(237, 147, 102)),
                            81,
                            97,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(styledText);
                break;
                // Follows the same pattern as saveName, with offsets reaching 108, so contents
                // needs at least 108 characters.
                case "evaluation":
                    contentImage.setVisibility(View.VISIBLE);
                    contentImage.setBackgroundResource(R.drawable.hanja_recommend_and_evaluation_description_img);
                    cancelBtn.setVisibility(View.GONE);
                    dialogBtndivider.setVisibility(View.GONE);
                    styledText = new SpannableStringBuilder(contents);
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.rgb(237, 147, 102)),
                            23,
                            49,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.rgb(237, 147, 102)),
                            58,
                            108,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(styledText);
                break;
                case "managingNameAndPdf":
                    styledText = new SpannableStringBuilder(contents);
                    // The span runs from 5 to 6 plus the digit count, one character wider than the
                    // number. For example, purchasableCount 3 covers characters 5–6 and
                    // purchasableCount 10 covers 5–7, so contents must reach that length.
                    int countDigits = Integer.toString(purchasableCount).length();
                    styledText.setSpan(new ForegroundColorSpan(Color.rgb(82, 128, 188)), 5, 6 + countDigits, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(styledText);
                break;
                // Uses the same single-button image layout; the second span ends at 80, which is
                // the minimum length contents must have here.
                case "nybHanja":
                    contentImage.setVisibility(View.VISIBLE);
                    contentImage.setBackgroundResource(R.drawable.nyb_hanja_description_img);
                    cancelBtn.setVisibility(View.GONE);
                    dialogBtndivider.setVisibility(View.GONE);
                    styledText = new SpannableStringBuilder(contents);
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.rgb(237, 147, 102)),
                            27,
                            50,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.rgb(237, 147, 102)),
                            71,
                            80,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(styledText);
                break;
            }
        }

        // Both buttons get listeners even when the cancel button is GONE, and a GONE view receives
        // no taps.
        cancelBtn.setOnClickListener((View v) -> cancel(v));

        okBtn.setOnClickListener((View v) -> confirm(v));
    }
}
