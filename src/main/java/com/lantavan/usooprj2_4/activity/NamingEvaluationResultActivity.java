/*
 * Shows a saved naming evaluation and, for paying users, lets them save the evaluated name.
 * onCreate reads launch flags, binds each view to a field, picks which save control to show, and
 * then fills the screen from the SharedPreferences file "sharedPref" through bindNameTexts,
 * bindPronounceSection and bindFortuneSection, in that order. Every shown value comes from keys
 * that other screens must already have written there; the numeric "level" and "suri" keys must
 * hold decimal integers. Saving goes through DialogActivity: a confirmed result reaches
 * onActivityResult, which inserts one NameEntry on a new thread.
 */
package com.lantavan.usooprj2_4.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import app.fortune.AppUtils;
import app.fortune.NameFortune;

import app.savedname.NameEntry;

//이름평가 결과 액비티비
public class NamingEvaluationResultActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult for the save-confirmation dialog;
     * onActivityResult saves only when the returned code matches it and the result is RESULT_OK.
     */
    private final static int ACT_SAVE_NAME = 1;
    /**
     * Set in onCreate only when the "isPro" extra is true. The only ACT_SAVE_NAME request comes
     * from the listener attached in that same pro branch, so the save paths reach this field only
     * after it has been set.
     */
    private SavedNameDatabase savedNameDb;

    /**
     * Opened in onCreate before any bind method runs; every displayed string and every saved field
     * is read from it.
     */
    SharedPreferences prefs;

    // UI element references - top section
    TextView hangulNameTxt;
    TextView surnameHanjaTxt;
    TextView firstHanjaTxt;
    TextView secondHanjaTxt;
    TextView firstHanjaMeanTxt;
    TextView secondHanjaMeanTxt;
    TextView birthDateTxt;           // date of birth display
    TextView manseryukHangulTxt;     // manse-ryuk hangul
    TextView manseryukHanjaTxt;      // manse-ryuk hanja

    // Pronounce five element evaluation
    TextView surnamePronounceFiveTxt;
    TextView firstPronounceFiveTxt;
    TextView secondPronounceFiveTxt;
    TextView pronounceFiveExpTxt;
    ImageView pronounceFiveImg;      // rating image

    // Pronounce yin-yang evaluation
    TextView surnamePronounceYinyangTxt;
    TextView firstPronounceYinyangTxt;
    TextView secondPronounceYinyangTxt;
    TextView pronounceYinyangExpTxt;
    ImageView pronounceYinyangImg;

    // Four-kyuk suri evaluation title
    TextView fourKyukTitleTxt;       // "name(hanja)의 사격평가" title

    // Four-stroke name individual evaluation
    TextView wonKyukTxt;
    TextView hyungKyukTxt;
    TextView leeKyukTxt;
    TextView jeongKyukTxt;
    TextView fourKyukTotalExpTxt;

    // Four-stroke name individual evaluation
    TextView wonKyukExpTxt;
    TextView hyungKyukExpTxt;
    TextView leeKyukExpTxt;
    TextView jeongKyukExpTxt;
    ImageView fourKyukTotalEvalImg;
    ImageView wonKyukImg;
    ImageView hyungKyukImg;
    ImageView leeKyukImg;
    ImageView jeongKyukImg;

    /**
     * Show the five-element strings stored for the lee, hyung and won strokes. They are filled in
     * bindFortuneSection outside the null guard, so they appear even when the four-stroke block is
     * skipped.
     */
    TextView leeKyukSuriFiveTxt;
    TextView hyungKyukSuriFiveTxt;
    TextView wonKyukSuriFiveTxt;

    TextView suriFiveExpTxt;
    ImageView suriFiveImg;
    TextView surnameSuriYinyangTxt;
    TextView firstSuriYinyangTxt;
    TextView secondSuriYinyangTxt;

    TextView suriYinyangExpTxt;
    ImageView suriYinyangImg;
    /**
     * One text per element, each showing the matching "saju_five_*_name_included" preference
     * string unchanged.
     */
    TextView sajuFiveTreeTxt;
    TextView sajuFiveFireTxt;
    TextView sajuFiveSandTxt;
    TextView sajuFiveGoldTxt;
    TextView sajuFiveWaterTxt;

    TextView sajuFiveExpTxt;
    ImageView sajuFiveImg;

    /**
     * These frames get a different plate background in onCreate when the given name has one
     * syllable, because the third cell inside them is hidden.
     */
    FrameLayout pronounceYinyangFrame;
    FrameLayout suriYinyangFrame;
    /**
     * Of these two frames, onCreate hides at most one. proBasicSaveFrame is hidden for non-pro
     * users, and proDiffSaveFrame is hidden for pro users who are not on the basic path.
     */
    FrameLayout proBasicSaveFrame;
    FrameLayout proDiffSaveFrame;

    /**
     * saveNameBtn opens the confirm-and-save dialog. saveNameProBtn is looked up only on the basic
     * path and only opens an information dialog.
     */
    Button saveNameBtn;
    Button saveNameProBtn;

    /**
     * Read from the "isOneName" extra in onCreate. It picks between the one-syllable and
     * two-syllable form of every name string, save record and hidden cell.
     */
    boolean isOneName;

    /**
     * Used for one-syllable given names. Both second-syllable fields are stored as a single space,
     * not read from prefs. isRec and isFavorite are fixed at 0, the same values as in the full-name
     * record.
     */
    private void saveSingleNameRecord() {
        // Reads the same preference keys as saveFullNameRecord except the two second-syllable
        // keys. It runs on the worker thread started in onActivityResult, never on the UI thread.
        NameEntry ne = new NameEntry();
        ne.isRec = 0;
        ne.surnameHangul = prefs.getString("surname_hangul", "");
        ne.firstHangul = prefs.getString("first_hangul", "");
        ne.secondHangul = " ";
        ne.surnameHanja = prefs.getString("surname_hanja", "");
        ne.firstHanja = prefs.getString("first_hanja", "");
        ne.secondHanja = " ";
        ne.sex = prefs.getString("sex", "");
        ne.year = prefs.getString("year", "");
        ne.month = prefs.getString("month", "");
        ne.day = prefs.getString("day", "");
        ne.hour = prefs.getString("hour", "");
        ne.minute = prefs.getString("minute", "");
        ne.province = prefs.getString("province", "");
        ne.isFavorite = 0;
        // A failed insert is not caught here. An exception would end the worker thread, and no
        // message is shown to the user.
        savedNameDb.savedNameDao().insert(ne);
    }

    /**
     * Builds a NameEntry for a two-syllable given name from the current preference values and
     * inserts it through the DAO. Missing keys become empty strings, not nulls, because of the ""
     * defaults. onActivityResult calls it on a background thread.
     */
    private void saveFullNameRecord() {
        NameEntry ne2 = new NameEntry();
        ne2.isRec = 0;
        ne2.surnameHangul = prefs.getString("surname_hangul", "");
        ne2.firstHangul = prefs.getString("first_hangul", "");
        ne2.secondHangul = prefs.getString("second_hangul", "");
        ne2.surnameHanja = prefs.getString("surname_hanja", "");
        ne2.firstHanja = prefs.getString("first_hanja", "");
        ne2.secondHanja = prefs.getString("second_hanja", "");
        ne2.sex = prefs.getString("sex", "");
        ne2.year = prefs.getString("year", "");
        ne2.month = prefs.getString("month", "");
        ne2.day = prefs.getString("day", "");
        ne2.hour = prefs.getString("hour", "");
        ne2.minute = prefs.getString("minute", "");
        ne2.province = prefs.getString("province", "");
        ne2.isFavorite = 0;
        savedNameDb.savedNameDao().insert(ne2);
    }

    /**
     * Fills the top name block. The second-syllable hanja and its meaning are cleared for
     * one-syllable names, so a value left over from an earlier layout state never shows.
     */
    private void bindNameTexts() {
        String surnameHangul = prefs.getString("surname_hangul", "");
        String nameHangul;
        if (!isOneName) {
            // Puts two spaces between syllables, so surname A with syllables B and C displays as
            // "A  B  C".
            nameHangul = surnameHangul + "  " + prefs.getString("first_hangul", "") + "  " + prefs.getString("second_hangul", "");
            secondHanjaTxt.setText(prefs.getString("second_hanja", ""));
            secondHanjaMeanTxt.setText(prefs.getString("second_hanja_mean", ""));
        } else {
            // A one-syllable name uses four spaces instead, so A and B display as "A    B".
            nameHangul = surnameHangul + "    " + prefs.getString("first_hangul", "");
            secondHanjaTxt.setText("");
            secondHanjaMeanTxt.setText("");
        }
        // A one-character surname gets a leading space before its hanja; longer surnames are shown
        // as stored. The null check cannot fail here because the default is "".
        if (surnameHangul != null && surnameHangul.length() == 1) {
            surnameHanjaTxt.setText(" " + prefs.getString("surname_hanja", ""));
        } else {
            surnameHanjaTxt.setText(prefs.getString("surname_hanja", ""));
        }
        hangulNameTxt.setText(nameHangul);
        firstHanjaTxt.setText(prefs.getString("first_hanja", ""));
        firstHanjaMeanTxt.setText(prefs.getString("first_hanja_mean", ""));
        // Three lines: the sex value followed by one fixed character, then the two birth-sequence
        // strings, each on its own line.
        String birthDateLines = prefs.getString("sex", "") + "\uC544\n" + prefs.getString("birth_sequence_1", "") + "\n" + prefs.getString("birth_sequence_2", "");
        birthDateTxt.setText(birthDateLines);
        manseryukHangulTxt.setText(prefs.getString("manseryuk_hangul", ""));
        manseryukHanjaTxt.setText(prefs.getString("manseryuk_hanja", ""));
    }

    /**
     * Maps level 1 to 4 onto the large rating drawables in reverse numbering, so level 1 shows
     * icon_04 and level 4 shows icon_01. Any other level leaves the current background unchanged
     * and throws nothing.
     */
    private void setRatingBackground(ImageView imageView, int level) {
        switch(level) {
            case 1: imageView.setBackgroundResource(R.drawable.result_rating_icon_04); break;
            case 2: imageView.setBackgroundResource(R.drawable.result_rating_icon_03); break;
            case 3: imageView.setBackgroundResource(R.drawable.result_rating_icon_02); break;
            case 4: imageView.setBackgroundResource(R.drawable.result_rating_icon_01); break;
        }
    }

    /**
     * Sets the small icon for one stroke from its period code: "길" gives small_01, "보" gives
     * small_05 and "흉" gives small_04. Any other code leaves the image as it is. A null code would
     * throw in the switch, so callers pass only strings checked for null.
     */
    private void setSmallRatingIcon(ImageView imageView, String code) {
        switch(code) {
            case "길": imageView.setImageDrawable(getResources().getDrawable(R.drawable.result_rating_icon_small_01)); break;
            case "보": imageView.setImageDrawable(getResources().getDrawable(R.drawable.result_rating_icon_small_05)); break;
            case "흉": imageView.setImageDrawable(getResources().getDrawable(R.drawable.result_rating_icon_small_04)); break;
        }
    }

    /**
     * Fills the pronunciation five-element and yin-yang rows, each with three syllable values, a
     * level icon and an explanation. The second-syllable views are still set for one-syllable
     * names; onCreate hides only the yin-yang one.
     */
    private void bindPronounceSection() {
        surnamePronounceFiveTxt.setText(prefs.getString("surname_hangul_pronounce_five", ""));
        firstPronounceFiveTxt.setText(prefs.getString("first_hangul_pronounce_five", ""));
        secondPronounceFiveTxt.setText(prefs.getString("second_hangul_pronounce_five", ""));
        // If "pronounce_five_level" is absent, the "" default makes parseInt throw
        // NumberFormatException and onCreate fails. The same holds for the yin-yang level below.
        int pronounceFiveLevel = Integer.parseInt(prefs.getString("pronounce_five_level", ""));
        setRatingBackground(pronounceFiveImg, pronounceFiveLevel);
        pronounceFiveExpTxt.setText(prefs.getString("pronounce_five_result_exp", ""));

        surnamePronounceYinyangTxt.setText(prefs.getString("surname_hangul_pronounce_yinyang", ""));
        firstPronounceYinyangTxt.setText(prefs.getString("first_hangul_pronounce_yinyang", ""));
        secondPronounceYinyangTxt.setText(prefs.getString("second_hangul_pronounce_yinyang", ""));
        int pronounceYinyangLevel = Integer.parseInt(prefs.getString("pronounce_yinyang_level", ""));
        setRatingBackground(pronounceYinyangImg, pronounceYinyangLevel);
        pronounceYinyangExpTxt.setText(prefs.getString("pronounce_yinyang_result_exp", ""));
    }

    /**
     * Fills the four-stroke, suri five-element, suri yin-yang and saju five-element sections. The
     * four-stroke block runs only when all eight of its preference strings are non-null. The later
     * sections parse their level keys without any guard.
     */
    private void bindFortuneSection() {
        String fullTitle;
        if (isOneName) {
            // The title joins the Hangul syllables, then the hanja in parentheses, then a fixed
            // suffix string.
            fullTitle = prefs.getString("surname_hangul", "") + prefs.getString("first_hangul", "") + " (" + prefs.getString("surname_hanja", "") + prefs.getString("first_hanja", "") + ")\uC758 \uC0AC\uACA9\uD3C9\uAC00";
        } else {
            fullTitle = prefs.getString("surname_hangul", "") + prefs.getString("first_hangul", "") + prefs.getString("second_hangul", "") + " (" + prefs.getString("surname_hanja", "") + prefs.getString("first_hanja", "") + prefs.getString("second_hanja", "") + ")\uC758 \uC0AC\uACA9\uD3C9\uAC00";
        }
        fourKyukTitleTxt.setText(fullTitle);

        String wonToStr = prefs.getString("wonkyuk_suri", "");
        String hyungToStr = prefs.getString("hyungkyuk_suri", "");
        String leeToStr = prefs.getString("leekyuk_suri", "");
        String jeongToStr = prefs.getString("jeongkyuk_suri", "");
        String choNyunStr = prefs.getString("choNyun", "");
        String chungNyunStr = prefs.getString("chungNyun", "");
        String jangNyunStr = prefs.getString("jangNyun", "");
        String allYearStr = prefs.getString("allYear", "");

        // Because getString is called with "" defaults, these values are null only if null was
        // stored. An empty but present value still reaches parseInt below and throws.
        if (wonToStr != null && hyungToStr != null && leeToStr != null && jeongToStr != null
                && choNyunStr != null && chungNyunStr != null && jangNyunStr != null && allYearStr != null) {
            int wonToSuri = Integer.parseInt(wonToStr);
            wonKyukTxt.setText(wonToSuri + ". " + AppUtils.getSuriTitle(wonToSuri));
            wonKyukExpTxt.setText(AppUtils.getSuriDescription(wonToSuri));
            // Each stroke takes its icon from a different period key: won uses choNyun, hyung uses
            // chungNyun, lee uses jangNyun and jeong uses allYear.
            setSmallRatingIcon(wonKyukImg, choNyunStr);

            int hyungToSuri = Integer.parseInt(hyungToStr);
            hyungKyukTxt.setText(hyungToSuri + ". " + AppUtils.getSuriTitle(hyungToSuri));
            hyungKyukExpTxt.setText(AppUtils.getSuriDescription(hyungToSuri));
            setSmallRatingIcon(hyungKyukImg, chungNyunStr);

            int leeToSuri = Integer.parseInt(leeToStr);
            leeKyukTxt.setText(leeToSuri + ". " + AppUtils.getSuriTitle(leeToSuri));
            leeKyukExpTxt.setText(AppUtils.getSuriDescription(leeToSuri));
            setSmallRatingIcon(leeKyukImg, jangNyunStr);

            int jeongToSuri = Integer.parseInt(jeongToStr);
            jeongKyukTxt.setText(jeongToSuri + ". " + AppUtils.getSuriTitle(jeongToSuri));
            jeongKyukExpTxt.setText(AppUtils.getSuriDescription(jeongToSuri));
            setSmallRatingIcon(jeongKyukImg, allYearStr);

            // overallRating is used as an index into sagyeokNotes, so rateSagyeokSuri must return a
            // value within that array's bounds. The switch below handles 0 to 5, and any other
            // value leaves the total image unchanged.
            int overallRating = NameFortune.rateSagyeokSuri(choNyunStr, chungNyunStr, jangNyunStr, allYearStr);
            fourKyukTotalExpTxt.setText(NameFortune.sagyeokNotes[overallRating]);
            // Folds the six ratings into four icons, pairing 0 with 1 and 2 with 3. For example, a
            // rating of 3 shows icon_03, and a rating of 5 shows icon_01.
            switch(overallRating) {
                case 0: case 1: fourKyukTotalEvalImg.setBackgroundResource(R.drawable.result_rating_icon_04); break;
                case 2: case 3: fourKyukTotalEvalImg.setBackgroundResource(R.drawable.result_rating_icon_03); break;
                case 4: fourKyukTotalEvalImg.setBackgroundResource(R.drawable.result_rating_icon_02); break;
                case 5: fourKyukTotalEvalImg.setBackgroundResource(R.drawable.result_rating_icon_01); break;
            }
        }

        // These three values are displayed exactly as stored, with no parsing.
        String leeSuriFive = prefs.getString("leekyuk_suri_five", "");
        leeKyukSuriFiveTxt.setText(leeSuriFive);
        String hyungSuriFive = prefs.getString("hyungkyuk_suri_five", "");
        hyungKyukSuriFiveTxt.setText(hyungSuriFive);
        String wonSuriFive = prefs.getString("wonkyuk_suri_five", "");
        wonKyukSuriFiveTxt.setText(wonSuriFive);

        // Must hold an integer string. setRatingBackground then maps levels 1 to 4 and ignores any
        // other value.
        int suriFiveLevel = Integer.parseInt(prefs.getString("suri_five_level", ""));
        String suriFiveExp = prefs.getString("suri_five_result_exp", "");
        setRatingBackground(suriFiveImg, suriFiveLevel);
        suriFiveExpTxt.setText(suriFiveExp);

        String surnameSuriYinyang = prefs.getString("surname_hanja_suri_yinyang", "");
        surnameSuriYinyangTxt.setText(surnameSuriYinyang);
        String firstSuriYinyang = prefs.getString("first_hanja_suri_yinyang", "");
        firstSuriYinyangTxt.setText(firstSuriYinyang);
        String secondSuriYinyang = prefs.getString("second_hanja_suri_yinyang", "");
        secondSuriYinyangTxt.setText(secondSuriYinyang);

        // Same contract as suri_five_level: a missing key throws, and an out-of-range number
        // leaves the icon unchanged.
        int suriYinyangLevel = Integer.parseInt(prefs.getString("suri_yinyang_level", ""));
        String suriYinyangExp = prefs.getString("suri_yinyang_result_exp", "");
        setRatingBackground(suriYinyangImg, suriYinyangLevel);
        suriYinyangExpTxt.setText(suriYinyangExp);

        String treeEl = prefs.getString("saju_five_tree_name_included", "");
        String fireEl = prefs.getString("saju_five_fire_name_included", "");
        String sandEl = prefs.getString("saju_five_sand_name_included", "");
        String goldEl = prefs.getString("saju_five_gold_name_included", "");
        String waterEl = prefs.getString("saju_five_water_name_included", "");
        sajuFiveTreeTxt.setText(treeEl);
        sajuFiveFireTxt.setText(fireEl);
        sajuFiveSandTxt.setText(sandEl);
        sajuFiveGoldTxt.setText(goldEl);
        sajuFiveWaterTxt.setText(waterEl);

        // Uses its own mapping, not setRatingBackground. Levels 1 to 3 clear the icon to
        // transparent, level 4 shows icon_01, and any other integer leaves the layout's
        // background.
        int sajuFiveLevel = Integer.parseInt(prefs.getString("saju_five_level", ""));
        switch(sajuFiveLevel) {
            case 1: case 2: case 3: sajuFiveImg.setBackgroundResource(android.R.color.transparent); break;
            case 4: sajuFiveImg.setBackgroundResource(R.drawable.result_rating_icon_01); break;
        }
        String sajuFiveExp = prefs.getString("saju_five_result_exp", "");
        sajuFiveExpTxt.setText(sajuFiveExp);
    }

    // Saves the name in the background once the save dialog has been confirmed
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first so that fragment results are still dispatched. Any request code other
        // than ACT_SAVE_NAME, or a cancelled dialog, falls through without saving.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_SAVE_NAME && resultCode == RESULT_OK) {
            if (isOneName) {
                // The insert runs on a new plain thread, so the database write never blocks the
                // UI. Nothing reports back when it finishes.
                new Thread(() -> NamingEvaluationResultActivity.this.saveSingleNameRecord()).start();
            } else {
                new Thread(() -> NamingEvaluationResultActivity.this.saveFullNameRecord()).start();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must use the same file name and mode as the screens that wrote the evaluation, or every
        // getString returns its "" default.
        this.prefs = getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        // Loaded before bindFortuneSection uses NameFortune below, and loaded again in onResume.
        NameFortune.loadSuriData(getApplicationContext());

        Intent intent = getIntent();
        // isPro controls whether the database is opened and whether the real save button is wired.
        // isBasic, held in hasOre, takes priority over isPro when the save controls are chosen.
        boolean isPro = intent.getBooleanExtra("isPro", false);
        boolean hasOre = intent.getBooleanExtra("isBasic", false);
        this.isOneName = intent.getBooleanExtra("isOneName", false);

        // The layout is inflated before any findViewById call, which would otherwise return null.
        setContentView(R.layout.activity_naming_evaluation_result);

        if (isPro) {
            this.savedNameDb = SavedNameDatabase.getInstance(getApplicationContext());
        }

        TextView headerTxt = findViewById(R.id.title_txt);
        headerTxt.setText(getString(R.string.naming_evaluation_result_title));

        // The header back button behaves like the system back action.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.hangulNameTxt = findViewById(R.id.naming_evaluation_result_hangul_name_txt);
        this.surnameHanjaTxt = findViewById(R.id.naming_evaluation_result_surname_hanja_txt);
        this.firstHanjaTxt = findViewById(R.id.naming_evaluation_result_first_hanja_txt);
        this.secondHanjaTxt = findViewById(R.id.naming_evaluation_result_second_hanja_txt);
        this.firstHanjaMeanTxt = findViewById(R.id.naming_evaluation_result_first_hanja_mean_txt);
        this.secondHanjaMeanTxt = findViewById(R.id.naming_evaluation_result_second_hanja_mean_txt);
        this.birthDateTxt = findViewById(R.id.naming_evaluation_result_date_of_birth_txt);
        this.manseryukHangulTxt = findViewById(R.id.naming_evaluation_result_manse_ryuk_hangul_txt);
        this.manseryukHanjaTxt = findViewById(R.id.naming_evaluation_result_manse_ryuk_hanja_txt);
        this.surnamePronounceFiveTxt = findViewById(R.id.naming_evaluation_result_surname_pronounce_five_txt);
        this.firstPronounceFiveTxt = findViewById(R.id.naming_evaluation_result_first_pronounce_five_txt);
        this.secondPronounceFiveTxt = findViewById(R.id.naming_evaluation_result_second_pronounce_five_txt);
        this.pronounceFiveExpTxt = findViewById(R.id.naming_evaluation_result_pronounce_five_result_exp_txt);
        this.pronounceFiveImg = findViewById(R.id.naming_evaluation_result_pronounce_five_evaluation_img);
        this.surnamePronounceYinyangTxt = findViewById(R.id.naming_evaluation_result_surname_pronounce_yinyang_txt);
        this.firstPronounceYinyangTxt = findViewById(R.id.naming_evaluation_result_first_pronounce_yinyang_txt);
        this.secondPronounceYinyangTxt = findViewById(R.id.naming_evaluation_result_second_pronounce_yinyang_txt);
        this.pronounceYinyangExpTxt = findViewById(R.id.naming_evaluation_result_pronounce_yinyang_result_exp_txt);
        this.pronounceYinyangImg = findViewById(R.id.naming_evaluation_result_pronounce_yinyang_evaluation_img_txt);
        this.fourKyukTitleTxt = findViewById(R.id.naming_evaluation_result_fourkyuk_suri_individual_title_txt);
        this.wonKyukTxt = findViewById(R.id.naming_evaluation_result_wonkyuk_txt);
        this.hyungKyukTxt = findViewById(R.id.naming_evaluation_result_hyungkyuk_txt);
        this.leeKyukTxt = findViewById(R.id.naming_evaluation_result_leekyuk_txt);
        this.jeongKyukTxt = findViewById(R.id.naming_evaluation_result_jeongkyuk_txt);
        this.fourKyukTotalExpTxt = findViewById(R.id.naming_evaluation_result_fourkyuk_suri_total_exp_txt);
        this.wonKyukExpTxt = findViewById(R.id.naming_evaluation_result_wonkyuk_exp_txt);
        this.hyungKyukExpTxt = findViewById(R.id.naming_evaluation_result_hyungkyuk_exp_txt);
        this.leeKyukExpTxt = findViewById(R.id.naming_evaluation_result_leekyuk_exp_txt);
        this.jeongKyukExpTxt = findViewById(R.id.naming_evaluation_result_jeongyuk_exp_txt);
        this.fourKyukTotalEvalImg = findViewById(R.id.naming_evaluation_result_fourkyuk_suri_total_evaluation_img);
        this.wonKyukImg = findViewById(R.id.naming_evaluation_result_wonkyuk_evaluation_img);
        this.hyungKyukImg = findViewById(R.id.naming_evaluation_result_hyungkyuk_evaluation_img);
        this.leeKyukImg = findViewById(R.id.naming_evaluation_result_leekyuk_evaluation_img);
        this.jeongKyukImg = findViewById(R.id.naming_evaluation_result_jeongkyuk_evaluation_img);
        this.leeKyukSuriFiveTxt = findViewById(R.id.naming_evaluation_result_leekyuk_suri_five_txt);
        this.hyungKyukSuriFiveTxt = findViewById(R.id.naming_evaluation_result_hyungkyuk_suri_five_txt);
        this.wonKyukSuriFiveTxt = findViewById(R.id.naming_evaluation_result_wonkyuk_suri_five_txt);
        this.suriFiveExpTxt = findViewById(R.id.naming_evaluation_result_suri_five_exp_txt);
        this.suriFiveImg = findViewById(R.id.naming_evaluation_result_suri_five_evaluation_img);
        this.surnameSuriYinyangTxt = findViewById(R.id.naming_evaluation_result_surname_suri_yinyang_txt);
        this.firstSuriYinyangTxt = findViewById(R.id.naming_evaluation_result_first_suri_yinyang_txt);
        this.secondSuriYinyangTxt = findViewById(R.id.naming_evaluation_result_second_suri_yinyang_txt);
        this.suriYinyangExpTxt = findViewById(R.id.naming_evaluation_result_suri_yinyang_exp_txt);
        this.suriYinyangImg = findViewById(R.id.naming_evaluation_result_suri_yinyang_evaluation_img);
        this.sajuFiveTreeTxt = findViewById(R.id.naming_evaluation_result_saju_five_tree_txt);
        this.sajuFiveFireTxt = findViewById(R.id.naming_evaluation_result_saju_five_fire_txt);
        this.sajuFiveSandTxt = findViewById(R.id.naming_evaluation_result_saju_five_sand_txt);
        this.sajuFiveGoldTxt = findViewById(R.id.naming_evaluation_result_saju_five_gold_txt);
        this.sajuFiveWaterTxt = findViewById(R.id.naming_evaluation_result_saju_five_water_txt);
        this.sajuFiveExpTxt = findViewById(R.id.naming_evaluation_result_saju_five_exp_txt);
        this.sajuFiveImg = findViewById(R.id.naming_evaluation_result_saju_five_evaluation_img);
        this.pronounceYinyangFrame = findViewById(R.id.naming_evaluation_result_pronounce_yinyang_frame_layout);
        this.suriYinyangFrame = findViewById(R.id.naming_evaluation_result_suri_yinyang_frame_layout);

        // For one-syllable names, the third yin-yang cells are removed from layout (GONE, not
        // INVISIBLE), and their frames switch to a background sized for two cells.
        if (isOneName) {
            this.pronounceYinyangFrame.setBackgroundResource(R.drawable.result_plate_middle_c);
            this.suriYinyangFrame.setBackgroundResource(R.drawable.result_plate_middle_c);
            this.secondPronounceYinyangTxt.setVisibility(View.GONE);
            this.secondSuriYinyangTxt.setVisibility(View.GONE);
        }

        // Branch order matters. Basic shows the PRO-labelled button, which only explains the
        // feature. Non-pro and non-basic hides the whole save area. Otherwise, a pro user gets the
        // working save button.
        this.proBasicSaveFrame = findViewById(R.id.naming_evaluation_result_pro_basic_save_name_frame_layout);
        this.proDiffSaveFrame = findViewById(R.id.naming_evaluation_result_pro_diff_save_name_exp_btn_frame_layout);
        this.saveNameBtn = findViewById(R.id.save_name_btn_naming_evaluation_result);

        if (hasOre) {
            this.saveNameProBtn = findViewById(R.id.save_name_btn_pro_area_naming_evaluation_result);
            this.saveNameBtn.setVisibility(View.GONE);
            SpannableString proHighlight = new SpannableString("PRO 영역");
            // Colors characters 0 to 2, which is the "PRO" prefix of "PRO 영역", and leaves the rest
            // in the default color. The final 0 flag passes no span-inclusion flags.
            proHighlight.setSpan(new ForegroundColorSpan(Color.rgb(243, 144, 144)), 0, 3, 0);
            this.saveNameProBtn.setText(proHighlight, TextView.BufferType.SPANNABLE);
            this.saveNameProBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent nextPage = new Intent(getApplicationContext(), DialogActivity.class);
                    nextPage.putExtra("popupType", "saveName");
                    nextPage.putExtra("popupTitle", "이름 저장 (PRO 기능)");
                    nextPage.putExtra("popupContents", getString(R.string.save_name_description));
                    // This dialog is started without a request code, so returning from it never
                    // reaches the save path in onActivityResult.
                    startActivity(nextPage);
                }
            });
        } else if (!isPro) {
            this.proBasicSaveFrame.setVisibility(View.GONE);
        } else {
            // Pro users keep saveNameBtn. Only this branch attaches its listener, so on the other
            // paths the button, if visible, does nothing.
            this.proDiffSaveFrame.setVisibility(View.GONE);
            this.saveNameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String saveNameQuestion;
                    // The two-syllable question is always built. It is used only when isOneName is
                    // false; otherwise a form without the second syllable replaces it.
                    String fullSaveNameQuestion = NamingEvaluationResultActivity.this.prefs.getString("surname_hangul", "") + NamingEvaluationResultActivity.this.prefs.getString("first_hangul", "") + NamingEvaluationResultActivity.this.prefs.getString("second_hangul", "") + "(\uC744)\uB97C \uC791\uBA85 \uBC0F\n\uAD6C\uB9E4 \uC815\uBCF4\uC5D0 \uC800\uC7A5\uD558\uC2DC\uACA0\uC2B5\uB2C8\uAE4C?";
                    if (NamingEvaluationResultActivity.this.isOneName) {
                        saveNameQuestion = NamingEvaluationResultActivity.this.prefs.getString("surname_hangul", "") + NamingEvaluationResultActivity.this.prefs.getString("first_hangul", "") + "(\uC744)\uB97C \uC791\uBA85 \uBC0F\n\uAD6C\uB9E4 \uC815\uBCF4\uC5D0 \uC800\uC7A5\uD558\uC2DC\uACA0\uC2B5\uB2C8\uAE4C?";
                    } else {
                        saveNameQuestion = fullSaveNameQuestion;
                    }
                    Intent dialogIntent = new Intent(NamingEvaluationResultActivity.this, DialogActivity.class);
                    dialogIntent.putExtra("popupType", "saveNames");
                    dialogIntent.putExtra("popupTitle", NamingEvaluationResultActivity.this.getString(R.string.self_naming_save_name));
                    dialogIntent.putExtra("popupContents", saveNameQuestion);
                    // Started for a result with ACT_SAVE_NAME. Only a RESULT_OK reply from
                    // DialogActivity saves the name, through onActivityResult.
                    NamingEvaluationResultActivity.this.startActivityForResult(dialogIntent, ACT_SAVE_NAME);
                }
            });
        }

        // When no hanja typeface is available, the three hanja texts keep the layout font and its
        // padding. Otherwise each one gets the typeface with font padding turned off.
        Typeface hanjaFont = AppUtils.getTypeface();
        if (hanjaFont != null) {
            this.surnameHanjaTxt.setTypeface(hanjaFont);
            this.surnameHanjaTxt.setIncludeFontPadding(false);
            this.firstHanjaTxt.setTypeface(hanjaFont);
            this.firstHanjaTxt.setIncludeFontPadding(false);
            this.secondHanjaTxt.setTypeface(hanjaFont);
            this.secondHanjaTxt.setIncludeFontPadding(false);
        }

        // Runs last, after every view field has been assigned and the one-syllable layout changes
        // have been applied. Each bind method reads the view fields and isOneName directly.
        bindNameTexts();
        bindPronounceSection();
        bindFortuneSection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the suri data each time the screen returns to the foreground, not only on first
        // creation.
        NameFortune.loadSuriData(getApplicationContext());
    }

}
