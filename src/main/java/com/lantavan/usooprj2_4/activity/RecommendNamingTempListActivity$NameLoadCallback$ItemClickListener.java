package com.lantavan.usooprj2_4.activity;

import android.view.View;

import app.naming.adapter.RecommendAdapter;
import app.naming.adapter.RecommendItem;

class RecommendNamingTempListActivity$NameLoadCallback$ItemClickListener implements RecommendAdapter.RecommendItemClickListener {

    @Override
    public void onItemClick(View v, int position) {
        RecommendItem recommendNameItem = callback.activity.names.get(position);
        callback.activity.selectedFullName = recommendNameItem.getFullName();
        callback.activity.selectedReading = recommendNameItem.getReading();
        callback.activity.selectedHanja = recommendNameItem.getHanja();
        callback.activity.selectedMeaning = recommendNameItem.getMeaning();
        callback.activity.selectedSound = recommendNameItem.getSound();
        callback.activity.selectedSaju = recommendNameItem.getSaju();

        callback.activity.saveAndOpenEvaluation();
    }

    final RecommendNamingTempListActivity$NameLoadCallback callback;

    RecommendNamingTempListActivity$NameLoadCallback$ItemClickListener(RecommendNamingTempListActivity$NameLoadCallback callback) {
        this.callback = callback;
    }
}
