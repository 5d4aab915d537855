/*
 * Drives SelfNamingBasicInfoActivity. A surname confirmed with the IME done action opens a
 * PopupList of Hanja (listCode 1), and the province field opens one of provinces (listCode 2).
 * Dates and radio buttons are filled in, and next starts SelfNamingMainOneNameActivity after
 * storing the inputs in "sharedPref", which a reopened screen reads back. The open, next and
 * answer helpers from SelfNamingComposerTest build activities, take the next started intent, and
 * return a popup's result to its caller. Invalid input yields DialogActivity popups whose contents
 * are compared with string resources.
 */
package com.lantavan.usooprj2_4.selfnaming;

import static com.lantavan.usooprj2_4.selfnaming.SelfNamingComposerTest.answer;
import static com.lantavan.usooprj2_4.selfnaming.SelfNamingComposerTest.next;
import static com.lantavan.usooprj2_4.selfnaming.SelfNamingComposerTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.activity.SelfNamingBasicInfoActivity;
import com.lantavan.usooprj2_4.activity.SelfNamingMainOneNameActivity;
import com.lantavan.usooprj2_4.adapter.PopupList;
import com.lantavan.usooprj2_4.dialog.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfNamingBasicInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The isPro extra chooses the mode; in PRO mode it is passed on to the composer intent.
     */
    private SelfNamingBasicInfoActivity openBasicInfo(boolean isPro) {
        return open(SelfNamingBasicInfoActivity.class, new Intent(context, SelfNamingBasicInfoActivity.class).putExtra("isPro", isPro));
    }

    /** Picks a row of the PopupList that the screen opened and hands the choice back. */
    private static Intent pick(SelfNamingBasicInfoActivity screen, int listCode, int row) {
        // The next started intent must be the list popup with the expected listCode; row is an
        // index into its adapter.
        Intent request = next(screen);
        assertEquals(listCode, request.getIntExtra("listCode", 0));
        PopupList popup = open(PopupList.class, request);
        ListView list = popup.findViewById(R.id.listpopuplist);
        // A real row view from the adapter is passed so the item click listener sees the same
        // arguments as a user tap.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        answer(screen, request, popup);
        return request;
    }

    /**
     * Setting text directly needs no IME action; only the surname field reacts to one.
     */
    private static void fill(SelfNamingBasicInfoActivity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    private static String popupContents(SelfNamingBasicInfoActivity screen) {
        Intent dialog = next(screen);
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        return dialog.getStringExtra("popupContents");
    }

    @Test
    public void basicInfoIsStoredAndComesBack() {
        SelfNamingBasicInfoActivity screen = openBasicInfo(true);
        EditText surname = screen.findViewById(R.id.self_naming_basic_info_surname_hangul_edit_txt);
        surname.setText("김");
        // The done action starts the Hanja lookup for the typed surname.
        surname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent surnames = pick(screen, 1, 0);
        // The first stroke count offered, 8, is the one later stored as surname_hanja_stroke "8"
        // after row 0 is picked.
        assertEquals(8, surnames.getIntArrayExtra("stroke")[0]);
        screen.findViewById(R.id.self_naming_basic_info_province_txt).performClick();
        pick(screen, 2, 1);

        fill(screen, R.id.self_naming_basic_info_year_edit_txt, "2024");
        fill(screen, R.id.self_naming_basic_info_month_edit_txt, "3");
        fill(screen, R.id.self_naming_basic_info_day_edit_txt, "15");
        fill(screen, R.id.self_naming_basic_info_hour_edit_txt, "10");
        fill(screen, R.id.self_naming_basic_info_minute_edit_txt, "0");
        screen.findViewById(R.id.self_naming_basic_info_female_radio_btn).performClick();
        screen.findViewById(R.id.self_naming_basic_info_one_name_radio_btn).performClick();
        screen.findViewById(R.id.self_naming_basic_info_court_hanja_pool_radio_btn).performClick();
        screen.findViewById(R.id.self_naming_basic_info_next_btn).performClick();

        Intent composer = next(screen);
        assertEquals(SelfNamingMainOneNameActivity.class.getName(), composer.getComponent().getClassName());
        assertTrue(composer.getBooleanExtra("isPro", false));
        SharedPreferences pref = context.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        assertEquals("金", pref.getString("surname_hanja", ""));
        assertEquals("8", pref.getString("surname_hanja_stroke", ""));
        assertEquals("부산", pref.getString("province", ""));
        // This value is worked out when next is pressed, from the date and time entered above.
        assertEquals("갑진년 정묘월 무인일 정사시", pref.getString("manseryuk_hangul", ""));
        assertEquals("인명용", pref.getString("hanja_pool", ""));

        // A second screen reads the stored values back into its fields and radio buttons.
        SelfNamingBasicInfoActivity reopened = openBasicInfo(true);
        assertEquals("金", ((TextView) reopened.findViewById(R.id.self_naming_basic_info_surname_hanja_txt)).getText().toString());
        assertEquals("15", ((TextView) reopened.findViewById(R.id.self_naming_basic_info_day_edit_txt)).getText().toString());
        assertEquals("부산", ((TextView) reopened.findViewById(R.id.self_naming_basic_info_province_txt)).getText().toString());
        assertTrue(((RadioButton) reopened.findViewById(R.id.self_naming_basic_info_female_radio_btn)).isChecked());
        assertTrue(((RadioButton) reopened.findViewById(R.id.self_naming_basic_info_one_name_radio_btn)).isChecked());
        assertTrue(((RadioButton) reopened.findViewById(R.id.self_naming_basic_info_court_hanja_pool_radio_btn)).isChecked());
    }

    @Test
    public void missingFieldsUnknownSurnameAndDatesOutsideTheCalendarAreRefused() {
        SelfNamingBasicInfoActivity screen = openBasicInfo(false);
        // Pressing next with nothing filled in is refused with the not-filled popup.
        screen.findViewById(R.id.self_naming_basic_info_next_btn).performClick();
        assertEquals(screen.getString(R.string.common_basic_info_not_fill_up), popupContents(screen));

        EditText surname = screen.findViewById(R.id.self_naming_basic_info_surname_hangul_edit_txt);
        // A syllable with no surname Hanja brings the not-found dialog; confirming it clears the
        // field.
        surname.setText("숲");
        surname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent notFound = next(screen);
        assertEquals(screen.getString(R.string.basic_info_dialog_not_found_family_hanja), notFound.getStringExtra("popupContents"));
        SelfNamingComposerTest.confirm(screen, notFound);
        assertEquals("", surname.getText().toString());

        surname.setText("이");
        surname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pick(screen, 1, 0);
        // A valid surname with the year 1930 is refused with the period popup, and no year is
        // stored.
        fill(screen, R.id.self_naming_basic_info_year_edit_txt, "1930");
        fill(screen, R.id.self_naming_basic_info_month_edit_txt, "1");
        fill(screen, R.id.self_naming_basic_info_day_edit_txt, "1");
        fill(screen, R.id.self_naming_basic_info_hour_edit_txt, "0");
        fill(screen, R.id.self_naming_basic_info_minute_edit_txt, "0");
        screen.findViewById(R.id.self_naming_basic_info_next_btn).performClick();
        assertEquals(screen.getString(R.string.manse_ryuk_peroid), popupContents(screen));
        assertFalse(context.getSharedPreferences("sharedPref", Context.MODE_PRIVATE).contains("year"));

        // the hanja pool is a PRO feature in basic mode: its button explains it
        screen.findViewById(R.id.self_naming_basic_info_hanja_choice_pro_btn).performClick();
        Intent explanation = next(screen);
        assertEquals("nybHanja", explanation.getStringExtra("popupType"));
        open(DialogActivity.class, explanation);
    }
}
