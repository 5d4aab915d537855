/*
 * Runs a self-naming screen that combines the surname, loaded from shared preferences, with two
 * typed Hangul syllables and a Hanja chosen for each, then shows the resulting pronunciation,
 * stroke and element readings. Focus changes on the two edit boxes fill in pronunciation data.
 * Taps on the Hanja views query BasicAssetDatabase and open SelfNamingHanjaChoiceDialogActivity,
 * whose result flows through onActivityResult into applyHanjaSelection to update stroke sums,
 * element counts and, in PRO mode, the rating images. Stroke fields, element strings and the five
 * element counts are shared state: each path that drops a Hanja zeroes its stroke before
 * recomputing and resets its element string after the count is decremented. PRO mode, read from
 * the launching intent, can also save names to SavedNameDatabase, while basic mode shows PRO
 * placeholder buttons instead.
 */
package com.lantavan.usooprj2_4.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.model.BasicAssetDatabase;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import app.fortune.AppUtils;
import app.fortune.NameFortune;
import app.fortune.SajuPrefStore;
import app.savedname.HanjaEntry;
import app.savedname.NameEntry;

import java.util.ArrayList;
import java.util.List;

public class SelfNamingMainActivity extends AppCompatActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which syllable's state to apply or clear.
     */
    private static final int REQUEST_SELF_NAMING_MAIN_SAVE_NAME_DIALOG = 1;
    private static final int REQUEST_SELF_NAMING_FIRST_HANJA_DIALOG = 2;
    private static final int REQUEST_SELF_NAMING_SECOND_HANJA_DIALOG = 3;
    private static final int REQUEST_SELF_NAMING_MAIN_NO_FIRST_RESULT_DIALOG = 4;
    private static final int REQUEST_SELF_NAMING_MAIN_NO_SECOND_RESULT_DIALOG = 5;
    /**
     * Assigned only in onResume and only in PRO mode; saveNameRecord uses it, and the save button
     * that leads there gets a listener only in PRO mode.
     */
    private SavedNameDatabase savedNameDatabase;
    /**
     * Read once in onCreate from the launching intent's isPro extra, default false. It decides
     * which views are hidden, whether rating images and kyuk icons are drawn, which Hanja query
     * runs and whether names can be saved.
     */
    boolean isPro;
    SharedPreferences preferences;
    TextView surnameHangulTxt, surnameHanjaTxt;
    EditText firstHangulEdit, secondHangulEdit;
    TextView firstHanjaTxt, secondHanjaTxt;
    TextView firstHanjaMeanTxt, secondHanjaMeanTxt;
    TextView surnameHangulPronounceFiveTxt, firstHangulPronounceFiveTxt, secondHangulPronounceFiveTxt;
    TextView surnameHangulPronounceYinyangTxt, firstHangulPronounceYinyangTxt, secondHangulPronounceYinyangTxt;
    TextView surnameHanjaSuriYinyangTxt, firstHanjaSuriYinyangTxt, secondHanjaSuriYinyangTxt;
    TextView sajuFiveTreeTxt, sajuFiveFireTxt, sajuFiveSandTxt, sajuFiveGoldTxt, sajuFiveWaterTxt;
    /**
     * Stroke counts for the surname and each chosen Hanja. Zero means nothing is chosen, so
     * updateSuriScores skips every sum that has a zero term; paths that drop a Hanja zero its
     * stroke before calling it.
     */
    int surnameStroke, firstHanjaStroke, secondHanjaStroke;
    /**
     * Element string of each chosen Hanja, used to adjust sajuFiveCounts. It starts null, is set
     * by applyHanjaSelection, and is reset to an empty string right after each decrement, so
     * clearing twice does not lower a count twice: null is skipped and the empty string matches no
     * case.
     */
    String firstHanjaResourceFive = null, secondHanjaResourceFive = null;
    /**
     * Results of the last updateSuriScores pass that had both needed strokes; the gyeok dialogs
     * show these values. A score keeps its old value when its strokes are cleared, but the dialogs
     * then stay closed because they also require the Hanja views to be non-empty.
     */
    int wonkyukScore = 0, hyungkyukScore = 0, leekyukScore = 0, jeongkyukScore = 0;

    Button wonkyukBtn;
    Button hyungkyukBtn;
    Button leekyukBtn;
    Button jeongkyukBtn;

    /**
     * Names returned by AppUtils.nyunName for each score, later passed to
     * NameFortune.rateSagyeokSuri for the combined rating image.
     */
    String wonkyukText, hyungkyukText, leekyukText, jeongkyukText;

    ImageView pronounceFiveImg, pronounceYinyangImg, suriFourkyukImg, suriFiveImg, suriYinyangImg, sajuFiveImg;

    TextView leekyukSuriFiveTxt, wonkyukSuriFiveTxt, hyungkyukSuriFiveTxt;

    /**
     * Index i of both arrays pairs with preference key saju_five_count[i] and, in
     * refreshSajuFiveTexts, with the tree, fire, sand, gold and water views in that order. Counts
     * are written back to preferences on every increment and decrement.
     */
    String[] sajuFiveCountTexts = new String[5];
    int[] sajuFiveCounts = new int[5];
    /**
     * Parallel arrays rebuilt by cacheHanjaCandidates for each search; entry k of each array
     * describes the same candidate, and all four are sent as extras to the choice dialog.
     */
    private String[] hanjaSet;
    private String[] hanjaMeanSet;
    private int[] hanjaStrokeSet;
    private String[] hanjaResourceFiveSet;
    Button evaluationOneBtn, evaluationTwoBtn, evaluationThreeBtn, evaluationFourBtn, evaluationFiveBtn, evaluationSixBtn;

    /**
     * Score and text pairs filled from NameFortune; in PRO mode the scores pick the rating image
     * drawn beside each section.
     */
    String pronounceFiveText, pronounceYinyangText, suriFiveText, suriYinyangText, sajuFiveText;

    int pronounceFiveScore, pronounceYinyangScore, suriFiveScore, suriYinyangScore, sajuScore;

    /**
     * Its click listener is attached in onResume rather than onCreate.
     */
    Button namingResultBtn;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Save and Hanja requests act only on RESULT_OK; the two no-result requests clear their
        // syllable whatever the result code, so any way of closing that dialog resets the input.
        switch(requestCode)
        {
            case REQUEST_SELF_NAMING_MAIN_SAVE_NAME_DIALOG:

                if(resultCode == RESULT_OK) {
                    // The insert runs on a new thread, keeping the database write off the main
                    // thread; saveNameRecord reads the views' current text at the moment it runs.
                    new Thread(this::saveNameRecord).start();
                }
                break;

            case REQUEST_SELF_NAMING_FIRST_HANJA_DIALOG:

                if(resultCode == RESULT_OK)
                {
                    // Position 1 writes firstHanjaStroke and firstHanjaResourceFive;
                    // secondHanjaTxt is passed as the paired view, so the full rating runs only
                    // once both Hanja are chosen.
                    applyHanjaSelection(data, firstHanjaTxt, firstHanjaMeanTxt, firstHanjaSuriYinyangTxt, secondHanjaTxt, 1);
                }

                break;

            case REQUEST_SELF_NAMING_SECOND_HANJA_DIALOG:

                if(resultCode == RESULT_OK)
                {
                    // Mirror of the first case: position 2 updates the second syllable's fields,
                    // and the first Hanja view is the pair that must already be filled.
                    applyHanjaSelection(data, secondHanjaTxt, secondHanjaMeanTxt, secondHanjaSuriYinyangTxt, firstHanjaTxt, 2);
                }

                break;

            case REQUEST_SELF_NAMING_MAIN_NO_FIRST_RESULT_DIALOG:

                // The empty-input dialog also wipes the typed syllable; the stroke is zeroed first
                // so the recomputation inside clearAllFields drops every sum that used it.
                firstHangulEdit.setBackgroundResource(R.drawable.input_09_plus);
                firstHanjaStroke = 0;
                clearAllFields(firstHangulEdit, firstHangulPronounceFiveTxt, firstHangulPronounceYinyangTxt, firstHanjaTxt, firstHanjaMeanTxt, wonkyukSuriFiveTxt, hyungkyukSuriFiveTxt, firstHanjaSuriYinyangTxt, firstHanjaResourceFive);
                // Reset only after clearAllFields has received the old value, so that element's
                // count is decremented once and a later clear finds nothing to decrement.
                firstHanjaResourceFive = "";
                break;

            case REQUEST_SELF_NAMING_MAIN_NO_SECOND_RESULT_DIALOG:

                secondHangulEdit.setBackgroundResource(R.drawable.input_09_plus);
                secondHanjaStroke = 0;
                clearAllFields(secondHangulEdit, secondHangulPronounceFiveTxt, secondHangulPronounceYinyangTxt, secondHanjaTxt, secondHanjaMeanTxt, wonkyukSuriFiveTxt, leekyukSuriFiveTxt, secondHanjaSuriYinyangTxt, secondHanjaResourceFive);
                secondHanjaResourceFive = "";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Surname data, birth details, element counts, PRO dates and the Hanja pool are all read
        // from this preference file.
        preferences = getSharedPreferences("sharedPref", MODE_PRIVATE);

        isPro = getIntent().getBooleanExtra("isPro", false);

        setContentView(R.layout.activity_self_naming_main);

        TextView titleView = findViewById(R.id.title_txt);

        Button backBtn = findViewById(R.id.back_btn);

        Button dueDateBtn = findViewById(R.id.self_naming_main_pro_diff_or_due_date_btn);

        Button proUpgradeBtn = findViewById(R.id.self_naming_main_pro_upgrade_btn);

        FrameLayout proDiffSaveNameFrameLayout = findViewById(R.id.self_naming_main_pro_diff_save_name_frame_layout);

        Button saveNameBtn = findViewById(R.id.self_naming_main_save_name_btn);

        Button saveNameExpBtn = findViewById(R.id.self_naming_main_pro_diff_save_name_exp_btn);

        pronounceFiveImg = findViewById(R.id.self_naming_main_pronounce_five_evaluation_img);
        pronounceYinyangImg = findViewById(R.id.self_naming_main_pronounce_yinyang_evaluation_img);
        suriFourkyukImg = findViewById(R.id.self_naming_main_fourkyuk_suri_evaluation_img);
        suriFiveImg = findViewById(R.id.self_naming_main_suri_five_evaluation_img);
        suriYinyangImg = findViewById(R.id.self_naming_main_suri_yinyang_evaluation_img);
        sajuFiveImg = findViewById(R.id.self_naming_main_saju_five_evaluation_img);

        // PRO mode hides the upgrade button, the save-name placeholder and the six placeholder
        // frames over the rating images, leaving the real images visible.
        if(isPro)
        {
            titleView.setText(getResources().getText(R.string.self_naming_pro_title));

            proUpgradeBtn.setVisibility(View.GONE);

            proDiffSaveNameFrameLayout.setVisibility(View.GONE);

            findViewById(R.id.self_naming_main_pronounce_five_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_pronounce_yinyang_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_fourkyuk_suri_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_suri_five_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_suri_yinyang_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_saju_five_frame_layout).setVisibility(View.GONE);

            // In PRO mode this button opens the purchase period dialog; in basic mode the same
            // button opens the PRO comparison screen instead.
            AppUtils.setProButtonLabel(getResources().getString(R.string.self_naming_main_pro_due_date), dueDateBtn);

            dueDateBtn.setOnClickListener(v -> onProTermsClicked(v));

            saveNameBtn.setOnClickListener(v -> onSaveNameClicked(v));
        }
        else
        {
            titleView.setText(getResources().getText(R.string.self_naming_basic_title));

            // Basic mode hides the save button and every rating image and puts PRO labels on the
            // placeholder buttons; each of the six evaluation placeholders opens the same PRO
            // feature dialog.
            saveNameBtn.setVisibility(View.GONE);

            pronounceFiveImg.setVisibility(View.GONE);
            pronounceYinyangImg.setVisibility(View.GONE);
            suriFourkyukImg.setVisibility(View.GONE);
            suriFiveImg.setVisibility(View.GONE);
            suriYinyangImg.setVisibility(View.GONE);
            sajuFiveImg.setVisibility(View.GONE);

            AppUtils.setProButtonLabel("PRO\n업그레이드", proUpgradeBtn);
            proUpgradeBtn.setOnClickListener(v -> onProUpgradeClicked(v));

            AppUtils.setProButtonLabel("PRO\n버전차이점", dueDateBtn);
            dueDateBtn.setOnClickListener(v -> onProDiffClicked(v));

            AppUtils.setProButtonLabel("PRO 영역", saveNameExpBtn);

            saveNameExpBtn.setOnClickListener(v -> onSaveNameExpClicked(v));

            evaluationOneBtn = findViewById(R.id.self_naming_main_pro_diff_evaluation_img_one_btn);
            setupProButton(evaluationOneBtn);

            evaluationTwoBtn = findViewById(R.id.self_naming_main_pro_diff_evaluation_img_two_btn);
            setupProButton(evaluationTwoBtn);

            evaluationThreeBtn = findViewById(R.id.self_naming_main_pro_diff_evaluation_img_three_btn);
            setupProButton(evaluationThreeBtn);

            evaluationFourBtn = findViewById(R.id.self_naming_main_pro_diff_evaluation_img_four_btn);
            setupProButton(evaluationFourBtn);

            evaluationFiveBtn = findViewById(R.id.self_naming_main_pro_diff_evaluation_img_five_btn);
            setupProButton(evaluationFiveBtn);

            evaluationSixBtn = findViewById(R.id.self_naming_main_pro_diff_evaluation_img_six_btn);
            setupProButton(evaluationSixBtn);
        }

        backBtn.setOnClickListener(v -> onBackClicked(v));

        surnameHangulTxt = findViewById(R.id.self_naming_main_surname_hangul_txt);

        firstHangulEdit = findViewById(R.id.self_naming_main_first_hangul_edit_txt);
        firstHangulEdit.setLongClickable(false);

        secondHangulEdit = findViewById(R.id.self_naming_main_second_hangul_edit_txt);
        secondHangulEdit.setLongClickable(false);

        surnameHangulPronounceFiveTxt = findViewById(R.id.self_naming_main_surname_hangul_pronounce_five_txt);

        firstHangulPronounceFiveTxt = findViewById(R.id.self_naming_main_first_hangul_pronounce_five_txt);

        secondHangulPronounceFiveTxt = findViewById(R.id.self_naming_main_second_hangul_pronounce_five_txt);

        surnameHangulPronounceYinyangTxt = findViewById(R.id.self_naming_main_surname_hangul_pronounce_yinyang_txt);

        firstHangulPronounceYinyangTxt = findViewById(R.id.self_naming_main_first_hangul_pronounce_yinyang_txt);

        secondHangulPronounceYinyangTxt = findViewById(R.id.self_naming_main_second_hangul_pronounce_yinyang_txt);

        surnameHanjaTxt = findViewById(R.id.self_naming_main_surname_hanja_txt);

        firstHanjaTxt = findViewById(R.id.self_naming_main_first_hanja_txt);

        secondHanjaTxt = findViewById(R.id.self_naming_main_second_hanja_txt);

        firstHanjaMeanTxt = findViewById(R.id.self_naming_main_first_hanja_mean_txt);

        secondHanjaMeanTxt = findViewById(R.id.self_naming_main_second_hanja_mean_txt);

        wonkyukBtn = findViewById(R.id.self_naming_main_wonkyuk_btn);
        wonkyukBtn.setOnClickListener(v -> onWonkyukClicked(v));

        hyungkyukBtn = findViewById(R.id.self_naming_main_hyungkyuk_btn);
        hyungkyukBtn.setOnClickListener(v -> onHyungkyukClicked(v));

        leekyukBtn = findViewById(R.id.self_naming_main_leekyuk_btn);
        leekyukBtn.setOnClickListener(v -> onLeekyukClicked(v));

        jeongkyukBtn = findViewById(R.id.self_naming_main_jeongkyuk_btn);
        jeongkyukBtn.setOnClickListener(v -> onJeongkyukClicked(v));

        leekyukSuriFiveTxt = findViewById(R.id.self_naming_main_leekyuk_suri_five_txt);

        hyungkyukSuriFiveTxt = findViewById(R.id.self_naming_main_hyungkyuk_suri_five_txt);

        wonkyukSuriFiveTxt = findViewById(R.id.self_naming_main_wonkyuk_suri_five_txt);

        surnameHanjaSuriYinyangTxt = findViewById(R.id.self_naming_main_surname_hanja_suri_yinyang_txt);

        firstHanjaSuriYinyangTxt = findViewById(R.id.self_naming_main_first_hanja_suri_yinyang_txt);

        secondHanjaSuriYinyangTxt = findViewById(R.id.self_naming_main_second_hanja_suri_yinyang_txt);

        sajuFiveTreeTxt = findViewById(R.id.self_naming_main_saju_five_tree_txt);

        sajuFiveFireTxt = findViewById(R.id.self_naming_main_saju_five_fire_txt);

        sajuFiveSandTxt = findViewById(R.id.self_naming_main_saju_five_sand_txt);

        sajuFiveGoldTxt = findViewById(R.id.self_naming_main_saju_five_gold_txt);

        sajuFiveWaterTxt = findViewById(R.id.self_naming_main_saju_five_water_txt);

        // The Hanja views get this typeface only when AppUtils returns one; otherwise they keep
        // the layout's font.
        Typeface font = AppUtils.getTypeface();

        // 한자에 대해 폰트 설정 및 폰트 패딩 제거
        if(font != null)
        {
            surnameHanjaTxt.setTypeface(font);
            surnameHanjaTxt.setIncludeFontPadding(false);

            firstHanjaTxt.setTypeface(font);
            firstHanjaTxt.setIncludeFontPadding(false);

            secondHanjaTxt.setTypeface(font);
            secondHanjaTxt.setIncludeFontPadding(false);
        }

        // Surname fields are read with empty defaults; the stroke default is "0", so a missing
        // value parses to zero rather than throwing.
        String surnameHangul = preferences.getString("surname_hangul", "");

        String surnameHangulPronounceFive = preferences.getString("surname_hangul_pronounce_five", "");

        String surnameHangulPronounceYinyang = preferences.getString("surname_hangul_pronounce_yinyang", "");

        String surnameHanja = preferences.getString("surname_hanja", "");

        String surnameHanjaSuriYinyang = preferences.getString("surname_hanja_suri_yinyang", "");

        String surnameHanjaStroke = preferences.getString("surname_hanja_stroke", "0");

        if(surnameHangul != null && surnameHangulPronounceFive != null && surnameHangulPronounceYinyang != null && surnameHanja != null && surnameHanjaSuriYinyang != null && surnameHanjaStroke != null)
        {
            surnameHangulTxt.setText(surnameHangul);

            surnameHangulPronounceFiveTxt.setText(surnameHangulPronounceFive);

            surnameHangulPronounceYinyangTxt.setText(surnameHangulPronounceYinyang);

            surnameHanjaTxt.setText(surnameHanja);

            // Parsing throws NumberFormatException if the stored stroke is not an integer string;
            // a stroke of 0 keeps every surname-based sum from being computed.
            surnameStroke = Integer.parseInt(surnameHanjaStroke);

            surnameHanjaSuriYinyangTxt.setText(surnameHanjaSuriYinyang);

            // A surname longer than one character gets the size set passed to adjustTextSize,
            // applied to both its Hangul and Hanja views.
            if(surnameHangul.length() > 1)
            {
                AppUtils.adjustTextSize(this, surnameHangulTxt, 13.0F, 14.0F, 16.0F, 18.0F);

                AppUtils.adjustTextSize(this, surnameHanjaTxt, 13.0F, 14.0F, 16.0F, 18.0F);
            }
        }

        // Listener binding for the two syllables is split between a lambda-based method and an
        // anonymous listener; both follow the same clear-on-focus, fill-on-blur pattern.
        bindEditorListeners();

        bindSecondHangulListeners();

        // Counts come from preferences, so changes made on an earlier visit carry over; the five
        // labels are drawn immediately.
        loadSajuFiveCounts();

        namingResultBtn = findViewById(R.id.self_naming_main_naming_result_btn);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Loaded before refreshInputState, which can recompute the stroke-based scores.
        NameFortune.loadSuriData(getApplicationContext());

        // Re-syncs the views after returning from another screen: filled syllables get their
        // pronunciation redrawn, and any syllable without a Hanja has its Hanja state dropped.
        refreshInputState();

        if(isPro)
        {
            // The database handle is fetched on each PRO resume, before a save dialog can return
            // and start saveNameRecord.
            savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());
        }

        namingResultBtn.setOnClickListener(v -> onNamingResultClicked(v));
    }

    private void onBackClicked(View ignoredView) {
        onBackPressed();
    }

    private void onProTermsClicked(View ignoredView) {
        // Builds the purchase period from the stored start and end strings, wrapped in newlines; a
        // missing key leaves that side of the separator empty.
        String purchaseDueInfo = "\n" + preferences.getString("pro_purchase_date", "")
                + " ~ " + preferences.getString("pro_due_date", "") + "\n";

        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("popupType", "oneBtn");
        intent.putExtra("popupTitle", getResources().getString(R.string.self_naming_main_pro_term_of_use));
        intent.putExtra("popupContents", purchaseDueInfo);
        startActivity(intent);
    }

    private void onSaveNameClicked(View ignoredView) {
        // Saving needs both given-name Hanja; otherwise a one-button dialog explains what is
        // missing, and no request code is used, so onActivityResult is not involved.
        if (firstHanjaTxt.getText().length() > 0 && secondHanjaTxt.getText().length() > 0) {
            String saveNameDialogMsg = "\n" + surnameHangulTxt.getText().toString() + firstHangulEdit.getText().toString() +
                    secondHangulEdit.getText().toString() + "(을)를 작명 및\n구매 정보에 저장하시겠습니까?\n";

            Intent saveNameDialogIntent = new Intent(this, DialogActivity.class);
            saveNameDialogIntent.putExtra("popupType", "saveNames");
            saveNameDialogIntent.putExtra("popupTitle", getString(R.string.self_naming_save_name));
            saveNameDialogIntent.putExtra("popupContents", saveNameDialogMsg);
            // The confirm dialog returns through REQUEST_SELF_NAMING_MAIN_SAVE_NAME_DIALOG, and
            // only RESULT_OK leads to saveNameRecord.
            startActivityForResult(saveNameDialogIntent, REQUEST_SELF_NAMING_MAIN_SAVE_NAME_DIALOG);

        } else {
            Intent missingFieldIntent = new Intent(this, DialogActivity.class);
            missingFieldIntent.putExtra("popupType", "oneBtn");
            missingFieldIntent.putExtra("popupTitle", getString(R.string.self_naming_save_name));
            missingFieldIntent.putExtra("popupContents", getString(R.string.self_naming_dialog_save_name_not_fill_up_msg));
            startActivity(missingFieldIntent);
        }
    }

    private void saveNameRecord() {
        // Builds the record from what the views show at call time plus the birth details kept in
        // preferences; a missing preference key is stored as an empty string.
        NameEntry entry = new NameEntry();

        entry.nameId = 0;
        entry.surnameHangul = surnameHangulTxt.getText().toString();
        entry.firstHangul = firstHangulEdit.getText().toString();
        entry.secondHangul = secondHangulEdit.getText().toString();
        entry.surnameHanja = surnameHanjaTxt.getText().toString();
        entry.firstHanja = firstHanjaTxt.getText().toString();
        entry.secondHanja = secondHanjaTxt.getText().toString();
        entry.sex = preferences.getString("sex", "");
        entry.year = preferences.getString("year", "");
        entry.month = preferences.getString("month", "");
        entry.day = preferences.getString("day", "");
        entry.hour = preferences.getString("hour", "");
        entry.minute = preferences.getString("minute", "");
        entry.province = preferences.getString("province", "");
        entry.isRec = 0;

        // Runs on the worker thread started in onActivityResult; savedNameDatabase must already
        // have been set by a PRO-mode onResume.
        savedNameDatabase.savedNameDao().insert(entry);
    }

    private void onProUpgradeClicked(View ignoredView) {
        String isAvailableProPurchaseHistory = preferences.getString("isAvailableProPurchaseHistory", "");

        Intent proUpgradeIntent;

        if(isAvailableProPurchaseHistory != null && isAvailableProPurchaseHistory.length() > 0)
        {
            proUpgradeIntent = new Intent(this, DialogActivity.class);
        }
        else
        {
            proUpgradeIntent = new Intent(this, DialogActivity.class);
        }

        // A one-button dialog with the upgrade title and message is shown whichever branch built
        // the intent.
        proUpgradeIntent.putExtra("popupType", "oneBtn");
        proUpgradeIntent.putExtra("popupTitle", getString(R.string.self_naming_dialog_pro_upgrade_title));
        proUpgradeIntent.putExtra("popupContents", getString(R.string.self_naming_dialog_pro_arleady_purchased));
        startActivity(proUpgradeIntent);
    }

    private void onProDiffClicked(View ignoredView) {
        Intent proDiffIntent = new Intent(this, ProductDescriptionActivity.class);
        proDiffIntent.putExtra("productCode", "selfNamingProAndBasicDiff");
        startActivity(proDiffIntent);
    }

    private void onSaveNameExpClicked(View ignoredView) {
        // Basic mode only: explains the PRO save feature in a dialog of type saveName.
        Intent saveNameExpIntent = new Intent(getApplicationContext(), DialogActivity.class);
        saveNameExpIntent.putExtra("popupType", "saveName");
        saveNameExpIntent.putExtra("popupTitle", "이름 저장 (PRO 기능)");
        saveNameExpIntent.putExtra("popupContents", getString(R.string.save_name_description));
        startActivity(saveNameExpIntent);
    }

    private void onWonkyukClicked(View ignoredView) {
        // Each gyeok button passes the two Hanja views whose strokes form its sum, so its dialog
        // opens only when both are filled: wonkyuk uses first and second, hyungkyuk surname and
        // first, leekyuk surname and second.
        showGyeokDialog(firstHanjaTxt, secondHanjaTxt, wonkyukScore, "원격(초년운)");
    }

    private void onHyungkyukClicked(View ignoredView) {
        showGyeokDialog(surnameHanjaTxt, firstHanjaTxt, hyungkyukScore, "형격(청년운)");
    }

    private void onLeekyukClicked(View ignoredView) {
        showGyeokDialog(surnameHanjaTxt, secondHanjaTxt, leekyukScore, "이격(장년운)");
    }

    private void onJeongkyukClicked(View ignoredView) {
        // Jeongkyuk sums all three strokes, so all three Hanja views must be non-empty before its
        // dialog opens.
        showJeongGyeokDialog(surnameHanjaTxt, firstHanjaTxt, secondHanjaTxt, jeongkyukScore);
    }

    private void onNamingResultClicked(View ignoredView) {

        Intent namingResultIntent;

        // Every view checked by isInputComplete must hold text; otherwise a one-button dialog with
        // the current mode's title is shown instead of the result screen.
        if(isInputComplete())
        {
            namingResultIntent = new Intent(this, NamingEvaluationResultActivity.class);
            // The extra key itself marks the mode: isPro=true in PRO mode, isBasic=true otherwise.
            namingResultIntent.putExtra(isPro ? "isPro" : "isBasic", true);
            // Both syllables, the pronunciation flag and each Hanja's text, meaning, stroke and
            // element are stored through SajuPrefStore before the result screen starts.
            SajuPrefStore.saveFirstHangul(getApplicationContext(), firstHangulEdit.getText().toString());
            SajuPrefStore.saveSecondHangul(getApplicationContext(), secondHangulEdit.getText().toString());
            SajuPrefStore.savePronounceLevels(getApplicationContext(), false);
            SajuPrefStore.saveHanjaDetails(
                    getApplicationContext(),
                    firstHanjaTxt.getText().toString(),
                    firstHanjaMeanTxt.getText().toString(),
                    firstHanjaStroke,
                    firstHanjaResourceFive,
                    secondHanjaTxt.getText().toString(),
                    secondHanjaMeanTxt.getText().toString(),
                    secondHanjaStroke,
                    secondHanjaResourceFive,
                    false);
        }
        else
        {
            namingResultIntent = new Intent(this, DialogActivity.class);
            namingResultIntent.putExtra("popupType", "oneBtn");
            namingResultIntent.putExtra("popupTitle", getString(isPro ? R.string.self_naming_pro_title : R.string.self_naming_basic_title));
            namingResultIntent.putExtra("popupContents", getString(R.string.self_naming_dialog_not_fill_up_msg));
        }

        startActivity(namingResultIntent);
    }

    private void onFirstHangulFocusChanged(View ignoredView, boolean focused) {

        // Leaving the field with text fills its pronunciation; leaving it empty restores the plus
        // background. Entering the field wipes the syllable and its Hanja so the user starts over.
        if(!focused)
        {
            if(firstHangulEdit.getText().toString().length() > 0)
            {
                fillHangulPronunciation(firstHangulEdit, firstHangulPronounceFiveTxt, firstHangulPronounceYinyangTxt); // 한글발음오행, 한글발음음양 처리

                // The pronunciation scores need all three syllables, so they are computed only
                // when the second syllable is also present.
                if(secondHangulEdit.getText().toString().length() > 0)
                {
                    StringBuilder scoreText = new StringBuilder();

                    // The same builder is passed to both NameFortune calls, so
                    // pronounceYinyangText is read after both calls have written to it.
                    pronounceFiveScore = NameFortune.appendElementRelation(surnameHangulPronounceFiveTxt.getText().toString(), firstHangulPronounceFiveTxt.getText().toString(), secondHangulPronounceFiveTxt.getText().toString(), "pronounce", scoreText);
                    pronounceFiveText = scoreText.toString();

                    pronounceYinyangScore = NameFortune.appendYinYangTriple(surnameHangulPronounceYinyangTxt.getText().toString(), firstHangulPronounceYinyangTxt.getText().toString(), secondHangulPronounceYinyangTxt.getText().toString(), scoreText);
                    pronounceYinyangText = scoreText.toString();

                    // Rating images are drawn only in PRO mode; in basic mode they were hidden in
                    // onCreate.
                    if(isPro)
                    {
                        setEvaluationImage(pronounceFiveScore, pronounceFiveImg);
                        setEvaluationImage(pronounceYinyangScore, pronounceYinyangImg);
                    }
                }

            }
            else
            {
                // 입력창의 값이 삭제된 경우 입력창 모양을 플러스 기호 모양으로 출력한다.

                firstHangulEdit.setBackgroundResource(R.drawable.input_09_plus);
            }
        }
        else
        {
            firstHangulEdit.setBackgroundResource(R.drawable.input_09_nor);

            // Zeroed before clearAllFields so that its updateSuriScores call resets the sums that
            // include this syllable.
            firstHanjaStroke = 0;

            // 입력값을 변경하는 경우 모든 정보를 지운다.

            clearAllFields(firstHangulEdit, firstHangulPronounceFiveTxt, firstHangulPronounceYinyangTxt, firstHanjaTxt, firstHanjaMeanTxt, wonkyukSuriFiveTxt, hyungkyukSuriFiveTxt, firstHanjaSuriYinyangTxt, firstHanjaResourceFive);
            // Reset after the call so the old element was decremented exactly once.
            firstHanjaResourceFive = "";

            if(isPro)
            {
                // Any rating shown may have used this syllable, so all six PRO images are blanked.
                clearAllEvaluationImages();
            }
        }
    }

    private boolean onFirstHangulEditorAction(TextView v, int actionId, KeyEvent event) {
        // After the keyboard is hidden, returning false leaves the editor action to its default
        // handling.
        hideKeyboard();
        return false;
    }

    private void onFirstHanjaClicked(View ignoredView) {

        hideKeyboard();

        // Tapping the Hanja view drops the current Hanja before searching: the stroke is zeroed
        // first for the recomputation, the old element count is decremented, then the element
        // string is reset.
        firstHanjaStroke = 0;

        // For the first syllable the hyungkyuk suri view goes into the parameter named
        // leekyukSuriView, since hyungkyuk is the other sum built from this stroke.
        clearHanjaFields(firstHanjaTxt, firstHanjaMeanTxt, wonkyukSuriFiveTxt, hyungkyukSuriFiveTxt, firstHanjaSuriYinyangTxt, firstHanjaResourceFive);
        firstHanjaResourceFive = "";
        // 항목을 선택하는 경우 요소 정보들을 모두 지운다.

        searchHanjaCandidates(firstHangulEdit, firstHanjaTxt, 1);
    }

    private void cacheHanjaCandidates(List<HanjaEntry> hanjaList) {

        // Copies each entry's Hanja, meaning, stroke and element into four lists in list order;
        // showHanjaChoice calls this only for a non-empty list.
        ArrayList<String> hanjaTempList = new ArrayList<>();
        ArrayList<String> hanjaMeanTempList = new ArrayList<>();
        ArrayList<Integer> hanjaStrokeTempList = new ArrayList<>();
        ArrayList<String> hanjaResourceFiveTempList = new ArrayList<>();

        for (HanjaEntry entry : hanjaList) {
            hanjaTempList.add(entry.hanja);
            hanjaMeanTempList.add(entry.mean);
            hanjaStrokeTempList.add(entry.stroke);
            hanjaResourceFiveTempList.add(entry.radFive);
        }

        hanjaSet = hanjaTempList.toArray(new String[0]);
        hanjaMeanSet = hanjaMeanTempList.toArray(new String[0]);
        // Strokes are unboxed into an int array so they can travel as an int[] extra.
        hanjaStrokeSet = hanjaStrokeTempList.stream().mapToInt(Integer::intValue).toArray();
        hanjaResourceFiveSet = hanjaResourceFiveTempList.toArray(new String[0]);
    }

    private void onPremiumEvaluationClicked(View ignoredView) {
        // Shared handler for the six basic-mode placeholder buttons over the rating images.
        Intent evaluationExpIntent = new Intent(getApplicationContext(), DialogActivity.class);
        evaluationExpIntent.putExtra("popupType", "evaluation");
        evaluationExpIntent.putExtra("popupTitle", "조건 평가 및 한자 추천 (PRO 기능)");
        evaluationExpIntent.putExtra("popupContents", getString(R.string.hanja_recommend_and_evaluation_description));
        startActivity(evaluationExpIntent);
    }

    private boolean onSecondHangulEditorAction(TextView v, int actionId, KeyEvent event) {
        hideKeyboard();
        return false;
    }

    private void onSecondHanjaClicked(View ignoredView) {

        hideKeyboard();

        // Same sequence as for the first Hanja, but the sums this stroke feeds are wonkyuk and
        // leekyuk, so those two suri views are cleared.
        secondHanjaStroke = 0;

        clearHanjaFields(secondHanjaTxt, secondHanjaMeanTxt, wonkyukSuriFiveTxt, leekyukSuriFiveTxt, secondHanjaSuriYinyangTxt, secondHanjaResourceFive);
        secondHanjaResourceFive = "";
        // 항목을 선택하는 경우 요소 정보들을 모두 지운다.

        searchHanjaCandidates(secondHangulEdit, secondHanjaTxt, 2);
    }

    private boolean isInputComplete() {
        // Short-circuits at the first empty view: the surname, both syllables, their pronunciation
        // views, all three Hanja, the three suri element views, the three stroke yin-yang views
        // and the five element labels must all hold text.
        return surnameHangulTxt.getText().length() > 0
                && firstHangulEdit.getText().length() > 0
                && secondHangulEdit.getText().length() > 0
                && surnameHangulPronounceFiveTxt.getText().length() > 0
                && firstHangulPronounceFiveTxt.getText().length() > 0
                && secondHangulPronounceFiveTxt.getText().length() > 0
                && surnameHangulPronounceYinyangTxt.getText().length() > 0
                && firstHangulPronounceYinyangTxt.getText().length() > 0
                && secondHangulPronounceYinyangTxt.getText().length() > 0
                && surnameHanjaTxt.getText().length() > 0
                && firstHanjaTxt.getText().length() > 0
                && secondHanjaTxt.getText().length() > 0
                && leekyukSuriFiveTxt.getText().length() > 0
                && hyungkyukSuriFiveTxt.getText().length() > 0
                && wonkyukSuriFiveTxt.getText().length() > 0
                && surnameHanjaSuriYinyangTxt.getText().length() > 0
                && firstHanjaSuriYinyangTxt.getText().length() > 0
                && secondHanjaSuriYinyangTxt.getText().length() > 0
                && sajuFiveTreeTxt.getText().length() > 0
                && sajuFiveFireTxt.getText().length() > 0
                && sajuFiveSandTxt.getText().length() > 0
                && sajuFiveGoldTxt.getText().length() > 0
                && sajuFiveWaterTxt.getText().length() > 0;
    }

    private void applyHanjaSelection(Intent data, TextView selectedHanjaView, TextView selectedHanjaMeanView, TextView selectedHanjaSuriYinyangView, TextView pairedHanjaView, int position) {
        // Reads the choice dialog's result extras; a missing stroke extra gives 0, which
        // updateSuriScores treats as no Hanja.
        String selectedHanja = data.getStringExtra("selectedHanja");
        String selectedHanjaMean = data.getStringExtra("selectedHanjaMean");
        int selectedHanjaStroke = data.getIntExtra("selectedHanjaStroke", 0);
        String selectedHanjaResourceFive = data.getStringExtra("selectedHanjaResourceFive");

        // A position other than 1 or 2 changes no stroke or element field, though the views passed
        // in are still updated.
        if (position == 1) {
            firstHanjaStroke = selectedHanjaStroke;
            firstHanjaResourceFive = selectedHanjaResourceFive;
        } else if (position == 2) {
            secondHanjaStroke = selectedHanjaStroke;
            secondHanjaResourceFive = selectedHanjaResourceFive;
        }

        selectedHanjaView.setText(selectedHanja);
        selectedHanjaMeanView.setText(selectedHanjaMean);
        // The stroke is turned into a string for AppUtils.strokeYinYang, whose result fills this
        // Hanja's stroke yin-yang view.
        selectedHanjaSuriYinyangView.setText(AppUtils.strokeYinYang(String.valueOf(selectedHanjaStroke)));
        // Must follow the stroke assignment above so the new stroke is part of the sums.
        updateSuriScores();
        // The string switch in increaseSajuFiveCount needs a non-null element; a value matching
        // none of its five cases leaves the counts unchanged.
        increaseSajuFiveCount(selectedHanjaResourceFive);

        // Full suri and element scoring waits until the other given-name Hanja is present too;
        // until then only the sums that can be formed are shown.
        if (pairedHanjaView.getText().length() > 0) {
            StringBuilder suriFiveScoreText = new StringBuilder();
            StringBuilder suriYinyangScoreText = new StringBuilder();
            StringBuilder sajuScoreText = new StringBuilder();

            // Element relation is scored over the leekyuk, hyungkyuk and wonkyuk suri elements in
            // that order, with the suri mode string.
            suriFiveScore = NameFortune.appendElementRelation(leekyukSuriFiveTxt.getText().toString(), hyungkyukSuriFiveTxt.getText().toString(), wonkyukSuriFiveTxt.getText().toString(), "suri", suriFiveScoreText);
            suriFiveText = suriFiveScoreText.toString();

            suriYinyangScore = NameFortune.appendSuriTriple(surnameHanjaSuriYinyangTxt.getText().toString(), firstHanjaSuriYinyangTxt.getText().toString(), secondHanjaSuriYinyangTxt.getText().toString(), suriYinyangScoreText);
            suriYinyangText = suriYinyangScoreText.toString();

            // The element score reads the five counts, which already include this selection.
            sajuScore = NameFortune.appendLackingElement(sajuFiveCounts, sajuScoreText);
            sajuFiveText = sajuScoreText.toString();

            if (isPro) {
                setEvaluationImage(suriFiveScore, suriFiveImg);
                setEvaluationImage(suriYinyangScore, suriYinyangImg);
                // The four-kyuk image uses the nyunName texts set by updateSuriScores just above.
                updateSuriFourkyukImage();
                updateSajuFiveImage();
            }
        }
    }

    private void setEvaluationImage(int evaluationScore, ImageView targetImageView) {
        // Maps 4 to very good, 3 to good, 2 to bad and 1 to very bad; any other score leaves the
        // previous image in place.
        switch (evaluationScore) {
            case 4:
                targetImageView.setImageResource(R.drawable.self_naming_main_very_good_img);
                break;

            case 3:
                targetImageView.setImageResource(R.drawable.self_naming_main_good_img);
                break;

            case 2:
                targetImageView.setImageResource(R.drawable.self_naming_main_bad_img);
                break;

            case 1:
                targetImageView.setImageResource(R.drawable.self_naming_main_very_bad_img);
                break;
        }
    }

    private void bindEditorListeners() {
        // First-syllable focus, editor-action and Hanja-tap listeners; the second syllable's are
        // bound in bindSecondHangulListeners.
        firstHangulEdit.setOnFocusChangeListener((v, focused) -> onFirstHangulFocusChanged(v, focused));
        firstHangulEdit.setOnEditorActionListener((v, actionId, event) -> onFirstHangulEditorAction(v, actionId, event));
        firstHanjaTxt.setOnClickListener(v -> onFirstHanjaClicked(v));
    }

    private void updateSuriScores() {
        // Each sum is reduced modulo 82, plus 1 whenever the sum is 82 or more. For strokes 40 and
        // 45 the sum 85 gives 3 + 1 = 4; a sum of 82 gives 0 + 1 = 1; sums below 82 stay as they
        // are, so 12 + 9 gives 21.
        if (firstHanjaStroke != 0 && secondHanjaStroke != 0) {
            wonkyukScore = (firstHanjaStroke + secondHanjaStroke) % 82;

            if ((firstHanjaStroke + secondHanjaStroke) / 82 > 0) {
                wonkyukScore += 1;
            }

            wonkyukBtn.setText("원격" + "\n" + wonkyukScore);

            // Only the last digit of the score is passed to AppUtils.digitElement; a score of 21
            // passes "1".
            wonkyukSuriFiveTxt.setText(AppUtils.digitElement(String.valueOf(wonkyukScore % 10)));

            // Kept for updateSuriFourkyukImage; the kyuk icon is drawn on the button only in PRO
            // mode.
            wonkyukText = AppUtils.nyunName(wonkyukScore, getApplicationContext());

            if (isPro) {
                AppUtils.setKyukIcon(wonkyukBtn, wonkyukText, getApplicationContext());
            }
        } else {
            // When either stroke is zero the button returns to its plain label and color, while
            // wonkyukScore keeps its old value.
            wonkyukBtn.setText(R.string.self_naming_main_wonkyuk);
            wonkyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
        }

        // Hyungkyuk sums the surname and first strokes with the same reduction; a surname stroke
        // of 0 leaves hyungkyuk, leekyuk and jeongkyuk on their plain labels.
        if (surnameStroke != 0 && firstHanjaStroke != 0) {
            hyungkyukScore = (surnameStroke + firstHanjaStroke) % 82;

            if ((surnameStroke + firstHanjaStroke) / 82 > 0) {
                hyungkyukScore += 1;
            }

            hyungkyukBtn.setText("형격" + "\n" + hyungkyukScore);

            hyungkyukSuriFiveTxt.setText(AppUtils.digitElement(String.valueOf(hyungkyukScore % 10)));

            hyungkyukText = AppUtils.nyunName(hyungkyukScore, getApplicationContext());

            if (isPro) {
                AppUtils.setKyukIcon(hyungkyukBtn, hyungkyukText, getApplicationContext());
            }
        } else {
            hyungkyukBtn.setText(R.string.self_naming_main_hyungkyuk);
            hyungkyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
        }

        // Leekyuk pairs the surname stroke with the second stroke.
        if (surnameStroke != 0 && secondHanjaStroke != 0) {
            leekyukScore = (surnameStroke + secondHanjaStroke) % 82;

            if ((surnameStroke + secondHanjaStroke) / 82 > 0) {
                leekyukScore += 1;
            }

            leekyukBtn.setText("이격" + "\n" + leekyukScore);

            leekyukSuriFiveTxt.setText(AppUtils.digitElement(String.valueOf(leekyukScore % 10)));

            leekyukText = AppUtils.nyunName(leekyukScore, getApplicationContext());

            if (isPro) {
                AppUtils.setKyukIcon(leekyukBtn, leekyukText, getApplicationContext());
            }
        } else {
            leekyukBtn.setText(R.string.self_naming_main_leekyuk);
            leekyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
        }

        // Jeongkyuk needs all three strokes and, unlike the other three, has no suri element view
        // to fill.
        if (surnameStroke != 0 && firstHanjaStroke != 0 && secondHanjaStroke != 0) {
            jeongkyukScore = (surnameStroke + firstHanjaStroke + secondHanjaStroke) % 82;

            if ((surnameStroke + firstHanjaStroke + secondHanjaStroke) / 82 > 0) {
                jeongkyukScore += 1;
            }

            jeongkyukBtn.setText("정격" + "\n" + jeongkyukScore);

            jeongkyukText = AppUtils.nyunName(jeongkyukScore, getApplicationContext());

            if (isPro) {
                AppUtils.setKyukIcon(jeongkyukBtn, jeongkyukText, getApplicationContext());
            }
        } else {
            jeongkyukBtn.setText(R.string.self_naming_main_jeongkyuk);
            jeongkyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
        }
    }

    private void updateSuriFourkyukImage() {
        // The combined rating maps 5 to very good, 4 to good, 3 and 2 to bad, 1 and 0 to very bad;
        // other values leave the image as it was.
        int fourRateResult = NameFortune.rateSagyeokSuri(wonkyukText, hyungkyukText, leekyukText, jeongkyukText);

        switch (fourRateResult) {
            case 5:
                suriFourkyukImg.setImageResource(R.drawable.self_naming_main_very_good_img);
                break;

            case 4:
                suriFourkyukImg.setImageResource(R.drawable.self_naming_main_good_img);
                break;

            case 3:
            case 2:
                suriFourkyukImg.setImageResource(R.drawable.self_naming_main_bad_img);
                break;

            case 1:
            case 0:
                suriFourkyukImg.setImageResource(R.drawable.self_naming_main_very_bad_img);
                break;
        }
    }

    private void fillHangulPronunciation(EditText targetEditText, TextView pronounceFiveView, TextView pronounceYinyangView) {
        // Marks the input as filled and derives both pronunciation values from its whole text
        // through AppUtils.
        targetEditText.setBackgroundResource(R.drawable.input_09_nor);
        pronounceFiveView.setText(AppUtils.hangulElement(targetEditText.getText().toString()));
        pronounceYinyangView.setText(AppUtils.hangulYinYang(targetEditText.getText().toString()));
    }

    private void clearAllFields(EditText hangulEdit, TextView pronounceFiveView, TextView pronounceYinyangView, TextView targetHanjaView, TextView targetHanjaMeanView, TextView wonkyukSuriView, TextView hyungkyukSuriView, TextView hanjaSuriYinyangView, String targetResourceFive) {
        // Clears the syllable, its pronunciation, Hanja, meaning and stroke yin-yang plus the two
        // suri element views that depend on it. Callers zero the stroke before calling and reset
        // the element field afterward, since targetResourceFive is only a copy of the field's
        // value.
        hangulEdit.setText("");
        pronounceFiveView.setText("");
        pronounceYinyangView.setText("");
        targetHanjaView.setText("");
        targetHanjaView.setBackgroundResource(R.drawable.input_09_plus);
        targetHanjaMeanView.setText("");
        wonkyukSuriView.setText("");
        hyungkyukSuriView.setText("");
        hanjaSuriYinyangView.setText("");
        // Must run after the caller's stroke reset so the sums that included this syllable fall
        // back to plain labels.
        updateSuriScores();
        // Called every time, so the five element labels are redrawn even when nothing is
        // decremented.
        decreaseSajuFiveCount(targetResourceFive);
    }

    /**
     * Like clearAllFields, but keeps the typed syllable and its pronunciation. It is used when
     * only the hanja choice is dropped.
     */
    private void clearHanjaFields(TextView hanjaView, TextView hanjaMeanView, TextView wonkyukSuriView, TextView leekyukSuriView, TextView hanjaSuriYinyangView, String targetResourceFive) {
        hanjaView.setText("");
        hanjaView.setBackgroundResource(R.drawable.input_09_plus);
        hanjaMeanView.setText("");
        wonkyukSuriView.setText("");
        leekyukSuriView.setText("");
        hanjaSuriYinyangView.setText("");
        // The stroke must already be zero so the sums that used this Hanja revert; the count for
        // the old element, if any, then drops by one.
        updateSuriScores();
        decreaseSajuFiveCount(targetResourceFive);
    }

    private void loadSajuFiveCounts() {
        // Each key is expected to hold an integer string; an absent key gives the empty default,
        // which Integer.parseInt rejects with NumberFormatException.
        sajuFiveCountTexts[0] = preferences.getString("saju_five_count[0]", "");
        sajuFiveCountTexts[1] = preferences.getString("saju_five_count[1]", "");
        sajuFiveCountTexts[2] = preferences.getString("saju_five_count[2]", "");
        sajuFiveCountTexts[3] = preferences.getString("saju_five_count[3]", "");
        sajuFiveCountTexts[4] = preferences.getString("saju_five_count[4]", "");

        for(int i = 0; i < 5; i++)
        {
            if(sajuFiveCountTexts[i] != null)
            {
                sajuFiveCounts[i] = Integer.parseInt(sajuFiveCountTexts[i]);
            }
        }

        // Labels are drawn from the parsed counts right away.
        refreshSajuFiveTexts();
    }

    private void setupProButton(Button button) {
        // Used only in basic mode, for the six evaluation placeholders.
        AppUtils.setProButtonLabel("PRO\n영역", button);
        button.setOnClickListener(v -> onPremiumEvaluationClicked(v));
    }

    private void refreshSajuFiveTexts() {
        // Each label is a character, a newline and the current count, so an index 0 count of 2
        // shows "木" above "2". The characters must match the cases in the increase and decrease
        // switches for index i to line up.
        String treeText = "木" + "\n" + sajuFiveCounts[0];
        String fireText = "火" + "\n" + sajuFiveCounts[1];
        String sandText = "土" + "\n" + sajuFiveCounts[2];
        String goldText = "\uf90a" + "\n" + sajuFiveCounts[3];
        String waterText = "水" + "\n" + sajuFiveCounts[4];

        sajuFiveTreeTxt.setText(treeText);
        sajuFiveFireTxt.setText(fireText);
        sajuFiveSandTxt.setText(sandText);
        sajuFiveGoldTxt.setText(goldText);
        sajuFiveWaterTxt.setText(waterText);
    }

    private void updateSajuFiveImage() {
        // Drawn only once both given-name Hanja are shown. A score of 4 gives the very good image,
        // 1 to 3 blank it, and any other value leaves it unchanged.
        if (firstHanjaTxt.getText().length() > 0 && secondHanjaTxt.getText().length() > 0) {
            switch (sajuScore) {
                case 4:
                    sajuFiveImg.setImageResource(R.drawable.self_naming_main_very_good_img);
                    break;

                case 3:
                case 2:
                case 1:
                    sajuFiveImg.setImageResource(android.R.color.transparent);
                    break;
            }
        }
    }

    private void bindSecondHangulListeners() {
        // Same focus pattern as onFirstHangulFocusChanged, written as an anonymous listener with
        // early returns: gaining focus clears, losing focus with text fills pronunciation, losing
        // focus empty restores the plus background.
        secondHangulEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    secondHangulEdit.setBackgroundResource(R.drawable.input_09_nor);
                    // Zeroed before clearAllFields so wonkyuk and leekyuk revert; here the leekyuk
                    // suri view fills the hyungkyuk parameter slot.
                    secondHanjaStroke = 0;
                    clearAllFields(secondHangulEdit, secondHangulPronounceFiveTxt, secondHangulPronounceYinyangTxt, secondHanjaTxt, secondHanjaMeanTxt, wonkyukSuriFiveTxt, leekyukSuriFiveTxt, secondHanjaSuriYinyangTxt, secondHanjaResourceFive);
                    secondHanjaResourceFive = "";

                    if (isPro) {
                        clearAllEvaluationImages();
                    }

                    return;
                }

                if (secondHangulEdit.getText().toString().length() > 0) {
                    fillHangulPronunciation(secondHangulEdit, secondHangulPronounceFiveTxt, secondHangulPronounceYinyangTxt);

                    // Pronunciation scores also need the first syllable.
                    if (firstHangulEdit.getText().toString().length() > 0) {
                        StringBuilder scoreText = new StringBuilder();
                        pronounceFiveScore = NameFortune.appendElementRelation(surnameHangulPronounceFiveTxt.getText().toString(), firstHangulPronounceFiveTxt.getText().toString(), secondHangulPronounceFiveTxt.getText().toString(), "pronounce", scoreText);
                        pronounceFiveText = scoreText.toString();
                        pronounceYinyangScore = NameFortune.appendYinYangTriple(surnameHangulPronounceYinyangTxt.getText().toString(), firstHangulPronounceYinyangTxt.getText().toString(), secondHangulPronounceYinyangTxt.getText().toString(), scoreText);
                        pronounceYinyangText = scoreText.toString();

                        if (isPro) {
                            setEvaluationImage(pronounceFiveScore, pronounceFiveImg);
                            setEvaluationImage(pronounceYinyangScore, pronounceYinyangImg);
                        }
                    }

                    return;
                }

                secondHangulEdit.setBackgroundResource(R.drawable.input_09_plus);
            }
        });
        secondHangulEdit.setOnEditorActionListener((v, actionId, event) -> onSecondHangulEditorAction(v, actionId, event));
        secondHanjaTxt.setOnClickListener(v -> onSecondHanjaClicked(v));
    }

    private void refreshInputState() {
        // For a syllable with text, pronunciation is redrawn and the Hanja view is either marked
        // filled or, if empty, has its Hanja state dropped with clearHanjaFields. An empty
        // syllable gets clearAllFields and loses focus.
        if (firstHangulEdit.getText().toString().length() > 0) {
            fillHangulPronunciation(firstHangulEdit, firstHangulPronounceFiveTxt, firstHangulPronounceYinyangTxt);

            if (firstHanjaTxt.getText().toString().length() > 0) {
                firstHanjaTxt.setBackgroundResource(R.drawable.input_09_nor);
            } else {
                // Only the four stroke and element images are blanked, because the pronunciation
                // ratings do not depend on the Hanja.
                clearHanjaFields(firstHanjaTxt, firstHanjaMeanTxt, wonkyukSuriFiveTxt, hyungkyukSuriFiveTxt, firstHanjaSuriYinyangTxt, firstHanjaResourceFive);
                firstHanjaResourceFive = "";

                if (isPro) {
                    clearPartialEvaluationImages();
                }
            }
        } else {
            // On the first resume the element field is still null, so no count is decremented
            // here.
            clearAllFields(firstHangulEdit, firstHangulPronounceFiveTxt, firstHangulPronounceYinyangTxt, firstHanjaTxt, firstHanjaMeanTxt, wonkyukSuriFiveTxt, hyungkyukSuriFiveTxt, firstHanjaSuriYinyangTxt, firstHanjaResourceFive);
            firstHanjaResourceFive = "";
            firstHangulEdit.clearFocus();

            if (isPro) {
                clearAllEvaluationImages();
            }
        }

        if (secondHangulEdit.getText().toString().length() > 0) {
            fillHangulPronunciation(secondHangulEdit, secondHangulPronounceFiveTxt, secondHangulPronounceYinyangTxt);

            if (secondHanjaTxt.getText().toString().length() > 0) {
                secondHanjaTxt.setBackgroundResource(R.drawable.input_09_nor);
            } else {
                clearHanjaFields(secondHanjaTxt, secondHanjaMeanTxt, wonkyukSuriFiveTxt, leekyukSuriFiveTxt, secondHanjaSuriYinyangTxt, secondHanjaResourceFive);
                secondHanjaResourceFive = "";

                if (isPro) {
                    clearPartialEvaluationImages();
                }
            }
        } else {
            clearAllFields(secondHangulEdit, secondHangulPronounceFiveTxt, secondHangulPronounceYinyangTxt, secondHanjaTxt, secondHanjaMeanTxt, wonkyukSuriFiveTxt, leekyukSuriFiveTxt, secondHanjaSuriYinyangTxt, secondHanjaResourceFive);
            secondHanjaResourceFive = "";
            secondHangulEdit.clearFocus();

            if (isPro) {
                clearAllEvaluationImages();
            }
        }
    }

    private void showHanjaChoice(List<HanjaEntry> hanjaList, int position) {
        // An empty query result shows a one-button message chosen by position and opens no choice
        // dialog.
        if (hanjaList.size() == 0) {
            Intent noHanjaIntent = new Intent(this, DialogActivity.class);
            noHanjaIntent.putExtra("popupType", "oneBtn");
            noHanjaIntent.putExtra("popupTitle", getString(R.string.self_naming_dialog_hanja_choice_title));

            if (position == 1) {
                noHanjaIntent.putExtra("popupContents", getString(R.string.self_naming_dialog_not_fill_up_first_hangul));
            } else if (position == 2) {
                noHanjaIntent.putExtra("popupContents", getString(R.string.self_naming_dialog_not_fill_up_second_hangul));
            }

            startActivity(noHanjaIntent);
            return;
        }

        // The candidate arrays are refreshed before being put into the intent.
        cacheHanjaCandidates(hanjaList);

        Intent hanjaChoiceIntent = new Intent(this, SelfNamingHanjaChoiceDialogActivity.class);
        hanjaChoiceIntent.putExtra("isPro", isPro);
        hanjaChoiceIntent.putExtra("hanjaSet", hanjaSet);
        hanjaChoiceIntent.putExtra("hanjaMeanSet", hanjaMeanSet);
        hanjaChoiceIntent.putExtra("hanjaStrokeSet", hanjaStrokeSet);
        hanjaChoiceIntent.putExtra("hanjaResourceFiveSet", hanjaResourceFiveSet);
        // Parsed from preferences with an empty default, so the key must hold an integer string
        // when this runs.
        hanjaChoiceIntent.putExtra("surnameHanjaStorke", Integer.parseInt(preferences.getString("surname_hanja_stroke", "")));
        // Element counts are passed as the stored strings, which match sajuFiveCounts because each
        // change is written back.
        hanjaChoiceIntent.putExtra("sajuFiveTreeCount", preferences.getString("saju_five_count[0]", ""));
        hanjaChoiceIntent.putExtra("sajuFiveFireCount", preferences.getString("saju_five_count[1]", ""));
        hanjaChoiceIntent.putExtra("sajuFiveSandCount", preferences.getString("saju_five_count[2]", ""));
        hanjaChoiceIntent.putExtra("sajuFiveGoldCount", preferences.getString("saju_five_count[3]", ""));
        hanjaChoiceIntent.putExtra("sajuFiveWaterCount", preferences.getString("saju_five_count[4]", ""));

        if (position == 1) {
            hanjaChoiceIntent.putExtra("hanjaChoiceTitle", getString(R.string.hanja_choice_dialog_first_hanja_title));
            // The choice dialog receives the other syllable's stroke, or 0 when that Hanja view is
            // empty, and returns through the request code for this position.
            hanjaChoiceIntent.putExtra("hanjaPosition", 2);
            hanjaChoiceIntent.putExtra("secondHanjaStroke", secondHanjaTxt.getText().length() > 0 ? secondHanjaStroke : 0);
            startActivityForResult(hanjaChoiceIntent, REQUEST_SELF_NAMING_FIRST_HANJA_DIALOG);
        } else if (position == 2) {
            hanjaChoiceIntent.putExtra("hanjaChoiceTitle", getString(R.string.hanja_choice_dialog_second_hanja_title));
            hanjaChoiceIntent.putExtra("hanjaPosition", 3);
            hanjaChoiceIntent.putExtra("firstHanjaStroke", firstHanjaTxt.getText().length() > 0 ? firstHanjaStroke : 0);
            startActivityForResult(hanjaChoiceIntent, REQUEST_SELF_NAMING_SECOND_HANJA_DIALOG);
        }
    }

    private void searchHanjaCandidates(EditText hangulEdit, TextView hanjaView, int position) {
        // Empty input skips the lookup and opens a dialog whose closing clears this syllable in
        // onActivityResult.
        if (hangulEdit.getText().length() > 0) {
            // The Hanja view is emptied and marked active before the query.
            hanjaView.setBackgroundResource(R.drawable.input_09_nor);
            hanjaView.setText("");

            BasicAssetDatabase basicAssetDatabase = BasicAssetDatabase.getInstance(this);
            List<HanjaEntry> hanjaList;

            // PRO mode queries by the stored hanja_pool value: 넴유베 uses findPrimaryByHangul and
            // 인명용 uses findCandidatesByHangul. Any other value returns without a dialog, and basic
            // mode always uses findCandidatesByHangul.
            if (isPro) {
                String hanjaPool = preferences.getString("hanja_pool", "");

                if (hanjaPool != null && hanjaPool.equals("넴유베")) {
                    hanjaList = basicAssetDatabase.hanjaDao().findPrimaryByHangul(hangulEdit.getText().toString());
                } else if (hanjaPool != null && hanjaPool.equals("인명용")) {
                    hanjaList = basicAssetDatabase.hanjaDao().findCandidatesByHangul(hangulEdit.getText().toString());
                } else {
                    return;
                }
            } else {
                hanjaList = basicAssetDatabase.hanjaDao().findCandidatesByHangul(hangulEdit.getText().toString());
            }

            showHanjaChoice(hanjaList, position);
            return;
        }

        Intent emptyHangulIntent = new Intent(this, DialogActivity.class);
        emptyHangulIntent.putExtra("popupType", "oneBtn");
        emptyHangulIntent.putExtra("popupTitle", getString(R.string.self_naming_dialog_hanja_choice_title));
        emptyHangulIntent.putExtra("popupContents", getString(R.string.self_naming_dialog_not_found_hanja));

        if (position == 1) {
            // The request code tells onActivityResult which syllable to clear when the dialog
            // closes.
            startActivityForResult(emptyHangulIntent, REQUEST_SELF_NAMING_MAIN_NO_FIRST_RESULT_DIALOG);
        } else if (position == 2) {
            startActivityForResult(emptyHangulIntent, REQUEST_SELF_NAMING_MAIN_NO_SECOND_RESULT_DIALOG);
        }
    }

    private void increaseSajuFiveCount(String hanjaResourceFive) {
        // A switch on a String throws NullPointerException for null, so callers must pass a real
        // element; any text outside the five cases changes nothing. Each hit bumps the count and
        // writes it to preferences at the same index.
        switch (hanjaResourceFive) {
            case "木":
                sajuFiveCounts[0]++;
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[0]", String.valueOf(sajuFiveCounts[0]));
                break;

            case "火":
                sajuFiveCounts[1]++;
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[1]", String.valueOf(sajuFiveCounts[1]));
                break;

            case "土":
                sajuFiveCounts[2]++;
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[2]", String.valueOf(sajuFiveCounts[2]));
                break;

            case "\uf90a":
                sajuFiveCounts[3]++;
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[3]", String.valueOf(sajuFiveCounts[3]));
                break;

            case "水":
                sajuFiveCounts[4]++;
                AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[4]", String.valueOf(sajuFiveCounts[4]));
                break;
        }

        refreshSajuFiveTexts();
    }

    private void decreaseSajuFiveCount(String hanjaResourceFive) {
        // Null, the initial value of the element fields, is skipped, and the empty string set
        // after each clear matches no case.
        if(hanjaResourceFive != null)
        {
            switch (hanjaResourceFive) {
                case "木":
                    sajuFiveCounts[0]--;
                    AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[0]", String.valueOf(sajuFiveCounts[0]));
                    break;

                case "火":
                    sajuFiveCounts[1]--;
                    AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[1]", String.valueOf(sajuFiveCounts[1]));
                    break;

                case "土":
                    sajuFiveCounts[2]--;
                    AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[2]", String.valueOf(sajuFiveCounts[2]));
                    break;

                case "\uf90a":
                    sajuFiveCounts[3]--;
                    AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[3]", String.valueOf(sajuFiveCounts[3]));
                    break;

                case "水":
                    sajuFiveCounts[4]--;
                    AppUtils.savePreferenceString(getApplicationContext(), getString(R.string.shared_preference_xml_name), "saju_five_count[4]", String.valueOf(sajuFiveCounts[4]));
                    break;
            }
        }

        // Labels are redrawn even when no count changed.
        refreshSajuFiveTexts();
    }

    private void showGyeokDialog(TextView firstHanjaView, TextView secondHanjaView, int score, String title) {
        // Opens nothing unless both Hanja views hold text; the title joins the caller's name, " :
        // ", the score with 수리 and AppUtils.getSuriTitle, so a score of 21 gives the name, " :
        // 21수리, " and that title.
        if (firstHanjaView.getText().length() > 0 && secondHanjaView.getText().length() > 0) {
            String popupTitleText = title + " : " + score + "수리, " + AppUtils.getSuriTitle(score);
            String popupContentText = "\n" + AppUtils.getSuriDescription(score) + "\n";

            Intent popupIntent = new Intent(this, DialogActivity.class);
            popupIntent.putExtra("popupType", "oneBtn");
            popupIntent.putExtra("popupTitle", popupTitleText);
            popupIntent.putExtra("popupContents", popupContentText);
            startActivity(popupIntent);
        }
    }

    private void showJeongGyeokDialog(TextView surnameHanjaView, TextView firstHanjaView, TextView secondHanjaView, int score) {
        // Same layout with a fixed jeongkyuk title, requiring all three Hanja views.
        if (surnameHanjaView.getText().length() > 0 && firstHanjaView.getText().length() > 0 && secondHanjaView.getText().length() > 0) {
            String popupTitleText = "정격(전체운) : " + score + "수리, " + AppUtils.getSuriTitle(score);
            String popupContentText = "\n" + AppUtils.getSuriDescription(score) + "\n";

            Intent popupIntent = new Intent(this, DialogActivity.class);
            popupIntent.putExtra("popupType", "oneBtn");
            popupIntent.putExtra("popupTitle", popupTitleText);
            popupIntent.putExtra("popupContents", popupContentText);
            startActivity(popupIntent);
        }
    }

    private void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; the resulting NullPointerException
        // is caught, so the call then does nothing.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            getCurrentFocus().clearFocus();
        } catch (NullPointerException ignored) {

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that no child view consumes reach the activity and dismiss the keyboard;
        // returning false marks the event as not handled.
        hideKeyboard();

        return false;
    }

    private void clearAllEvaluationImages() {
        // Blanks all six PRO rating images by setting a transparent color resource.
        pronounceFiveImg.setImageResource(android.R.color.transparent);
        pronounceYinyangImg.setImageResource(android.R.color.transparent);
        suriFourkyukImg.setImageResource(android.R.color.transparent);
        suriFiveImg.setImageResource(android.R.color.transparent);
        suriYinyangImg.setImageResource(android.R.color.transparent);
        sajuFiveImg.setImageResource(android.R.color.transparent);
    }

    private void clearPartialEvaluationImages() {
        // Leaves the two pronunciation images, since dropping a Hanja does not change the
        // syllables' pronunciation.
        suriFourkyukImg.setImageResource(android.R.color.transparent);
        suriFiveImg.setImageResource(android.R.color.transparent);
        suriYinyangImg.setImageResource(android.R.color.transparent);
        sajuFiveImg.setImageResource(android.R.color.transparent);
    }
}
