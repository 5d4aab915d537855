package com.lantavan.usooprj2_4.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavan.usooprj2_4.R;

/**
 * The naming goods shop ("네이밍 용품") in its plainest form: the title bar and an image of the goods.
 */
public class NybShopActivity extends AppCompatActivity {

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nyb_shop);
        TextView titleLabel = findViewById(R.id.title_txt);
        titleLabel.setText(getResources().getText(R.string.nyb_shop_title));

        Button backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(view -> onBackClick(view));
    }
}
