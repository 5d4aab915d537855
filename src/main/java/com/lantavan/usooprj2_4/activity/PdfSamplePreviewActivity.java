/*
 * Shows a preview image chosen by a drawable id passed in the "selectedImgID" extra. Four theme
 * ids are mapped to their preview drawables, and any other id is shown as given. Confirm removes
 * the image and closes the screen.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lantavan.usooprj2_4.R;

public class PdfSamplePreviewActivity extends Activity {

    private ImageView sampleImage;

    private void onConfirmClick(View view) {
        // The drawable is detached from the view before finishing.
        sampleImage.setImageDrawable(null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_sample_preview);
        sampleImage = findViewById(R.id.pdf_sample_preview_sample_img);
        Button confirmBtn = findViewById(R.id.pdf_sample_preview_confirm_btn);

        // A missing extra yields 0, which matches none of the theme cases and is passed on to
        // setImageResource unchanged.
        int selectedImgId = getIntent().getIntExtra("selectedImgID", 0);

        switch (selectedImgId) {
            case R.drawable.theme01_nor:
                selectedImgId = R.drawable.theme01_preview;
                break;
            case R.drawable.theme02_nor:
                selectedImgId = R.drawable.theme02_preview;
                break;
            case R.drawable.theme03_nor:
                selectedImgId = R.drawable.theme03_preview;
                break;
            case R.drawable.theme04_nor:
                selectedImgId = R.drawable.theme04_preview;
                break;
        }

        sampleImage.setImageResource(selectedImgId);

        confirmBtn.setOnClickListener(view -> onConfirmClick(view));

    }

}
