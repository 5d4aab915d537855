/*
 * Lets the user build a name from a saved surname plus one typed syllable, pick a hanja for that
 * syllable, and see naming evaluations for the result. The surname, its hanja stroke count and
 * five saju element counts come from shared preferences. The typed syllable yields its
 * pronunciation element and yin-yang when the field loses focus. Tapping the hanja slot opens a
 * choice dialog, and the returned hanja drives the four frame stroke numbers, the stroke element
 * and yin-yang checks, and the element counts; each check produces a NameFortune level that is
 * drawn as an image only in PRO mode. Results can be copied to preferences for a result screen or,
 * in PRO mode, saved to a name database.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fortune.AppUtils;
import app.fortune.NameFortune;
import app.fortune.SajuPrefStore;
import app.savedname.HanjaEntry;
import app.savedname.NameEntry;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.model.BasicAssetDatabase;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current evaluation state in fields that several callbacks share: focus changes and
 * hanja results write them, and the result button copies them to preferences, so each must be
 * recomputed before onNamingResultClicked reads it.
 */
public class SelfNamingMainOneNameActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the isPro intent extra. It decides layout visibility, whether
     * evaluation images are drawn or cleared, which hanja query runs, and whether the name
     * database is opened.
     */
    boolean isPro;

    /**
     * Level and explanation from NameFortune.appendLackingElement, computed only after a hanja is
     * chosen; updateSajuFiveImage reads the level and the result button stores both.
     */
    int sajuFiveLevel;
    String sajuFiveResultExp;

    // UI Component
    EditText firstHangulEdit;
    TextView firstFivePronounceTxt;
    TextView firstYinyangPronounceTxt;
    TextView sajuFiveTreeTxt;
    TextView sajuFiveFireTxt;
    TextView sajuFiveSandTxt;
    TextView sajuFiveGoldTxt;
    TextView sajuFiveWaterTxt;
    ImageView sajuFiveImg;
    Button wonkyukBtn;
    Button hyungkyukBtn;
    Button leekyukBtn;
    Button jeongkyukBtn;
    TextView wonkyukSuriFiveTxt;
    TextView hyungkyukSuriFiveTxt;
    TextView leekyukSuriFiveTxt;
    TextView surnameHangulTxt;
    TextView firstHanjaMeanTxt;
    TextView firstHanjaSuriYinyangTxt;
    TextView surnameFivePronounceTxt;
    TextView secondFivePronounceTxt;
    TextView surnameYinyangPronounceTxt;
    TextView firstHanjaTxt;
    TextView surnameHanjaTxt;
    TextView surnameHanjaSuriYinyangTxt;
    ImageView pronounceFiveImg;
    ImageView pronounceYinyangImg;
    ImageView fourkyukSuriImg;
    ImageView suriFiveImg;
    ImageView suriYinyangImg;

    // Database
    private SavedNameDatabase savedNameDatabase;

    // others
    SharedPreferences sharedPrefs;
    Button namingResultBtn;

    /**
     * Pronunciation element level and its explanation, recomputed each time the name field loses
     * focus while it holds text.
     */
    int pronounceFiveLevel;
    String pronounceFiveResultExp;

    /**
     * Yin-yang level of the surname and name pronunciations, recomputed at the same point as the
     * element level.
     */
    int pronounceYinyangLevel;
    String pronounceYinyangResultExp;

    /**
     * Labels from AppUtils.nyunName for the first, second, third and overall frames, in that
     * order. They are null until updateFourKyuk runs with both strokes set, and they feed
     * rateSagyeokSuri and the result button.
     */
    String choNyun;
    String chungNyun;
    String jangNyun;
    String allYear;

    /**
     * Level of the relation between the third, second and first frame elements, set after each
     * hanja choice.
     */
    int suriFiveLevel;
    String suriFiveResultExp;

    /**
     * Level of the surname and first hanja stroke yin-yang pair, set after each hanja choice.
     */
    int suriYinyangLevel;
    String suriYinyangResultExp;

    /**
     * sajuFiveCountTexts holds the raw saved strings. sajuFiveCounts holds the working counts,
     * which include the chosen hanja's element.
     */
    String[] sajuFiveCountTexts;
    int[] sajuFiveCounts;
    /**
     * Element string of the currently chosen first hanja. It starts as null and becomes an empty
     * string after each clear. The clear helpers receive it before it is reset, so
     * decreaseFiveCount can take the chosen element back out of sajuFiveCounts; resetting it first
     * would leave that element counted.
     */
    String firstHanjaResourceFive = null;

    /**
     * Stroke counts of the surname and first hanja, where zero means unknown; updateFourKyuk
     * computes frames only when both are nonzero.
     */
    int surnameHanjaStroke;
    int firstHanjaStroke;
    /**
     * Frame numbers derived by updateFourKyuk; hyungkyuk and jeongkyuk are computed from the same
     * sum.
     */
    int wonkyukSuri = 0, hyungkyukSuri = 0, leekyukSuri = 0, jeongkyukSuri = 0;
    /**
     * Promotion buttons, assigned only in the non-PRO branch of onCreate.
     */
    Button proEvalOneBtn;
    Button proEvalTwoBtn;
    Button proEvalThreeBtn;
    Button proEvalFourBtn;
    Button proEvalFiveBtn;
    Button proEvalSixBtn;

    // Dialog 을 위한 담지용 어레이
    String[] hanjaSet;
    /**
     * Parallel candidate arrays built by storeHanjaCandidates and sent as extras to the hanja
     * choice dialog. Index i in each array describes the same entry.
     */
    String[] hanjaMeanSet;
    int[] hanjaStrokeSet;
    String[] hanjaResourceFiveSet;

    /**
     * Allocates the five-slot count arrays so they exist before onCreate reads preferences into
     * them. The slots follow the order tree, fire, sand, gold, water, which matches the preference
     * keys and labels.
     */
    public SelfNamingMainOneNameActivity() {
        this.sajuFiveCountTexts = new String[5];
        this.sajuFiveCounts = new int[5];
    }

    /**
     * Explains the save-name PRO feature; this handler is wired only in the non-PRO branch of
     * onCreate.
     */
    private void onSaveNameExpClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
        intent.putExtra("popupType", "saveName");
        intent.putExtra("popupTitle", "이름 저장 (PRO 기능)");
        intent.putExtra("popupContents", getString(R.string.save_name_description));

        startActivity(intent);
    }

    /**
     * Each frame button opens the same dialog with its own number. showKyukInfoDialog opens
     * nothing while the first hanja slot is empty, which is also when the frame numbers may be
     * unset.
     */
    private void showWonkyukInfo(View view) {
        showKyukInfoDialog(firstHanjaTxt, wonkyukSuri, "원격(초년운)");
    }

    private void showHyungkyukInfo(View view) {
        showKyukInfoDialog(firstHanjaTxt, hyungkyukSuri, "형격(청년운)");
    }

    private void showLeekyukInfo(View view) {
        showKyukInfoDialog(firstHanjaTxt, leekyukSuri, "이격(장년운)");
    }

    private void showJeongkyukInfo(View view) {
        showKyukInfoDialog(firstHanjaTxt, jeongkyukSuri, "정격(전체운)");
    }

    /**
     * Controls the name field's lifecycle. Gaining focus wipes the syllable and everything derived
     * from it, so editing starts over. Losing focus either derives the pronunciation results or,
     * when the field is empty, switches it to the plus background.
     */
    private void onFirstHangulFocusChanged(View view, boolean focused) {

        if (!focused) {

            if (firstHangulEdit.getText().toString().length() > 0) {

                fillPronounceFields(firstHangulEdit, // firstHangulEdit
                        firstFivePronounceTxt, // firstFivePronounce
                        secondFivePronounceTxt, // secondFivePronounce
                        firstYinyangPronounceTxt); // firstYinyangPronounce

                StringBuilder pronounceFiveTxt = new StringBuilder();
                StringBuilder pronounceYinyangTxt = new StringBuilder();

                // The relation takes the surname element and the name's element twice, because
                // fillPronounceFields fills both slots with the same value. The builder receives
                // the explanation text that is stored next.
                pronounceFiveLevel = NameFortune.appendElementRelation(
                        surnameFivePronounceTxt.getText().toString(), firstFivePronounceTxt.getText().toString(), secondFivePronounceTxt.getText().toString(),
                        "pronounce", pronounceFiveTxt
                );

                pronounceFiveResultExp = pronounceFiveTxt.toString();

                // For a one-syllable name the pronunciation yin-yang forms just a surname and name
                // pair.
                pronounceYinyangLevel = NameFortune.appendYinYangPair(
                        surnameYinyangPronounceTxt.getText().toString(), firstYinyangPronounceTxt.getText().toString(),
                        pronounceYinyangTxt
                );

                pronounceYinyangResultExp = pronounceYinyangTxt.toString();

                // Images are updated only in PRO mode, since onCreate hides them in basic mode.
                if (isPro) {
                    setEvaluationImage(pronounceFiveLevel, pronounceFiveImg);
                    setEvaluationImage(pronounceYinyangLevel, pronounceYinyangImg);
                }

            } else {
                firstHangulEdit.setBackgroundResource(R.drawable.input_09_plus);
            }

        } else {

            // Zeroing the stroke before clearAllFields sends its updateFourKyuk call into the else
            // branch, which restores the plain frame button labels.
            firstHangulEdit.setBackgroundResource(R.drawable.input_09_nor);

            firstHanjaStroke = 0;

            // This also empties the edit text itself, so focusing a filled field discards the
            // typed syllable along with its hanja and derived values.
            clearAllFields(firstHangulEdit, // firstHangulEdit
                    firstFivePronounceTxt, // firstFivePronounce
                    secondFivePronounceTxt, // secondFivePronounce
                    firstYinyangPronounceTxt, // firstYinyangPronounce
                    firstHanjaTxt, // firstHanja
                    firstHanjaMeanTxt, // firstHanjaMean
                    wonkyukSuriFiveTxt, // wonkyukSuriFive
                    hyungkyukSuriFiveTxt, // hyungkyukSuriFive
                    leekyukSuriFiveTxt, // leekyukSuriFive
                    firstHanjaSuriYinyangTxt // firstHanjaSuriYinyang
                    , firstHanjaResourceFive
            );

            firstHanjaResourceFive = "";

            if (isPro) {
                clearAllEvaluationImages();
            }
        }

    }

    /**
     * Any editor action only hides the keyboard; returning false lets the widget still run its
     * default handling for that action.
     */
    private boolean onFirstHangulEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        hideKeyboard();
        return false;
    }

    /**
     * Tapping the hanja slot first undoes the previous choice, meaning its stroke, texts and saju
     * count, and then searches again, so the new choice replaces the old one instead of adding to
     * it.
     */
    private void onFirstHanjaClicked(View view) {
        hideKeyboard();

        this.firstHanjaStroke = 0;

        clearHanjaFields(firstHanjaTxt, // firstHanja
                firstHanjaMeanTxt, // firstHanjaMean
                wonkyukSuriFiveTxt, // wonkyukSuriFive
                hyungkyukSuriFiveTxt, // hyungkyukSuriFive
                leekyukSuriFiveTxt, // leekyukSuriFive
                firstHanjaSuriYinyangTxt // firstHanjaSuriYinyang
                , firstHanjaResourceFive
        );

        firstHanjaResourceFive = "";

        searchHanja(firstHangulEdit, firstHanjaTxt);
    }

    /**
     * Promotion dialog for the evaluation PRO feature, opened by the six buttons set up in
     * setupProEvaluationButton.
     */
    private void onHanjaEvaluationClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
        intent.putExtra("popupType", "evaluation");
        intent.putExtra("popupTitle", "조건 평가 및 한자 추천 (PRO 기능)");
        intent.putExtra("popupContents", getString(R.string.hanja_recommend_and_evaluation_description));

        startActivity(intent);
    }

    /**
     * Hanja Candidates 를 Converting
     *
     * @param hanjaEntries
     */
    private void storeHanjaCandidates(List<HanjaEntry> hanjaEntries) {

        // Splits the entries into four lists of plain values, which become arrays for the intent
        // extras.
        List<String> hanjaChars = new ArrayList<>();
        List<String> hanjaMeans = new ArrayList<>();
        List<Integer> strokeCounts = new ArrayList<>();
        List<String> resourceFives = new ArrayList<>();

        // 반드시 append 순서를 동일하게 할 것
        for (HanjaEntry entry : hanjaEntries) {
            hanjaChars.add(entry.hanja);
            hanjaMeans.add(entry.mean);
            strokeCounts.add(entry.stroke);
            resourceFives.add(entry.radFive);
        }

        this.hanjaSet = hanjaChars.toArray(new String[0]);
        this.hanjaMeanSet = hanjaMeans.toArray(new String[0]);
        // Unboxes the Integer stroke list into the int array sent as the hanjaStrokeSet extra.
        this.hanjaStrokeSet = strokeCounts.stream()
                .mapToInt(Integer::intValue)
                .toArray();
        this.hanjaResourceFiveSet = resourceFives.toArray(new String[0]);
    }

    /**
     * All 19 displayed values must be non-empty before results can be shown. Once
     * refreshSajuFiveLabels has run, the five saju labels always contain a character and a count,
     * so those five checks pass.
     */
    private boolean isAllInputFilled() {

        return (surnameHangulTxt.getText().length() > 0) && // 성 (한글)
                (firstHangulEdit.getText().length() > 0) && // 이름 (한글)
                (surnameFivePronounceTxt.getText().length() > 0) && // 성-발음오음 (한글)
                (firstFivePronounceTxt.getText().length() > 0) && // 이름1자-발음오음 (한글)
                (secondFivePronounceTxt.getText().length() > 0) && // 이름2자-발음오음 (한글)
                (surnameYinyangPronounceTxt.getText().length() > 0) && // 성-발음음양 (한글)
                (firstYinyangPronounceTxt.getText().length() > 0) && // 이름1자-발음음양 (한글)
                (surnameHanjaTxt.getText().length() > 0) && // 성-한자
                (firstHanjaTxt.getText().length() > 0) && // 이름1자-한자
                (leekyukSuriFiveTxt.getText().length() > 0) && // 이격-수리오음
                (hyungkyukSuriFiveTxt.getText().length() > 0) && // 형격-수리오음
                (wonkyukSuriFiveTxt.getText().length() > 0) && // 원격-수리오음
                (surnameHanjaSuriYinyangTxt.getText().length() > 0) && // 성-수리음양
                (firstHanjaSuriYinyangTxt.getText().length() > 0) && // 이름1자-수리음양
                (sajuFiveTreeTxt.getText().length() > 0) && // 사주명식 오행 목 포함 개수
                (sajuFiveFireTxt.getText().length() > 0) && // 사주명식 오행 화 포함 개수
                (sajuFiveSandTxt.getText().length() > 0) && // 사주명식 오행 토 포함 개수
                (sajuFiveGoldTxt.getText().length() > 0) && // 사주명식 오행 금 포함 개수
                (sajuFiveWaterTxt.getText().length() > 0) // 사주명식 오행 수 포함 개수
                ;
    }

    /**
     * Maps levels 1 to 4 onto images from very bad to very good; any other level, such as 0,
     * leaves the previous image in place.
     */
    private void setEvaluationImage(int evaluLevel, ImageView evalImage) {

        switch (evaluLevel) {
            case 1: // very bad
                evalImage.setImageResource(R.drawable.self_naming_main_very_bad_img);
                break;
            case 2: // bad
                evalImage.setImageResource(R.drawable.self_naming_main_bad_img);
                break;
            case 3: // good
                evalImage.setImageResource(R.drawable.self_naming_main_good_img);
                break;
            case 4: // very good
                evalImage.setImageResource(R.drawable.self_naming_main_very_good_img);
                break;
            default:
                break;
        }

    }

    /**
     * Wires the name field and the hanja slot; onCreate calls this only after both views are
     * found.
     */
    private void bindInputListeners() {
        firstHangulEdit.setOnFocusChangeListener((view, focused) ->
                onFirstHangulFocusChanged(view, focused));
        firstHangulEdit.setOnEditorActionListener((textView, actionId, keyEvent) ->
                onFirstHangulEditorAction(textView, actionId, keyEvent));
        firstHanjaTxt.setOnClickListener(view -> onFirstHanjaClicked(view));
    }

    /**
     * Derives the frame numbers from the stroke counts: the first frame uses the first hanja
     * strokes, the second and overall frames use the sum, and the third uses the surname strokes.
     * Each value is reduced modulo 82 and then raised by one when the raw value reached 82, so
     * positive strokes give 1 to 82. Example: surname 8 and first 10 give 10, 18, 8 and 18. A raw
     * value of 85 gives 3 + 1 = 4, and a raw 82 gives 0 + 1 = 1.
     */
    private void updateFourKyuk() {
        if ((surnameHanjaStroke != 0) && (firstHanjaStroke != 0)) {
            wonkyukSuri = firstHanjaStroke % 82;
            hyungkyukSuri = (surnameHanjaStroke + firstHanjaStroke) % 82;
            leekyukSuri = surnameHanjaStroke % 82;
            jeongkyukSuri = (surnameHanjaStroke + firstHanjaStroke) % 82;

            if ((firstHanjaStroke / 82) > 0) {
                wonkyukSuri = wonkyukSuri + 1;
            }
            if ((surnameHanjaStroke + firstHanjaStroke) / 82 > 0) {
                hyungkyukSuri = hyungkyukSuri + 1;
            }
            if (surnameHanjaStroke / 82 > 0) {
                leekyukSuri = leekyukSuri + 1;
            }
            if ((surnameHanjaStroke + firstHanjaStroke) / 82 > 0) {
                jeongkyukSuri = jeongkyukSuri + 1;
            }

            // Button text is the frame name, a newline, then the number, for example 형격 with 18 on
            // the second line.
            String wonkyukTxt = "원격\n" + wonkyukSuri;
            String hyungkyukTxt = "형격\n" + hyungkyukSuri;
            String leekyukTxt = "이격\n" + leekyukSuri;
            String jeongkyukTxt = "정격\n" + jeongkyukSuri;

            this.wonkyukBtn.setText(wonkyukTxt);
            this.hyungkyukBtn.setText(hyungkyukTxt);
            this.leekyukBtn.setText(leekyukTxt);
            this.jeongkyukBtn.setText(jeongkyukTxt);

            // Only the last digit picks the element: 18 % 10 gives 8, which is passed to
            // digitElement as the string 8.
            String wonkyukFiveTxt = AppUtils.digitElement(String.valueOf(wonkyukSuri % 10));
            String hyungkyukFiveTxt = AppUtils.digitElement(String.valueOf(hyungkyukSuri % 10));
            String leekyukFiveTxt = AppUtils.digitElement(String.valueOf(leekyukSuri % 10));

            this.wonkyukSuriFiveTxt.setText(wonkyukFiveTxt);
            this.hyungkyukSuriFiveTxt.setText(hyungkyukFiveTxt);
            this.leekyukSuriFiveTxt.setText(leekyukFiveTxt);

            // 네 수리에 대한 결과
            this.choNyun = AppUtils.nyunName(wonkyukSuri, getApplicationContext());
            // Each nyunName label styles its button through setKyukIcon and is also kept for
            // rateSagyeokSuri and the result screen.
            AppUtils.setKyukIcon(wonkyukBtn, choNyun, getApplicationContext());

            this.chungNyun = AppUtils.nyunName(hyungkyukSuri, getApplicationContext());
            AppUtils.setKyukIcon(hyungkyukBtn, chungNyun, getApplicationContext());

            this.jangNyun = AppUtils.nyunName(leekyukSuri, getApplicationContext());
            AppUtils.setKyukIcon(leekyukBtn, jangNyun, getApplicationContext());

            this.allYear = AppUtils.nyunName(jeongkyukSuri, getApplicationContext());
            AppUtils.setKyukIcon(jeongkyukBtn, allYear, getApplicationContext());

        } else {
            // Without both strokes, the buttons return to their resource labels and the primary
            // text color.
            this.wonkyukBtn.setText(R.string.self_naming_main_wonkyuk);
            this.wonkyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
            this.hyungkyukBtn.setText(R.string.self_naming_main_hyungkyuk);
            this.hyungkyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
            this.leekyukBtn.setText(R.string.self_naming_main_leekyuk);
            this.leekyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
            this.jeongkyukBtn.setText(R.string.self_naming_main_jeongkyuk);
            this.jeongkyukBtn.setTextColor(getResources().getColor(R.color.primaryTextColor));
        }
    }

    /**
     * rateSagyeokSuri is expected to return 0 to 5. Levels 2 and 3 both show "bad", and 0 and 1
     * both show "very bad". Any other value leaves the image unchanged.
     */
    private void updateFourKyukImage() {
        // Reads the four labels set by updateFourKyuk, so this must run after that call.
        int fourRateResult = NameFortune.rateSagyeokSuri(choNyun, chungNyun, jangNyun, allYear);

        switch (fourRateResult) {
            case 5:
                this.fourkyukSuriImg.setImageResource(R.drawable.self_naming_main_very_good_img);
                break;
            case 4:
                this.fourkyukSuriImg.setImageResource(R.drawable.self_naming_main_good_img);
                break;
            case 3:
                this.fourkyukSuriImg.setImageResource(R.drawable.self_naming_main_bad_img);
                break;
            case 2:
                this.fourkyukSuriImg.setImageResource(R.drawable.self_naming_main_bad_img);
                break;
            case 1:
                this.fourkyukSuriImg.setImageResource(R.drawable.self_naming_main_very_bad_img);
                break;
            case 0:
                this.fourkyukSuriImg.setImageResource(R.drawable.self_naming_main_very_bad_img);
                break;
            default:
                break;
        }
    }

    /**
     * Derives the element and yin-yang of the typed syllable and restores the normal field
     * background. The first and second element slots both receive the element of the same text,
     * because this screen has a single-syllable name.
     */
    private void fillPronounceFields(EditText firstHangulEdit, TextView firstFivePronounce,
                                     TextView secondFivePronounce, TextView firstYinyangPronounce) {
        firstHangulEdit.setBackgroundResource(R.drawable.input_09_nor);
        firstFivePronounce.setText(AppUtils.hangulElement(firstHangulEdit.getText().toString()));
        secondFivePronounce.setText(AppUtils.hangulElement(firstHangulEdit.getText().toString()));
        firstYinyangPronounce.setText(AppUtils.hangulYinYang(firstHangulEdit.getText().toString()));
    }

    /**
     * Empties the syllable, its pronunciation and every hanja-derived field, recomputes the frame
     * buttons, then subtracts resourceFive from the counts and relabels them. updateFourKyuk
     * resets the buttons only if a stroke is zero, which is why onFirstHangulFocusChanged and the
     * request 3 result zero firstHanjaStroke first.
     */
    private void clearAllFields(EditText firstHangulEdit, TextView firstFivePronounce,
                                TextView secondFivePronounce, TextView firstYinyangPronounce,
                                TextView firstHanja, TextView firstHanjaMean, TextView wonkyukSuriFive,
                                TextView hyungkyukSuriFive, TextView leekyukSuriFive,
                                TextView firstHanjaSuriYinyang, String resourceFive) {
        firstHangulEdit.setText("");
        firstFivePronounce.setText("");
        secondFivePronounce.setText("");
        firstYinyangPronounce.setText("");
        firstHanja.setText("");
        firstHanja.setBackgroundResource(R.drawable.input_09_plus);
        firstHanjaMean.setText("");
        wonkyukSuriFive.setText("");
        hyungkyukSuriFive.setText("");
        leekyukSuriFive.setText("");
        firstHanjaSuriYinyang.setText("");
        updateFourKyuk();

        this.decreaseFiveCount(resourceFive);
    }

    /**
     * Does the same as clearAllFields but keeps the typed syllable and its pronunciation results.
     */
    private void clearHanjaFields(TextView firstHanja, TextView firstHanjaMean,
                                  TextView wonkyukSuriFive, TextView hyungkyukSuriFive,
                                  TextView leekyukSuriFive, TextView firstHanjaSuriYinyang,
                                  String resourceFive) {
        firstHanja.setText("");
        firstHanja.setBackgroundResource(R.drawable.input_09_plus);
        firstHanjaMean.setText("");
        wonkyukSuriFive.setText("");
        hyungkyukSuriFive.setText("");
        leekyukSuriFive.setText("");
        firstHanjaSuriYinyang.setText("");
        updateFourKyuk();

        this.decreaseFiveCount(resourceFive);
    }

    /**
     * Resets the working counts to the saved values, dropping any element added for a chosen
     * hanja, then relabels. searchHanja calls this before each new choice, so the next chosen
     * element is counted once on top of the saved values.
     */
    private void loadSajuFiveCounts() {
        this.sajuFiveCountTexts[0] = sharedPrefs.getString("saju_five_count[0]", "");
        this.sajuFiveCountTexts[1] = sharedPrefs.getString("saju_five_count[1]", "");
        this.sajuFiveCountTexts[2] = sharedPrefs.getString("saju_five_count[2]", "");
        this.sajuFiveCountTexts[3] = sharedPrefs.getString("saju_five_count[3]", "");
        this.sajuFiveCountTexts[4] = sharedPrefs.getString("saju_five_count[4]", "");

        for (int i = 0; i < sajuFiveCountTexts.length; i++) {
            if (sajuFiveCountTexts[i] != null) {
                sajuFiveCounts[i] = Integer.parseInt(sajuFiveCountTexts[i]);
            }

        }

        refreshSajuFiveLabels();
    }

    /**
     * Each label is an element character, a newline, then the working count. Index 3 uses the same
     * compatibility character that increaseFiveCount and decreaseFiveCount match.
     */
    private void refreshSajuFiveLabels() {
        String treeTxt = "\u6728\n" + (this.sajuFiveCounts[0]);
        String fireTxt = "\u706B\n" + (this.sajuFiveCounts[1]);
        String sandTxt = "\u571F\n" + (this.sajuFiveCounts[2]);
        String goldTxt = "\uF90A\n" + (this.sajuFiveCounts[3]);
        String waterTxt = "\u6C34\n" + (this.sajuFiveCounts[4]);

        this.sajuFiveTreeTxt.setText(treeTxt);
        this.sajuFiveFireTxt.setText(fireTxt);
        this.sajuFiveSandTxt.setText(sandTxt);
        this.sajuFiveGoldTxt.setText(goldTxt);
        this.sajuFiveWaterTxt.setText(waterTxt);
    }

    /**
     * Acts only once a hanja is chosen: levels 1 to 3 clear the image, level 4 shows very good,
     * and any other level leaves the image unchanged.
     */
    private void updateSajuFiveImage() {
        if (firstHanjaTxt.getText().length() > 0) {
            switch (sajuFiveLevel) {
                case 1:
                case 2:
                case 3:
                    this.sajuFiveImg.setImageResource(android.R.color.transparent);
                    break;
                case 4:
                    this.sajuFiveImg.setImageResource(R.drawable.self_naming_main_very_good_img);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from onResume to bring the screen in line with the field contents. A typed syllable
     * gets its pronunciation derived again, and a missing hanja clears its derived values and the
     * hanja-related images while keeping the pronunciation images. An empty name clears everything
     * and removes focus from the field; if the field had focus, its focus listener then sets the
     * plus background.
     */
    private void refreshInputState() {
        if (firstHangulEdit.getText().toString().length() > 0) {
            fillPronounceFields(firstHangulEdit, firstFivePronounceTxt,
                    secondFivePronounceTxt, firstYinyangPronounceTxt);

            if (firstHanjaTxt.getText().toString().length() > 0) {
                firstHanjaTxt
                        .setBackgroundResource(R.drawable.input_09_nor);
            } else {
                clearHanjaFields(firstHanjaTxt, firstHanjaMeanTxt,
                        wonkyukSuriFiveTxt, hyungkyukSuriFiveTxt,
                        leekyukSuriFiveTxt, firstHanjaSuriYinyangTxt
                        , firstHanjaResourceFive
                );

                firstHanjaResourceFive = "";

                if (isPro) {
                    clearPartialEvaluationImages();
                }
            }
        } else {
            clearAllFields(firstHangulEdit, firstFivePronounceTxt,
                    secondFivePronounceTxt, firstYinyangPronounceTxt,
                    firstHanjaTxt, firstHanjaMeanTxt, wonkyukSuriFiveTxt,
                    hyungkyukSuriFiveTxt, leekyukSuriFiveTxt,
                    firstHanjaSuriYinyangTxt
                    , firstHanjaResourceFive
            );

            firstHanjaResourceFive = "";
            firstHangulEdit.clearFocus();

            if (isPro) {
                clearAllEvaluationImages();
            }
        }
    }

    /**
     * Shows the surname saved in preferences and takes its hanja stroke count, which
     * updateFourKyuk needs. The stroke defaults to 0, which keeps frame computation off when no
     * surname stroke was saved.
     */
    private void loadSurnameFromPrefs() {
        // 성으로부터 어레이 프로퍼티들 가져오기
        String[] surnameProperties = new String[6];
        surnameProperties[0] = sharedPrefs.getString("surname_hangul", "");
        surnameProperties[1] = sharedPrefs.getString("surname_hangul_pronounce_five", "");
        surnameProperties[2] = sharedPrefs.getString("surname_hangul_pronounce_yinyang", "");
        surnameProperties[3] = sharedPrefs.getString("surname_hanja", "");
        surnameProperties[4] = sharedPrefs.getString("surname_hanja_suri_yinyang", "");
        surnameProperties[5] = sharedPrefs.getString("surname_hanja_stroke", "0");

        this.surnameHangulTxt.setText(surnameProperties[0]);
        this.surnameFivePronounceTxt.setText(surnameProperties[1]);
        this.surnameYinyangPronounceTxt.setText(surnameProperties[2]);
        this.surnameHanjaTxt.setText(surnameProperties[3]);
        this.surnameHanjaSuriYinyangTxt.setText(surnameProperties[4]);

        if (surnameProperties[0] != null && surnameProperties[1] != null && surnameProperties[2] != null
                && surnameProperties[3] != null && surnameProperties[4] != null && surnameProperties[5] != null) {
            this.surnameHangulTxt.setText(surnameProperties[0]);
            this.surnameFivePronounceTxt.setText(surnameProperties[1]);
            this.surnameYinyangPronounceTxt.setText(surnameProperties[2]);
            this.surnameHanjaTxt.setText(surnameProperties[3]);
            this.surnameHanjaStroke = Integer.parseInt(surnameProperties[5]);
            this.surnameHanjaSuriYinyangTxt.setText(surnameProperties[4]);

            // 성이 두 글자 이상이면 크기 조절
            if (surnameProperties[0].length() > 1) {
                AppUtils.adjustTextSize(this, surnameHangulTxt, 13.0F, 14.0F, 16.0F, 18.0F);
                AppUtils.adjustTextSize(this, surnameHanjaTxt, 13.0F, 14.0F, 16.0F, 18.0F);
            }
        }
    }

    /**
     * An empty result opens a one-button notice under request code 3, whose result clears the
     * whole name. Otherwise the candidates go to the choice dialog under request code 2, together
     * with the surname strokes and the five saved saju counts.
     */
    private void showHanjaChoice(List<HanjaEntry> hanjaList) {
        if (hanjaList.size() == 0) {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("popupType", "oneBtn");
            intent.putExtra("popupTitle", getString(R.string.self_naming_dialog_hanja_choice_title));
            intent.putExtra("popupContents", getString(R.string.self_naming_dialog_not_found_hanja));

            startActivityForResult(intent, 3);
        } else {
            // Converting 과정
            storeHanjaCandidates(hanjaList);

            // The choice dialog's result extras, which hold the hanja, its meaning, stroke and
            // element, are read in onActivityResult case 2.
            Intent intent = new Intent(this, SelfNamingHanjaChoiceDialogActivity.class);
            intent.putExtra("hanjaChoiceTitle",
                    getString(R.string.hanja_choice_dialog_first_hanja_title));
            intent.putExtra("isPro", isPro);
            intent.putExtra("hanjaSet", hanjaSet);
            intent.putExtra("hanjaMeanSet", hanjaMeanSet);
            intent.putExtra("hanjaStrokeSet", hanjaStrokeSet);
            intent.putExtra("hanjaResourceFiveSet", hanjaResourceFiveSet);

            // The surname stroke is sent as an int parsed from the preference, while the saju
            // counts are sent as the raw saved strings.
            intent.putExtra("surnameHanjaStorke",
                    Integer.parseInt(sharedPrefs.getString("surname_hanja_stroke", "")));
            intent.putExtra("sajuFiveTreeCount",
                    sharedPrefs.getString("saju_five_count[0]", ""));
            intent.putExtra("sajuFiveFireCount",
                    sharedPrefs.getString("saju_five_count[1]", ""));
            intent.putExtra("sajuFiveSandCount",
                    sharedPrefs.getString("saju_five_count[2]", ""));
            intent.putExtra("sajuFiveGoldCount",
                    sharedPrefs.getString("saju_five_count[3]", ""));
            intent.putExtra("sajuFiveWaterCount",
                    sharedPrefs.getString("saju_five_count[4]", ""));
            intent.putExtra("isOneName", true);
            intent.putExtra("hanjaPosition", 2); // 1: 성, 2:이름 1자, 3:이름 2자
            intent.putExtra("secondHanjaStroke", 0 // 이름 1자 선택시에는 불필요함
            );

            startActivityForResult(intent, 2);
        }
    }

    /**
     * Clears the hanja slot, resets the counts to the saved values and queries the hanja table by
     * the typed syllable. PRO mode picks the query from the hanja_pool preference and returns
     * without any dialog if that preference holds neither known value; basic mode always uses
     * findCandidatesByHangul. An empty syllable opens the not-found notice instead.
     */
    private void searchHanja(EditText hangulEdit, TextView hanjaTxt) {
        if (hangulEdit.getText().length() > 0) {
            hanjaTxt
                    .setBackgroundResource(R.drawable.input_09_nor);
            hanjaTxt.setText("");

            loadSajuFiveCounts();

            BasicAssetDatabase db = BasicAssetDatabase.getInstance(this);

            List<HanjaEntry> hanjaList;

            if (isPro) {
                String hanjaPool = sharedPrefs.getString("hanja_pool", "");

                if (hanjaPool != null && hanjaPool.equals("넴유베")) {
                    hanjaList = db.hanjaDao().findPrimaryByHangul(hangulEdit.getText().toString());
                } else if (hanjaPool != null && hanjaPool.equals("인명용")) {
                    hanjaList = db.hanjaDao().findCandidatesByHangul(hangulEdit.getText().toString());
                } else {
                    return;
                }
            } else {
                hanjaList = db.hanjaDao().findCandidatesByHangul(hangulEdit.getText().toString());
            }

            showHanjaChoice(hanjaList);
        } else {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("popupType", "oneBtn");
            intent.putExtra("popupTitle", getString(R.string.self_naming_dialog_hanja_choice_title));
            intent.putExtra("popupContents", getString(R.string.self_naming_dialog_not_found_hanja));

            startActivityForResult(intent, 3);
        }
    }

    /**
     * Adds one to the count slot of the given element and relabels; an unrecognized string,
     * including an empty one, changes no count.
     */
    private void increaseFiveCount(String resourceFive) {
        switch (resourceFive) {
            case "木":
                sajuFiveCounts[0]++;
                break;
            case "火":
                sajuFiveCounts[1]++;
                break;
            case "土":
                sajuFiveCounts[2]++;
                break;
            case "\uF90A": // 호환 한자 金
                sajuFiveCounts[3]++;
                break;
            case "水":
                sajuFiveCounts[4]++;
                break;
            default:
                break;
        }

        refreshSajuFiveLabels();
    }

    /**
     * Reverses increaseFiveCount. A null element, as before any hanja was chosen, skips the switch
     * but still relabels.
     */
    private void decreaseFiveCount(String resourceFive) {
        if (resourceFive != null) {
            switch (resourceFive) {
                case "木":
                    sajuFiveCounts[0]--;
                    break;
                case "火":
                    sajuFiveCounts[1]--;
                    break;
                case "土":
                    sajuFiveCounts[2]--;
                    break;
                case "\uF90A": // 호환 한자 金
                    sajuFiveCounts[3]--;
                    break;
                case "水":
                    sajuFiveCounts[4]--;
                    break;
                default:
                    break;
            }
        }

        refreshSajuFiveLabels();
    }

    /**
     * Builds the title from the frame name, the number and AppUtils.getSuriTitle, for example
     * 원격(초년운) : 10수리, followed by that title. The body is the description wrapped in newlines.
     */
    private void showKyukInfoDialog(TextView hanjaTxt, int suriLevel, String kyukType) {
        if (hanjaTxt.getText().length() > 0) {
            // Dialog Properties
            String popupTitle = kyukType + " : " + suriLevel + "수리, " + AppUtils.getSuriTitle(suriLevel);
            String popupContents = "\n"
                    + AppUtils.getSuriDescription(suriLevel)
                    + "\n";

            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("popupType", "oneBtn");
            intent.putExtra("popupTitle", popupTitle);
            intent.putExtra("popupContents", popupContents);

            startActivity(intent);
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus; the catch absorbs the resulting
     * NullPointerException, so calling this with nothing focused does nothing.
     */
    private void hideKeyboard() {
        // 키보드 내리기
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            getCurrentFocus().clearFocus();
        } catch (NullPointerException err) {
        }
    }

    /**
     * Clears all six evaluation images, for the case where the name itself is gone.
     */
    private void clearAllEvaluationImages() {
        this.pronounceFiveImg.setImageResource(android.R.color.transparent);
        this.pronounceYinyangImg.setImageResource(android.R.color.transparent);
        this.fourkyukSuriImg.setImageResource(android.R.color.transparent);
        this.suriFiveImg.setImageResource(android.R.color.transparent);
        this.suriYinyangImg.setImageResource(android.R.color.transparent);
        this.sajuFiveImg.setImageResource(android.R.color.transparent);
    }

    /**
     * Clears the four images that depend on the hanja. The two pronunciation images stay because
     * the syllable is still present.
     */
    private void clearPartialEvaluationImages() {
        this.fourkyukSuriImg.setImageResource(android.R.color.transparent);
        this.suriFiveImg.setImageResource(android.R.color.transparent);
        this.suriYinyangImg.setImageResource(android.R.color.transparent);
        this.sajuFiveImg.setImageResource(android.R.color.transparent);
    }

    /**
     * Builds a row from the shown name and the birth data in preferences and inserts it; the
     * second syllable fields hold a single space on this one-syllable screen. savedNameDatabase is
     * assigned only in PRO onResume, and the save button is wired only in PRO mode.
     */
    private void saveNameToDatabase() {

        NameEntry entry = new NameEntry();
        entry.nameId = 0;
        entry.surnameHangul = surnameHangulTxt.getText().toString();
        entry.firstHangul = firstHangulEdit.getText().toString();
        entry.secondHangul = " ";
        entry.surnameHanja = surnameHanjaTxt.getText().toString();
        entry.firstHanja = firstHanjaTxt.getText().toString();
        entry.secondHanja = " ";
        entry.sex = sharedPrefs.getString("sex", "");
        entry.year = sharedPrefs.getString("year", "");
        entry.month = sharedPrefs.getString("month", "");
        entry.day = sharedPrefs.getString("day", "");
        entry.hour = sharedPrefs.getString("hour", "");
        entry.minute = sharedPrefs.getString("minute", "");
        entry.province = sharedPrefs.getString("province", "");
        entry.isRec = 0;

        savedNameDatabase.savedNameDao().insert(entry);
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Shows the PRO purchase and due dates from preferences as start ~ end; missing keys leave
     * empty strings around the tilde.
     */
    private void showProTermOfUse(View view) {
        String purchaseDueInfo = "\n" + sharedPrefs.getString("pro_purchase_date", "") + " ~ "
                + sharedPrefs.getString("pro_due_date", "") + "\n";
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("popupType", "oneBtn");
        intent.putExtra("popupTitle", getResources().getString(R.string.self_naming_main_pro_term_of_use));
        intent.putExtra("popupContents", purchaseDueInfo);

        startActivity(intent);
    }

    /**
     * When every field is filled, copies the current results into the sharedPref preference file,
     * the same file that sharedPrefs reads, and opens the result screen flagged as a one-syllable
     * name and as PRO or basic. Otherwise it opens a notice titled for the current mode. The
     * stored values are the fields as last computed by the focus and hanja callbacks.
     */
    private void onNamingResultClicked(View view) {
        Intent intent;

        if (isAllInputFilled()) {
            intent = new Intent(this, NamingEvaluationResultActivity.class);
            intent.putExtra("isOneName", true);

            if (isPro) {
                intent.putExtra("isPro", true);
            } else {
                intent.putExtra("isBasic", true);
            }

            // 한글

            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "first_hangul", firstHangulEdit.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "first_hangul_pronounce_five", firstFivePronounceTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "first_hangul_pronounce_yinyang", firstYinyangPronounceTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "second_hangul_pronounce_five", secondFivePronounceTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "pronounce_five_level", String.valueOf(pronounceFiveLevel));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "pronounce_five_result_exp", pronounceFiveResultExp);

            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "pronounce_yinyang_level", String.valueOf(pronounceYinyangLevel));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "pronounce_yinyang_result_exp", pronounceYinyangResultExp);

            // 한자
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "first_hanja", firstHanjaTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "first_hanja_mean", firstHanjaMeanTxt.getText().toString());

            // 사격 수리 획수
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "wonkyuk_suri", String.valueOf(wonkyukSuri));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "hyungkyuk_suri", String.valueOf(hyungkyukSuri));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "leekyuk_suri", String.valueOf(leekyukSuri));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "jeongkyuk_suri", String.valueOf(jeongkyukSuri));

            // String.valueOf turns a label that is still null into the text null.
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "choNyun", String.valueOf(choNyun));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "chungNyun", String.valueOf(chungNyun));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "jangNyun", String.valueOf(jangNyun));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "allYear", String.valueOf(allYear));

            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "leekyuk_suri_five", leekyukSuriFiveTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "hyungkyuk_suri_five", hyungkyukSuriFiveTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "wonkyuk_suri_five", wonkyukSuriFiveTxt.getText().toString());

            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "suri_five_level", String.valueOf(suriFiveLevel));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "suri_five_result_exp", suriFiveResultExp);

            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "first_hanja_suri_yinyang", firstHanjaSuriYinyangTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "suri_yinyang_level", String.valueOf(suriYinyangLevel));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "suri_yinyang_result_exp", suriYinyangResultExp);

            // The saju label texts are stored as shown, with the character and the count separated
            // by a newline, not as bare numbers.
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "saju_five_tree_name_included", sajuFiveTreeTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "saju_five_fire_name_included", sajuFiveFireTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "saju_five_sand_name_included", sajuFiveSandTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "saju_five_gold_name_included", sajuFiveGoldTxt.getText().toString());
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "saju_five_water_name_included", sajuFiveWaterTxt.getText().toString());

            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "saju_five_level", String.valueOf(sajuFiveLevel));
            SajuPrefStore.putPreference(getApplicationContext(), "sharedPref",
                    "saju_five_result_exp", sajuFiveResultExp);

        } else {
            intent = new Intent(this, DialogActivity.class);
            intent.putExtra("popupType", "oneBtn");
            intent.putExtra("popupTitle", getString(
                    isPro ? R.string.self_naming_pro_title : R.string.self_naming_basic_title
            ));
            intent.putExtra("popupContents",
                    getString(R.string.self_naming_dialog_not_fill_up_msg));
        }

        startActivity(intent);
    }

    /**
     * Asks for confirmation under request code 1 only when a first hanja is shown; a confirmed
     * result triggers saveNameToDatabase.
     */
    private void onSaveNameClicked(View view) {
        if (firstHanjaTxt.getText().length() > 0) {
            String popupContents = surnameHangulTxt.getText().toString() +
                    firstHangulEdit.getText().toString()
                    + "(을)를 작명 및\n구매 정보에 저장하시겠습니까?";

            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("popupType", "saveNames");
            intent.putExtra("popupTitle", getString(R.string.self_naming_save_name));
            intent.putExtra("popupContents", popupContents);

            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("popupType", "oneBtn");
            intent.putExtra("popupTitle", getString(R.string.self_naming_save_name));
            intent.putExtra(
                    "popupContents",
                    getString(R.string.self_naming_dialog_save_name_not_fill_up_msg)
            );

            startActivity(intent);
        }
    }

    /**
     * Shows the PRO upgrade notice with the already-purchased text.
     */
    private void onProUpgradeClicked(View view) {
        String isAvailable = sharedPrefs.getString("isAvailableProPurchaseHistory", "");
        Intent intent;

        if (isAvailable != null && isAvailable.length() > 0) {
            intent = new Intent(this, DialogActivity.class);
        } else {
            intent = new Intent(this, DialogActivity.class);
        }

        intent.putExtra("popupType", "oneBtn");
        intent.putExtra("popupTitle", getString
                (R.string.self_naming_dialog_pro_upgrade_title));
        intent.putExtra("popupContents",
                getString(R.string.self_naming_dialog_pro_arleady_purchased));

        startActivity(intent);
    }

    /**
     * Opens the product description screen with the code for the PRO and basic comparison.
     */
    private void onProDiffClicked(View view) {
        Intent intent = new Intent(this, ProductDescriptionActivity.class);
        intent.putExtra("productCode", "selfNamingProAndBasicDiff");

        startActivity(intent);
    }

    /**
     * Gives a promotion button the PRO label and points it at the evaluation promotion dialog.
     */
    public void setupProEvaluationButton(Button button) {
        AppUtils.setProButtonLabel("PRO\n영역", button);
        button.setOnClickListener(view -> onHanjaEvaluationClicked(view));
    }

    /**
     * Touches that reach the activity hide the keyboard; returning false leaves them unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        hideKeyboard();
        return false;
    }

    /**
     * Request 1 is the save confirmation, 2 is the hanja choice and 3 is the not-found notice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The insert runs on a new thread so the database call stays off the main
                    // thread.
                    new Thread(() -> saveNameToDatabase()).start();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String selectedHanja = data
                            .getStringExtra("selectedHanja");
                    String selectedHanjaMean = data
                            .getStringExtra("selectedHanjaMean");
                    int selectedHanjaStroke = data.getIntExtra(
                            "selectedHanjaStroke", 0);
                    String resourceFive = data.getStringExtra("selectedHanjaResourceFive");

                    // The stroke and element are recorded before the derived calls: updateFourKyuk
                    // reads the stroke, and the element stays in firstHanjaResourceFive so a later
                    // clear can subtract it.
                    this.firstHanjaStroke = selectedHanjaStroke;
                    this.firstHanjaResourceFive = resourceFive;

                    firstHanjaTxt.setText(selectedHanja);
                    firstHanjaMeanTxt.setText(selectedHanjaMean);
                    // The yin-yang of the chosen hanja comes from its stroke count, passed as a
                    // string.
                    firstHanjaSuriYinyangTxt.setText(AppUtils.strokeYinYang(String
                            .valueOf(selectedHanjaStroke)));

                    updateFourKyuk();
                    // Adds the chosen element to counts that searchHanja had reset to the saved
                    // values, so the element is counted once.
                    increaseFiveCount(resourceFive);

                    StringBuilder suriFiveTxt = new StringBuilder();
                    StringBuilder suriYinyangTxt = new StringBuilder();
                    StringBuilder sajuFiveTxt = new StringBuilder();

                    // Relates the third, second and first frame elements in that order, which
                    // updateFourKyuk has just filled in.
                    this.suriFiveLevel = NameFortune.appendElementRelation(
                            leekyukSuriFiveTxt.getText().toString(),
                            hyungkyukSuriFiveTxt.getText().toString(),
                            wonkyukSuriFiveTxt.getText().toString(),
                            "suri",
                            suriFiveTxt
                    );

                    this.suriFiveResultExp = suriFiveTxt.toString();

                    this.suriYinyangLevel = NameFortune.appendSuriPair(
                            surnameHanjaSuriYinyangTxt.getText().toString(),
                            firstHanjaSuriYinyangTxt.getText().toString(),
                            suriYinyangTxt
                    );

                    this.suriYinyangResultExp = suriYinyangTxt.toString();

                    // The counts now include the chosen hanja's element, so the lacking-element
                    // check sees what the name contributes.
                    this.sajuFiveLevel = NameFortune.appendLackingElement(
                            sajuFiveCounts, sajuFiveTxt);

                    this.sajuFiveResultExp = sajuFiveTxt.toString();

                    if (isPro) {
                        setEvaluationImage(suriFiveLevel, suriFiveImg);
                        setEvaluationImage(suriYinyangLevel, suriYinyangImg);
                        updateFourKyukImage();
                        updateSajuFiveImage();
                    }
                }

                break;
            // Runs on any result code. The notice for a missing syllable or missing hanja clears
            // the whole name, zeroing the stroke first so the frame buttons reset.
            case 3:
                firstHangulEdit
                        .setBackgroundResource(R.drawable.input_09_plus);

                firstHanjaStroke = 0;

                clearAllFields(firstHangulEdit, // firstHangulEdit
                        firstFivePronounceTxt, // firstFivePronounce
                        secondFivePronounceTxt, // secondFivePronounce
                        firstYinyangPronounceTxt, // firstYinyangPronounce
                        firstHanjaTxt, // firstHanja
                        firstHanjaMeanTxt, // firstHanjaMean
                        wonkyukSuriFiveTxt, // wonkyukSuriFive
                        hyungkyukSuriFiveTxt, // hyungkyukSuriFive
                        leekyukSuriFiveTxt, // leekyukSuriFive
                        firstHanjaSuriYinyangTxt // firstHanjaSuriYinyang
                        , firstHanjaResourceFive
                );

                firstHanjaResourceFive = "";
                break;
            default:
                break;
        }

    }

    /**
     * Reads preferences and the mode before inflating the layout. It finds the evaluation images
     * before branching so the basic branch can hide them, and finds the remaining views before
     * loadSurnameFromPrefs, bindInputListeners and loadSajuFiveCounts use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefs = getSharedPreferences("sharedPref", MODE_PRIVATE);
        // The mode comes only from the launching intent; when the extra is absent, the screen runs
        // in basic mode.
        isPro = getIntent().getBooleanExtra("isPro", false);
        setContentView(R.layout.activity_self_naming_main_one_name);

        // 타이틀
        TextView titleTxt = findViewById(R.id.title_txt);

        // 필수 버튼, 레이아웃
        Button backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(view -> onBackButtonClicked(view));
        Button proDiffOrDueDateBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_or_due_date_btn);
        Button upgradeBtn = findViewById(R.id.self_naming_main_main_one_name_pro_upgrade_btn);
        View proDiffSaveNameFrameLayout = findViewById(R.id.self_naming_main_one_name_pro_diff_save_name_frame_layout);
        Button saveNameBtn = findViewById(R.id.self_naming_main_one_name_save_name_btn);
        Button proDiffSaveNameExpBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_save_name_exp_btn);
        pronounceFiveImg = findViewById(R.id.self_naming_main_one_name_pronounce_five_evaluation_img);
        pronounceYinyangImg = findViewById(R.id.self_naming_main_one_name_pronounce_yinyang_evaluation_img);
        fourkyukSuriImg = findViewById(R.id.self_naming_main_one_name_fourkyuk_suri_evaluation_img);
        suriFiveImg = findViewById(R.id.self_naming_main_one_name_suri_five_evaluation_img);
        suriYinyangImg = findViewById(R.id.self_naming_main_one_name_suri_yinyang_evaluation_img);
        sajuFiveImg = findViewById(R.id.self_naming_main_one_name_saju_five_evaluation_img);

        // Pro, Basic View 구분
        if (isPro) {

            // PRO mode hides the upgrade button, the save-name promotion layout and the six
            // evaluation frame layouts, and turns the shared button into a due-date viewer.
            titleTxt.setText(getResources().getText(R.string.self_naming_pro_title));

            upgradeBtn.setVisibility(View.GONE);
            proDiffSaveNameFrameLayout.setVisibility(View.GONE);

            findViewById(R.id.self_naming_main_one_name_pronounce_five_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_one_name_pronounce_yinyang_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_one_name_fourkyuk_suri_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_one_name_suri_five_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_one_name_suri_yinyang_frame_layout).setVisibility(View.GONE);
            findViewById(R.id.self_naming_main_one_name_saju_five_frame_layout).setVisibility(View.GONE);

            AppUtils.setProButtonLabel(getResources()
                    .getString(R.string.self_naming_main_pro_due_date), proDiffOrDueDateBtn);
            proDiffOrDueDateBtn.setOnClickListener(view -> showProTermOfUse(view));

            saveNameBtn.setOnClickListener(view -> onSaveNameClicked(view));

        } else {

            // Basic mode hides the save button and the six evaluation images, and wires the
            // upgrade, difference and promotion buttons.
            titleTxt.setText(getResources().getText(R.string.self_naming_basic_title));

            saveNameBtn.setVisibility(View.GONE);
            pronounceFiveImg.setVisibility(View.GONE);
            pronounceYinyangImg.setVisibility(View.GONE);
            fourkyukSuriImg.setVisibility(View.GONE);
            suriFiveImg.setVisibility(View.GONE);
            suriYinyangImg.setVisibility(View.GONE);
            sajuFiveImg.setVisibility(View.GONE);

            AppUtils.setProButtonLabel("PRO\n업그레이드", upgradeBtn);
            upgradeBtn.setOnClickListener(view -> onProUpgradeClicked(view));

            AppUtils.setProButtonLabel("PRO\n버전차이점", proDiffOrDueDateBtn);
            proDiffOrDueDateBtn.setOnClickListener(view -> onProDiffClicked(view));

            AppUtils.setProButtonLabel("PRO 영역", proDiffSaveNameExpBtn);
            proDiffSaveNameExpBtn.setOnClickListener(view -> onSaveNameExpClicked(view));
            proEvalOneBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_evaluation_img_one_btn);
            setupProEvaluationButton(proEvalOneBtn);
            proEvalTwoBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_evaluation_img_two_btn);
            setupProEvaluationButton(proEvalTwoBtn);
            proEvalThreeBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_evaluation_img_three_btn);
            setupProEvaluationButton(proEvalThreeBtn);
            proEvalFourBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_evaluation_img_four_btn);
            setupProEvaluationButton(proEvalFourBtn);
            proEvalFiveBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_evaluation_img_five_btn);
            setupProEvaluationButton(proEvalFiveBtn);
            proEvalSixBtn = findViewById(R.id.self_naming_main_one_name_pro_diff_evaluation_img_six_btn);
            setupProEvaluationButton(proEvalSixBtn);
        }

        // 성 (한글), 이름 (한글)
        surnameHangulTxt = findViewById(R.id.self_naming_main_one_name_surname_hangul_txt);
        firstHangulEdit = findViewById(R.id.self_naming_main_one_name_first_hangul_edit_txt);
        firstHangulEdit.setLongClickable(false); // 롱클릭 불가

        // 한글 발음 오음(상생상극)
        surnameFivePronounceTxt = findViewById(R.id.self_naming_main_one_name_surname_hangul_pronounce_five_txt);
        firstFivePronounceTxt = findViewById(R.id.self_naming_main_one_name_first_hangul_pronounce_five_txt);

        // 이름 2자
        secondFivePronounceTxt = findViewById(R.id.self_naming_main_one_name_second_hangul_pronounce_five_txt);

        // 한글 발음 음양(혼성음양)
        surnameYinyangPronounceTxt = findViewById(R.id.self_naming_main_one_name_surname_hangul_pronounce_yinyang_txt);
        firstYinyangPronounceTxt = findViewById(R.id.self_naming_main_one_name_first_hangul_pronounce_yinyang_txt);

        // 성, 이름 한자
        surnameHanjaTxt = findViewById(R.id.self_naming_main_one_name_surname_hanja_txt);
        firstHanjaTxt = findViewById(R.id.self_naming_main_one_name_first_hanja_txt);

        // 이름 한자 뜻
        firstHanjaMeanTxt = findViewById(R.id.self_naming_main_one_name_first_hanja_mean_txt);

        // 원형이정 사격수리
        wonkyukBtn = findViewById(R.id.self_naming_main_one_name_wonkyuk_btn);
        wonkyukBtn.setOnClickListener(v -> showWonkyukInfo(v));
        hyungkyukBtn = findViewById(R.id.self_naming_main_one_name_hyungkyuk_btn);
        hyungkyukBtn.setOnClickListener(v -> showHyungkyukInfo(v));
        leekyukBtn = findViewById(R.id.self_naming_main_one_name_leekyuk_btn);
        leekyukBtn.setOnClickListener(v -> showLeekyukInfo(v));
        jeongkyukBtn = findViewById(R.id.self_naming_main_one_name_jeongkyuk_btn);
        jeongkyukBtn.setOnClickListener(v -> showJeongkyukInfo(v));

        // 원형이정 사격수리 오음(수리오음)
        leekyukSuriFiveTxt = findViewById(R.id.self_naming_main_one_name_leekyuk_suri_five_txt);
        hyungkyukSuriFiveTxt = findViewById(R.id.self_naming_main_one_name_hyungkyuk_suri_five_txt);
        wonkyukSuriFiveTxt = findViewById(R.id.self_naming_main_one_name_wonkyuk_suri_five_txt);

        // 성, 이름 (한자) 수리 음양(혼성음양)
        surnameHanjaSuriYinyangTxt = findViewById(R.id.self_naming_main_one_name_surname_hanja_suri_yinyang_txt);
        firstHanjaSuriYinyangTxt = findViewById(R.id.self_naming_main_one_name_first_hanja_suri_yinyang_txt);

        // 사주명식 오행
        sajuFiveTreeTxt = findViewById(R.id.self_naming_main_one_name_saju_five_tree_txt);
        sajuFiveFireTxt = findViewById(R.id.self_naming_main_one_name_saju_five_fire_txt);
        sajuFiveSandTxt = findViewById(R.id.self_naming_main_one_name_saju_five_sand_txt);
        sajuFiveGoldTxt = findViewById(R.id.self_naming_main_one_name_saju_five_gold_txt);
        sajuFiveWaterTxt = findViewById(R.id.self_naming_main_one_name_saju_five_water_txt);

        // set naming font - SurnameHanjaTxt, FirstHanjaTxt
        Typeface typeface = AppUtils.getTypeface();

        // The hanja views get the app font, with font padding removed, only when
        // AppUtils.getTypeface returns one.
        if (typeface != null) {
            surnameHanjaTxt.setTypeface(typeface);
            surnameHanjaTxt.setIncludeFontPadding(false);
            firstHanjaTxt.setTypeface(typeface);
            firstHanjaTxt.setIncludeFontPadding(false);
        }

        // 성에 대한 데이터 받아오기
        loadSurnameFromPrefs();

        // 입력 이벤트
        bindInputListeners();

        // 초기화
        loadSajuFiveCounts();

        // 작명 결과 버튼
        namingResultBtn = findViewById(R.id.self_naming_main_one_name_naming_result_btn);
        namingResultBtn.setOnClickListener(view -> onNamingResultClicked(view));
    }

    /**
     * Runs after onCreate and on every return to the screen. It loads suri data through
     * NameFortune, resyncs the fields with refreshInputState, and in PRO mode opens the name
     * database used by saveNameToDatabase.
     */
    @Override
    protected void onResume() {
        super.onResume();

        NameFortune.loadSuriData(getApplicationContext());
        refreshInputState();

        if (isPro) {
            // Database
            savedNameDatabase = SavedNameDatabase.getInstance(getApplicationContext());
        }
    }
}
