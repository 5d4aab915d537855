/*
 * Shows a two-tab screen, recommendations and help, where each tab swaps which images are visible
 * inside one scroll view. onCreate finds the views, wires the back and tab buttons and loads all
 * nine images through Glide up front. After that, the tab handlers only change the button
 * backgrounds and image visibility and scroll back to the top. The layout decides which tab
 * appears first.
 */
package com.lantavan.usooprj2_4.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lantavan.usooprj2_4.R;

public class RecommendAndHelpActivity extends AppCompatActivity{
    Button backButton;
    Button recommendTabButton;
    Button helpTabButton;
    ImageView recommendImageView01;
    ImageView recommendImageView02;
    ImageView recommendImageView03;
    ImageView recommendImageView04;
    ImageView recommendImageView05;
    ImageView recommendImageView06;
    ImageView recommendImageView07;
    /**
     * Declared among the recommend images but is the only image the help tab shows; the other tab
     * shows all eight recommend images instead.
     */
    ImageView helpImageView;
    ImageView recommendImageView08;
    ScrollView scrollView;
    TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_and_help);

        this.titleTextView = findViewById(R.id.title_txt);
        // The title comes from a literal string rather than a string resource.
        this.titleTextView.setText("추천사 및 도움말");

        this.backButton = findViewById(R.id.back_btn);
        this.backButton.setOnClickListener((View v) -> onBackClicked(v));

        this.scrollView = findViewById(R.id.scroll_view_recommend_and_help);
        this.recommendTabButton = findViewById(R.id.btn_recommend);
        this.recommendTabButton.setOnClickListener((View v) -> showRecommendTab(v));
        this.helpTabButton = findViewById(R.id.btnHelp);
        this.helpTabButton.setOnClickListener((View v) -> showHelpTab(v));
        this.recommendImageView01 = findViewById(R.id.recommend_img_view_01);
        this.recommendImageView02 = findViewById(R.id.recommend_img_view_02);
        this.recommendImageView03 = findViewById(R.id.recommend_img_view_03);
        this.recommendImageView04 = findViewById(R.id.recommend_img_view_04);
        this.recommendImageView05 = findViewById(R.id.recommend_img_view_05);
        this.recommendImageView06 = findViewById(R.id.recommend_img_view_06);
        this.recommendImageView07 = findViewById(R.id.recommend_img_view_07);
        this.recommendImageView08 = findViewById(R.id.recommend_img_view_08);
        this.helpImageView = findViewById(R.id.help_img_view);
        // Every view must already be found here, because each Glide request targets one of these
        // fields.
        loadImages();
    }

    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    /**
     * Marks the recommend button as selected and the help button as normal, shows all eight
     * recommend images and removes the help image from layout with GONE.
     */
    private void showRecommendTab(View v) {
        this.recommendTabButton.setBackgroundResource(R.drawable.rc_recommend_btn_sel);
        this.helpTabButton.setBackgroundResource(R.drawable.rc_help_btn_nor);
        this.recommendImageView01.setVisibility(View.VISIBLE);
        this.recommendImageView02.setVisibility(View.VISIBLE);
        this.recommendImageView03.setVisibility(View.VISIBLE);
        this.recommendImageView04.setVisibility(View.VISIBLE);
        this.recommendImageView05.setVisibility(View.VISIBLE);
        this.recommendImageView06.setVisibility(View.VISIBLE);
        this.recommendImageView07.setVisibility(View.VISIBLE);
        this.recommendImageView08.setVisibility(View.VISIBLE);
        this.helpImageView.setVisibility(View.GONE);

        // Resets the scroll so the newly shown content starts at the top instead of keeping the
        // other tab's offset.
        this.scrollView.scrollTo(0, 0);
    }

    private void showHelpTab(View v) {
        // Mirror of showRecommendTab: the selected background moves to the help button and only
        // the help image stays visible.
        this.recommendTabButton.setBackgroundResource(R.drawable.rc_recommend_btn_nor);
        this.helpTabButton.setBackgroundResource(R.drawable.rc_help_btn_sel);
        this.recommendImageView01.setVisibility(View.GONE);
        this.recommendImageView02.setVisibility(View.GONE);
        this.recommendImageView03.setVisibility(View.GONE);
        this.recommendImageView04.setVisibility(View.GONE);
        this.recommendImageView05.setVisibility(View.GONE);
        this.recommendImageView06.setVisibility(View.GONE);
        this.recommendImageView07.setVisibility(View.GONE);
        this.recommendImageView08.setVisibility(View.GONE);
        this.helpImageView.setVisibility(View.VISIBLE);

        this.scrollView.scrollTo(0, 0);
    }

    /**
     * Loads each drawable with the application context, so the requests are not bound to this
     * activity's lifecycle. DiskCacheStrategy.ALL caches both the source and the transformed
     * images, and skipMemoryCache(false) keeps the memory cache in use. Images on the hidden tab
     * are loaded too, so switching tabs starts no new loads.
     */
    public void loadImages() {
        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img01)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView01);

        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img02)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView02);

        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img03)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView03);

        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img04)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView04);

        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img05)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView05);

        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img06)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView06);

        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img07)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView07);

        Glide.with(getApplicationContext())
                .load(R.drawable.rc_img08)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.recommendImageView08);

        Glide.with(getApplicationContext())
                .load(R.drawable.main_help_contents)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(this.helpImageView);
    }
}
