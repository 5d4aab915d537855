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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EasyLessonTest {

    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A quick horizontal swipe from fromX to toX, delivered to the activity as unconsumed touches. */
    private static void swipe(Activity activity, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int step = 1; step <= 4; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            int action = step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.onTouchEvent(MotionEvent.obtain(start, start + step * 10, action, x, 300, 0));
        }
    }

    /** Runs the screen that the activity started for a result, taps a button there, and hands its result back. */
    private static <T extends Activity> void answer(Activity caller, Class<T> screen, int buttonId) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        T answering = Robolectric.buildActivity(screen, request.intent).setup().get();
        answering.findViewById(buttonId).performClick();
        assertTrue(answering.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    @Test
    public void lessonPagesMoveTheMarkAndOpenTheirScreenOrTip() {
        EasyLessonActivity activity = Robolectric.buildActivity(EasyLessonActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.easy_lesson_view_pager);
        LinearLayout marks = activity.findViewById(R.id.easy_lesson_page_mark);
        assertEquals(8, marks.getChildCount());
        Class<?>[] screens = {null, CourtDictionaryActivity.class, TipDialog.class, TipDialog.class,
                EightyOneSuriActivity.class, FiveElementAnalysisActivity.class, ManseryukActivity.class, null};
        int[] tipCodes = {0, 0, 1, 2, 0, 0, 0, 0};

        for (int page = 0; page < 8; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.drawable.easy_lesson_page_mark_selected, drawableOf(marks.getChildAt(page)));
            if (page > 0) {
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
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[page].getName(), started.getComponent().getClassName());
            assertEquals(tipCodes[page], started.getIntExtra("popupCode", 0));
            if (tipCodes[page] > 0) {
                // The tip comes up with its lesson's layout and closes on a touch.
                TipDialog tip = Robolectric.buildActivity(TipDialog.class, started).setup().get();
                swipe(tip, 10, 20);
                assertTrue(tip.isFinishing());
            }
        }
    }

    @Test
    public void threeChosenElementsShowTheirArrangementAndSwipesTurnThePage() {
        FiveElementAnalysisActivity activity = Robolectric.buildActivity(FiveElementAnalysisActivity.class).setup().get();
        TextView pageNumber = activity.findViewById(R.id.five_element_analysis_page_num);
        assertEquals("1 / 20", pageNumber.getText().toString());

        int[] slots = {R.id.five_element_analysis_first_five, R.id.five_element_analysis_second_five, R.id.five_element_analysis_third_five};
        int[] elements = {R.id.five_element_analysis_dialog_fire_btn, R.id.five_element_analysis_dialog_water_btn, R.id.five_element_analysis_dialog_sand_btn};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(slots[i]).performClick();
            answer(activity, FiveElementAnalysisDialogActivity.class, elements[i]);
        }
        assertEquals("수", ((TextView) activity.findViewById(slots[1])).getText().toString());
        activity.findViewById(R.id.five_element_analysis_five_element_result).performClick();

        assertEquals("화수토", ((TextView) activity.findViewById(R.id.five_element_analysis_selected_five_element_group)).getText().toString());
        assertEquals("상극배열", ((TextView) activity.findViewById(R.id.five_element_analysis_selected_five_element_array_name)).getText().toString());
        assertEquals("화오행의 상극배열", ((TextView) activity.findViewById(R.id.five_element_analysis_five_element_group_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.five_element_analysis_same_five_element_array)).getText().toString().startsWith("화금목 화수토 "));
        assertEquals(R.drawable.step_04, imageOf(activity.findViewById(R.id.five_element_analysis_five_element_evaluation_img)));
        assertEquals("6 / 20", pageNumber.getText().toString());

        swipe(activity, 400, 50);
        assertEquals("7 / 20", pageNumber.getText().toString());
        assertEquals("생극배열", ((TextView) activity.findViewById(R.id.five_element_analysis_selected_five_element_array_name)).getText().toString());
        swipe(activity, 50, 400);
        swipe(activity, 50, 400);
        assertEquals("5 / 20", pageNumber.getText().toString());
        activity.findViewById(R.id.five_element_analysis_right_btn).performClick();
        assertEquals("6 / 20", pageNumber.getText().toString());
    }
}
