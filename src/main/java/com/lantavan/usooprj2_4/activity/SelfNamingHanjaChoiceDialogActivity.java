/*
 * Shows a list of hanja candidates for one name slot and returns the tapped one to the caller.
 * onCreate reads from the launching intent the candidate arrays, the slot position, the surname
 * stroke, the other slot's stroke and five saju element counts. When isPro is set,
 * isGoodNameCombination scores each candidate by checking stroke sums against
 * NameFortune.suriData. matchesFiveElement then compares the candidate's element with the names
 * fillFiveElementNames prepared. These flags go into HanjaItem rows shown through
 * HanjaListAdapter, and a row tap sends back the chosen hanja, stroke, meaning and element with
 * RESULT_OK.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;

import app.fortune.AppUtils;
import app.fortune.NameFortune;

import app.naming.adapter.HanjaItem;
import app.naming.adapter.HanjaListAdapter;

import java.util.ArrayList;

import org.json.JSONException;

public class SelfNamingHanjaChoiceDialogActivity extends Activity {
    TextView titleView;
    String title;
    /**
     * These are parallel arrays from the intent: index i in hanjaSet, hanjaMeanSet,
     * hanjaResourceFiveSet and hanjaStrokes describes the same candidate, and onCreate indexes
     * each of them from 0 up to hanjaSet.length.
     */
    String[] hanjaSet;
    String[] hanjaMeanSet;
    String[] hanjaResourceFiveSet;
    int[] hanjaStrokes;
    /**
     * Slot being filled, from the "hanjaPosition" extra; only 2 and 3 load a stroke into
     * nameStroke, and any other value leaves nameStroke at 0.
     */
    int position;
    int surnameStroke;
    int nameStroke;
    int[] fiveElementCounts = new int[5];
    /**
     * Index-aligned with fiveElementCounts: entry i holds element i's one-character name only when
     * its count is 0, otherwise an empty string.
     */
    String[] fiveElementNames = new String[5];
    /**
     * Filled only when isPro is set; otherwise every entry keeps Java's default false.
     */
    boolean[] luckyFlags;
    boolean[] fiveElementMatches;
    boolean isOneName;
    boolean isPro;
    ListView listView;
    final ArrayList<HanjaItem> items = new ArrayList<HanjaItem>();
    ArrayAdapter<HanjaItem> adapter;

    /**
     * Decides whether candidate j gives a lucky stroke pattern. Each sum indexes suriData at sum -
     * 1, so any sum outside 1..81 rejects the candidate before a lookup. A NullPointerException
     * from unloaded suri data calls loadSuriData and falls through to a recursive rerun, and a
     * JSONException yields false.
     */
    private boolean isGoodNameCombination(int j) {
        int surnameSum;
        int surnameCandidateSum;
        int totalSum;
        int nameSum;
        try {
            if (!isOneName) {
                // Two-character name with no stroke known for the other slot (position not 2 or 3,
                // or a 0 extra): only surname plus candidate is checked.
                if (nameStroke == 0) {
                    surnameSum = surnameStroke + hanjaStrokes[j];
                    if (surnameSum < 1 || surnameSum > 81) {
                        return false;
                    }
                    try {
                        return NameFortune.suriData.getJSONObject(surnameSum - 1).getString("GoodBad").equals("길한수");
                    } catch (NullPointerException npe) {
                        NameFortune.loadSuriData(this.getApplicationContext());
                    }
                } else {
                    // For example, surname 8, other character 10 and candidate 5 give nameSum 15,
                    // surnameCandidateSum 13, surnameSum 18 and totalSum 23. All four entries must
                    // be "길한수".
                    nameSum = nameStroke + hanjaStrokes[j];
                    surnameCandidateSum = surnameStroke + hanjaStrokes[j];
                    surnameSum = surnameStroke + nameStroke;
                    totalSum = surnameStroke + nameStroke + hanjaStrokes[j];
                    if (surnameSum < 1 || surnameSum > 81 || surnameCandidateSum < 1 || surnameCandidateSum > 81 || nameSum < 1 || nameSum > 81 || totalSum < 1 || totalSum > 81) {
                        return false;
                    }
                    // suri
                    try {
                        if (NameFortune.suriData.getJSONObject(surnameSum - 1).getString("GoodBad").equals("길한수")
                                && NameFortune.suriData.getJSONObject(surnameCandidateSum - 1).getString("GoodBad").equals("길한수")
                                && NameFortune.suriData.getJSONObject(nameSum - 1).getString("GoodBad").equals("길한수")
                                && NameFortune.suriData.getJSONObject(totalSum - 1).getString("GoodBad").equals("길한수")) {

                            // Stage one maps three sums to elements. For position 2 the first
                            // argument comes from surname plus other slot and the second from
                            // surname plus candidate; other positions swap these two. With the
                            // example above at position 2, digitElement receives 18, 13 and 15 in
                            // argument order.
                            String _strBul = AppUtils.digitElement(Integer.toString(nameSum));
                            String _strFor;
                            String _strFu;
                            if (position == 2) {        // 가운데 획수
                                _strFu = AppUtils.digitElement(Integer.toString(surnameCandidateSum));
                                _strFor = Integer.toString(surnameSum);
                            } else {
                                _strFu = AppUtils.digitElement(Integer.toString(surnameSum));
                                _strFor = Integer.toString(surnameCandidateSum);
                            }
                            _strFor = AppUtils.digitElement(_strFor);
                            StringBuilder sb = new StringBuilder();
                            // Both stages append into the same StringBuilder, and each stage must
                            // return exactly 4 to accept the candidate.
                            if (NameFortune.appendElementRelation(_strFor, _strFu, _strBul, "suri", sb) == 4) {
                                // Stage two uses the yin-yang of single strokes in slot order. For
                                // position 2 the order is surname, candidate, other slot;
                                // otherwise it is surname, other slot, candidate. For surname 8,
                                // other 10 and candidate 5 at position 2, strokeYinYang gets 8, 5
                                // and 10.
                                _strFor = AppUtils.strokeYinYang(Integer.toString(surnameStroke));
                                if (position == 2) { // 가운데 획수
                                    _strFu = AppUtils.strokeYinYang(Integer.toString(hanjaStrokes[j]));
                                    _strBul = Integer.toString(nameStroke);
                                } else {
                                    _strFu = AppUtils.strokeYinYang(Integer.toString(nameStroke));
                                    _strBul = Integer.toString(hanjaStrokes[j]);
                                }
                                _strBul = AppUtils.strokeYinYang(_strBul);

                                return (NameFortune.appendSuriTriple(_strFor, _strFu, _strBul, sb) == 4);
                            }
                        }
                        return false;
                    } catch (NullPointerException npe) {
                        NameFortune.loadSuriData(this.getApplicationContext());
                    }
                }
            } else {
                // Here nameStroke is the stroke of the other slot. If it is still 0, surnameSum
                // equals the surname stroke alone.
                surnameSum = surnameStroke + nameStroke;
                surnameCandidateSum = surnameStroke + hanjaStrokes[j];
                nameSum = nameStroke + hanjaStrokes[j];
                totalSum = surnameStroke + nameStroke + hanjaStrokes[j];
                if (surnameSum < 1 || surnameSum > 81 || surnameCandidateSum < 1 || surnameCandidateSum > 81 || nameSum < 1 || nameSum > 81 || totalSum < 1 || totalSum > 81) {
                    return false;
                }

                // suri
                try {
                    if (NameFortune.suriData.getJSONObject(surnameSum - 1).getString("GoodBad").equals("길한수")
                            && NameFortune.suriData.getJSONObject(surnameCandidateSum - 1).getString("GoodBad").equals("길한수")
                            && NameFortune.suriData.getJSONObject(nameSum - 1).getString("GoodBad").equals("길한수")
                            && NameFortune.suriData.getJSONObject(totalSum - 1).getString("GoodBad").equals("길한수")) {

                        String _strBul = AppUtils.digitElement(Integer.toString(nameSum));
                        String _strFor = AppUtils.digitElement(Integer.toString(surnameCandidateSum));
                        String _strFu = AppUtils.digitElement(Integer.toString(surnameSum));
                        StringBuilder sb = new StringBuilder();
                        // surnameSum goes first and surnameCandidateSum second, as for a middle-slot
                        // candidate above. Only the surname and candidate strokes feed the second
                        // stage.
                        if (NameFortune.appendElementRelation(_strFu, _strFor, _strBul, "suri", sb) >= 3) {
                            _strFor = AppUtils.strokeYinYang(Integer.toString(surnameStroke));
                            _strFu = AppUtils.strokeYinYang(Integer.toString(hanjaStrokes[j]));

                            // The pair stage must return exactly 4, while the relation check just
                            // above accepts 3 or more.
                            return (NameFortune.appendSuriPair(_strFor, _strFu, sb) == 4);
                        }
                    }
                    return false;
                } catch (NullPointerException npe) {
                    NameFortune.loadSuriData(this.getApplicationContext());
                }
            }
            // suri data was just loaded; the retried pass gives the answer
            return isGoodNameCombination(j);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Names the elements whose count is zero. For example, counts {2,0,1,3,0} give names at
     * indexes 1 and 4, and indexes 0, 2 and 3 become empty.
     */
    private void fillFiveElementNames() {
        for (int i = 0; i < fiveElementCounts.length; i++) {
            if (fiveElementCounts[i] == 0) {
                fiveElementNames[i] = getFiveElementName(i);
            } else {
                fiveElementNames[i] = "";
            }
        }
    }

    /**
     * Returns a fixed one-character string for indexes 0 to 4, in the same order as
     * fiveElementCounts (the tree, fire, sand, gold and water extras); any other index gives an
     * empty string.
     */
    private String getFiveElementName(int elementNum) {
        switch (elementNum) {
            case 0:
                return "\u6728";

            case 1:
                return "\u706b";

            case 2:
                return "\u571f";

            case 3:
                return "\uf90a";

            case 4:
                return "\u6c34";
        }
        return "";
    }

    /**
     * True when candidate i's element string equals at least one entry of fiveElementNames; the
     * loop keeps scanning after a hit, but the result no longer changes.
     */
    private boolean matchesFiveElement(int i) {
        boolean res = false;
        for (int j = 0; j < fiveElementCounts.length; j++)
            if (hanjaResourceFiveSet[i].equals(fiveElementNames[j]))
                res = true;
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_naming_hanja_choice_dialog);

        Intent intent = getIntent();
        titleView = findViewById(R.id.hanjaChoiceTitle);
        title = intent.getStringExtra("hanjaChoiceTitle");
        titleView.setText(title);
        hanjaSet = intent.getStringArrayExtra("hanjaSet");
        hanjaMeanSet = intent.getStringArrayExtra("hanjaMeanSet");
        hanjaStrokes = intent.getIntArrayExtra("hanjaStrokeSet");
        hanjaResourceFiveSet = intent.getStringArrayExtra("hanjaResourceFiveSet");

        position = intent.getIntExtra("hanjaPosition", 0);
        // Reads the surname stroke, then the other given-name slot by position: the second slot's
        // stroke when filling position 2, or the first slot's stroke when filling position 3.
        surnameStroke = intent.getIntExtra("surnameHanjaStorke", 0);
        if (position == 2)
            nameStroke = intent.getIntExtra("secondHanjaStroke", 0);
        else if (position == 3)
            nameStroke = intent.getIntExtra("firstHanjaStroke", 0);

        String strTree = intent.getStringExtra("sajuFiveTreeCount");
        String strFire = intent.getStringExtra("sajuFiveFireCount");
        String strSand = intent.getStringExtra("sajuFiveSandCount");
        String strGold = intent.getStringExtra("sajuFiveGoldCount");
        String strWater = intent.getStringExtra("sajuFiveWaterCount");

        // Counts are parsed only when all five extras are present; otherwise every count stays 0,
        // so fillFiveElementNames names all five elements. Integer.parseInt throws on text that is
        // not a decimal integer.
        if (strTree != null && strFire != null && strSand != null && strGold != null && strWater != null) {
            fiveElementCounts[0] = Integer.parseInt(strTree);
            fiveElementCounts[1] = Integer.parseInt(strFire);
            fiveElementCounts[2] = Integer.parseInt(strSand);
            fiveElementCounts[3] = Integer.parseInt(strGold);
            fiveElementCounts[4] = Integer.parseInt(strWater);
        }

        isPro = intent.getBooleanExtra("isPro", false);
        isOneName = intent.getBooleanExtra("isOneName", false);
        // Must run after the counts are set, because matchesFiveElement in the loop below reads
        // the names this fills.
        fillFiveElementNames();

        luckyFlags = new boolean[hanjaSet.length];
        fiveElementMatches = new boolean[hanjaSet.length];
        for (int i = 0; i < hanjaSet.length; i++) {
            if (isPro) {
                luckyFlags[i] = isGoodNameCombination(i);
                fiveElementMatches[i] = matchesFiveElement(i);
                items.add(new HanjaItem(hanjaSet[i], hanjaMeanSet[i], hanjaStrokes[i],
                        hanjaResourceFiveSet[i], luckyFlags[i], fiveElementMatches[i], false));
            } else {
                items.add(new HanjaItem(hanjaSet[i], hanjaMeanSet[i], hanjaStrokes[i],
                        hanjaResourceFiveSet[i], luckyFlags[i], fiveElementMatches[i], true));
            }
        }
        adapter = new HanjaListAdapter(this, R.layout.custom_pro_hanja_list_item, items);

        listView = findViewById(R.id.hanjaItemList);
        listView.setSelector(R.drawable.popup_selector);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("selectedHanja", hanjaSet[position]);
                intent.putExtra("selectedHanjaStroke", hanjaStrokes[position]);
                intent.putExtra("selectedHanjaMean", hanjaMeanSet[position]);
                intent.putExtra("selectedHanjaResourceFive", hanjaResourceFiveSet[position]);
                setResult(RESULT_OK, intent);
                finish();
            }


        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { // 아무 데나 누르면 종료되게끔
        finish();

        return false;
    }
}
