/*
 * Shows a lesson screen: a ViewPager of fragment pages from LessonPagerAdapter above a row of
 * eight page-mark images, with the current page's mark highlighted. The page-change listener moves
 * the highlight by resetting the mark at currentPage and lighting the mark at the new position.
 * For this to work, currentPage must always match the highlighted mark.
 */
package com.lantavan.usooprj2_4.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lantavan.usooprj2_4.R;

import lesson.LessonPagerAdapter;

public class EasyLessonActivity extends AppCompatActivity {
    private LinearLayout pageMarkLayout;
    private int currentPage;

    /**
     * Builds eight marks with the first one highlighted and sets currentPage to 0 to match. The
     * pager's pages must stay within these eight, because onPageSelected looks marks up by page
     * position.
     */
    private void setupPageMarks() {
        int marksCount = 8;
        for (int i = 0; i < marksCount; ++i) {
            ImageView mark = new ImageView(getApplicationContext());
            mark.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mark.setBackgroundResource(i == 0 ?
                    R.drawable.easy_lesson_page_mark_selected : R.drawable.easy_lesson_page_mark_not_selected);
            pageMarkLayout.addView(mark);
        }
        currentPage = 0;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_lesson);
        TextView titleLabel = findViewById(R.id.title_txt);
        titleLabel.setText(getResources().getText(R.string.easy_lesson_title));

        Button backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(view -> onBackClick(view));

        LessonPagerAdapter adapter = new LessonPagerAdapter(getSupportFragmentManager());
        ViewPager lessonPager = findViewById(R.id.easy_lesson_view_pager);
        lessonPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so nearby lessons are not rebuilt
        // when swiped back to.
        lessonPager.setOffscreenPageLimit(2);

        pageMarkLayout = findViewById(R.id.easy_lesson_page_mark);
        lessonPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageSelected(int position) {
                // Clears the old mark before lighting the new one; for example, swiping from page
                // 0 to 1 resets mark 0 and highlights mark 1.
                pageMarkLayout.getChildAt(currentPage).setBackgroundResource(R.drawable.easy_lesson_page_mark_not_selected);
                pageMarkLayout.getChildAt(position).setBackgroundResource(R.drawable.easy_lesson_page_mark_selected);
                currentPage = position;
            }
        });
        // The listener reads marks by index, so they must exist before the first page change
        // arrives.
        setupPageMarks();
    }
}
