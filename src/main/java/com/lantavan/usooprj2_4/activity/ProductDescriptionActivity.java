/*
 * Help screen that picks its title and description image from the "productCode" intent extra.
 * Three codes are recognised, each with its own image. A missing or unknown code leaves the title
 * and image as the layout defines them. The back button only calls onBackPressed.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.usooprj2_4.R;

import com.bumptech.glide.Glide;

public class ProductDescriptionActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_description);

        TextView titleText = findViewById(R.id.title_txt);
        Button backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView descriptionImage = findViewById(R.id.description_Img_product_description);

        Intent intent = getIntent();
        String productCode = intent.getStringExtra("productCode");
        if (productCode != null) {
            // Two codes share the product-explain title; only the difference page uses its own
            // title.
            switch (productCode) {
                case "recommendNaming":
                    titleText.setText(getString(R.string.product_description_title_product_explain));
                    // Glide loads the drawable into the view. skipMemoryCache(true) keeps the
                    // image out of Glide's memory cache after it is shown, and the application
                    // context ties the request to the app rather than to this activity's
                    // lifecycle.
                    Glide.with(getApplicationContext()).load(R.drawable.help_con_01).skipMemoryCache(true).into(descriptionImage);
                    break;
                case "selfNamingPro":
                    titleText.setText(getString(R.string.product_description_title_product_explain));
                    Glide.with(getApplicationContext()).load(R.drawable.help_con_02).skipMemoryCache(true).into(descriptionImage);
                    break;
                case "selfNamingProAndBasicDiff":
                    titleText.setText(getString(R.string.product_description_title_pro_diff));
                    Glide.with(getApplicationContext()).load(R.drawable.help_con_03).skipMemoryCache(true).into(descriptionImage);
                    break;
            }
        }

    }
}
