/*
 * Handles a tap on a recommended name: it looks up the tapped item by position in the activity's
 * names list, copies its six syllables into the activity's selected fields, then has the activity
 * save and open the evaluation.
 */
package com.lantavan.usooprj2_4.activity;

import android.view.View;

import app.naming.adapter.RecommendAdapter;
import app.naming.adapter.RecommendItem;

class RecommendNameItemClickListener implements RecommendAdapter.RecommendItemClickListener {

    @Override
    public void onItemClick(View v, int position) {
        RecommendItem recommendNameItem = callback.activity.names.get(position);
        callback.activity.selectedSurnameHangul = recommendNameItem.getSurnameHangul();
        callback.activity.selectedFirstHangul = recommendNameItem.getFirstHangul();
        callback.activity.selectedSecondHangul = recommendNameItem.getSecondHangul();
        callback.activity.selectedFirstHanja = recommendNameItem.getFirstHanja();
        callback.activity.selectedSecondHanja = recommendNameItem.getSecondHanja();
        callback.activity.selectedSurnameHanja = recommendNameItem.getSurnameHanja();

        // The six selected fields are all set first, so they hold the tapped name by the time this
        // call runs.
        callback.activity.saveAndOpenEvaluation();
    }

    final RecommendNameLoadCallback callback;

    RecommendNameItemClickListener(RecommendNameLoadCallback callback) {
        this.callback = callback;
    }
}
