/*
 * Shows the intro layout, asks a server for the latest version code and compares it with the
 * installed one. When the server's code is higher, AppUtils shows an update popup that reports
 * back through marketResultLauncher, and onMarketResult then opens either the store page or
 * MainActivity. Network failures and unsuccessful responses go straight to MainActivity, so a
 * failed check does not block the app. hostActivity and marketResultLauncher are set in onCreate
 * and read later from the asynchronous callback.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lantavan.usooprj2_4.R;

import app.fortune.AppUtils;
import app.fortune.VersionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends AppCompatActivity {

    /**
     * Passed to AppUtils.showPopup so the popup's result arrives in onMarketResult. It is assigned
     * at the end of onCreate, after the request is enqueued, and is read only inside the response
     * callback.
     */
    ActivityResultLauncher<Intent> marketResultLauncher;

    /**
     * Holds the activity so the anonymous Callback, where this means the callback, can pass it to
     * the popup.
     */
    Activity hostActivity;

    // version code
    private int getAppVersionCode() {
        // Reads versionCode from this app's own PackageInfo, with no extra flags.
        try {

            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);

            return packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Falls back to -1 when the package lookup fails, so any non-negative server code counts
        // as newer: server 5 against -1 shows the update popup.
        return -1;
    }


    // 버전 체크 API 요청
    private void requestVersionCheck() {

        // 네이밍용 버전 체크 요청
        AppUtils
                .getApiCall(getString(R.string.nyb_server_url))
                .getVersion("google")
                .enqueue(
                    new Callback<VersionResponse>() {
                        @Override
                        public void onFailure(Call<VersionResponse> call, Throwable t) {
                            // A network failure skips the version gate and continues into the app.
                            goToMainActivity();
                        }

                        @Override
                        public void onResponse(Call<VersionResponse> call, Response<VersionResponse> apiResponse) {

                            // A non-2xx reply is treated like a failure, with no popup.
                            if (apiResponse.isSuccessful() == false) {
                                goToMainActivity();
                                return;
                            }

                            VersionResponse versionResponse = apiResponse.body();

                            // Only a strictly higher server code asks for an update: server 12
                            // against installed 11 shows the popup, while 12 against 12 opens
                            // MainActivity.
                            if (versionResponse.getVersionCode() > getAppVersionCode()) {
                                AppUtils.showPopup(
                                        hostActivity,
                                        "versionCheck",
                                        getString(R.string.intro_app_update_dialog_title),
                                        getString(R.string.intro_app_update_dialog_contents),
                                        marketResultLauncher
                                );
                            } else {
                                goToMainActivity();
                            }
                        }
                    }
                );
    }


    private void onMarketResult(ActivityResult result) {
        // RESULT_OK from the update dialog opens the store page and finishes this activity without
        // ever reaching MainActivity; with no app for the store page, MainActivity opens.
        if (result != null && result.getResultCode() == RESULT_OK) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.lantavan.usooprj2_4")
            );

            try {
                startActivity(intent);
                // Ends the intro once the store page has opened.
                finish();
            } catch (ActivityNotFoundException e) {
                goToMainActivity();
            }

        } else {
            goToMainActivity();
        }
    }

    private void goToMainActivity() {
        // finish() removes the intro from the back stack, so pressing back in MainActivity does
        // not return here.
        startActivity(new Intent(IntroActivity.this, MainActivity.class));
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Saved for the anonymous callback in requestVersionCheck.
        hostActivity = IntroActivity.this;

        // version check... 업데이트 유도 로직 탈 경우 어플리케이션 이용되면 안됨.
        requestVersionCheck();


        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        marketResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onMarketResult(result);
                });
    }
}
