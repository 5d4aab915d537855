/*
 * Collects the surname in Hangul and Hanja, sex, birth date and time, birth province, name length
 * and, in pro mode, a Hanja pool, then checks and saves them before opening the next naming
 * screen. onCreate binds the views, restores earlier answers from the "sharedPref" preferences,
 * wires the listeners and resolves the province index. The surname Hanja and the province are
 * chosen through PopupList, started for result with request codes 1 and 2. onActivityResult writes
 * each pick back into its field and into the surNameStroke or provinceIdx state that goNext reads.
 * goNext requires every field to be filled and asks SajuNameCalculator whether the date is in
 * range, then saves through SajuPrefStore and opens the one-letter or two-letter main screen, or
 * an error dialog.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.adapter.PopupList;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.dialog.TipDialog;
import com.lantavan.usooprj2_4.model.BasicAssetDatabase;

import app.fortune.AppUtils;
import app.fortune.SajuNameCalculator;
import app.fortune.SajuPrefStore;
import app.savedname.HanjaEntry;

import java.util.ArrayList;
import java.util.List;

public class SelfNamingBasicInfoActivity extends AppCompatActivity {

    /**
     * Preferences file "sharedPref", read by restoreSavedInputs and onCreate; goNext writes
     * name_type and hanja_pool under the same file name, so those choices come back on the next
     * visit.
     */
    SharedPreferences pref;
    /**
     * Taken from the launching intent's "isPro" extra (false if absent). It decides the title,
     * whether the Hanja pool group gets a listener and is restored from preferences, and whether
     * hanja_pool is saved.
     */
    boolean isPro;

    EditText surnameHangulEdit;
    TextView surName_hanjaText;

    RadioGroup sexGroup;
    RadioButton sexMaleRadio,sexFeMaleRadio;
    /**
     * Set only by onSexChanged to "남" or "여" ("" for an unknown id); goNext calls length() on it,
     * so it must be set before the user can press next.
     */
    String selectedSex;

    EditText yearEdit;
    EditText monthEdit;
    EditText dayEdit;

    EditText hourEdit;
    EditText minuteEdit;

    TextView provinceEdit;
    /**
     * Index into SajuNameCalculator.REGIONS passed to the calculator and to saveManseryuk; it
     * stays at its last value (0 at start) when no region name matches.
     */
    int provinceIdx;
    Button btnProvinceHelp;

    RadioGroup nameFormatGroup;
    RadioButton twoNameRadio;
    RadioButton oneNameRadio;
    String selectedNameFormat;

    RadioGroup hanjaNameSourceGroup;
    /**
     * Holds "인명용" or "넴유베" once a pro radio is checked; stays null in non-pro mode, where it is
     * never saved.
     */
    String hanjaNameSourceCode;

    Button hanjaChoiceHelpButton;

    /**
     * Province saved under key "province", defaulting to "서울"; also used to refill the field when
     * the province popup returns no name.
     */
    String currentProvince;

    Button nextBtn;

    /**
     * Parallel arrays filled by fillHanjaLists: index i of hanjaNameList, meanList and strokeList
     * describes the same database entry, and PopupList receives all three.
     */
    private String[] hanjaNameList;
    private String[] meanList;
    int[] strokeList;
    /**
     * Stroke count of the Hanja picked in the popup; it stays 0 when the Hanja was only restored
     * from preferences, which makes goNext use saveSurnameFromDb instead.
     */
    int surNameStroke;


    /**
     * Opens TipDialog with popupCode 4, while the province help uses code 3.
     */
    private void showHanjaChoiceTip(View view) {
        Intent intent = new Intent(this, TipDialog.class);
        intent.putExtra("popupCode", 4);
        startActivity(intent);
    }


    /**
     * Validates, saves and navigates in one pass, and always ends by starting exactly one
     * activity: the one-name screen, the two-name screen, or a one-button DialogActivity for an
     * out-of-range date or an empty field. This screen is not finished, so back returns to it.
     */
    private void goNext(View view) {
        Intent goSelfNamingMainIntent;
        // Every text field must be non-empty and both radio strings non-empty; the radio strings
        // are "" only when their handler saw an unrecognized id.
        if (surnameHangulEdit.getText().toString().length() > 0 && surName_hanjaText.getText().toString().length() > 0 &&
                yearEdit.getText().toString().length() > 0 && monthEdit.getText().toString().length() > 0 &&
                dayEdit.getText().toString().length() > 0 && hourEdit.getText().toString().length() > 0 &&
                minuteEdit.getText().toString().length() > 0
                && selectedSex.length() > 0
                && provinceEdit.getText().toString().length() > 0
                && selectedNameFormat.length()>0
        ) {

            int checkYear = Integer.parseInt(yearEdit.getText().toString());
            int checkMonth = Integer.parseInt(monthEdit.getText().toString());
            int checkDay = Integer.parseInt(dayEdit.getText().toString());
            int checkHour = Integer.parseInt(hourEdit.getText().toString());
            int checkMin = Integer.parseInt(minuteEdit.getText().toString());

            // The calculator takes the date, the time and provinceIdx; a false isValid sends the
            // user to the manse_ryuk_peroid dialog, and nothing is saved.
            SajuNameCalculator sajuNameCalculator = new SajuNameCalculator(getApplicationContext(), checkYear, checkMonth, checkDay, checkHour, checkMin, provinceIdx);

            if (sajuNameCalculator.isValid) {

                // A positive stroke means the Hanja was picked from the popup in this session, so
                // the stroke is saved directly; otherwise only the Hangul and Hanja text are
                // passed, and the database variant is called.
                if (surNameStroke > 0) {
                    SajuPrefStore.saveSurname(getApplicationContext(),
                            surnameHangulEdit.getText().toString(),
                            surName_hanjaText.getText().toString(),
                            surNameStroke);
                } else {
                    SajuPrefStore.saveSurnameFromDb(getApplicationContext(), surnameHangulEdit.getText().toString(), surName_hanjaText.getText().toString());
                }

                SajuPrefStore.saveManseryuk(getApplicationContext(),
                        checkYear,
                        checkMonth,
                        checkDay,
                        checkHour,
                        checkMin,
                        provinceEdit.getText().toString(),
                        provinceIdx,
                        selectedSex);

                SajuPrefStore.putPreference(getApplicationContext(), "sharedPref", "name_type", selectedNameFormat);
                // In non-pro mode hanja_pool is not written, so any value saved earlier stays in
                // preferences.
                if(isPro == true) {
                    SajuPrefStore.putPreference(getApplicationContext(), "sharedPref", "hanja_pool", hanjaNameSourceCode);
                }
                // Only "한글자" leads to the one-name screen; "두글자" goes to SelfNamingMainActivity.
                // Both intents carry isPro and the matching isOneName flag.
                if(selectedNameFormat.equals("한글자")) {
                    goSelfNamingMainIntent = new Intent(this, SelfNamingMainOneNameActivity.class);
                    goSelfNamingMainIntent.putExtra("isPro",isPro);
                    goSelfNamingMainIntent.putExtra("isOneName", true);

                } else {
                    goSelfNamingMainIntent = new Intent(this, SelfNamingMainActivity.class);
                    goSelfNamingMainIntent.putExtra("isPro",isPro);
                    goSelfNamingMainIntent.putExtra("isOneName",false);
                }

            }
            else {  // 데이터 범위를 벗어났을때
                goSelfNamingMainIntent = new Intent(this, DialogActivity.class);
                goSelfNamingMainIntent.putExtra("popupType", "oneBtn");
                goSelfNamingMainIntent.putExtra("popupTitle", getString(R.string.basic_info_title));
                goSelfNamingMainIntent.putExtra("popupContents", getString(R.string.manse_ryuk_peroid));
            }

        } else { // 빈칸이 있을때
            goSelfNamingMainIntent = new Intent(this, DialogActivity.class);
            goSelfNamingMainIntent.putExtra("popupType", "oneBtn");
            goSelfNamingMainIntent.putExtra("popupTitle",getString(R.string.basic_info_title));
            goSelfNamingMainIntent.putExtra("popupContents", getString(R.string.common_basic_info_not_fill_up));
        }

        startActivity(goSelfNamingMainIntent);
    }


    // 성씨를 통으로 지우는 함수
    private void clearSurname(View view) { // 이름 전체클릭시 이름 지움
        // Clicking the Hangul field resets both surname fields together, so a Hanja chosen earlier
        // is not left beside a newly typed Hangul surname; surNameStroke is not reset here.
        surnameHangulEdit.setText("");
        surnameHangulEdit.setBackgroundResource(R.drawable.input_05_nor);

        surName_hanjaText.setText("");
        surName_hanjaText.setBackgroundResource(R.drawable.input_05_plus);

    }

    // 성씨 한자를 선택할 수 있는 창으로 넘어가는 함수
    private void onSurnameHanjaClicked(View view) {
        searchSurnameHanja();
    }


    /**
     * Year uses the input_06 backgrounds, while month, day, hour and minute use input_07; all
     * delegate to updateFieldBackground, which clears the field on focus.
     */
    private void onYearFocusChanged(View view, boolean hasFocus) {
        updateFieldBackground(hasFocus, yearEdit, R.drawable.input_06_nor, R.drawable.input_06_plus);
    }


    private void onMonthFocusChanged(View v, boolean hasFocus) {
        updateFieldBackground(hasFocus, monthEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }


    private void onDayFocusChanged(View view, boolean hasFocus) {
        updateFieldBackground(hasFocus, dayEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }


    /**
     * Hides the keyboard and returns false, so the editor action is not consumed and default IME
     * handling still runs.
     */
    private boolean onDayEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(this, dayEdit);
        return false;
    }


    private void onHourFocusChanged(View v, boolean hasFocus) {
        updateFieldBackground(hasFocus, hourEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }


    private void onMinuteFocusChanged(View view, boolean hasFocus) {
        updateFieldBackground(hasFocus, minuteEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }


    private boolean onMinuteEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(this, minuteEdit);
        return false;
    }


    /**
     * Gaining focus empties the province text, and the background is input_08_nor whether focus is
     * gained or lost.
     */
    private void onProvinceFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            provinceEdit.setText("");
        }
        provinceEdit.setBackgroundResource(R.drawable.input_08_nor);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before restoreSavedInputs and the currentProvince lookup, which both read from
        // it.
        pref = getSharedPreferences("sharedPref", MODE_PRIVATE);
        isPro = getIntent().getBooleanExtra("isPro",false);

        setContentView(R.layout.activity_self_naming_basic_info);

        TextView naming2Title = (TextView) findViewById(R.id.title_txt);
        Button naming1Apro = (Button) findViewById(R.id.self_naming_basic_info_hanja_choice_pro_btn);
        hanjaNameSourceGroup = (RadioGroup) findViewById(R.id.self_naming_basic_info_hanja_pool_group);
        // The group is cleared before any listener is attached, so this reset changes no state;
        // the later check() in restoreSavedInputs is what sets hanjaNameSourceCode in pro mode.
        hanjaNameSourceGroup.clearCheck();
        // Pro mode hides the pro button and listens to the pool group; otherwise the button is
        // labelled and opens the Hanja pool description, and the pool group has no listener.
        if(isPro) {
            naming2Title.setText(getResources().getText(R.string.self_naming_pro_title));
            naming1Apro.setVisibility(View.GONE);
            hanjaNameSourceGroup.setOnCheckedChangeListener((group, checkedId) -> onHanjaPoolChanged(group, checkedId));

        }
        else {
            naming2Title.setText(getResources().getText(R.string.self_naming_basic_title));
            AppUtils.setProButtonLabel("PRO 영역", naming1Apro);
            naming1Apro.setOnClickListener(v -> showNybHanjaDescription(v));
        }

        Button backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(v -> onBackClicked(v));

        surnameHangulEdit = findViewById(R.id.self_naming_basic_info_surname_hangul_edit_txt);
        // Long-press is turned off on the text inputs, which suppresses the copy and paste menu.
        surnameHangulEdit.setLongClickable(false);
        surName_hanjaText = findViewById(R.id.self_naming_basic_info_surname_hanja_txt);

        sexGroup = findViewById(R.id.self_naming_basic_info_sex_radio_group);
        sexGroup.clearCheck();
        sexMaleRadio = findViewById(R.id.self_naming_basic_info_male_radio_btn);
        sexFeMaleRadio = findViewById(R.id.self_naming_basic_info_female_radio_btn);
        // This listener must be attached before restoreSavedInputs, because the group.check()
        // there is what fires onSexChanged and gives selectedSex a value before goNext can read
        // it.
        sexGroup.setOnCheckedChangeListener((group, checkedId) -> onSexChanged(group, checkedId));



        yearEdit = findViewById(R.id.self_naming_basic_info_year_edit_txt);
        // The numeric input type limits the keyboard to digits, which goNext then hands to
        // Integer.parseInt.
        yearEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        yearEdit.setLongClickable(false);



        monthEdit = findViewById(R.id.self_naming_basic_info_month_edit_txt);
        monthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        monthEdit.setLongClickable(false);

        dayEdit = findViewById(R.id.self_naming_basic_info_day_edit_txt);
        dayEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        dayEdit.setLongClickable(false);

        hourEdit = findViewById(R.id.self_naming_basic_info_hour_edit_txt);
        hourEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        hourEdit.setLongClickable(false);

        minuteEdit = findViewById(R.id.self_naming_basic_info_minute_edit_txt);
        minuteEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        minuteEdit.setLongClickable(false);


        provinceEdit = findViewById(R.id.self_naming_basic_info_province_txt);
        btnProvinceHelp = findViewById(R.id.self_naming_basic_info_province_help_btn);
        AppUtils.setHelpText("지역선택\n도움말", btnProvinceHelp);
        btnProvinceHelp.setOnClickListener(v -> showProvinceTip(v));

        nameFormatGroup = findViewById(R.id.self_naming_basic_info_name_type_radio_group);
        nameFormatGroup.clearCheck();
        twoNameRadio = findViewById(R.id.self_naming_basic_info_two_name_radio_btn);
        oneNameRadio = findViewById(R.id.self_naming_basic_info_one_name_radio_btn);
        // Attached before restoreSavedInputs for the same reason as the sex listener:
        // selectedNameFormat is only ever set through this callback.
        nameFormatGroup.setOnCheckedChangeListener((group,checkedId) -> onNameTypeChanged(group,checkedId));

        hanjaChoiceHelpButton = findViewById(R.id.self_naming_basic_info_hanja_choice_help_btn);
        AppUtils.setHelpText("한자선택\n도움말",hanjaChoiceHelpButton);
        hanjaChoiceHelpButton.setOnClickListener(v -> showHanjaChoiceTip(v));

        // 기본폰트 로딩
        Typeface hanjaFontface = AppUtils.getTypeface();
        // getTypeface may return null, in which case the Hanja field keeps its layout font.
        if (hanjaFontface != null) {
            surName_hanjaText.setTypeface(hanjaFontface);
            surName_hanjaText.setIncludeFontPadding(false);
        }

        currentProvince = pref.getString("province", "서울");


        // Runs after the radio listeners are attached and before setupListeners, so filling the
        // text fields here does not trigger the focus handlers' clearing logic.
        restoreSavedInputs();

        // 이벤트 리스너
        setupListeners();

        // Must follow restoreSavedInputs, because it matches the province name that was just
        // written into provinceEdit.
        updateProvinceIndex();

        nextBtn = findViewById(R.id.self_naming_basic_info_next_btn);

        nextBtn.setOnClickListener(v -> goNext(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed reach this method; it hides the keyboard for the
        // focused view and returns false, leaving the event unhandled.
        AppUtils.hideKeyboard(this, getCurrentFocus());
        return false;
    }


    /**
     * Text keys default to "", which leaves a field empty with its "plus" background. Every radio
     * group ends up with one button checked: sex other than "여" checks male, name_type other than
     * "한글zero" never matches and checks two-name, and the pool is restored only in pro mode,
     * otherwise forced to the court pool radio.
     */
    private void restoreSavedInputs() {
        String surnameHangul = pref.getString("surname_hangul", "");
        applyFieldState(surnameHangul, surnameHangulEdit, R.drawable.input_05_nor, R.drawable.input_05_plus);

        String surnameHanja = pref.getString("surname_hanja", "");
        // The restored Hanja carries no stroke, so surNameStroke stays 0 until the popup is used
        // again.
        applyFieldState(surnameHanja, surName_hanjaText, R.drawable.input_05_nor, R.drawable.input_05_plus);

        String yearStr = pref.getString("year", "");
        applyFieldState(yearStr, yearEdit, R.drawable.input_06_nor, R.drawable.input_06_plus);

        String monthStr = pref.getString("month", "");
        applyFieldState(monthStr, monthEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        String dayStr = pref.getString("day", "");
        applyFieldState(dayStr, dayEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        String hourStr = pref.getString("hour", "");
        applyFieldState(hourStr, hourEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        String minuteStr = pref.getString("minute", "");
        applyFieldState(minuteStr, minuteEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        provinceEdit.setText(currentProvince);
        provinceEdit.setBackgroundResource(R.drawable.input_08_nor);

        String sex = pref.getString("sex", "");
        checkRadio(sex, "여", sexGroup, R.id.self_naming_basic_info_female_radio_btn, R.id.self_naming_basic_info_male_radio_btn);

        String nameType = pref.getString("name_type", "");
        checkRadio(nameType, "한글자", nameFormatGroup, R.id.self_naming_basic_info_one_name_radio_btn, R.id.self_naming_basic_info_two_name_radio_btn);

        String hanjaNameSrc = pref.getString("hanja_pool","");
        if(isPro == true) {
            checkRadio(hanjaNameSrc, "인명용",hanjaNameSourceGroup, R.id.self_naming_basic_info_court_hanja_pool_radio_btn, R.id.self_naming_basic_info_nyb_hanja_pool_radio_btn);
        }
        else {
            hanjaNameSourceGroup.check(R.id.self_naming_basic_info_court_hanja_pool_radio_btn);
        }
    }

    /**
     * Attaches the surname, date, time and province handlers; the radio group listeners are
     * attached earlier in onCreate.
     */
    private void setupListeners() {
        surnameHangulEdit.setOnEditorActionListener((v, actionId, event) -> onSurnameEditorAction(v, actionId, event));
        surnameHangulEdit.setOnFocusChangeListener((v, hasFocus) -> onSurnameFocusChanged(v, hasFocus));
        surnameHangulEdit.setOnClickListener(v -> clearSurname(v));

        surName_hanjaText.setOnClickListener(v -> onSurnameHanjaClicked(v));

        yearEdit.setOnFocusChangeListener((v, hasFocus) -> onYearFocusChanged(v, hasFocus));
        monthEdit.setOnFocusChangeListener((v, hasFocus) -> onMonthFocusChanged(v, hasFocus));
        dayEdit.setOnFocusChangeListener((v, hasFocus) -> onDayFocusChanged(v, hasFocus));
        dayEdit.setOnEditorActionListener((v, actionId, event) -> onDayEditorAction(v, actionId, event));

        hourEdit.setOnFocusChangeListener((v, hasFocus) -> onHourFocusChanged(v, hasFocus));
        minuteEdit.setOnFocusChangeListener((v, hasFocus) -> onMinuteFocusChanged(v, hasFocus));
        minuteEdit.setOnEditorActionListener((v, actionId, event) -> onMinuteEditorAction(v, actionId, event));

        provinceEdit.setOnFocusChangeListener((v, hasFocus) -> onProvinceFocusChanged(v, hasFocus));
        provinceEdit.setOnClickListener(v -> pickProvince(v));
    }

    /**
     * Losing focus with text present keeps the Hanja and returns early. Losing focus while empty,
     * or gaining focus, which also empties the Hangul, clears the Hanja too, so the two surname
     * fields never disagree.
     */
    private void onSurnameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (surnameHangulEdit.getText().toString().length() > 0) {
                surnameHangulEdit.setBackgroundResource(R.drawable.input_05_nor);
                return;
            } else {
                surnameHangulEdit.setBackgroundResource(R.drawable.input_05_plus);
            }
        } else {
            surnameHangulEdit.setText("");
            surnameHangulEdit.setBackgroundResource(R.drawable.input_05_nor);
        }
        surName_hanjaText.setText("");
        surName_hanjaText.setBackgroundResource(R.drawable.input_05_plus);
    }

    /**
     * Only IME_ACTION_DONE is consumed: it hides the keyboard and opens the Hanja search, while
     * other actions return false for default handling.
     */
    private boolean onSurnameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(this, surnameHangulEdit);
            searchSurnameHanja();
            return true;
        }
        return false;
    }

    /**
     * A null or non-matching value falls back to defaultId, so exactly one of the two radios is
     * always checked, which in turn fires the group's listener if one is attached.
     */
    private void checkRadio(String selectedValue, String matchValue, RadioGroup group, int matchId, int defaultId) {
        if (selectedValue != null && selectedValue.equals(matchValue)) {
            group.check(matchId);
        } else {
            group.check(defaultId);
        }
    }

    /**
     * Linear search for the first exact name match in REGIONS; for example, if "서울" sits at index
     * 0, provinceIdx becomes 0. With no match the loop leaves provinceIdx unchanged.
     */
    private void updateProvinceIndex() {
        String[] strProvince = SajuNameCalculator.REGIONS;
        for (int i = 0; i < strProvince.length; ++i) {
            if (strProvince[i].equals(provinceEdit.getText().toString())) {
                provinceIdx = i;
                break;
            }
        }
    }

    /**
     * Passes REGIONS itself to the popup, so the index it returns lines up with the one
     * updateProvinceIndex would compute; the result arrives in onActivityResult case 2.
     */
    private void pickProvince(View v) {
        provinceEdit.setBackgroundResource(R.drawable.input_08_nor);
        String[] strProvince = SajuNameCalculator.REGIONS;
        Intent provinceIntent = new Intent(this, PopupList.class);
        provinceIntent.putExtra("listCode", 2);
        provinceIntent.putExtra("popuptitle", getString(R.string.province_choice_dialog_title));
        provinceIntent.putExtra("strProvince", strProvince);
        startActivityForResult(provinceIntent, 2);
    }

    /**
     * For a null or empty value the existing text is left as it is and only the empty-state
     * background is set.
     */
    private void applyFieldState(String value, TextView textView, int filledResId, int emptyResId) {
        if (value != null && value.length() > 0) {
            textView.setText(value);
            textView.setBackgroundResource(filledResId);
        } else {
            textView.setBackgroundResource(emptyResId);
        }
    }

    /**
     * Clears the Hanja field, then looks up entries by the typed Hangul. With no match, a dialog
     * is started for request code 3, whose result resets both surname fields. With matches, the
     * list popup is started for code 1.
     */
    private void searchSurnameHanja() {
        Intent goDialogIntent;
        if (surnameHangulEdit.getText().length() > 0) {
            // 화면 조정.
            surName_hanjaText.setBackgroundResource(R.drawable.input_05_nor);
            surName_hanjaText.setText("");

            // DB데이터 가져오기.
            List<HanjaEntry> allHanjaEntity = BasicAssetDatabase.getInstance(this).hanjaDao().findSecondaryByHangul(surnameHangulEdit.getText().toString());

            if (allHanjaEntity.size() == 0) { // DB데이터 없을때
                goDialogIntent = new Intent(this, DialogActivity.class);
                goDialogIntent.putExtra("popupType", "oneBtn");
                goDialogIntent.putExtra("popupTitle", getString(R.string.basic_info_title));
                goDialogIntent.putExtra("popupContents", getString(R.string.basic_info_dialog_not_found_family_hanja));
                startActivityForResult(goDialogIntent, 3);
            } else {  // DB데이터 있을때
                // Must run before the intent is built, because the three extras read the arrays it
                // fills.
                fillHanjaLists(allHanjaEntity);

                goDialogIntent = new Intent(this, PopupList.class);
                goDialogIntent.putExtra("listCode", 1);
                goDialogIntent.putExtra("popuptitle", getString(R.string.hanja_surname_choice_dialog_title));
                goDialogIntent.putExtra("hanja", hanjaNameList);
                goDialogIntent.putExtra("mean", meanList);
                goDialogIntent.putExtra("stroke", strokeList);
                startActivityForResult(goDialogIntent, 1);
            }
        } else { // 성씨 한글이입력되지 않았을떄
            goDialogIntent = new Intent(this, DialogActivity.class);
            goDialogIntent.putExtra("popupType", "oneBtn");
            goDialogIntent.putExtra("popupTitle", getString(R.string.basic_info_title));
            goDialogIntent.putExtra("popupContents", getString(R.string.basic_info_dialog_not_fill_up_family_hangul));
            // Started without a result, so closing this dialog resets nothing.
            startActivity(goDialogIntent);
        }
    }


    /**
     * Copies the entries in list order into three parallel arrays of equal length; three entries
     * give arrays of length 3, where index 1 holds the second entry's Hanja, meaning and stroke.
     * Strokes are unboxed into an int[] for the intent extra.
     */
    private void fillHanjaLists(List<HanjaEntry> allHanjaEntity) {
        ArrayList<String> hanjaArrayList = new ArrayList<>();
        ArrayList<String> meanArrayList = new ArrayList<>();
        ArrayList<Integer> strokeArrayList = new ArrayList<>();

        for (HanjaEntry hanjaEntity : allHanjaEntity) {
            hanjaArrayList.add(hanjaEntity.hanja);
            meanArrayList.add(hanjaEntity.mean);
            strokeArrayList.add(hanjaEntity.stroke);
        }

        hanjaNameList = hanjaArrayList.toArray(new String[0]);
        meanList = meanArrayList.toArray(new String[0]);
        strokeList = strokeArrayList.stream().mapToInt(Integer::intValue).toArray();
    }


    /**
     * Shared focus logic for the date and time fields: gaining focus empties the field, so
     * re-entering a field means retyping it. Losing focus picks the filled or empty background
     * from the current text.
     */
    private void updateFieldBackground(boolean hasFocus, TextView textView, int filledResId, int emptyResId) {
        if (!hasFocus) {
            if (textView.getText().toString().length() > 0) {
                textView.setBackgroundResource(filledResId);
            } else {
                textView.setBackgroundResource(emptyResId);
            }
        } else {
            textView.setText("");
            textView.setBackgroundResource(filledResId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String selectedHanja = data.getStringExtra("selectedHanja");
                    // Defaults to 0 when the popup sends no stroke; goNext then takes the database
                    // path instead of the direct save.
                    surNameStroke = data.getIntExtra("selectedHanjaStroke", 0);

                    surName_hanjaText.setText(selectedHanja);
                    surName_hanjaText.clearFocus();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The index is read first, but if the popup returns no name, the field reverts
                    // to currentProvince and updateProvinceIndex overwrites that index with the
                    // one matching the name.
                    provinceIdx = data.getIntExtra("selectedIdxProvince", 0);
                    if (data.getStringExtra("selectedStrProvince") == null) {
                        provinceEdit.setText(currentProvince);
                        updateProvinceIndex();
                    } else {
                        provinceEdit.setText(data.getStringExtra("selectedStrProvince"));
                    }
                }
                break;
            case 3:
                // Case 3 runs whatever the result code, so closing the "surname Hanja not found"
                // dialog in any way clears both surname fields.
                surnameHangulEdit.setText("");
                surnameHangulEdit.setBackgroundResource(R.drawable.input_05_plus);
                surName_hanjaText.setText("");
                surName_hanjaText.setBackgroundResource(R.drawable.input_05_plus);
                break;
            default:
                break;
        }
    }

    // region Click handlers
    private void onSexChanged(RadioGroup group, int checkedId) {
        // Reset to "" first, so an unrecognized id leaves it empty and goNext shows the
        // fields-not-filled dialog.
        selectedSex = "";
        if (checkedId == R.id.self_naming_basic_info_male_radio_btn) {
            selectedSex = "남";
        } else if (checkedId == R.id.self_naming_basic_info_female_radio_btn) {
            selectedSex = "여";
        }
    }

    private void onNameTypeChanged(RadioGroup group, int checkedId) {
        selectedNameFormat = "";
        if (checkedId == R.id.self_naming_basic_info_two_name_radio_btn) {
            selectedNameFormat = "두글자";
        } else if (checkedId == R.id.self_naming_basic_info_one_name_radio_btn) {
            selectedNameFormat = "한글자";
        }
    }

    private void onHanjaPoolChanged(RadioGroup group, int checkedId) {
        // Only called in pro mode; "" for an unrecognized id is what would be saved as hanja_pool.
        hanjaNameSourceCode = "";
        if (checkedId == R.id.self_naming_basic_info_court_hanja_pool_radio_btn) {
            hanjaNameSourceCode = "인명용";
        } else if (checkedId == R.id.self_naming_basic_info_nyb_hanja_pool_radio_btn) {
            hanjaNameSourceCode = "넴유베";
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void showProvinceTip(View view) {
        Intent intent = new Intent(this, TipDialog.class);
        intent.putExtra("popupCode", 3);
        startActivity(intent);
    }

    private void showNybHanjaDescription(View view) {
        // Built from the application context rather than the activity; both the title and the
        // contents come from string resources.
        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
        intent.putExtra("popupType", "nybHanja");
        intent.putExtra("popupTitle", getString(R.string.self_naming_basic_info_nyb_hanja_description_title));
        intent.putExtra("popupContents", getString(R.string.self_naming_basic_info_nyb_hanja_description));
        startActivity(intent);
    }


    // endregion
}
