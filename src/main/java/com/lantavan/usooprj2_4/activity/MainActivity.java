/*
 * Main menu screen. Four buttons open other activities, and a company-info panel animates open and
 * closed. corpInfoExpanded is the shared state for that panel. Taps on the dummy area, taps on the
 * detail bar and back presses all close the panel by calling corpInfoView.callOnClick, so the open
 * and close logic lives only in toggleCorpInfo. When the panel is collapsed, back opens a
 * DialogActivity with request code 101, and RESULT_OK from that dialog finishes this activity.
 * onCreate runs AppUtils.initSetup when no key is saved.
 */
package com.lantavan.usooprj2_4.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ChangeBounds;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.dialog.DialogActivity;

import app.fortune.AppUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field because the collapse helpers and onBackPressed fire its click listener.
     */
    ViewGroup corpInfoView;
    /**
     * Mirrors whether the detail panel is showing. Only toggleCorpInfo changes it.
     */
    boolean corpInfoExpanded = false;

    // 쉬운 작명 강좌
    private void openEasyLesson(View view) {
        startActivity(new Intent(getApplicationContext(), EasyLessonActivity.class));
    }

    // 작명상담
    private void openNamingHelp(View view) {
        startActivity(new Intent(getApplicationContext(), NamingHelpActivity.class));
    }

    // 네이밍 용품
    private void openNybShop(View view) {
        startActivity(new Intent(getApplicationContext(), NybShopActivity.class));
    }

    // 추천 및 도움말
    private void openRecommendAndHelp(View view) {
        startActivity(new Intent(getApplicationContext(), RecommendAndHelpActivity.class));
    }

    // 회사 정보 상세뷰 닫기
    private void collapseCorpInfoFromDummy(View view) {
        if (corpInfoExpanded) {
            // callOnClick re-enters toggleCorpInfo through the listener set in onCreate, so
            // closing runs the same transition as a direct tap.
            corpInfoView.callOnClick();
        }
    }

    // 회사 정보 상세뷰 토글
    private void toggleCorpInfo(
            ViewGroup fullView,
            LinearLayout dummyLayout,
            LinearLayout layoutContainer,
            TextView corpInfoLabel,
            LinearLayout corpInfoDetail,
            View v) {

        // The branch follows the current flag. When open, it plays the sequential close set,
        // bounds change first and then slide. When closed, it plays a single ChangeBounds.
        if (corpInfoExpanded) {
            TransitionSet closeTransition = new TransitionSet()
                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                    .addTransition(new ChangeBounds())
                    .setDuration(650L)
                    .addTransition(new Slide())
                    .setDuration(350L);

            // Must come before the visibility, background and text changes below so the transition
            // captures them and animates them.
            TransitionManager.beginDelayedTransition(fullView, closeTransition);

            // 닫힌 상태로 변경
            corpInfoExpanded = false;
            // The dummy area is visible only while the panel is open, where it serves as a
            // tap-to-close region.
            dummyLayout.setVisibility(View.GONE);
            layoutContainer.setBackgroundResource(R.color.noColor);
            corpInfoLabel.setText(getString(R.string.main_company_info_open));
            corpInfoDetail.setVisibility(View.GONE);

        } else {
            TransitionSet openTransition = new TransitionSet()
                    .setOrdering(TransitionSet.ORDERING_TOGETHER)
                    .addTransition(new ChangeBounds());

            TransitionManager.beginDelayedTransition(fullView, openTransition);

            corpInfoExpanded = true;
            dummyLayout.setVisibility(View.VISIBLE);
            layoutContainer.setBackgroundResource(R.color.corpInfoBg);
            corpInfoLabel.setText(getString(R.string.main_company_info_close));
            corpInfoDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same guard as collapseCorpInfoFromDummy: a tap on the detail bar while closed does nothing.
     */
    private void collapseCorpInfoFromDetail(View view) {
        if (corpInfoExpanded) {
            corpInfoView.callOnClick();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 matches the exit dialog started in onBackPressed, and only RESULT_OK from it
        // closes this screen.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            this.finish();
        }
    }

    /**
     * 뒤로가기 버튼 액션 오버라이딩
     */
    @Override
    public void onBackPressed() {

        // While the panel is open, back closes the panel instead of offering to exit.
        if (!corpInfoExpanded) {
            Intent pop = new Intent(this,DialogActivity.class);
            pop.putExtra("popupType", "appFinish");
            pop.putExtra("popupTitle", getString(R.string.main_popup_title_app_finish));
            pop.putExtra("popupContents", getString(R.string.main_popup_content_app_finish));

            startActivityForResult(pop,101);
        } else {
            corpInfoView.callOnClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // key 값이 없는 경우 무조건 initSetup
        if (AppUtils.getSavedKey(this).length() == 0) {
            // Runs only when the saved key has length zero.
            AppUtils.initSetup(this);
        }


        Button easyLessonBtn = findViewById(R.id.main_easy_lesson_btn);
        Button namingHelpBtn = findViewById(R.id.main_naming_help_btn);
        Button nybShopBtn = findViewById(R.id.main_nyb_shop_btn);
        Button recommendAndHelpBtn = findViewById(R.id.main_rec_and_help_btn);

        easyLessonBtn.setOnClickListener(view -> {
            openEasyLesson(view);
        });

        namingHelpBtn.setOnClickListener(view -> {
            openNamingHelp(view);
        });

        nybShopBtn.setOnClickListener(view -> {
            openNybShop(view);
        });

        recommendAndHelpBtn.setOnClickListener(view -> {
            openRecommendAndHelp(view);
        });

        // 회사 정보
        ViewGroup fullView = findViewById(R.id.main_full_view);
        LinearLayout dummyLayout = findViewById(R.id.main_dummy_layout);
        corpInfoView = findViewById(R.id.main_corp_info_trans_area_view);
        TextView corpInfoTxt = findViewById(R.id.main_corp_info_open_and_close_txt);
        LinearLayout corpInfoLayout = findViewById(R.id.main_corp_info_bg_layout);
        LinearLayout corpInfo = findViewById(R.id.main_detailed_corp_info_layout);

        // The dummy layout only closes the panel and never opens it.
        dummyLayout.setOnClickListener(view -> {
            collapseCorpInfoFromDummy(view);
        });

        // Every open and close path goes through this listener.
        corpInfoView.setOnClickListener(view -> {
            toggleCorpInfo(fullView, dummyLayout, corpInfoLayout, corpInfoTxt, corpInfo, view);
        });

        // 회사 정보 상세 바 클릭시 collapse
        corpInfo.setOnClickListener(view -> {
            collapseCorpInfoFromDetail(view);
        });

    }
}
