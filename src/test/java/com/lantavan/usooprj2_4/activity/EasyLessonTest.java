/*
 * Robolectric tests for the lesson pager and the four tool screens it opens: the court-name
 * dictionary, the 81 suri reader, the five-element arrangement browser and the manseryuk
 * calculator. Helpers read drawable resource ids back from views, replay a swipe as raw touch
 * events on the activity, and play a screen started for a result through to its answer so that the
 * caller receives it. Each test builds its activity with setup(), drives it by clicks, text and
 * swipes, idles the main looper where posted work has to land, and compares texts and drawables
 * with fixed values.
 */
package com.lantavan.usooprj2_4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.adapter.PopupList;
import com.lantavan.usooprj2_4.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EasyLessonTest {

    /**
     * Reads back the resource id that the view's background was inflated from, so marks and
     * buttons are compared by id rather than by pixels.
     */
    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A quick horizontal swipe from fromX to toX, delivered to the activity as unconsumed touches. */
    private static void swipe(Activity activity, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        // All events share one down time and a fixed y of 300, so only x moves; each later event
        // comes 10 ms after the one before it.
        activity.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int step = 1; step <= 4; step++) {
            // Four even steps, with UP on the last: from 400 to 50 they land at 312.5, 225, 137.5
            // and 50, 40 ms in all.
            float x = fromX + (toX - fromX) * step / 4;
            int action = step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.onTouchEvent(MotionEvent.obtain(start, start + step * 10, action, x, 300, 0));
        }
    }

    /** Runs the screen that the activity started for a result, taps a button there, and hands its result back. */
    private static <T extends Activity> void answer(Activity caller, Class<T> screen, int buttonId) {
        // Takes the next pending for-result request off the shadow's queue and checks that it
        // targets the expected screen.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        T answering = Robolectric.buildActivity(screen, request.intent).setup().get();
        answering.findViewById(buttonId).performClick();
        // The tapped button must finish the screen; its result code and data are then passed to
        // the caller's onActivityResult.
        assertTrue(answering.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    @Test
    public void lessonPagesMoveTheMarkAndOpenTheirScreenOrTip() {
        EasyLessonActivity activity = Robolectric.buildActivity(EasyLessonActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.easy_lesson_view_pager);
        LinearLayout marks = activity.findViewById(R.id.easy_lesson_page_mark);
        // One mark per page, eight in all.
        assertEquals(8, marks.getChildCount());
        // The expected screens and tip codes, entry for entry as in LessonPagerAdapter's two
        // tables.
        Class<?>[] screens = {null, CourtDictionaryActivity.class, TipDialog.class, TipDialog.class,
                EightyOneSuriActivity.class, FiveElementAnalysisActivity.class, ManseryukActivity.class, null};
        int[] tipCodes = {0, 0, 1, 2, 0, 0, 0, 0};

        for (int page = 0; page < 8; page++) {
            pager.setCurrentItem(page);
            // Idling lets the page-change listener run and the new page's fragment attach before
            // its mark and view are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.drawable.easy_lesson_page_mark_selected, drawableOf(marks.getChildAt(page)));
            if (page > 0) {
                // The loop moves forward one page at a time, so only the page just left has to
                // lose its selected mark.
                assertEquals(R.drawable.easy_lesson_page_mark_not_selected, drawableOf(marks.getChildAt(page - 1)));
            }
            View pageView = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.easy_lesson_view_pager + ":" + page).getView();
            View button = pageView.findViewById(R.id.easy_lesson_page_btn);
            if (screens[page] == null) {
                assertEquals(View.GONE, button.getVisibility());
                continue;
            }
            button.performClick();
            // Taking the intent off the queue leaves nothing behind for the next page's check.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[page].getName(), started.getComponent().getClassName());
            // getIntExtra's default of 0 matches the pages that put no popupCode.
            assertEquals(tipCodes[page], started.getIntExtra("popupCode", 0));
            if (tipCodes[page] > 0) {
                // The tip comes up with its lesson's layout and closes on a touch.
                TipDialog tip = Robolectric.buildActivity(TipDialog.class, started).setup().get();
                // A 10-pixel move is enough as the closing touch.
                swipe(tip, 10, 20);
                assertTrue(tip.isFinishing());
            }
        }
    }

    @Test
    public void threeChosenElementsShowTheirArrangementAndSwipesTurnThePage() {
        FiveElementAnalysisActivity activity = Robolectric.buildActivity(FiveElementAnalysisActivity.class).setup().get();
        TextView pageNumber = activity.findViewById(R.id.five_element_analysis_page_num);
        // The browser opens on the first of its 20 arrangements.
        assertEquals("1 / 20", pageNumber.getText().toString());

        int[] slots = {R.id.five_element_analysis_first_five, R.id.five_element_analysis_second_five, R.id.five_element_analysis_third_five};
        int[] elements = {R.id.five_element_analysis_dialog_fire_btn, R.id.five_element_analysis_dialog_water_btn, R.id.five_element_analysis_dialog_sand_btn};
        for (int i = 0; i < 3; i++) {
            // Each slot opens FiveElementAnalysisDialogActivity for a result; the three buttons
            // pick 화, 수 and 토, as the group text 화수토 checked below shows.
            activity.findViewById(slots[i]).performClick();
            answer(activity, FiveElementAnalysisDialogActivity.class, elements[i]);
        }
        assertEquals("수", ((TextView) activity.findViewById(slots[1])).getText().toString());
        // Showing the result moves the browser to the chosen arrangement: 화수토 is a 상극 arrangement,
        // found on page 6 with the step_04 evaluation image.
        activity.findViewById(R.id.five_element_analysis_five_element_result).performClick();

        assertEquals("화수토", ((TextView) activity.findViewById(R.id.five_element_analysis_selected_five_element_group)).getText().toString());
        assertEquals("상극배열", ((TextView) activity.findViewById(R.id.five_element_analysis_selected_five_element_array_name)).getText().toString());
        assertEquals("화오행의 상극배열", ((TextView) activity.findViewById(R.id.five_element_analysis_five_element_group_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.five_element_analysis_same_five_element_array)).getText().toString().startsWith("화금목 화수토 "));
        assertEquals(R.drawable.step_04, imageOf(activity.findViewById(R.id.five_element_analysis_five_element_evaluation_img)));
        assertEquals("6 / 20", pageNumber.getText().toString());

        // A right-to-left swipe goes forward to page 7, two left-to-right swipes go back to 5, and
        // the right button goes forward again to 6.
        swipe(activity, 400, 50);
        assertEquals("7 / 20", pageNumber.getText().toString());
        assertEquals("생극배열", ((TextView) activity.findViewById(R.id.five_element_analysis_selected_five_element_array_name)).getText().toString());
        swipe(activity, 50, 400);
        swipe(activity, 50, 400);
        assertEquals("5 / 20", pageNumber.getText().toString());
        activity.findViewById(R.id.five_element_analysis_right_btn).performClick();
        assertEquals("6 / 20", pageNumber.getText().toString());
    }

    @Test
    public void consonantListsItsSyllablesAndASyllableListsItsCourtHanja() {
        CourtDictionaryActivity activity = Robolectric.buildActivity(CourtDictionaryActivity.class).setup().get();
        View firstConsonant = activity.findViewById(R.id.court_dictionary_first_chosung_btn);
        // After the click, the first consonant button, which selects the ㄱ group, shows the
        // selected background.
        firstConsonant.performClick();
        assertEquals(R.drawable.court_dictionary_btn_sel, drawableOf(firstConsonant));

        RecyclerView syllables = activity.findViewById(R.id.court_dictionary_recycler_view_horizontal);
        // Idling lets the recycler view take its data and lay out before any item is read.
        shadowOf(Looper.getMainLooper()).idle();
        int ga = -1;
        for (int i = 0; i < syllables.getAdapter().getItemCount(); i++) {
            TextView syllable = syllable(syllables, i);
            // Every syllable listed begins with ㄱ.
            assertEquals(0, (syllable.getText().charAt(0) - '가') / 588);
            if (syllable.getText().toString().equals("가")) {
                // Clicking 가 fills the hanja list below, and the loop still goes on to check each
                // later syllable.
                ga = i;
                syllable.performClick();
            }
        }
        assertTrue(ga >= 0);

        ListView hanjaList = activity.findViewById(R.id.court_dictionary_list_view_vertical);
        // The court names of 가 (positions 0 and 1), fewest strokes first.
        assertEquals(8, hanjaList.getAdapter().getCount());
        // A null convertView makes the adapter build a new row; row 0 is the entry with the fewest
        // strokes, 可 with 5.
        View row = hanjaList.getAdapter().getView(0, null, hanjaList);
        assertEquals("可", ((TextView) row.findViewById(R.id.court_dictionary_verticla_list_hanja_item)).getText().toString());
        assertEquals("옳을", ((TextView) row.findViewById(R.id.court_dictionary_verticla_list_hanja_mean_item)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.court_dictionary_verticla_list_hanja_stroke_item)).getText().toString());
        assertEquals("水", ((TextView) row.findViewById(R.id.court_dictionary_verticla_list_hanja_resource_five_item)).getText().toString());
    }

    /**
     * findViewHolderForAdapterPosition returns null for an item that is not laid out, so the list
     * is scrolled to it and the looper idled first.
     */
    private static TextView syllable(RecyclerView syllables, int position) {
        syllables.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return syllables.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textItem);
    }

    @Test
    public void consonantListsNoTwoSyllableSurnameWithoutCourtHanja() {
        CourtDictionaryActivity activity = Robolectric.buildActivity(CourtDictionaryActivity.class).setup().get();
        // ㅎ, whose surnames include 황보, which has no court names
        activity.findViewById(R.id.court_dictionary_fourteenth_chosung_btn).performClick();
        RecyclerView syllables = activity.findViewById(R.id.court_dictionary_recycler_view_horizontal);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(syllables.getAdapter().getItemCount() > 0);
        for (int i = 0; i < syllables.getAdapter().getItemCount(); i++) {
            // Each listed syllable is a single character, so no two-syllable surname such as 황보
            // appears.
            assertEquals(1, syllable(syllables, i).getText().length());
        }
    }

    @Test
    public void suriNumberShowsItsReadingByTypingButtonsAndSwipes() {
        EightyOneSuriActivity activity = Robolectric.buildActivity(EightyOneSuriActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.eighty_one_suri_edit_txt);
        TextView page = activity.findViewById(R.id.eighty_one_suri_page_num_txt);
        TextView title = activity.findViewById(R.id.eighty_one_suri_title_txt);
        ImageView verdict = activity.findViewById(R.id.eighty_one_suri_evaluation_img);
        // The reader opens on number 1 with the step_01 evaluation image.
        assertEquals("1 / 81", page.getText().toString());
        assertEquals("기본격(基本格) 두수운", title.getText().toString());
        assertEquals(R.drawable.step_01, imageOf(verdict));

        // Typing a number shows its reading directly, without a button press or a swipe.
        number.setText("81");
        assertEquals("81획", ((TextView) activity.findViewById(R.id.eighty_one_suri_number_txt)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.eighty_one_suri_exp_txt)).getText().toString().startsWith("다시 처음으로 돌아가는 으뜸의 수이다. \n"));
        // At 81 the right button stays on 81 and does not wrap to 1; the left button then steps
        // down to 80.
        activity.findViewById(R.id.eighty_one_suri_right_btn).performClick();
        assertEquals("81 / 81", page.getText().toString());
        activity.findViewById(R.id.eighty_one_suri_left_btn).performClick();
        assertEquals("80 / 81", page.getText().toString());
        assertEquals(R.drawable.step_04, imageOf(verdict));

        // From 80 a right-to-left swipe goes forward to 81, and two left-to-right swipes then end
        // on 79.
        swipe(activity, 400, 50);
        assertEquals("81 / 81", page.getText().toString());
        swipe(activity, 50, 400);
        swipe(activity, 50, 400);
        assertEquals("79 / 81", page.getText().toString());
    }

    @Test
    public void birthDataAndRegionGiveTheFourPillars() {
        ManseryukActivity activity = Robolectric.buildActivity(ManseryukActivity.class).setup().get();
        TextView hanja = activity.findViewById(R.id.manse_ryuk_hanja_txt_manse_ryuk);
        View result = activity.findViewById(R.id.manse_ryuk_manse_result_btn);

        activity.findViewById(R.id.manse_ryuk_province_choice_help_btn).performClick();
        // The region help button opens the tip with popupCode 3.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("popupCode", 0));

        // An empty field asks for the basic data.
        result.performClick();
        // The message arrives as the popupContents extra of the popup screen that was started.
        assertEquals(activity.getString(R.string.common_basic_info_not_fill_up),
                shadowOf(activity).getNextStartedActivity().getStringExtra("popupContents"));

        int[] fields = {R.id.manse_ryuk_year_edit_txt, R.id.manse_ryuk_month_edit_txt, R.id.manse_ryuk_day_edit_txt,
                R.id.manse_ryuk_hour_edit_txt, R.id.manse_ryuk_minute_edit_txt};
        // With the year 1930, the result button shows the period message and leaves the hanja
        // pillars empty.
        String[] birth = {"1930", "1", "1", "13", "0"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(birth[i]);
        }
        // A year outside the calculator's window is refused.
        result.performClick();
        assertEquals(activity.getString(R.string.manse_ryuk_peroid),
                shadowOf(activity).getNextStartedActivity().getStringExtra("popupContents"));
        assertEquals("", hanja.getText().toString());

        // a whole date slipped into the year box keeps only the year's four digits
        EditText year = activity.findViewById(R.id.manse_ryuk_year_edit_txt);
        // Eleven digits are typed in, and the field keeps only the first four.
        year.setText("20000101123");
        assertEquals("2000", year.getText().toString());
        activity.findViewById(R.id.manse_ryuk_province_txt).performClick();
        // Tapping the region field opens PopupList for a result; item 1 is chosen there and handed
        // back, which sets the region to 부산.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        PopupList regions = Robolectric.buildActivity(PopupList.class, request.intent).setup().get();
        ListView list = regions.findViewById(R.id.listpopuplist);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(activity).receiveResult(request.intent, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        assertEquals("부산", ((TextView) activity.findViewById(R.id.manse_ryuk_province_txt)).getText().toString());

        result.performClick();
        // For 2000-01-01 13:00 in 부산 the year pillar 己卯 is that of 1999, because in saju the year
        // turns at 입춘, which falls after 1 January.
        assertEquals("己卯年 丙子月 戊午日 戊午時", hanja.getText().toString());
        assertEquals("기묘년 병자월 무오일 무오시", ((TextView) activity.findViewById(R.id.manse_ryuk_hangul_txt_manse_ryuk)).getText().toString());
    }
}
