/*
 * Date-and-region screen that collects birth year, month, day, hour and minute plus a region, then
 * shows SajuNameCalculator's hanja and hangul summaries. The region comes from a PopupList picker
 * started with request code 1. onActivityResult stores its index in provinceIndex and its label in
 * provinceTxt. Each of the five fields clears its text when it gains focus and, when focus leaves,
 * picks a background by whether it holds text. Empty fields, or input the calculator marks
 * invalid, bring up a one-button DialogActivity instead of a result.
 */
package com.lantavan.usooprj2_4.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.adapter.PopupList;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.dialog.TipDialog;

import app.fortune.AppUtils;
import app.fortune.SajuNameCalculator;

public class ManseryukActivity extends AppCompatActivity {

    /**
     * The five numeric fields. onCreate limits them to number input and disables long-click.
     */
    EditText yearEdit,
            monthEdit,
            dayEdit,
            hourEdit,
            minuteEdit;

    TextView provinceTxt;
    /**
     * Stays 0 until the picker returns a choice, and the picker result also falls back to 0.
     */
    int provinceIndex;

    //이벤트 핸들러
    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onProvinceHelpClicked(View view) {
        Intent tipIntent = new Intent (getApplicationContext(), TipDialog.class);
        // Opens the tip dialog with popup code 3. This screen gets no result from it.
        tipIntent.putExtra("popupCode", 3);
        startActivity(tipIntent);
    }

    private void openProvincePicker(View view) {
        Intent pickerIntent = new Intent (getApplicationContext(), PopupList.class);
        // List code 2 with SajuNameCalculator.REGIONS as the items. The selection returns through
        // onActivityResult under request code 1.
        pickerIntent.putExtra("listCode", 2);
        pickerIntent.putExtra("popuptitle", getString(R.string.province_choice_dialog_title));
        pickerIntent.putExtra("strProvince",SajuNameCalculator.REGIONS);
        startActivityForResult(pickerIntent,1);
    }

    private void onManseResultClicked(TextView hanjaTxt, TextView hangulTxt, View view) {
        // Only checks that each field is non-empty. Range checks are left to SajuNameCalculator
        // through isValid.
        if( yearEdit.getText().toString().length() > 0 &&
                monthEdit.getText().toString().length() > 0 &&
                dayEdit.getText().toString().length() > 0 &&
                hourEdit.getText().toString().length() > 0 &&
                minuteEdit.getText().toString().length() > 0 &&
                provinceTxt.getText().toString().length() > 0){
            // Number input type keeps the keyboard to digits, and disabled long-click blocks
            // paste, so parseInt normally sees digit strings.
            int year = Integer.parseInt(yearEdit.getText().toString());
            int month = Integer.parseInt(monthEdit.getText().toString());
            int date = Integer.parseInt(dayEdit.getText().toString());
            int hour = Integer.parseInt(hourEdit.getText().toString());
            int minute = Integer.parseInt(minuteEdit.getText().toString());
            // Values pass through unchanged. For example, 1990, 5, 3, 14, 30 with region index 2
            // become the constructor's arguments in that order.
            SajuNameCalculator sajuNameCalculator = new SajuNameCalculator(
                    getApplicationContext(),year, month, date, hour, minute, provinceIndex
            );

            // isValid is decided by the constructor. buildSummary runs only for valid input and
            // before summaryHanja and summaryHangul are read.
            if(sajuNameCalculator.isValid) {
                sajuNameCalculator.buildSummary();
                hanjaTxt.setText(sajuNameCalculator.summaryHanja);
                hangulTxt.setText(sajuNameCalculator.summaryHangul);
            }
            else {
                // Filled-in but invalid input shows a period message, which differs from the
                // missing-input message below.
                Intent dialogIntent = new Intent(this,DialogActivity.class);
                dialogIntent.putExtra("popupType", "oneBtn");
                dialogIntent.putExtra("popupTitle", getString(R.string.manse_ryuk_title));
                dialogIntent.putExtra("popupContents", getString(R.string.manse_ryuk_peroid));
                startActivity(dialogIntent);
            }
        } else{
            Intent dialogIntent = new Intent(this,DialogActivity.class);
            dialogIntent.putExtra("popupType", "oneBtn");
            dialogIntent.putExtra("popupTitle", getString(R.string.manse_ryuk_title));
            dialogIntent.putExtra("popupContents", getString(R.string.common_basic_info_not_fill_up));
            startActivity(dialogIntent);
        }
    }

    /**
     * Year uses the input_03 background set, while the other four fields use input_02. When focus
     * leaves, a field with text shows _nor and an empty one shows _plus.
     */
    private void onYearFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            if(yearEdit.getText().toString().length()>0){
                yearEdit.setBackgroundResource(R.drawable.input_03_nor);
            }
            else {
                yearEdit.setBackgroundResource(R.drawable.input_03_plus);
            }
        }
        else {
            // Gaining focus erases the field, so tapping a filled field discards its value and the
            // user must type it again.
            yearEdit.setText("");
            yearEdit.setBackgroundResource(R.drawable.input_03_sel);
        }
    }

    private void onMonthFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            if(monthEdit.getText().toString().length()>0){
                monthEdit.setBackgroundResource(R.drawable.input_02_nor);
            }
            else {
                monthEdit.setBackgroundResource(R.drawable.input_02_plus);
            }
        }
        else {
            monthEdit.setText("");
            monthEdit.setBackgroundResource(R.drawable.input_02_sel);
        }
    }

    private void onDayFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            if(dayEdit.getText().toString().length()>0){
                dayEdit.setBackgroundResource(R.drawable.input_02_nor);
            }
            else {
                dayEdit.setBackgroundResource(R.drawable.input_02_plus);
            }
        }
        else {
            dayEdit.setText("");
            dayEdit.setBackgroundResource(R.drawable.input_02_sel);
        }
    }

    private void onHourFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            if(hourEdit.getText().toString().length()>0){
                hourEdit.setBackgroundResource(R.drawable.input_02_nor);
            }
            else {
                hourEdit.setBackgroundResource(R.drawable.input_02_plus);
            }
        }
        else {
            hourEdit.setText("");
            hourEdit.setBackgroundResource(R.drawable.input_02_sel);
        }
    }

    private void onMinuteFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            if(minuteEdit.getText().toString().length()>0){
                minuteEdit.setBackgroundResource(R.drawable.input_02_nor);
            }
            else {
                minuteEdit.setBackgroundResource(R.drawable.input_02_plus);
            }
        }
        else {
            minuteEdit.setText("");
            minuteEdit.setBackgroundResource(R.drawable.input_02_sel);
        }
    }

    /**
     * Hides the keyboard and clears focus. Clearing focus fires the day field's focus listener,
     * which sets its _nor or _plus background. Returning false leaves the editor action
     * unconsumed.
     */
    private boolean onDayEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            getCurrentFocus().clearFocus();

        }catch (Exception unused) {
        }

        return false;
    }

    /**
     * Same handling as onDayEditorAction. Only the day and minute fields get editor-action
     * listeners.
     */
    private boolean onMinuteEditorAction(TextView v, int actionId, KeyEvent event)  {
        try {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            getCurrentFocus().clearFocus();

        }catch (Exception unused) {
        }

        return false;
    }

    /**
     * Must run after onCreate has looked up all five fields, since it dereferences each one.
     */
    private void bindInputListeners() {
        yearEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onYearFocusChange(v,hasFocus);
        });

        monthEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onMonthFocusChange(v,hasFocus);
        });

        dayEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onDayFocusChange(v,hasFocus);
        });

        dayEdit.setOnEditorActionListener((v, actionId, event) -> {
            return onDayEditorAction(v,actionId, event);
        });

        hourEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onHourFocusChange(v,hasFocus);
        });

        minuteEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onMinuteFocusChange(v,hasFocus);
        });

        minuteEdit.setOnEditorActionListener((v, actionId, event) -> {
            return onMinuteEditorAction(v,actionId, event);
        });
    }

    /**
     * Shared by onTouchEvent. Any exception, including no focused view, is ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0);
            getCurrentFocus().clearFocus();
        }catch (Exception unused) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other request codes and cancelled picks.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            provinceIndex = data.getIntExtra("selectedIdxProvince", 0);
            // A missing label resets the text to the initial province string. The index still
            // takes the returned value or 0.
            if (data.getStringExtra("selectedStrProvince") == null) {
                provinceTxt.setText(getString(R.string.common_initial_province));
            } else {
                provinceTxt.setText(data.getStringExtra("selectedStrProvince"));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views hide the keyboard. Returning false reports the event
        // as unhandled.
        hideKeyboard();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manse_ryuk);

        TextView titleTxt = findViewById(R.id.title_txt);
        titleTxt.setText(getString(R.string.manse_ryuk_title));

        Button backBtn = findViewById(R.id.back_btn);

        yearEdit = findViewById(R.id.manse_ryuk_year_edit_txt);
        yearEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        yearEdit.setLongClickable(false);

        monthEdit = findViewById(R.id.manse_ryuk_month_edit_txt);
        monthEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        monthEdit.setLongClickable(false);

        dayEdit = findViewById(R.id.manse_ryuk_day_edit_txt);
        dayEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        dayEdit.setLongClickable(false);

        hourEdit = findViewById(R.id.manse_ryuk_hour_edit_txt);
        hourEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        hourEdit.setLongClickable(false);

        minuteEdit = findViewById(R.id.manse_ryuk_minute_edit_txt);
        minuteEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        minuteEdit.setLongClickable(false);

        provinceTxt = findViewById(R.id.manse_ryuk_province_txt);
        // Starts with the initial label, so provinceTxt is never empty before a region is picked.
        provinceTxt.setText(getString(R.string.common_initial_province));

        Button provinceHelpBtn = findViewById(R.id.manse_ryuk_province_choice_help_btn);
        AppUtils.setHelpText(getString(R.string.common_province_choice_help),provinceHelpBtn);

        TextView hanjaTxt = findViewById(R.id.manse_ryuk_hanja_txt_manse_ryuk);
        TextView hangulTxt = findViewById(R.id.manse_ryuk_hangul_txt_manse_ryuk);
        Button manseResultBtn = findViewById(R.id.manse_ryuk_manse_result_btn);

        backBtn.setOnClickListener(v -> {
            onBackClicked(v);
        });

        provinceHelpBtn.setOnClickListener(view -> {
            onProvinceHelpClicked(view);
        });

        provinceTxt.setOnClickListener(view -> {
            openProvincePicker(view);
        });

        // Called after all fields are assigned above.
        bindInputListeners();

        manseResultBtn.setOnClickListener(v -> {
            onManseResultClicked(hanjaTxt, hangulTxt, v);
        });
    }
}
