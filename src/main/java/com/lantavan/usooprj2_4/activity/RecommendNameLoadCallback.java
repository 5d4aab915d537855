/*
 * Receives the server's recommended names for RecommendNamingTempListActivity and works directly
 * on that activity's fields. On a successful reply it stores each name in the saved-name database
 * on its own background thread, wraps each as a RecommendItem in the activity's names list, and
 * then attaches a new adapter and click listener to the recycler view. On an error reply or a
 * failed call it closes the loading dialog and shows a one-button error popup.
 */
package com.lantavan.usooprj2_4.activity;

import com.lantavan.usooprj2_4.R;
import com.lantavan.usooprj2_4.model.SavedNameDatabase;

import app.fortune.AppUtils;

import app.naming.adapter.RecommendAdapter;
import app.naming.adapter.RecommendItem;

import app.savedname.NameEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.RecommendedNameResponse;

import java.util.List;

class RecommendNameLoadCallback implements Callback<List<RecommendedNameResponse>> {

    final RecommendNamingTempListActivity activity;

    RecommendNameLoadCallback(RecommendNamingTempListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<RecommendedNameResponse>> call, Response<List<RecommendedNameResponse>> response) {
        // The loading dialog is dismissed on each path, success, error reply and failure, so it
        // does not outlive the call.
        if (response.isSuccessful()) {
            activity.loadingDialog.dismiss();
            List<RecommendedNameResponse> recommendedNameResponses = response.body();
            SavedNameDatabase instance = SavedNameDatabase.getInstance(activity.getApplicationContext());
            for(RecommendedNameResponse item : recommendedNameResponses) {
                String surnameHangul = item.getSurnameHangul();
                String firstHangul = item.getFirstHangul();
                String secondHangul = item.getSecondHangul();
                String surnameHanja = item.getSurnameHanja();
                String firstHanja = item.getFirstHanja();
                String secondHanja = item.getSecondHanja();
                String fullName = surnameHangul + firstHangul + secondHangul;
                // Full names are plain concatenations, e.g. 김 + 민 + 준 gives 김민준, with no
                // separator.
                String fullHanja = surnameHanja + firstHanja + secondHanja;

                // 이름들을 백그라운드에서 저장
                Thread bgThread = new Thread(() -> saveName(this, surnameHangul, firstHangul, secondHangul, surnameHanja, firstHanja, secondHanja, instance));
                // One thread per name: the inserts run alongside one another, so rows can reach
                // the database in an order different from the reply's.
                bgThread.start();

                RecommendItem recommendNameItem = new RecommendItem(
                        fullName,
                        fullHanja,
                        surnameHangul,
                        firstHangul,
                        secondHangul,
                        surnameHanja,
                        firstHanja,
                        secondHanja
                );
                activity.names.add(recommendNameItem);

            }
            // The adapter is created after the loop, so it is built from the complete list; the
            // listener gets this callback to reach the activity.
            activity.adapter = new RecommendAdapter(activity.names);
            activity.recyclerView.setAdapter(activity.adapter);
            activity.adapter.setOnItemClickListener(new RecommendNameItemClickListener(this));
        }
        else {
            activity.loadingDialog.dismiss();
            // The same popup as in onFailure, so an error reply and a network failure look alike
            // to the user.
            AppUtils.showPopup(activity.activity, "oneBtn", activity.getString(R.string.str_recommend_naming), activity.getString(R.string.purchase_error_msg));
        }
    }

    @Override
    public void onFailure(Call<List<RecommendedNameResponse>> call, Throwable t) {
        activity.loadingDialog.dismiss();
        AppUtils.showPopup(activity.activity, "oneBtn", activity.getString(R.string.str_recommend_naming), activity.getString(R.string.purchase_error_msg));
    }
    /**
     * Entry point for the background thread; it only forwards to insertName on the given callback.
     */
    public static void saveName(RecommendNameLoadCallback callback,
                                String surnameHangul,
                                String firstHangul,
                                String secondHangul,
                                String surnameHanja,
                                String firstHanja,
                                String secondHanja,
                                SavedNameDatabase instance) {
        callback.insertName(surnameHangul, firstHangul, secondHangul, surnameHanja, firstHanja, secondHanja, instance);
    }
    /**
     * Builds one saved_name_list row for a recommended name and inserts it, on the thread that
     * saveName runs on.
     */
    private void insertName(String surnameHangul,
                            String firstHangul,
                            String secondHangul,
                            String surnameHanja,
                            String firstHanja,
                            String secondHanja,
                            SavedNameDatabase instance) {
        // nameId is left at 0, so the database chooses the id.
        NameEntry savedname = new NameEntry();

        savedname.isRec = 1;

        savedname.surnameHangul = surnameHangul;
        savedname.firstHangul = firstHangul;
        savedname.secondHangul = secondHangul;

        savedname.surnameHanja = surnameHanja;
        savedname.firstHanja = firstHanja;
        savedname.secondHanja = secondHanja;

        // Birth details are read from the activity's preferences at insert time, defaulting to ""
        // when a key is missing.
        savedname.sex = activity.preferences.getString("sex", "");
        savedname.year = activity.preferences.getString("year", "");
        savedname.month = activity.preferences.getString("month", "");
        savedname.day = activity.preferences.getString("day", "");
        savedname.hour = activity.preferences.getString("hour", "");
        savedname.minute = activity.preferences.getString("minute", "");
        savedname.province = activity.preferences.getString("province", "");

        // A new recommendation starts as not a favourite; isRec 1 above marks it as recommended.
        savedname.isFavorite = 0;

        instance.savedNameDao().insert(savedname);
    }
}
