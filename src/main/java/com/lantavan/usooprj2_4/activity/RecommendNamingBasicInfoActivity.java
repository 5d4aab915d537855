/*
 * Collects the basic information used for a name recommendation: surname in Hangul with a chosen
 * Hanja, sex, birth date and time, birthplace region and sibling order. Earlier answers are
 * restored from the "sharedPref" preference file when the screen opens. Tapping the surname Hanja
 * field queries the asset database and sends the matches to a PopupList picker, and the region
 * field opens the same picker over SajuNameCalculator.REGIONS; both picks come back through
 * onActivityResult. The recommend button checks every field, runs SajuNameCalculator, stores the
 * answers through SajuPrefStore and then calls the server, whose name counts decide between an
 * error dialog and an offer dialog. Accepting the offer opens RecommendNamingBillingActivity with
 * the number of names still available.
 */
package com.lantavan.usooprj2_4.activity;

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

import androidx.annotation.Nullable;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.LoginResponse;

import loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RecommendNamingBasicInfoActivity extends AppCompatActivity {

    EditText surnameHangulEdit, yearEdit, monthEdit, dayEdit, hourEdit, minuteEdit;

    TextView surnameHanjaText, provinceText;
    RadioGroup sexRadioGroup, siblingRadioGroup;
    RadioButton maleRadio, femaleRadio, firstSiblingRadio, secondSiblingRadio;
    Button recommendButton, provinceHelpButton;

    SharedPreferences prefs;
    LoadingDialog loadingDialog;

    /**
     * Parallel arrays filled by fillHanjaLists from one query result; index i in each belongs to
     * the same Hanja entry, and all three are handed to the picker together.
     */
    String[] hanjaList, meaningList;
    int[] strokeList;
    /**
     * selectedSex and selectedSibling are set only by the radio listeners, and preferSex follows
     * selectedSex; preferSex is the value stored for the server request. defaultProvince is the
     * saved region, or the fallback read in onCreate.
     */
    String selectedSex, selectedSibling, preferSex, defaultProvince;
    /**
     * serverNameCount and userNameCount come from the server reply, and purchasableCount is their
     * difference. purchasableCount is kept as a field so it is still available when the offer
     * dialog returns. provinceIndex is the position of the shown region in
     * SajuNameCalculator.REGIONS. selectedHanjaStroke stays 0 until a Hanja is picked from the
     * list.
     */
    int serverNameCount, userNameCount, purchasableCount, provinceIndex, selectedHanjaStroke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be opened before restoreSavedInfo and the defaultProvince read
        // below, because both read from this file.
        prefs = getSharedPreferences("sharedPref", MODE_PRIVATE);
        setContentView(R.layout.activity_recommend_naming_basic_info);

        TextView titleText = findViewById(R.id.title_txt);
        titleText.setText(getString(R.string.rec_naming_title));

        Button backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(v -> onBackClicked(v));

        surnameHangulEdit = findViewById(R.id.recommend_naming_basic_info_surname_hangul_edit_txt);
        surnameHangulEdit.setLongClickable(false);

        surnameHanjaText = findViewById(R.id.recommend_naming_basic_info_surname_hanja_txt);

        sexRadioGroup = findViewById(R.id.recommend_naming_basic_info_sex_radio_group);
        // Both radio groups are cleared and given their listeners before restoreSavedInfo runs.
        // The check made there therefore fires onSexChecked and onSiblingChecked and fills
        // selectedSex and selectedSibling before the user can press recommend.
        sexRadioGroup.clearCheck();
        maleRadio = findViewById(R.id.recommend_naming_basic_info_male_radio_btn);
        femaleRadio = findViewById(R.id.recommend_naming_basic_info_female_radio_btn);
        sexRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onSexChecked(group, checkedId));

        yearEdit = findViewById(R.id.recommend_naming_basic_info_year_edit_txt);
        yearEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        yearEdit.setLongClickable(false);

        monthEdit = findViewById(R.id.recommend_naming_basic_info_month_edit_txt);
        monthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        monthEdit.setLongClickable(false);

        dayEdit = findViewById(R.id.recommend_naming_basic_info_day_edit_txt);
        dayEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        dayEdit.setLongClickable(false);

        hourEdit = findViewById(R.id.recommend_naming_basic_info_hour_edit_txt);
        hourEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        hourEdit.setLongClickable(false);

        minuteEdit = findViewById(R.id.recommend_naming_basic_info_minute_edit_txt);
        minuteEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        minuteEdit.setLongClickable(false);

        provinceText = findViewById(R.id.recommend_naming_basic_info_province_txt);

        provinceHelpButton = findViewById(R.id.recommend_naming_basic_info_province_help_btn);
        AppUtils.setHelpText(getString(R.string.common_province_choice_help), provinceHelpButton);
        provinceHelpButton.setOnClickListener(v -> showProvinceHelp(v));

        siblingRadioGroup = findViewById(R.id.recommend_naming_basic_info_sibling_radio_group);
        siblingRadioGroup.clearCheck();
        firstSiblingRadio = findViewById(R.id.recommend_naming_basic_info_first_sibling_radio_btn);
        secondSiblingRadio = findViewById(R.id.recommend_naming_basic_info_second_sibling_radio_btn);
        siblingRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onSiblingChecked(group, checkedId));

        Typeface fontEmoji = AppUtils.getTypeface();
        if (fontEmoji != null) {
            surnameHanjaText.setTypeface(fontEmoji);
            surnameHanjaText.setIncludeFontPadding(false);
        }

        // The region read here serves both as the initial text and as the fallback when the region
        // picker returns no name.
        defaultProvince = prefs.getString("province", "서울");

        // restore saved basic info
        restoreSavedInfo();

        // listeners for UI
        bindListeners();

        // Runs after restoreSavedInfo because it looks up the region text that call has just set.
        // If the text is not in the list, provinceIndex keeps its current value, which is 0 on a
        // fresh activity.
        selectProvinceIndex();

        // recommend naming button
        recommendButton = findViewById(R.id.recommend_naming_basic_info_recommend_naming_btn);
        recommendButton.setOnClickListener(v -> onRecommendClicked(v));

        // loading dialog for api call
        loadingDialog = new LoadingDialog(RecommendNamingBasicInfoActivity.this);
        // The dialog is built once here and shown by requestRecommendNames. It cannot be
        // cancelled, so it stays until one of the network callbacks dismisses it.
        loadingDialog.setMessage("이름 추천중...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.prepare();
        loadingDialog.setCancelable(false);
    }

    /**
     * Fills each input from its saved preference. A missing key yields an empty string, which
     * leaves the field blank with its empty-state background.
     */
    private void restoreSavedInfo() {
        String defaultSurnameHangul = prefs.getString("surname_hangul", "");
        applySavedValue(defaultSurnameHangul, surnameHangulEdit, R.drawable.input_05_nor, R.drawable.input_05_plus);

        String defaultSurnameHanja = prefs.getString("surname_hanja", "");
        applySavedValue(defaultSurnameHanja, surnameHanjaText, R.drawable.input_05_nor, R.drawable.input_05_plus);

        String defaultYear = prefs.getString("year", "");
        applySavedValue(defaultYear, yearEdit, R.drawable.input_06_nor, R.drawable.input_06_plus);

        String defaultMonth = prefs.getString("month", "");
        applySavedValue(defaultMonth, monthEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        String defaultDay = prefs.getString("day", "");
        applySavedValue(defaultDay, dayEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        String defaultHour = prefs.getString("hour", "");
        applySavedValue(defaultHour, hourEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        String defaultMinute = prefs.getString("minute", "");
        applySavedValue(defaultMinute, minuteEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);

        // The region always gets the filled background, since defaultProvince falls back to a
        // non-empty name when nothing is saved.
        provinceText.setText(defaultProvince);
        provinceText.setBackgroundResource(R.drawable.input_08_nor);

        String savedSex = prefs.getString("sex", "");
        // Only an exact "여" checks the female button; an empty or any other saved value checks the
        // male button. Likewise, any sibling value other than "둘째" checks the first-sibling
        // button.
        checkRadio(savedSex, "여", sexRadioGroup, R.id.recommend_naming_basic_info_female_radio_btn, R.id.recommend_naming_basic_info_male_radio_btn);

        String savedSibling = prefs.getString("sibling", "");
        checkRadio(savedSibling, "둘째", siblingRadioGroup, R.id.recommend_naming_basic_info_second_sibling_radio_btn, R.id.recommend_naming_basic_info_first_sibling_radio_btn);
    }

    /**
     * Sends the device id, the saved surname, the five saju_five_count values, prefer_sex and
     * sibling to the server through the login endpoint. Every value is read back from preferences
     * rather than from the views. onRecommendClicked therefore writes its values, prefer_sex and
     * sibling among them, before calling this.
     */
    private void requestRecommendNames() {
        final Call<LoginResponse> apiCall = AppUtils.getApiCall(getString(R.string.nyb_server_url)).login(AppUtils.getDeviceId(getApplicationContext()), prefs.getString("surname_hangul", ""), prefs.getString("surname_hanja", ""), prefs.getString("saju_five_count[0]", ""), prefs.getString("saju_five_count[1]", ""), prefs.getString("saju_five_count[2]", ""), prefs.getString("saju_five_count[3]", ""), prefs.getString("saju_five_count[4]", ""), prefs.getString("prefer_sex", ""), prefs.getString("sibling", ""));
        // Shown before enqueue so it covers the whole request; each callback path dismisses it.
        loadingDialog.show();
        apiCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call , Throwable t) {
                // A transport failure ends here; the message shown includes the surname Hanja read
                // from preferences.
                loadingDialog.dismiss();

                String popupContents = "\n현재 " + prefs.getString("surname_hanja", "") + "씨 성의 이름은 가온작명 전문가들이 수정 중에 있습니다." +
                        "가온작명 인력들이 이름을 만들어 업데이트 한 후 이름을 추천 받으실 수 있습니다. " +
                        "조속한 시간 내에 업데이트 하도록노력하겠습니다.\n";

                Intent dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
                dialogInfoIntent.putExtra("popupType", "oneBtn");
                dialogInfoIntent.putExtra("popupTitle", getString(R.string.rec_naming_title));
                dialogInfoIntent.putExtra("popupContents", popupContents);
                startActivity(dialogInfoIntent);
            }
            @Override
            public void onResponse(Call<LoginResponse> call , Response<LoginResponse> response) {
                final Intent dialogInfoIntent;
                int errTxtId;
                // A non-2xx HTTP status gets the same not-available message as a reply that has no
                // spare names.
                if (!response.isSuccessful()) {
                    loadingDialog.dismiss();
                    
                    dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
                    dialogInfoIntent.putExtra("popupType", "oneBtn");
                    dialogInfoIntent.putExtra("popupTitle", getString(R.string.rec_naming_title));
                    
                    errTxtId = R.string.rec_name_basic_info_not_available_name;
                } else {
                    loadingDialog.dismiss();
                    LoginResponse loginResponse = response.body();
                    // Both counts arrive as strings and are parsed before the device check, so a
                    // non-numeric value throws NumberFormatException here.
                    serverNameCount = Integer.parseInt(loginResponse.getServerNameCount());
                    userNameCount = Integer.parseInt(loginResponse.getUserNameCount());

                    // 다른 기기에 대해 내려온 응답은 받아들이지 않는다
                    if (!loginResponse.getDeviceId().equals(AppUtils.getDeviceId(getApplicationContext()))) {
                        // A reply carrying a different device id shows the verification message,
                        // under the self_naming_pro_title title instead of the recommendation
                        // title.
                        dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
                        dialogInfoIntent.putExtra("popupType", "oneBtn");
                        dialogInfoIntent.putExtra("popupTitle", getString(R.string.self_naming_pro_title));

                        errTxtId = R.string.verification_response_null;
                    } else {
                        // Spare names exist only when the server holds more names than the user
                        // has already received. For example, 10 on the server and 4 for the user
                        // gives purchasableCount 6, while 4 and 4, or 3 and 5, go to the
                        // not-available branch.
                        if (serverNameCount > userNameCount) {
                            purchasableCount = serverNameCount - userNameCount;
                            String popupContents = purchasableCount + "개\n가온작명 전문가들이 지은 이름 중 입력하신 기본 정보의 사주 및 성명학 조건에 적합한 " +
                                    purchasableCount + "개의 추천 가능 이름이 있습니다." +
                                    "기본 정보를 변경하지 않을 경우 추천 가능 이름은 모두 다른 이름이며 " +
                                    purchasableCount + "개 內에서만 추천 받으실 수 있습니다.\n\n안내 및 설명을 보시겠습니까?\n";

                            dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
                            dialogInfoIntent.putExtra("popupType", "recNaming");
                            dialogInfoIntent.putExtra("popupTitle", getString(R.string.rec_naming_title));
                            dialogInfoIntent.putExtra("popupContents", popupContents);
                            dialogInfoIntent.putExtra("purchaseableCount", purchasableCount);
                            // This path sets its own contents and waits for a result under request
                            // code 3. It returns early so it skips the shared tail below.
                            startActivityForResult(dialogInfoIntent, 3);
                            return;
                        } else {
                            dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
                            dialogInfoIntent.putExtra("popupType", "oneBtn");
                            dialogInfoIntent.putExtra("popupTitle", getString(R.string.rec_naming_title));

                            errTxtId = R.string.rec_name_basic_info_not_available_name;
                        }
                    }
                }
                // Shared tail for every error path: each branch above built the intent and chose
                // errTxtId, and only the message text is added here.
                dialogInfoIntent.putExtra("popupContents", getString(errTxtId));
                startActivity(dialogInfoIntent);
            }
        });

    }

    /**
     * Splits the query result into three arrays because the picker takes them as separate intent
     * extras. Order follows the list, so index i of hanjaList, meaningList and strokeList
     * describes one entry.
     */
    private void fillHanjaLists(List<HanjaEntry> hanjaArray) {

        ArrayList<String> hResult = new ArrayList<>();
        ArrayList<String> mResult = new ArrayList<>();
        ArrayList<Integer> sResult = new ArrayList<>();

        for (HanjaEntry item : hanjaArray) {
            hResult.add(item.hanja);
            mResult.add(item.mean);
            sResult.add(item.stroke);
        }

        hanjaList = hResult.toArray(new String[0]);
        meaningList = mResult.toArray(new String[0]);
        // Unboxes the strokes into an int[], the form put into the intent as the stroke extra.
        strokeList = sResult.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * The Hanja field is reset first, so a failed or cancelled search leaves it empty instead of
     * showing a Hanja left from an earlier surname.
     */
    private void searchHanjaForSurname() {
        if (surnameHangulEdit.getText().length() > 0) {
            surnameHanjaText.setBackgroundResource(R.drawable.input_05_nor);
            surnameHanjaText.setText("");

            // Looks up Hanja candidates for the typed Hangul surname through
            // hanjaDao().findSecondaryByHangul.
            List<HanjaEntry> result = BasicAssetDatabase.getInstance(RecommendNamingBasicInfoActivity.this).hanjaDao().findSecondaryByHangul(surnameHangulEdit.getText().toString());

            // With no match, the notice is opened under request code 6, so closing it clears both
            // surname fields in onActivityResult.
            if (result.size() == 0) {
                Intent dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
                dialogInfoIntent.putExtra("popupType", "oneBtn");
                dialogInfoIntent.putExtra("popupTitle", getString(R.string.basic_info_title));
                dialogInfoIntent.putExtra("popupContents", getString(R.string.basic_info_dialog_not_found_family_hanja));
                startActivityForResult(dialogInfoIntent, 6);
            } else {
                fillHanjaLists(result);
                Intent listIntent = new Intent(RecommendNamingBasicInfoActivity.this, PopupList.class);
                listIntent.putExtra("listCode", 1);
                listIntent.putExtra("popuptitle", getString(R.string.hanja_surname_choice_dialog_title));
                listIntent.putExtra("hanja", hanjaList);
                listIntent.putExtra("mean", meaningList);
                listIntent.putExtra("stroke", strokeList);
                // The pick comes back under request code 1 with the Hanja and its stroke count.
                startActivityForResult(listIntent, 1);
            }
        } else {
            // With no Hangul surname typed there is nothing to search, so only a notice is shown
            // and no result is awaited.
            Intent dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
            dialogInfoIntent.putExtra("popupType", "oneBtn");
            dialogInfoIntent.putExtra("popupTitle", getString(R.string.basic_info_title));
            dialogInfoIntent.putExtra("popupContents", getString(R.string.basic_info_dialog_not_fill_up_family_hangul));
            startActivity(dialogInfoIntent);
        }
    }

    /**
     * Wires the focus, click and editor listeners. Day and minute also hide the keyboard on their
     * editor action, and the surname field runs the Hanja search on Done.
     */
    private void bindListeners() {
        surnameHangulEdit.setOnEditorActionListener((v, actionId, event) -> onSurnameEditorAction(v, actionId, event));
        surnameHangulEdit.setOnFocusChangeListener((v, hasFocus) -> onSurnameFocusChanged(v, hasFocus));
        surnameHangulEdit.setOnClickListener(v -> onSurnameClicked(v));

        surnameHanjaText.setOnClickListener(v -> onHanjaClicked(v));

        yearEdit.setOnFocusChangeListener((v, hasFocus) -> onYearFocusChanged(v, hasFocus));

        monthEdit.setOnFocusChangeListener((v, hasFocus) -> onMonthFocusChanged(v, hasFocus));

        dayEdit.setOnFocusChangeListener((v, hasFocus) -> onDayFocusChanged(v, hasFocus));
        dayEdit.setOnEditorActionListener((v, actionId, event) -> onDayEditorAction(v, actionId, event));

        hourEdit.setOnFocusChangeListener((v, hasFocus) -> onHourFocusChanged(v, hasFocus));

        minuteEdit.setOnFocusChangeListener((v, hasFocus) -> onMinuteFocusChanged(v, hasFocus));
        minuteEdit.setOnEditorActionListener((v, actionId, event) -> onMinuteEditorAction(v, actionId, event));

        provinceText.setOnFocusChangeListener((v, hasFocus) -> onProvinceFocusChanged(v, hasFocus));
        provinceText.setOnClickListener(v -> onProvinceClicked(v));
    }

    /**
     * Sets the text only when a non-empty value was saved; either way, the background shows
     * whether the field holds a value.
     */
    private void applySavedValue(String value, TextView target, int hasValueBg, int emptyBg) {
        if (value != null && value.length() > 0) {
            target.setText(value);
            target.setBackgroundResource(hasValueBg);
        } else {
            target.setBackgroundResource(emptyBg);
        }
    }

    /**
     * Checks expectedBtnId only on an exact match and defaultBtnId otherwise, so the group always
     * ends with one button checked. A null saved value counts as no match.
     */
    private void checkRadio(String savedValue, String expectedValue, RadioGroup group, int expectedBtnId, int defaultBtnId) {
        if (savedValue == null || !savedValue.equals(expectedValue)) {
            group.check(defaultBtnId);
        } else {
            group.check(expectedBtnId);
        }
    }

    /**
     * Activity.onTouchEvent receives touches that no view consumed, so tapping empty space hides
     * the keyboard. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        AppUtils.hideKeyboard(RecommendNamingBasicInfoActivity.this, getCurrentFocus());
        return false;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Only the Done action is handled: it hides the keyboard, starts the Hanja search and returns
     * true so the default Done handling is skipped. Other actions return false.
     */
    private boolean onSurnameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(RecommendNamingBasicInfoActivity.this, surnameHangulEdit);
            searchHanjaForSurname();
            return true;
        }
        return false;
    }

    /**
     * Gaining focus clears the Hangul surname, and the Hanja chosen for it is cleared too. Losing
     * focus with text returns early and keeps the Hanja. Losing focus while empty clears the Hanja
     * and marks both fields empty.
     */
    private void onSurnameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            surnameHangulEdit.setText("");
            surnameHangulEdit.setBackgroundResource(R.drawable.input_05_nor);
        } else {
            if (surnameHangulEdit.getText().toString().length() > 0) {
                surnameHangulEdit.setBackgroundResource(R.drawable.input_05_nor);
                return;
            } else {
                surnameHangulEdit.setBackgroundResource(R.drawable.input_05_plus);
            }
        }
        surnameHanjaText.setText("");
        surnameHanjaText.setBackgroundResource(R.drawable.input_05_plus);
    }

    /**
     * A tap restarts surname entry the same way gaining focus does, which also covers taps on a
     * field that already has focus.
     */
    private void onSurnameClicked(View v) {
        surnameHangulEdit.setText("");
        surnameHangulEdit.setBackgroundResource(R.drawable.input_05_nor);
        surnameHanjaText.setText("");
        surnameHanjaText.setBackgroundResource(R.drawable.input_05_plus);
    }

    /**
     * Both values are reset first, so an id matching neither button leaves them empty, and
     * onRecommendClicked then rejects the form.
     */
    private void onSexChecked(RadioGroup group, int checkedId) {
        selectedSex = "";
        preferSex = "";
        if (checkedId == R.id.recommend_naming_basic_info_male_radio_btn) {
            selectedSex = "남";
            preferSex = "남성적";
        } else if (checkedId == R.id.recommend_naming_basic_info_female_radio_btn) {
            selectedSex = "여";
            preferSex = "여성적";
        }
    }

    /**
     * Follows the same reset-then-match rule as onSexChecked; an empty selectedSibling blocks
     * onRecommendClicked.
     */
    private void onSiblingChecked(RadioGroup group, int checkedId) {
        selectedSibling = "";
        if (checkedId == R.id.recommend_naming_basic_info_first_sibling_radio_btn) {
            selectedSibling = "첫째";
        } else if (checkedId == R.id.recommend_naming_basic_info_second_sibling_radio_btn) {
            selectedSibling = "둘째";
        }
    }

    private void onHanjaClicked(View v) {
        searchHanjaForSurname();
    }

    private void onYearFocusChanged(View v, boolean hasFocus) {
        updateFieldBackground(hasFocus, yearEdit, R.drawable.input_06_nor, R.drawable.input_06_plus);
    }

    private void onMonthFocusChanged(View v, boolean hasFocus) {
        updateFieldBackground(hasFocus, monthEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }

    private void onDayFocusChanged(View v, boolean hasFocus) {
        updateFieldBackground(hasFocus, dayEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }

    /**
     * Hides the keyboard on any editor action and returns false, so the platform still performs
     * its default handling of that action.
     */
    private boolean onDayEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(RecommendNamingBasicInfoActivity.this, dayEdit);
        return false;
    }

    private void onHourFocusChanged(View v, boolean hasFocus) {
        updateFieldBackground(hasFocus, hourEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }

    private void onMinuteFocusChanged(View v, boolean hasFocus) {
        updateFieldBackground(hasFocus, minuteEdit, R.drawable.input_07_nor, R.drawable.input_07_plus);
    }

    /**
     * Same behaviour as onDayEditorAction, applied to the minute field.
     */
    private boolean onMinuteEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(RecommendNamingBasicInfoActivity.this, minuteEdit);
        return false;
    }

    /**
     * Gaining focus always clears the field, so changing a date or time part means typing it again
     * in full. On losing focus, a filled field keeps focusBg and an empty one gets nonFocusBg; for
     * example, leaving the year empty shows input_06_plus.
     */
    private void updateFieldBackground(boolean hasFocus, TextView target, int focusBg, int nonFocusBg) {
        if (hasFocus) {
            target.setText("");
            target.setBackgroundResource(focusBg);
        } else {
            if (target.getText().toString().length() > 0) {
                target.setBackgroundResource(focusBg);
            } else {
                target.setBackgroundResource(nonFocusBg);
            }
        }
    }

    /**
     * Focus clears the shown region but leaves provinceIndex unchanged; the background is reset in
     * both cases.
     */
    private void onProvinceFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            provinceText.setText("");
        }
        provinceText.setBackgroundResource(R.drawable.input_08_nor);
    }

    /**
     * The choices come from SajuNameCalculator.REGIONS. The index returned under request code 2 is
     * stored as provinceIndex and later passed to SajuNameCalculator.
     */
    private void onProvinceClicked(View v) {
        provinceText.setBackgroundResource(R.drawable.input_08_nor);
        String[] provinceList = SajuNameCalculator.REGIONS;
        Intent listIntent = new Intent(RecommendNamingBasicInfoActivity.this, PopupList.class);
        listIntent.putExtra("listCode", 2);
        listIntent.putExtra("popuptitle", getString(R.string.province_choice_dialog_title));
        listIntent.putExtra("strProvince", provinceList);
        startActivityForResult(listIntent, 2);
    }

    /**
     * A linear search by exact string equality: the first match wins, and nothing changes when no
     * entry matches.
     */
    private void selectProvinceIndex() {
        String[] provinceList = SajuNameCalculator.REGIONS;
        for (int i = 0; i < provinceList.length; ++i) {
            if (provinceList[i].equals(provinceText.getText().toString())) {
                provinceIndex = i;
                break;
            }
        }
    }

    /**
     * Opens TipDialog with popupCode 3 when the region help button is tapped.
     */
    private void showProvinceHelp(View v) {
        Intent helpIntent = new Intent(RecommendNamingBasicInfoActivity.this, TipDialog.class);
        helpIntent.putExtra("popupCode", 3);
        startActivity(helpIntent);
    }

    /**
     * Every text field, selectedSex, the region and selectedSibling must be non-empty; otherwise
     * the shared tail shows common_basic_info_not_fill_up.
     */
    private void onRecommendClicked(View v) {
        final Intent dialogInfoIntent;
        int errTxtId;
        if (surnameHangulEdit.getText().toString().length() > 0
                && surnameHanjaText.getText().toString().length() > 0
                && yearEdit.getText().toString().length() > 0
                && monthEdit.getText().toString().length() > 0
                && dayEdit.getText().toString().length() > 0
                && hourEdit.getText().toString().length() > 0
                && minuteEdit.getText().toString().length() > 0
                && selectedSex.length() > 0
                && provinceText.getText().toString().length() > 0
                && selectedSibling.length() > 0) {
            // Fields are parsed as plain ints. For example, 1990, 5, 3, 14 and 30 with
            // provinceIndex 0 go to SajuNameCalculator exactly as given.
            int year = Integer.parseInt(yearEdit.getText().toString());
            int month = Integer.parseInt(monthEdit.getText().toString());
            int day = Integer.parseInt(dayEdit.getText().toString());
            int hour = Integer.parseInt(hourEdit.getText().toString());
            int minute = Integer.parseInt(minuteEdit.getText().toString());

            SajuNameCalculator sajuCalc = new SajuNameCalculator(getApplicationContext(), year, month, day, hour, minute, provinceIndex);
            // If the calculator rejects the date, the manse_ryuk_peroid message is shown and
            // nothing is saved.
            if (sajuCalc.isValid) {
                sajuCalc.buildSummary();
                // A positive stroke exists only after a pick from the Hanja list. A Hanja restored
                // from preferences has stroke 0, so saveSurnameFromDb is used for it instead.
                if (selectedHanjaStroke > 0) {
                    SajuPrefStore.saveSurname(getApplicationContext(), surnameHangulEdit.getText().toString(), surnameHanjaText.getText().toString(), selectedHanjaStroke);
                } else {
                    SajuPrefStore.saveSurnameFromDb(getApplicationContext(), surnameHangulEdit.getText().toString(), surnameHanjaText.getText().toString());
                }
                // These writes must happen before requestRecommendNames, because that call reads
                // the request values from preferences rather than from the views.
                SajuPrefStore.saveManseryuk(getApplicationContext(), year, month, day, hour, minute, provinceText.getText().toString(), provinceIndex, selectedSex);
                SajuPrefStore.putPreference(getApplicationContext(), "sharedPref", "prefer_sex", preferSex);
                SajuPrefStore.putPreference(getApplicationContext(), "sharedPref", "sibling", selectedSibling);

                requestRecommendNames();
                return;
            } else {
                dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
                dialogInfoIntent.putExtra("popupType", "oneBtn");
                dialogInfoIntent.putExtra("popupTitle", getString(R.string.basic_info_title));

                errTxtId = R.string.manse_ryuk_peroid;
            }
        } else {
            dialogInfoIntent = new Intent(RecommendNamingBasicInfoActivity.this, DialogActivity.class);
            dialogInfoIntent.putExtra("popupType", "oneBtn");
            dialogInfoIntent.putExtra("popupTitle", getString(R.string.basic_info_title));

            errTxtId = R.string.common_basic_info_not_fill_up;
        }
        // Shared tail for both validation failures, which share popupType and title and differ
        // only in errTxtId.
        dialogInfoIntent.putExtra("popupContents", getString(errTxtId));
        startActivity(dialogInfoIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1://한자 선택 결과
                // data is read only on RESULT_OK. A cancelled pick leaves the Hanja field empty
                // and keeps the previous selectedHanjaStroke.
                if (resultCode == RESULT_OK) {
                    String selectedHanja = data.getStringExtra("selectedHanja");
                    selectedHanjaStroke = data.getIntExtra("selectedHanjaStroke", 0);
                    surnameHanjaText.setText(selectedHanja);
                    surnameHanjaText.clearFocus();
                }
                break;
            case 2://지역 선택 결과
                if (resultCode == RESULT_OK) {
                    // The index defaults to 0 when missing. When no region name comes back, the
                    // saved default is shown and the index is recomputed from it, replacing the
                    // index just read.
                    provinceIndex = data.getIntExtra("selectedIdxProvince", 0);
                    if (data.getStringExtra("selectedStrProvince") == null) {
                        provinceText.setText(defaultProvince);
                        selectProvinceIndex();
                    } else {
                        provinceText.setText(data.getStringExtra("selectedStrProvince"));
                    }
                }
                break;
            case 3://추천 이름 안내 다이얼로그 결과
                // Accepting the offer passes the purchasableCount computed in onResponse to
                // billing as allowCount, with isRec set to true.
                if (resultCode == RESULT_OK) {
                    Intent billingIntent = new Intent(RecommendNamingBasicInfoActivity.this, RecommendNamingBillingActivity.class);
                    billingIntent.putExtra("allowCount", purchasableCount);
                    billingIntent.putExtra("isRec", true);
                    startActivityForResult(billingIntent, 0);
                }
                break;
            case 6://성 한자 변환 선택 없음 다이얼로그 확인
                // Runs for any result code: both surname fields are cleared and marked empty, so a
                // different surname has to be typed.
                surnameHangulEdit.setText("");
                surnameHangulEdit.setBackgroundResource(R.drawable.input_05_plus);
                surnameHanjaText.setText("");
                surnameHanjaText.setBackgroundResource(R.drawable.input_05_plus);
                break;
        }
    }
}
