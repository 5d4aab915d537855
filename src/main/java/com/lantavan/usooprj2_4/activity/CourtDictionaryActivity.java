/*
 * Lets the user browse Hanja by Hangul reading in two steps. One of fourteen initial-consonant
 * buttons loads matching Hangul words from the asset database into a horizontal RecyclerView, and
 * tapping a word loads its Hanja candidates into a vertical ListView. selectChosung owns the
 * button highlight and rebuilds the word list and its adapter. onWordSelected keeps at most one
 * word marked and rebuilds the Hanja adapter. The words list and selectedWordIndex are shared by
 * both steps and are reset together whenever a new consonant is chosen.
 */
package com.lantavan.usooprj2_4.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.model.BasicAssetDatabase;

import app.naming.adapter.ChoiceItem;
import app.naming.adapter.CourtDictionaryAdapter;
import app.naming.adapter.HanjaVerticalAdapter;
import app.naming.adapter.HanjaVerticalItem;
import app.savedname.HanjaEntry;

import java.util.ArrayList;
import java.util.List;

public class CourtDictionaryActivity extends AppCompatActivity {
    RecyclerView chosungRecycler;
    Button firstChosungBtn;
    Button secondChosungBtn;
    Button thirdChosungBtn;
    Button fourthChosungBtn;
    Button fifthChosungBtn;
    Button sixthChosungBtn;
    Button seventhChosungBtn;
    Button eighthChosungBtn;
    Button ninthChosungBtn;
    Button tenthChosungBtn;
    Button eleventhChosungBtn;
    Button twelfthChosungBtn;
    Button thirteenthChosungBtn;
    Button fourteenthChosungBtn;
    /**
     * The currently highlighted consonant button, null until the first tap; only this one is
     * switched back to the normal background.
     */
    Button selectedChosungBtn;
    ListView hanjaListView;
    ArrayList<ChoiceItem> words = new ArrayList<>();
    ArrayList<HanjaVerticalItem> hanjaItems;
    /**
     * Position in words of the marked word, or -1 when none is marked.
     */
    int selectedWordIndex;
    CourtDictionaryAdapter wordAdapter;
    ArrayAdapter<HanjaVerticalItem> hanjaAdapter;

    /**
     * Each handler passes its own button and a fixed consonant number from 1 to 14 in button
     * order; findHangulByChosung searches by that number.
     */
    private void onFirstChosungClick(View view) {
        selectChosung(firstChosungBtn, 1);
    }

    private void onSecondChosungClick(View view) {
        selectChosung(secondChosungBtn, 2);
    }

    private void onThirdChosungClick(View view) {
        selectChosung(thirdChosungBtn, 3);
    }

    private void onFourthChosungClick(View view) {
        selectChosung(fourthChosungBtn, 4);
    }

    private void onFifthChosungClick(View view) {
        selectChosung(fifthChosungBtn, 5);
    }

    private void onSixthChosungClick(View view) {
        selectChosung(sixthChosungBtn, 6);
    }

    private void onSeventhChosungClick(View view) {
        selectChosung(seventhChosungBtn, 7);
    }

    private void onEighthChosungClick(View view) {
        selectChosung(eighthChosungBtn, 8);
    }

    private void onNinthChosungClick(View view) {
        selectChosung(ninthChosungBtn, 9);
    }

    private void onTenthChosungClick(View view) {
        selectChosung(tenthChosungBtn, 10);
    }

    private void onEleventhChosungClick(View view) {
        selectChosung(eleventhChosungBtn, 11);
    }

    private void onTwelfthChosungClick(View view) {
        selectChosung(twelfthChosungBtn, 12);
    }

    private void onThirteenthChosungClick(View view) {
        selectChosung(thirteenthChosungBtn, 13);
    }

    private void onFourteenthChosungClick(View view) {
        selectChosung(fourteenthChosungBtn, 14);
    }

    /**
     * Swaps the highlight, then reloads the words and installs a fresh adapter with its click
     * listener. The Hanja list keeps showing its previous adapter until a word is tapped.
     */
    private void selectChosung(Button button, int initialSound) {
        if (selectedChosungBtn != null) {
            selectedChosungBtn.setBackgroundResource(R.drawable.court_dictionary_btn_nor);
        }
        button.setBackgroundResource(R.drawable.court_dictionary_btn_sel);
        selectedChosungBtn = button;

        // Reset before reloading so a stale index from the old list is never used to unmark an
        // item in the new one.
        selectedWordIndex = -1;
        words = new ArrayList<>();
        loadWords(initialSound);

        wordAdapter = new CourtDictionaryAdapter(words);
        chosungRecycler.setAdapter(wordAdapter);

        wordAdapter.setOnItemClickListener((view, position) -> onWordSelected(view, position));
    }

    private void loadWords(int initialSound) {
        List<String> foundWords = BasicAssetDatabase.getInstance(this)
                .hanjaDao().findHangulByChosung(initialSound);

        // With no matches, words stays the empty list made in selectChosung, so the recycler shows
        // no words.
        if (foundWords.size() != 0) {
            words = new ArrayList<>();
            hanjaItems = new ArrayList<>();
            for (String s : foundWords) {
                words.add(new ChoiceItem(false, s));
            }
        }
    }

    private void onWordSelected(View view, int position) {
        // act like a radio button, just change the selected word here.
        if (selectedWordIndex >= 0) {
            // Radio behaviour: tapping position 2 while 0 is marked clears 0, sets 2 and redraws
            // every row.
            words.get(selectedWordIndex).setSelected(false);
        }
        words.get(position).setSelected(true);
        wordAdapter.notifyDataSetChanged();

        selectedWordIndex = position;

        // Looks up candidates for the tapped word's text; each entry becomes a row built from its
        // hanja, stroke, radFive and mean fields.
        List<HanjaEntry> foundHanja = BasicAssetDatabase.getInstance(getApplicationContext())
                .hanjaDao().findCandidatesByHangul(words.get(position).getText());

        hanjaItems = new ArrayList<>();
        if (foundHanja.size() != 0) {
            for (HanjaEntry info : foundHanja) {
                hanjaItems.add(new HanjaVerticalItem(info.hanja, info.stroke, info.radFive, info.mean));
            }
        }
        // A new adapter is made on every tap; with no candidates it gets an empty list, which
        // empties the view.
        hanjaAdapter = new HanjaVerticalAdapter(
                getApplicationContext(), R.layout.custom_easy_lesson_dictionary_hanja_list_item, hanjaItems);
        hanjaListView.setAdapter(hanjaAdapter);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_court_dictionary);
        TextView titleLabel = findViewById(R.id.title_txt);
        titleLabel.setText(getResources().getText(R.string.court_dictionary_title));

        Button backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(view -> onBackClick(view));

        chosungRecycler = findViewById(R.id.court_dictionary_recycler_view_horizontal);
        // Horizontal and not reversed, so the words scroll sideways from the start.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        chosungRecycler.setLayoutManager(layoutManager);

        hanjaListView = findViewById(R.id.court_dictionary_list_view_vertical);
        // No word is marked until a consonant is chosen and a word is tapped.
        selectedWordIndex = -1;
        firstChosungBtn = findViewById(R.id.court_dictionary_first_chosung_btn);
        firstChosungBtn.setOnClickListener(view -> onFirstChosungClick(view));
        secondChosungBtn = findViewById(R.id.court_dictionary_second_chosung_btn);
        secondChosungBtn.setOnClickListener(view -> onSecondChosungClick(view));
        thirdChosungBtn = findViewById(R.id.court_dictionary_third_chosung_btn);
        thirdChosungBtn.setOnClickListener(view -> onThirdChosungClick(view));
        fourthChosungBtn = findViewById(R.id.court_dictionary_fourth_chosung_btn);
        fourthChosungBtn.setOnClickListener(view -> onFourthChosungClick(view));
        fifthChosungBtn = findViewById(R.id.court_dictionary_fifth_chosung_btn);
        fifthChosungBtn.setOnClickListener(view -> onFifthChosungClick(view));
        sixthChosungBtn = findViewById(R.id.court_dictionary_sixth_chosung_btn);
        sixthChosungBtn.setOnClickListener(view -> onSixthChosungClick(view));
        seventhChosungBtn = findViewById(R.id.court_dictionary_seventh_chosung);
        seventhChosungBtn.setOnClickListener(view -> onSeventhChosungClick(view));
        eighthChosungBtn = findViewById(R.id.court_dictionary_eighth_chosung_btn);
        eighthChosungBtn.setOnClickListener(view -> onEighthChosungClick(view));
        ninthChosungBtn = findViewById(R.id.court_dictionary_ninth_chosung_btn);
        ninthChosungBtn.setOnClickListener(view -> onNinthChosungClick(view));
        tenthChosungBtn = findViewById(R.id.court_dictionary_tenth_chosung_btn);
        tenthChosungBtn.setOnClickListener(view -> onTenthChosungClick(view));
        eleventhChosungBtn = findViewById(R.id.court_dictionary_eleventh_chosung_btn);
        eleventhChosungBtn.setOnClickListener(view -> onEleventhChosungClick(view));
        twelfthChosungBtn = findViewById(R.id.court_dictionary_twelfth_chosung_btn);
        twelfthChosungBtn.setOnClickListener(view -> onTwelfthChosungClick(view));
        thirteenthChosungBtn = findViewById(R.id.court_dictionary_thirteenth_chosung_btn);
        thirteenthChosungBtn.setOnClickListener(view -> onThirteenthChosungClick(view));
        fourteenthChosungBtn = findViewById(R.id.court_dictionary_fourteenth_chosung_btn);
        fourteenthChosungBtn.setOnClickListener(view -> onFourteenthChosungClick(view));
    }
}
