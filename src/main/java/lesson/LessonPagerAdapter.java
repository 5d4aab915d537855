/*
 * Supplies a ViewPager with one fragment per entry of PAGE_SCREENS. getCount takes the table's
 * length, and getItem creates a LessonPage whose only state is its position, kept in an argument
 * bundle. LessonPage reads that position back in onCreateView and uses it as the index into three
 * string-array resources and both static tables, so each of them needs at least as many entries as
 * PAGE_SCREENS. A null screen hides the page's button; otherwise a click starts that class, adding
 * popupCode when the tip code is positive.
 */
package lesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.activity.CourtDictionaryActivity;
import com.lantavan.usooprj2_4.activity.EightyOneSuriActivity;
import com.lantavan.usooprj2_4.activity.FiveElementAnalysisActivity;
import com.lantavan.usooprj2_4.activity.ManseryukActivity;
import com.lantavan.usooprj2_4.dialog.TipDialog;

/**
 * The eight lessons of EasyLessonActivity, one page each. A page shows its title and text; six of
 * them have a button that opens the lesson's tool or tip.
 */
public class LessonPagerAdapter extends FragmentPagerAdapter {

    // The screen each page's button opens; null means the page has no button.
    static final Class<?>[] PAGE_SCREENS = {null, CourtDictionaryActivity.class, TipDialog.class, TipDialog.class,
            EightyOneSuriActivity.class, FiveElementAnalysisActivity.class, ManseryukActivity.class, null};

    // TipDialog's popupCode for the tip pages: 1 항렬자, 2 원획법.
    static final int[] PAGE_TIP_CODES = {0, 0, 1, 2, 0, 0, 0, 0};

    public LessonPagerAdapter(FragmentManager fragmentManager) {
        // Only the page in view is moved to the resumed state; the neighbouring pages the pager
        // keeps alive stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return PAGE_SCREENS.length;
    }

    @Override
    public Fragment getItem(int position) {
        LessonPage page = new LessonPage();
        Bundle arguments = new Bundle();
        // The position travels in the arguments rather than a field because the fragment manager
        // recreates fragments through the no-argument constructor and hands back only their
        // arguments.
        arguments.putInt("position", position);
        page.setArguments(arguments);
        return page;
    }

    /**
     * Has to stay a public static class so the fragment manager can instantiate it by reflection
     * when it restores the pager.
     */
    public static class LessonPage extends Fragment {

        private void openPageScreen(int position) {
            Intent intent = new Intent(getContext(), PAGE_SCREENS[position]);
            // Only pages 2 and 3 carry a positive code, so the other screens get no popupCode
            // extra at all.
            if (PAGE_TIP_CODES[position] > 0) {
                intent.putExtra("popupCode", PAGE_TIP_CODES[position]);
            }
            startActivity(intent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int position = requireArguments().getInt("position");
            View view = inflater.inflate(R.layout.fragment_easy_lesson_page, container, false);

            TextView titleText = view.findViewById(R.id.easy_lesson_page_title_txt);
            titleText.setText(getResources().getStringArray(R.array.easy_lesson_page_titles)[position]);
            TextView contentsText = view.findViewById(R.id.easy_lesson_page_contents_txt);
            contentsText.setText(getResources().getStringArray(R.array.easy_lesson_page_contents)[position]);

            Button pageButton = view.findViewById(R.id.easy_lesson_page_btn);
            // Pages 0 and 7 have no screen, and GONE also removes the button's space from the
            // layout.
            if (PAGE_SCREENS[position] == null) {
                pageButton.setVisibility(View.GONE);
            } else {
                pageButton.setText(getResources().getStringArray(R.array.easy_lesson_page_buttons)[position]);
                pageButton.setOnClickListener(v -> openPageScreen(position));
            }
            return view;
        }
    }
}
