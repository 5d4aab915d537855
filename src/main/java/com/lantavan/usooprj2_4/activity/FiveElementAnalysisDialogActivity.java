package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lantavan.usooprj2_4.R;

public class FiveElementAnalysisDialogActivity extends Activity {
    //선택한 오행 문자열
    String selectedElement;

    //[화면 시작]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //제목 표시줄 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_five_element_analysis_dialog);
        //전체 배경 투명하게 만들기
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //1. 오행 선택 버튼에 대한 동작 부여하기.
        Button treeBtn = findViewById(R.id.five_element_analysis_dialog_tree_btn);
        treeBtn.setOnClickListener(view -> onTreeClicked(view));

        Button fireBtn = findViewById(R.id.five_element_analysis_dialog_fire_btn);
        fireBtn.setOnClickListener(view -> onFireClicked(view));

        Button sandBtn = findViewById(R.id.five_element_analysis_dialog_sand_btn);
        sandBtn.setOnClickListener(view -> onSandClicked(view));

        Button goldBtn = findViewById(R.id.five_element_analysis_dialog_gold_btn);
        goldBtn.setOnClickListener(view -> onGoldClicked(view));

        Button waterBtn = findViewById(R.id.five_element_analysis_dialog_water_btn);
        waterBtn.setOnClickListener(view -> onWaterClicked(view));
    }

    //********************************************************************************************
    //[오행 선택 버튼 이벤트 처리 메소드]
    private void onTreeClicked(View view) {
        //나무 오행 선택된 경우
        selectedElement = "목";
        //선택한 오행을 호출한 화면에 반환하기
        finishWithSelection();
    }
    private void onFireClicked(View view) {
        //불 오행 선택된 경우
        selectedElement = "화";
        //선택한 오행을 호출한 화면에 반환하기
        finishWithSelection();
    }
    private void onSandClicked(View view) {
        //흙 오행 선택된 경우
        selectedElement = "토";
        //선택한 오행을 호출한 화면에 반환하기
        finishWithSelection();
    }
    private void onGoldClicked(View view) {
        //쇠 오행 선택된 경우
        selectedElement = "금";
        //선택한 오행을 호출한 화면에 반환하기
        finishWithSelection();
    }
    private void onWaterClicked(View view) {
        //물 오행 선택된 경우
        selectedElement = "수";
        //선택한 오행을 호출한 화면에 반환하기
        finishWithSelection();
    }

    //선택한 오행을 호출한 화면에 반환하기
    private void finishWithSelection() {
        Intent intent = new Intent();
        // The key "selectedFiveElement" must match the one FiveElementAnalysisActivity reads. The
        // letters 목, 화, 토, 금, 수 are the ones its toElementChar accepts.
        intent.putExtra("selectedFiveElement", selectedElement);
        setResult(RESULT_OK, intent);
        // The caller receives this in onActivityResult under the request code it used.
        finish();
    }
//********************************************************************************************
}
