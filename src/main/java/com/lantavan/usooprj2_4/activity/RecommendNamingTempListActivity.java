/*
 * Shows names recommended by a server after a purchase. On first creation it sends the device id,
 * the stored surname, the five saju counts, sex and sibling, plus the purchased count, page index
 * and usage flag, in one request, with a loading dialog open while RecommendNameLoadCallback
 * receives the reply. On recreation it rebuilds the adapter from the names saved in
 * onSaveInstanceState instead of requesting again. saveAndOpenEvaluation stores the selected name
 * parts through SajuPrefStore and opens the evaluation screen.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import app.fortune.AppUtils;
import app.fortune.SajuPrefStore;

import app.naming.adapter.RecommendAdapter;
import app.naming.adapter.RecommendItem;

import retrofit2.Call;

import app.response.RecommendedNameResponse;

import loading.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RecommendNamingTempListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SharedPreferences preferences;
    RecommendAdapter adapter;
    ArrayList<RecommendItem> names;
    /**
     * Sent unchanged as the name-usage parameter of the request.
     */
    String nameUsage = "NOUSE";
    Activity activity;
    LoadingDialog loadingDialog;
    int purchaseCount;
    /**
     * An int field, so the first request sends page 0.
     */
    int pageIndex;

    /**
     * Read by saveAndOpenEvaluation, so they must be set before it is called.
     */
    String selectedSurnameHangul;
    String selectedFirstHangul;
    String selectedSecondHangul;
    String selectedSurnameHanja;
    String selectedFirstHanja;
    String selectedSecondHanja;

    private final String blank = "";
    /**
     * Stays 0 on a fresh start; onSaveInstanceState stores 1, so a recreated instance restores the
     * saved list instead of requesting again.
     */
    private int savedState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // Reads the file named "sharedPref", where loadRecommendedNames finds the surname, saju
        // counts, sex and sibling.
        preferences = getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_recommend_naming_temp_list_new);

        ((TextView) findViewById(R.id.title_txt)).setText(getString(R.string.rec_naming_temp_list_title));
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackButtonClick(v));

        Intent intent = getIntent();
        // The count from the billing screen, or 0 when the extra is missing.
        purchaseCount = intent.getIntExtra("purchaseCount", 0);

        recyclerView = findViewById(R.id.rntl_recycler_view);
        names = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // savedInstanceState is null on first creation, so savedState keeps 0 and a request is
        // made.
        if (savedInstanceState != null) {
            savedState = savedInstanceState.getInt(blank);
        }

        if (savedState == 0) {
            loadRecommendedNames();
        } else {
            // Recreated: the names already handed out come back from the saved state.
            names = (ArrayList<RecommendItem>) savedInstanceState.getSerializable("names");
            adapter = new RecommendAdapter(names);
            recyclerView.setAdapter(adapter);
            // Item clicks go to a listener that wraps a load callback bound to this activity.
            adapter.setOnItemClickListener(new RecommendNameItemClickListener(new RecommendNameLoadCallback(this)));
        }
    }

    @Override
    protected void onDestroy() {
        // The request goes on, so that the names it hands out are still stored; only its dialog goes.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This flag makes the next onCreate take the restore branch.
        outState.putInt(blank, 1);
        // The whole list is stored as a Serializable, so RecommendItem must be serializable for
        // the state to be saved.
        outState.putSerializable("names", names);
        super.onSaveInstanceState(outState);
    }

    /**
     * Every preference value defaults to an empty string when missing, and the counts are sent as
     * strings. The loading dialog is shown before the call is enqueued, and onDestroy dismisses it
     * if the screen goes away first.
     */
    private void loadRecommendedNames() {
        Call<List<RecommendedNameResponse>> call = AppUtils.getApiCall(getString(R.string.nyb_server_url))
                .getRecommendedNames(AppUtils.getDeviceId(getApplicationContext()),
                        preferences.getString("surname_hangul", ""),
                        preferences.getString("surname_hanja", ""),
                        preferences.getString("saju_five_count[0]", ""),
                        preferences.getString("saju_five_count[1]", ""),
                        preferences.getString("saju_five_count[2]", ""),
                        preferences.getString("saju_five_count[3]", ""),
                        preferences.getString("saju_five_count[4]", ""),
                        preferences.getString("sex", ""),
                        String.valueOf(purchaseCount),
                        String.valueOf(pageIndex),
                        nameUsage,
                        preferences.getString("sibling", ""));
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("이름 추천중...");
        loadingDialog.prepare();
        loadingDialog.show();
        call.enqueue(new RecommendNameLoadCallback(this));
    }


    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Stores both Hangul syllables, a false pronunciation-level flag and the two Hangul/Hanja
     * pairs before starting the evaluation screen. This list is not finished, so going back
     * returns to it.
     */
    final void saveAndOpenEvaluation() {
        SajuPrefStore.saveFirstHangul(getApplicationContext(), selectedFirstHangul);
        SajuPrefStore.saveSecondHangul(getApplicationContext(), selectedSecondHangul);
        SajuPrefStore.savePronounceLevels(getApplicationContext(), false);
        SajuPrefStore.saveHanjaPair(getApplicationContext(), selectedFirstHangul, selectedFirstHanja, selectedSecondHangul, selectedSecondHanja, false);

        Intent namingResultIntent = new Intent(this, NamingEvaluationResultActivity.class);
        startActivity(namingResultIntent);
    }

}
