/*
 * A popup whose content depends on the integer "listCode" extra. Code 1 lists hanja with meanings
 * and returns the tapped hanja and stroke; code 2 lists provinces and returns the tapped index and
 * name. Code 3 shows coupon numbers with codes and a single OK button, and any other code sets up
 * no list. Every result path calls setResult with RESULT_OK before finish, and closing by OK or
 * back sends "OK" as false.
 */
package com.lantavan.usooprj2_4.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;

import app.fortune.AppUtils;

import app.naming.adapter.StringArrayAdapter;

public class PopupList extends Activity {
    TextView titleView;
    Button okButton;
    ImageView divideLine;
    Button cancelButton;
    ListView listView;
    Typeface typeface;

    /**
     * Returns the hanja and stroke at the tapped row; the row index lines up with the arrays
     * because the list was built from them in the same order.
     */
    private void returnSelectedHanja(String[] hanjaSet, int[] strokes, AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("selectedHanja", hanjaSet[position]);
        intent.putExtra("selectedHanjaStroke", strokes[position]);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_list);

        typeface = AppUtils.getTypeface();
        Intent intent = getIntent();
        // Bundle.getInt gives 0 for a missing key, which falls to the default branch; getExtras
        // itself must return a non-null bundle here.
        int code = intent.getExtras().getInt("listCode");
        String strTitle = intent.getStringExtra("popuptitle");
        titleView = findViewById(R.id.txtPopupListTitle);
        titleView.setText(strTitle);
        okButton = findViewById(R.id.btnOK);
        divideLine = findViewById(R.id.popupListDivideLine);
        cancelButton = findViewById(R.id.btnCancel);
        ListAdapter listAdapter;

        switch (code) {
            case 1: // 한자음(hanja, mean, stroke)
            {
                // List-only mode: the footer buttons and divider are hidden, so a row tap or the
                // back key are the ways out.
                okButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                divideLine.setVisibility(View.INVISIBLE);
                String[] hanjaSet = intent.getStringArrayExtra("hanja");
                String[] hanjaMeanSet = intent.getStringArrayExtra("mean");
                int[] hanjaStrokes = intent.getIntArrayExtra("stroke");
                String[] items = new String[hanjaSet.length];
                String[] _hanjaSet = new String[hanjaSet.length];
                int[] _hanjaStrokes = new int[hanjaSet.length];
                for (int i = 0; i < hanjaSet.length; i++) {
                    // Each row shows the hanja, two spaces and the meaning in brackets;
                    // hanjaMeanSet and hanjaStrokes must be at least as long as hanjaSet.
                    items[i] = hanjaSet[i] + "  [" + hanjaMeanSet[i] + "]";
                    _hanjaSet[i] = hanjaSet[i];
                    _hanjaStrokes[i] = hanjaStrokes[i];
                }

                listAdapter = new StringArrayAdapter(this, R.layout.custom_hanja_list_item, items);
                listView = findViewById(R.id.listpopuplist);
                listView.setSelector(R.drawable.popup_selector);
                listView.setAdapter(listAdapter);
                // The lambda may capture these local arrays because they are effectively final.
                listView.setOnItemClickListener((parent, view, position, id) -> returnSelectedHanja(_hanjaSet, hanjaStrokes, parent, view, position, id));
                break;
            }

            case 2: // 지역(string province)
            {
                okButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                divideLine.setVisibility(View.INVISIBLE);
                String[] provinces = intent.getStringArrayExtra("strProvince");

                listAdapter = new ArrayAdapter<String>(this, R.layout.custom_hanja_list_item, provinces);
                listView = findViewById(R.id.listpopuplist);
                listView.setSelector(R.drawable.popup_selector);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        // Sends both the row index and the province string at that index.
                        intent.putExtra("selectedIdxProvince", position);
                        intent.putExtra("selectedStrProvince", provinces[position]);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            }

            case 3: // 쿠폰 목록(coupon number, code)
            {
                okButton.setVisibility(View.VISIBLE);
                okButton.setBackgroundResource(R.drawable.popup_footer_one_btn);
                cancelButton.setVisibility(View.GONE);
                divideLine.setVisibility(View.INVISIBLE);

                int[] couponNumberSet = intent.getIntArrayExtra("CouponNumber");
                String[] couponCodeSet = intent.getStringArrayExtra("CouponCode");
                // Each row pairs a coupon number with its code in brackets; couponCodeSet must be
                // at least as long as couponNumberSet.
                String[] items = new String[couponNumberSet.length];
                for(int i = 0; i < couponNumberSet.length; i++) {
                    items[i] = couponNumberSet[i] + "  [" + couponCodeSet[i] + "]";
                }

                listAdapter = new ArrayAdapter<String>(this, R.layout.custom_hanja_list_item, items);
                listView = findViewById(R.id.listpopuplist);
                // No item click listener is set, so rows are display-only and the OK button or
                // back are the only exits.
                listView.setSelector(R.color.whiteOpacity);
                listView.setAdapter(listAdapter);

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The result code is still RESULT_OK, so the code alone does not tell this
                        // close apart from a selection; callers read the "OK" extra.
                        intent.putExtra("OK", false);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back produces the same "OK" = false result as the coupon OK button, whatever the list
        // mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("OK", false);
            setResult(RESULT_OK, intent);
            finish();
        }

        // Returning true for every key consumes all key events, so none reaches the default
        // Activity handling.
        return true;
    }
}
