/*
 * Shows the names passed in the "nameList" extra as a horizontal list, renders that list area into
 * a bitmap, and hands both the names and the bitmap to a grid of share targets. The capture must
 * come after the list adapter is attached, so the image holds the names, and before the share
 * adapter is built, since that adapter receives the image. The single button closes the screen
 * with RESULT_OK and no result data.
 */
package com.lantavan.usooprj2_4.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import app.naming.adapter.ImageShareAdapter;
import app.naming.adapter.NameNumberAdapter;

import java.util.ArrayList;

public class AskOpinionDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_opinion_dialog);

        final Button btn           = findViewById(R.id.send_recommend_cancel_btn);
        Intent i                   = getIntent();
        final ArrayList<String> names = i.getStringArrayListExtra("nameList");

        // 선택된 이름들을 보여주는 리스트 출력
        final RecyclerView nameListView = findViewById(R.id.send_recommend_dialog_name_list_view);
        nameListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        NameNumberAdapter nameListAdapter = new NameNumberAdapter(names);
        nameListView.setAdapter(nameListAdapter);
        nameListAdapter.notifyDataSetChanged();

        // 현재 보여지는 이름 목록을 캡처한다
        LinearLayout nameListArea = findViewById(R.id.aod_name_list_area);
        nameListArea.setDrawingCacheEnabled(true);

        // onCreate runs before any layout pass, so the area has no size yet; measuring with
        // UNSPECIFIED in both directions lets it take its content size, and layout gives it those
        // bounds so the drawing cache has a non-empty area to draw.
        nameListArea.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        nameListArea.layout(0, 0, nameListArea.getMeasuredWidth(), nameListArea.getMeasuredHeight());

        nameListArea.buildDrawingCache(true);
        // The bitmap is taken from the cache while it is still enabled, before the next line turns
        // the cache off.
        final Bitmap nameListImage = Bitmap.createBitmap(nameListArea.getDrawingCache());
        nameListArea.setDrawingCacheEnabled(false); // clear drawing cache

        // 여러 앱들로 공유할 수 있는 UI
        final RecyclerView shareGridView = findViewById(R.id.send_recommend_share_gridlist);
        final RecyclerView.Adapter adapter = new ImageShareAdapter(this, names, nameListImage);
        final RecyclerView.LayoutManager layoutManager;
        // Column count is the item count capped at 4, e.g. 2 items give 2 columns and 9 items give
        // 4 columns in 3 rows. With no app installed there is still one column, as
        // GridLayoutManager rejects 0.
        if ( adapter.getItemCount() < 4 ) {
            layoutManager = new GridLayoutManager(this, Math.max(1, adapter.getItemCount()));
        } else {
            layoutManager = new GridLayoutManager(this, 4);
        }
        shareGridView.setLayoutManager(layoutManager);
        shareGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Closing sets RESULT_OK without an Intent, so the caller receives a success code with
        // null data.
        btn.setOnClickListener((View v) -> {
            setResult(RESULT_OK);
            finish();
        });
    }

}
