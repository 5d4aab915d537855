package com.lantavan.usooprj2_4.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;

import app.fortune.NameFortune;

public class FiveElementAnalysisActivity extends androidx.appcompat.app.AppCompatActivity
        implements GestureDetector.OnGestureListener {
    //5오행 결 저장 변수
    int index;

    //첫번째 오행 글자 출력 텍스트 뷰
    TextView firstElementView;

    //두번째 오행 글자 출력 텍스트 뷰
    TextView secondElementView;

    //세번째 오행 글자 출력 텍스트 뷰
    TextView thirdElementView;

    //선택한 오행 조합 출력 텍스트 뷰
    TextView selectedGroupView;

    //선택한 결과 이미지 출력 뷰
    ImageView evaluationImage;

    //5오행 분석 오행 배열 이름 출력 뷰
    TextView arrayNameView;

    //5오행 분석 배열 그룹 표시 뷰
    TextView groupTitleView;

    //같은 오행 배열 출력 텍스트 뷰
    TextView sameElementArrayView;

    //페이지 번호 텍스트 뷰
    TextView pageNumView;

    GestureDetector gestureDetector = new GestureDetector(this);

    //[화면 시작]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_element_analysis);

        //1. 제목 표시하기.
        TextView titleText = findViewById(R.id.title_txt);
        titleText.setText(getResources().getText(R.string.five_element_analysis_title));

        //2. 돌아가기 버튼 클릭 시 동작 설정하기.
        Button backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(view -> goBack(view));

        //3. 5오행 분석 기능 표시하기.
        firstElementView = findViewById(R.id.five_element_analysis_first_five);
        secondElementView = findViewById(R.id.five_element_analysis_second_five);
        thirdElementView = findViewById(R.id.five_element_analysis_third_five);

        Button resultBtn = findViewById(R.id.five_element_analysis_five_element_result);
        resultBtn.setOnClickListener(view -> showResult(view));

        //4. 선택한 오행 조합 결과 이미지 및 배열 표시하기.
        selectedGroupView = findViewById(R.id.five_element_analysis_selected_five_element_group);
        evaluationImage = findViewById(R.id.five_element_analysis_five_element_evaluation_img);

        //5. 선택한 오행 조합 배열 표시하기.
        arrayNameView = findViewById(R.id.five_element_analysis_selected_five_element_array_name);
        groupTitleView = findViewById(R.id.five_element_analysis_five_element_group_title);
        sameElementArrayView = findViewById(R.id.five_element_analysis_same_five_element_array);
        pageNumView = findViewById(R.id.five_element_analysis_page_num);

        Button rightBtn = findViewById(R.id.five_element_analysis_right_btn);
        rightBtn.setOnClickListener(view -> goNext(view));

        Button leftBtn = findViewById(R.id.five_element_analysis_left_btn);
        leftBtn.setOnClickListener(view -> goPrevious(view));

        //6. 페이지를 첫 페이지로 이동시키기.
        showPage(index / 4, index % 4, 0);

        //7. 버튼 클릭에 대한 리스너 설정하기.
        setElementClickListeners();
    }

    //********************************************************************************************
    //[버튼 클릭 처리 메소드]
    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Pages are indexed as group*4 + array: 5 groups × 4 arrays gives 20 pages, 0..19. For
     * example, index 9 is group 2, array 1.
     */
    private void goNext(View view) {
        if(index < 19) {
            //마지막 결이 아닐 경우 다음 결로 이동
            index++;
            showPage(index / 4, index % 4, 0);
        }
    }

    private void goPrevious(View view) {
        if(index > 0) {
            //첫번째 결이 아닐 경우 이전 결로 이동
            index--;
            showPage(index / 4, index % 4, 0);
        }
    }
    //********************************************************************************************

    //********************************************************************************************
    //[5오행 분석 기능 처리 메소드]
    //클릭한 결과에 따라 오행 팝업창 출력하기
    private void onFirstElementClicked(View view) {
        // The slot is cleared before the dialog opens. If the dialog is cancelled, the slot gets
        // the plus background back but stays empty.
        firstElementView.setText("");
        firstElementView.setBackgroundResource(R.drawable.input_02_sel);

        Intent intent = new Intent(getApplicationContext(), FiveElementAnalysisDialogActivity.class);
        // Request codes 1, 2 and 3 tie each dialog result to its slot in onActivityResult.
        startActivityForResult(intent, 1);
    }
    private void onSecondElementClicked(View view) {
        secondElementView.setText("");
        secondElementView.setBackgroundResource(R.drawable.input_02_sel);

        Intent intent = new Intent(getApplicationContext(), FiveElementAnalysisDialogActivity.class);
        startActivityForResult(intent, 2);
    }
    private void onThirdElementClicked(View view) {
        thirdElementView.setText("");
        thirdElementView.setBackgroundResource(R.drawable.input_02_sel);

        Intent intent = new Intent(getApplicationContext(), FiveElementAnalysisDialogActivity.class);
        startActivityForResult(intent, 3);
    }

    private void setElementClickListeners() {
        firstElementView.setOnClickListener(view -> onFirstElementClicked(view));
        secondElementView.setOnClickListener(view -> onSecondElementClicked(view));
        thirdElementView.setOnClickListener(view -> onThirdElementClicked(view));
    }

    //선택한 결과에 따라 오행 팝업창에서 선택한 오행 출력하기
    private void applyElementResult(int resultCode, Intent data, TextView view) {
        // The plus background is the fallback when the dialog returns anything other than
        // RESULT_OK, such as RESULT_CANCELED after back.
        int background = R.drawable.input_02_plus;

        if (resultCode == RESULT_OK) {
            String selectedElement = data.getStringExtra("selectedFiveElement");
            // A missing or empty selection returns early, so the slot keeps its selected
            // background.
            if (selectedElement == null || selectedElement.equals("")) {
                return;
            }
            view.setText(selectedElement);
            background = R.drawable.input_02_nor;
        }

        view.setBackgroundResource(background);
    }

    //오행 글자를 한자로 변환하기
    private String toElementChar(String element) {
        // An input other than the five element letters gives an empty string.
        String elementChar = "";

        if(element.equals("목")) {
            elementChar = "木";
        }

        if(element.equals("화")) {
            elementChar = "火";
        }

        if(element.equals("토")) {
            elementChar = "土";
        }

        if(element.equals("금")) {
            elementChar = "\uF90A";
        }

        if(element.equals("수")) {
            elementChar = "水";
        }

        return elementChar;
    }

    //현재 처리를 모두 처리한 후에 결과를 표시하는 메소드
    private void showResult(View view) {
        //세 오행이 모두 선택되었는지 확인하기
        if(firstElementView.getText().toString().length() <= 0 || secondElementView.getText().toString().length() <= 0 ||
                thirdElementView.getText().toString().length() <= 0) {
            //입력이 잘못된 경우 처리 종료
            return;
        }

        // The key is the three chosen element letters in order, matched against the
        // elementCombinations entries.
        String fiveElement = firstElementView.getText().toString() + secondElementView.getText().toString() + thirdElementView.getText().toString();

        // j and k start at 0 so they have a value after the loops. A match breaks the inner loop
        // with k below the length, and the two length checks below detect that and break the
        // outer loops. i, j and k are left at the match.
        int i, j = 0, k = 0;
        for(i = 0 ; i < NameFortune.elementCombinations.length ; i++) {
            for(j = 0 ; j < NameFortune.elementCombinations[i].length ; j++) {
                for(k = 0 ; k < NameFortune.elementCombinations[i][j].length ; k++) {
                    //지정한 오행 조합을 찾은 경우
                    if(NameFortune.elementCombinations[i][j][k].equals(fiveElement)) {
                        //모든 반복문 종료
                        break;
                    }
                }

                if(k < NameFortune.elementCombinations[i][j].length) {
                    break;
                }
            }

            if(j < NameFortune.elementCombinations[i].length) {
                break;
            }
        }

        showPage(i, j, k);
    }

    //페이지를 표시하는 메소드
    private void showPage(int group, int array, int element) {
        //그룹 및 배열 이름 결정하기
        String arrayName = "";
        String selectedElement = "";
        StringBuilder stringBuilder = new StringBuilder();

        switch(array) {
            case 0 :
                arrayName = "상생배열";
                arrayNameView.setText(arrayName);
                break;
            case 1 :
                arrayName = "상극배열";
                arrayNameView.setText(arrayName);
                break;
            case 2 :
                arrayName = "생극배열";
                arrayNameView.setText(arrayName);
                break;
            case 3 :
                arrayName = "상비배열";
                arrayNameView.setText(arrayName);
                break;
        }

        switch(group) {
            case 0 :
                stringBuilder.append("목오행의 ");
                stringBuilder.append(arrayName);
                groupTitleView.setText(stringBuilder.toString());
                break;
            case 1 :
                stringBuilder.append("화오행의 ");
                stringBuilder.append(arrayName);
                groupTitleView.setText(stringBuilder.toString());
                break;
            case 2 :
                stringBuilder.append("토오행의 ");
                stringBuilder.append(arrayName);
                groupTitleView.setText(stringBuilder.toString());
                break;
            case 3 :
                stringBuilder.append("금오행의 ");
                stringBuilder.append(arrayName);
                groupTitleView.setText(stringBuilder.toString());
                break;
            case 4 :
                stringBuilder.append("수오행의 ");
                stringBuilder.append(arrayName);
                groupTitleView.setText(stringBuilder.toString());
                break;
        }

        //배열 문자열 완성하기
        StringBuilder arrayTextBuilder = new StringBuilder();
        int count = 0;
        // Each entry is followed by one separator character: a space, or a newline after the 4th.
        // The 8th gets nothing. Entry i therefore starts at i*4, and eight entries form two rows
        // of four.
        for(int i = 0 ; i < NameFortune.elementCombinations[group][array].length ; i++) {
            count++;
            if(count == 4) {
                arrayTextBuilder.append(NameFortune.elementCombinations[group][array][i]);
                arrayTextBuilder.append("\n");
            } else if(count == 8) {
                arrayTextBuilder.append(NameFortune.elementCombinations[group][array][i]);
            } else {
                arrayTextBuilder.append(NameFortune.elementCombinations[group][array][i]);
                arrayTextBuilder.append(" ");
            }

            // The entry at position element is the one evaluated and highlighted.
            if(i == element) {
                selectedElement = NameFortune.elementCombinations[group][array][i];
            }
        }

        //선택한 오행 조합의 평가 결과 구하기
        int result = NameFortune.appendElementRelation(toElementChar(selectedElement.substring(0, 1)), toElementChar(selectedElement.substring(1, 2)), toElementChar(selectedElement.substring(2)), "suri", new StringBuilder());
        selectedGroupView.setText(selectedElement);

        //이미지 설정하기
        switch(result) {
            case 4 :
                evaluationImage.setImageResource(R.drawable.step_01);
                break;
            case 3 :
                evaluationImage.setImageResource(R.drawable.step_02);
                break;
            case 2 :
                evaluationImage.setImageResource(R.drawable.step_03);
                break;
            case 1 :
                evaluationImage.setImageResource(R.drawable.step_04);
                break;
        }

        //배열 글자 표시하기
        SpannableStringBuilder ssb = new SpannableStringBuilder(arrayTextBuilder.toString());

        switch(result) {
            case 4 : {
                // The span covers the three characters of the selected entry: element 5 colours
                // characters 20–22. The colours go green, blue, orange, red for grades 4..1.
                ssb.setSpan(new ForegroundColorSpan(Color.rgb(0, 153, 51)), element * 4, (element * 4) + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
            case 3 : {
                ssb.setSpan(new ForegroundColorSpan(Color.rgb(0, 51, 204)), element * 4, (element * 4) + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
            case 2 : {
                ssb.setSpan(new ForegroundColorSpan(Color.rgb(255, 102, 0)), element * 4, (element * 4) + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
            case 1 : {
                ssb.setSpan(new ForegroundColorSpan(Color.rgb(204, 0, 0)), element * 4, (element * 4) + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }

        sameElementArrayView.setText(ssb);

        //전체 페이지 번호 표시
        index = group * 4 + array;
        // Shown 1-based: index 0 displays "1 / 20".
        pageNumView.setText((index + 1) + " / 20");
    }
    //********************************************************************************************

    //[오행 팝업창 결과 처리 메소드]
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                applyElementResult(resultCode, data, firstElementView);
                break;
            case 2:
                applyElementResult(resultCode, data, secondElementView);
                break;
            case 3:
                applyElementResult(resultCode, data, thirdElementView);
                break;
        }
    }

    //********************************************************************************************
    //[제스처 발생 처리 메소드]
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            //수직으로 250 pixel 이상 이동한 경우 반응 안함
            if(Math.abs(e1.getY() - e2.getY()) > 250) {
                return false;
            }

            //오른쪽으로 움직임
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                if(index >= 19) {   //마지막 결일 경우 이동 불가 처리
                    return true;
                } else {    //마지막 결이 아닐 경우 다음 결로 이동
                    index++;
                    showPage(index / 4, index % 4, 0);
                }
            }

            //왼쪽으로 움직임
            else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                if(index <= 0) {    //첫번째 결일 경우 이동 불가 처리
                    return true;
                } else {    //첫번째 결이 아닐 경우 이전 결로 이동
                    index--;
                    showPage(index / 4, index % 4, 0);
                }
            }
        } catch (Exception e) {
            // nothing
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike EightyOneSuriActivity, this does not hide the keyboard before detecting gestures.
        return gestureDetector.onTouchEvent(event);
    }
    //********************************************************************************************
}
