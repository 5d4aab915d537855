/*
 * Drives the self-naming screens under Robolectric one activity at a time: each screen is opened
 * from the Intent the previous one started, which next reads back, and each dialog or chooser is
 * built from that Intent, clicked, and its result handed back to the caller with answer. Every
 * test starts from the surname 김(金), the birth data and the hanja pool that basicInfoStored writes
 * to preferences before any screen is built. The two-syllable tests share composeKimMinjun, which
 * types 민 and 준 and picks 旻 and 俊; they then check the stroke sums, element counts and report.
 * Saving is checked by polling the Room database, which the screens write off the main thread.
 */
package com.lantavan.usooprj2_4.selfnaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.TestSupport;
import com.lantavan.usooprj2_4.activity.NamingEvaluationResultActivity;
import com.lantavan.usooprj2_4.activity.ProductDescriptionActivity;
import com.lantavan.usooprj2_4.activity.SelfNamingHanjaChoiceDialogActivity;
import com.lantavan.usooprj2_4.activity.SelfNamingMainActivity;
import com.lantavan.usooprj2_4.activity.SelfNamingMainOneNameActivity;
import com.lantavan.usooprj2_4.dialog.DialogActivity;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.fortune.NameFortune;
import app.fortune.SajuPrefStore;
import app.naming.adapter.HanjaItem;
import app.savedname.NameEntry;

/**
 * The two- and one-syllable composers with their hanja chooser, the evaluation report and saving
 * a name, for 김(金) born 2024-03-15 10:00 in Seoul (saju 木3 火3 土2, no 金 and no 水).
 */
@RunWith(RobolectricTestRunner.class)
public class SelfNamingComposerTest {

    /**
     * Application context used both for the preference writes and for the database reads in
     * assertSaved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void basicInfoStored() {
        // what SelfNamingBasicInfoActivity's "다음" stores
        SajuPrefStore.saveSurnameFromDb(context, "김", "金");
        SajuPrefStore.saveManseryuk(context, 2024, 3, 15, 10, 0, "서울", 0, "남");
        // oneSyllableNameIsComposedAndSavedInPro replaces this pool before opening its screen, so
        // this value holds for the other tests.
        SajuPrefStore.putPreference(context, "sharedPref", "hanja_pool", "넴유베");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and clickable before the test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity) {
        // Pops the oldest Intent the activity has started, or null when none is left; each call
        // consumes one, so calls must follow the order in which the screen starts them.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the dialog's OK (or a chooser's row) and hands its result back to the caller. */
    static void answer(Activity caller, Intent request, Activity dialog) {
        // Robolectric finds the request code by matching request against the Intents the caller
        // started for a result, so it must be the very Intent that next returned for this dialog.
        shadowOf(caller).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    static DialogActivity confirm(Activity caller, Intent request) {
        DialogActivity dialog = open(DialogActivity.class, request);
        // The OK tap sets the dialog's result; only after that is the result copied back to the
        // caller.
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        answer(caller, request, dialog);
        return dialog;
    }

    private static void type(Activity screen, int editId, String syllable) {
        EditText edit = screen.findViewById(editId);
        // Focus is gained before setText and dropped after it, so the edit goes through the same
        // focus change as when a user types a syllable and moves on.
        edit.requestFocus();
        edit.setText(syllable);
        edit.clearFocus();
    }

    /** Taps a hanja box, checks the chooser's list and picks a row of it. */
    private static SelfNamingHanjaChoiceDialogActivity choose(Activity screen, int hanjaBoxId, int row) {
        screen.findViewById(hanjaBoxId).performClick();
        Intent request = next(screen);
        assertEquals(SelfNamingHanjaChoiceDialogActivity.class.getName(), request.getComponent().getClassName());
        SelfNamingHanjaChoiceDialogActivity chooser = open(SelfNamingHanjaChoiceDialogActivity.class, request);
        ListView list = chooser.findViewById(R.id.hanjaItemList);
        // A fresh row view is passed as the clicked view, and the row index serves as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        answer(screen, request, chooser);
        return chooser;
    }

    private static HanjaItem item(Activity chooser, int row) {
        ListView list = chooser.findViewById(R.id.hanjaItemList);
        // Reads the adapter's item, not the row view, so the flags tested are those of the data
        // behind the row.
        return (HanjaItem) list.getAdapter().getItem(row);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent pro(Class<?> screen, boolean isPro) {
        // The flag picks PRO or basic mode for the screen that is opened.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isPro", isPro);
    }

    /** 김민준(金旻俊) composed in the PRO two-syllable screen. */
    private SelfNamingMainActivity composeKimMinjun() {
        SelfNamingMainActivity screen = open(SelfNamingMainActivity.class, pro(SelfNamingMainActivity.class, true));
        type(screen, R.id.self_naming_main_first_hangul_edit_txt, "민");
        type(screen, R.id.self_naming_main_second_hangul_edit_txt, "준");

        // the chooser opened before any suri data is loaded marks lucky sums
        NameFortune.suriData = null;
        // 넴유베 pool of 민 by strokes: 民5 旻8 玟9 珉10 敏11; with 金8 the sums 13 16 17 18 are lucky
        // and 19 is not; 玟 珉 敏 are of 金, which the saju lacks
        SelfNamingHanjaChoiceDialogActivity chooser = choose(screen, R.id.self_naming_main_first_hanja_txt, 1);
        // Rows follow stroke order, so with 金8 row 0 民5 sums to 13 and row 3 珉10 to 18, both
        // lucky, while row 4 敏11 makes 19; row 1, the one picked, is 旻.
        assertTrue(item(chooser, 0).isThumbsUp());
        assertTrue(item(chooser, 3).isThumbsUp());
        assertFalse(item(chooser, 4).isThumbsUp());
        assertFalse(item(chooser, 1).isExclamationMark());
        assertTrue(item(chooser, 2).isExclamationMark());
        // 준: 俊9 first
        choose(screen, R.id.self_naming_main_second_hanja_txt, 0);
        return screen;
    }

    @Test
    public void twoSyllableNameIsComposedAndEvaluated() {
        SelfNamingMainActivity screen = composeKimMinjun();

        assertEquals("旻", text(screen, R.id.self_naming_main_first_hanja_txt));
        assertEquals("준걸", text(screen, R.id.self_naming_main_second_hanja_mean_txt));
        assertEquals("水", text(screen, R.id.self_naming_main_first_hangul_pronounce_five_txt));
        // The sums match the strokes 金8 旻8 俊9: 원격 17 is 旻+俊, 형격 16 is 金+旻, 이격 17 is 金+俊 and 정격 25
        // is all three; each button shows its label, a newline and the sum.
        assertEquals("원격\n17", text(screen, R.id.self_naming_main_wonkyuk_btn));
        assertEquals("형격\n16", text(screen, R.id.self_naming_main_hyungkyuk_btn));
        assertEquals("이격\n17", text(screen, R.id.self_naming_main_leekyuk_btn));
        assertEquals("정격\n25", text(screen, R.id.self_naming_main_jeongkyuk_btn));
        assertEquals("土", text(screen, R.id.self_naming_main_hyungkyuk_suri_five_txt));
        assertEquals("음", text(screen, R.id.self_naming_main_first_hanja_suri_yinyang_txt));
        // both hanja are of 火
        assertEquals("火\n5", text(screen, R.id.self_naming_main_saju_five_fire_txt));

        screen.findViewById(R.id.self_naming_main_jeongkyuk_btn).performClick();
        Intent kyuk = next(screen);
        // The 정격 button opens a popup whose title carries the sum 25.
        assertTrue(kyuk.getStringExtra("popupTitle").startsWith("정격(전체운) : 25수리, "));
        assertTrue(kyuk.getStringExtra("popupContents").trim().length() > 0);
    }

    @Test
    public void typedSyllableStaysWhenItsHanjaBoxIsTapped() {
        // a touch screen, as the user taps the boxes
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SelfNamingMainActivity screen = open(SelfNamingMainActivity.class, pro(SelfNamingMainActivity.class, true));
        EditText first = screen.findViewById(R.id.self_naming_main_first_hangul_edit_txt);
        EditText second = screen.findViewById(R.id.self_naming_main_second_hangul_edit_txt);
        first.requestFocus();
        first.setText("서");
        // Moving focus to the second edit takes it off the first before the tap, which is the case
        // where the first syllable must survive.
        second.requestFocus();
        second.setText("윤");
        // Robolectric's getCurrentFocus answers the view it was told of
        shadowOf(screen).setCurrentFocus(second);
        screen.findViewById(R.id.self_naming_main_first_hanja_txt).performClick();

        // The tap must leave the first syllable as typed and still open the chooser.
        assertEquals("서", first.getText().toString());
        assertEquals(SelfNamingHanjaChoiceDialogActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void reportShowsTheComposedNameAndSavesIt() throws Exception {
        SelfNamingMainActivity screen = composeKimMinjun();
        screen.findViewById(R.id.self_naming_main_naming_result_btn).performClick();
        Intent request = next(screen);
        assertTrue(request.getBooleanExtra("isPro", false));
        NamingEvaluationResultActivity report = open(NamingEvaluationResultActivity.class, request);

        assertEquals("김  민  준", text(report, R.id.naming_evaluation_result_hangul_name_txt));
        assertEquals("俊", text(report, R.id.naming_evaluation_result_second_hanja_txt));
        // The date line is made of the values basicInfoStored saved: 남, 2024-03-15, 10:00 and 서울.
        assertEquals("남아\n2024년 3월 15일\n10시 0분 서울", text(report, R.id.naming_evaluation_result_date_of_birth_txt));
        assertEquals("甲辰年 丁卯月 戊寅日 丁巳時", text(report, R.id.naming_evaluation_result_manse_ryuk_hanja_txt));
        assertTrue(text(report, R.id.naming_evaluation_result_jeongkyuk_txt).startsWith("25. "));
        assertTrue(text(report, R.id.naming_evaluation_result_fourkyuk_suri_total_exp_txt).length() > 0);
        assertEquals("火\n5", text(report, R.id.naming_evaluation_result_saju_five_fire_txt));
        assertTrue(text(report, R.id.naming_evaluation_result_saju_five_exp_txt).length() > 0);

        report.findViewById(R.id.save_name_btn_naming_evaluation_result).performClick();
        // The save button asks for confirmation first; the name is written only after OK's result
        // reaches the report, and then off the main thread, hence the polling in assertSaved.
        confirm(report, next(report));
        assertSaved("민", "준", "旻", "俊");
    }

    @Test
    public void oneSyllableNameIsComposedAndSavedInPro() throws Exception {
        // Replaced before the screen opens, so the chooser lists the 인명용 readings of 현.
        SajuPrefStore.putPreference(context, "sharedPref", "hanja_pool", "인명용");
        SelfNamingMainOneNameActivity screen = open(SelfNamingMainOneNameActivity.class, pro(SelfNamingMainOneNameActivity.class, true));
        type(screen, R.id.self_naming_main_one_name_first_hangul_edit_txt, "현");
        // 인명용 pool of 현 by strokes: 玄5 弦8 泫9 …; 玄 gives 원격 5, 형격 13, 이격 8, 정격 13
        choose(screen, R.id.self_naming_main_one_name_first_hanja_txt, 0);

        assertEquals("玄", text(screen, R.id.self_naming_main_one_name_first_hanja_txt));
        assertEquals("土", text(screen, R.id.self_naming_main_one_name_first_hangul_pronounce_five_txt));
        // With 金8 and 玄5, 원격 5 is 玄 alone, 형격 13 is 金8 + 玄5, and 이격 8 is 金8 alone, as there is no
        // second syllable.
        assertEquals("원격\n5", text(screen, R.id.self_naming_main_one_name_wonkyuk_btn));
        assertEquals("형격\n13", text(screen, R.id.self_naming_main_one_name_hyungkyuk_btn));
        assertEquals("이격\n8", text(screen, R.id.self_naming_main_one_name_leekyuk_btn));
        assertEquals("火\n4", text(screen, R.id.self_naming_main_one_name_saju_five_fire_txt));

        screen.findViewById(R.id.self_naming_main_one_name_naming_result_btn).performClick();
        Intent request = next(screen);
        assertTrue(request.getBooleanExtra("isOneName", false));
        NamingEvaluationResultActivity report = open(NamingEvaluationResultActivity.class, request);
        // The one-syllable name is spaced with four blanks, against two blanks on each side of the
        // middle syllable for a two-syllable name.
        assertEquals("김    현", text(report, R.id.naming_evaluation_result_hangul_name_txt));
        assertTrue(text(report, R.id.naming_evaluation_result_hyungkyuk_txt).startsWith("13. "));

        // Unlike the two-syllable flow, this save starts from the composer screen, not from the
        // report.
        screen.findViewById(R.id.self_naming_main_one_name_save_name_btn).performClick();
        confirm(screen, next(screen));
        // A one-syllable name is stored with a single space as its second syllable and second
        // hanja.
        assertSaved("현", " ", "玄", " ");
    }

    private void assertSaved(String first, String second, String firstHanja, String secondHanja) throws Exception {
        // the screens insert on a worker; Room refuses the main thread for this database
        for (int attempt = 0; attempt < 100; attempt++) {
            List<NameEntry> saved = TestSupport.offMainThread(() -> SavedNameDatabase.getInstance(context).savedNameDao().getAll());
            for (NameEntry entry : saved) {
                // Matches on surname, syllables, hanja, year and province together, so only a row
                // with this exact name and birth data passes.
                if ("김".equals(entry.surnameHangul) && first.equals(entry.firstHangul) && second.equals(entry.secondHangul)
                        && firstHanja.equals(entry.firstHanja) && secondHanja.equals(entry.secondHanja)
                        && "金".equals(entry.surnameHanja) && "2024".equals(entry.year) && "서울".equals(entry.province)) {
                    return;
                }
            }
            // Up to 100 tries, 50 ms apart, about five seconds in all, before the test fails.
            Thread.sleep(50);
        }
        throw new AssertionError("name not saved");
    }

    @Test
    public void basicModeShowsProFeaturesAsExplanations() {
        SelfNamingMainActivity screen = open(SelfNamingMainActivity.class, pro(SelfNamingMainActivity.class, false));
        type(screen, R.id.self_naming_main_first_hangul_edit_txt, "민");
        // basic mode takes the 인명용 list whatever pool is stored, without PRO hints
        screen.findViewById(R.id.self_naming_main_first_hanja_txt).performClick();
        SelfNamingHanjaChoiceDialogActivity chooser = open(SelfNamingHanjaChoiceDialogActivity.class, next(screen));
        // Nine rows, against the five of the stored pool, show that basic mode did not use that
        // pool.
        assertEquals(9, ((ListView) chooser.findViewById(R.id.hanjaItemList)).getAdapter().getCount());
        assertTrue(item(chooser, 0).isPro());
        assertFalse(item(chooser, 0).isThumbsUp());

        // an incomplete name opens no report
        screen.findViewById(R.id.self_naming_main_naming_result_btn).performClick();
        // Only 민 is typed, so the result button starts a message dialog instead of the report;
        // next returns it because the chooser's Intent was already consumed above.
        assertEquals(screen.getString(R.string.self_naming_dialog_not_fill_up_msg), next(screen).getStringExtra("popupContents"));

        int[] explanations = {R.id.self_naming_main_pro_diff_save_name_exp_btn, R.id.self_naming_main_pro_diff_evaluation_img_one_btn};
        for (int button : explanations) {
            screen.findViewById(button).performClick();
            Intent explanation = next(screen);
            // DialogActivity colours fixed ranges of these texts
            DialogActivity dialog = open(DialogActivity.class, explanation);
            // toString drops the colour spans, so this compares only the characters the dialog
            // shows with those it was sent.
            assertEquals(explanation.getStringExtra("popupContents"), text(dialog, R.id.dialog_content_txt));
        }
    }

    @Test
    public void proDifferenceOpensItsDescriptionImage() {
        SelfNamingMainOneNameActivity screen = open(SelfNamingMainOneNameActivity.class, pro(SelfNamingMainOneNameActivity.class, false));
        screen.findViewById(R.id.self_naming_main_one_name_pro_diff_or_due_date_btn).performClick();
        ProductDescriptionActivity description = open(ProductDescriptionActivity.class, next(screen));

        assertEquals(screen.getString(R.string.product_description_title_pro_diff), text(description, R.id.title_txt));
        ImageView image = description.findViewById(R.id.description_Img_product_description);
        // The image is set some time after the screen opens, so the test waits for a drawable
        // instead of checking at once.
        TestSupport.idleUntil(() -> image.getDrawable() != null);
    }
}
