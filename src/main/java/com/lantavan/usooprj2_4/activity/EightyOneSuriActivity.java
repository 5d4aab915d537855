package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;

import com.lantavan.usooprj2_4.R;

import app.fortune.NameFortune;

public class EightyOneSuriActivity extends androidx.appcompat.app.AppCompatActivity
        implements GestureDetector.OnGestureListener {

    //81수 결번호 저장 변수
    int currentNumber;

    //EditText 저장 변수
    EditText editText;

    //81수 결번호 출력 텍스트 뷰
    TextView numberText;

    //81수 결제목 출력 텍스트 뷰
    TextView titleText;

    //81수 결상세풀이 출력 텍스트 뷰
    TextView explainText;

    //81수 페이지 번호 출력 텍스트 뷰
    TextView pageNumText;

    //길흉성 이미지 뷰 변수
    ImageView evaluationImage;

    GestureDetector gestureDetector = new GestureDetector(this);

    //[화면 시작]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //수리 풀이 데이터 불러오기
        NameFortune.loadSuriData(getApplicationContext());

        setContentView(R.layout.activity_eighty_one_suri);

        //1. 제목 표시하기.
        TextView titleLabel = findViewById(R.id.title_txt);
        titleLabel.setText(getResources().getText(R.string.eighty_one_suri_title));

        //2. 돌아가기 버튼 클릭 시 동작 설정하기.
        Button backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(view -> goBack(view));

        //변수 초기화
        currentNumber = 1;

        //3. 번호 입력하기.
        editText = findViewById(R.id.eighty_one_suri_edit_txt);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener((view, hasFocus) -> handleFocusChange(view, hasFocus));
        editText.setOnEditorActionListener((view, actionId, event) -> handleEditorAction(view, actionId, event));

        //4. 81수 결 번호, 제목, 길흉 이미지 표시 뷰 가져오기.
        numberText = findViewById(R.id.eighty_one_suri_number_txt);
        titleText = findViewById(R.id.eighty_one_suri_title_txt);
        evaluationImage = findViewById(R.id.eighty_one_suri_evaluation_img);

        //5. 81수 결 상세풀이 표시하기.
        explainText = findViewById(R.id.eighty_one_suri_exp_txt);
        pageNumText = findViewById(R.id.eighty_one_suri_page_num_txt);

        Button rightBtn = findViewById(R.id.eighty_one_suri_right_btn);
        rightBtn.setOnClickListener(view -> goNext(view));

        Button leftBtn = findViewById(R.id.eighty_one_suri_left_btn);
        leftBtn.setOnClickListener(view -> goPrevious(view));

        // Setting the text fires textWatcher, which draws the whole page. It must stay after all
        // the views are looked up, or the watcher would write to null views.
        editText.setText(String.valueOf(currentNumber));
    }

    //********************************************************************************************
    //[버튼 클릭 처리 메소드]
    private void goBack(View view) {
        onBackPressed();
    }

    private void goNext(View view) {
        if(currentNumber < 81) {
            //모든 동작 클릭 후 edittext 업데이트, 다음 +1
            currentNumber++;
            // There is no separate draw call. Writing the number into editText is the only thing
            // that makes textWatcher refresh the page.
            editText.setText(String.valueOf(currentNumber));
        }
    }

    private void goPrevious(View view) {
        if(currentNumber > 1) {
            //첫번째 결이 아닐 경우 이전 결로 이동
            currentNumber--;
            editText.setText(String.valueOf(currentNumber));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //수리 풀이 데이터 불러오기
        NameFortune.loadSuriData(getApplicationContext());
    }
    //********************************************************************************************

    //********************************************************************************************
    //[텍스트뷰 처리 메소드]
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text does nothing and the previous page stays shown. This happens when
            // handleFocusChange clears the field on focus.
            if(s.toString().length() > 0) {
                int num = Integer.parseInt(s.toString());

                if(s.toString().length() > 0) {   //빈 공백이 아닌 경우
                    // In the above-81 and 0 branches only currentNumber is clamped. The views are
                    // redrawn when focus leaves and handleFocusChange writes currentNumber back
                    // into the field.
                    if(num > 81) {  //81보다 큰 경우
                        currentNumber = 81;
                    } else if(num == 0) {  //0인 경우
                        currentNumber = 1;
                    } else {    //0이 아니고 81 이하인 경우
                        //지정한 번호로 페이지 이동
                        currentNumber = num;

                        //81수 결번호 출력
                        String number = currentNumber + "획";
                        numberText.setText(number);

                        //81수 결제목 출력
                        try {
                            // Numbers 1..81 map to suriData positions 0..80, so number 1 reads
                            // position 0.
                            titleText.setText(NameFortune.suriData.getJSONObject(currentNumber - 1).getString("Summary"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //81수 결상세풀이 출력
                        StringBuilder stringBuilder = new StringBuilder();
                        try {
                            // "Explain" holds a JSON array stored as a string, so it is parsed
                            // again here. Each "exp" is followed by a newline: two entries "a" and
                            // "b" give "a\nb\n".
                            JSONArray jsonArray = new JSONArray(NameFortune.suriData.getJSONObject(currentNumber - 1).getString("Explain"));
                            for(int i = 0; i < jsonArray.length(); i++) {
                                stringBuilder.append(jsonArray.getJSONObject(i).getString("exp"));
                                stringBuilder.append("\n");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        explainText.setText(stringBuilder.toString());

                        //페이지 숫자 출력
                        String pageNum = num + " / 81";
                        pageNumText.setText(pageNum);

                        //평가 표시 이미지
                        try {
                            // A GoodBad value other than these three leaves the previous image in
                            // place.
                            if(NameFortune.suriData.getJSONObject(currentNumber - 1).getString("GoodBad").equals("길한수")) {
                                evaluationImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.step_01));
                            } else if(NameFortune.suriData.getJSONObject(currentNumber - 1).getString("GoodBad").equals("보통수")) {
                                evaluationImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.step_05));
                            } else if(NameFortune.suriData.getJSONObject(currentNumber - 1).getString("GoodBad").equals("흉한수")) {
                                evaluationImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.step_04));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    //키보드 포커스 발생 시 EditText 처리 메소드
    private void handleFocusChange(View view, boolean hasFocus) {
        //포커스가 될 경우
        if (hasFocus) {
            editText.setBackgroundResource(R.drawable.input_01_sel);
            // The field is cleared so the user types a fresh number; the watcher ignores the empty
            // text.
            editText.setText("");
        } else {
            editText.setBackgroundResource(R.drawable.input_01_nor);

            //현재 결번호로 표시
            editText.setText(String.valueOf(currentNumber));
        }
    }

    //키보드 엔터키 발생 시 EditText 처리 메소드
    private boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        //포커스 해제하기
        editText.clearFocus();

        //키보드를 감추기
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }
    //********************************************************************************************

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
                if(currentNumber >= 81) {   //마지막 결일 경우 이동 불가 처리
                    return true;
                } else {    //마지막 결이 아닐 경우 다음 결로 이동
                    currentNumber++;
                    editText.setText(String.valueOf(currentNumber));
                }
            }

            //왼쪽으로 움직임
            else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                if(currentNumber <= 1) {    //첫번째 결일 경우 이동 불가 처리
                    return true;
                } else {    //첫번째 결이 아닐 경우 이전 결로 이동
                    currentNumber--;
                    editText.setText(String.valueOf(currentNumber));
                }
            }
        } catch (Exception e) {
            // nothing
        }

        // Any fling that passes the vertical check is reported as handled, even if the page did
        // not change.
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
        //키보드 감추기
        hideKeyboard();

        return gestureDetector.onTouchEvent(event);
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when nothing has focus. The catch covers that case.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            // Clearing focus on editText restores the displayed number through handleFocusChange.
            getCurrentFocus().clearFocus();
        } catch (Exception e) {
            //nothing
        }
    }
    //********************************************************************************************
}
