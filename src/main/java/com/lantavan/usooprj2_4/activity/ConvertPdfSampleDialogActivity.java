/*
 * Shows four sample themes in a horizontal list, lets the user pick one, and starts
 * PdfCreatorActivity with the chosen index and the id list it was given. onCreate calls
 * computeScale before the adapter is attached, because onCreateViewHolder sizes each item from
 * density. The adapter keeps the selection state. The confirm button reads that state straight
 * from the adapter. The zoom button on each item opens a preview of that theme.
 */
package com.lantavan.usooprj2_4.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ConvertPdfSampleDialogActivity extends Activity {
    /**
     * Screen width in pixels divided by 360, set by computeScale; it stays 0 until then, which
     * would make items zero pixels wide.
     */
    private float density;

    private class SampleViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        protected Button zoomButton;
        protected FrameLayout entireArea;

        public SampleViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.pdf_sample_item_image);
            zoomButton = view.findViewById(R.id.convert_pdf_zoom_btn);
            entireArea = view.findViewById(R.id.pdf_sample_item_entire_area);
        }
    }

    /**
     * normalIds, selectedIds and selectedFlags are parallel lists of four entries indexed by
     * position; the item count comes from normalIds alone.
     */
    private class SampleAdapter extends RecyclerView.Adapter<SampleViewHolder> {


        private ArrayList<Integer> normalIds = new ArrayList<>();
        private ArrayList<Integer> selectedIds;
        private ArrayList<Boolean> selectedFlags;
        /**
         * Position of the last clicked item; it is set even when that click clears the item's
         * selection.
         */
        private int selectedIndex;
        /**
         * True only when the last click left an item selected; confirm refuses to proceed while it
         * is false.
         */
        private boolean selected;

        public SampleAdapter() {
            normalIds.add(R.drawable.theme01_nor);
            normalIds.add(R.drawable.theme02_nor);
            normalIds.add(R.drawable.theme03_nor);
            normalIds.add(R.drawable.theme04_nor);

            selectedIds = new ArrayList<>();
            selectedIds.add(R.drawable.theme01_sel);
            selectedIds.add(R.drawable.theme02_sel);
            selectedIds.add(R.drawable.theme03_sel);
            selectedIds.add(R.drawable.theme04_sel);

            selectedFlags = new ArrayList<>();
            selectedFlags.add(false);
            selectedFlags.add(false);
            selectedFlags.add(false);
            selectedFlags.add(false);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public void onBindViewHolder(SampleViewHolder holder, int position) {
            // Picks the selected or normal drawable for this position from the flag.
            if(selectedFlags.get(position))
                holder.image.setImageResource(selectedIds.get(position));
            else
                holder.image.setImageResource(normalIds.get(position));



            // The position is kept in the tag, and the listener reads it back from the view it is
            // given.
            holder.entireArea.setTag(position);
            holder.entireArea.setOnClickListener(new View.OnClickListener() {
                int clickedPosition;

                //클릭한 항목의 선택 상태를 토글한다.
                @Override
                public void onClick(View v) {
                    // Example: flags [F,T,F,F] and a click on 2 set flag 2, clear flag 1, and give
                    // selectedIndex 2 with selected true; a second click on 2 clears it, so
                    // selected is false while selectedIndex stays 2.
                    selected = true;
                    clickedPosition = (int)v.getTag();

                    for(int i = 0; i < selectedFlags.size(); i++) {
                        if(i == clickedPosition) {
                            if(selectedFlags.get(i)) {
                                selected = false;
                                selectedFlags.set(i, false);
                                holder.image.setImageResource(normalIds.get(clickedPosition));
                            }
                            else {
                                selectedFlags.set(i, true);
                                holder.image.setImageResource(selectedIds.get(clickedPosition));
                            }
                            selectedIndex = i;  //작명서 번호 전달
                        }
                        else {
                            selectedFlags.set(i, false);
                            holder.image.setImageResource(normalIds.get(clickedPosition));
                        }
                    }
                    // Rebinds every item from the flags, so each image follows its flag after the
                    // loop instead of the images set directly above.
                    notifyDataSetChanged();
                }
            });

            holder.zoomButton.setTag(position);
            holder.zoomButton.setOnClickListener(new View.OnClickListener() {
                int clickedPosition;

                @Override
                public void onClick(View v) {
                    clickedPosition = (int)v.getTag();

                    Intent intent = new Intent(ConvertPdfSampleDialogActivity.this, PdfSamplePreviewActivity.class);
                    // The preview always gets the normal drawable for the clicked theme, never the
                    // selected one.
                    intent.putExtra("selectedImgID", normalIds.get(clickedPosition));
                    startActivity(intent);
                }
            });
        }

        @Override
        public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.convert_pdf_sample_dialog_item_list, parent, false);

            // Item width scales from a 138-unit design size; e.g. on a 1080-pixel-wide screen
            // density is 3.0, so each item is 414 pixels wide, and the height fills the parent.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int)(density * 138.0f), RecyclerView.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            return new SampleViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return normalIds.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_up_in, R.anim.hold);
        setContentView(R.layout.activity_convert_pdf_sample_dialog);
        computeScale(ConvertPdfSampleDialogActivity.this);

        // Passed to PdfCreatorActivity unchanged; it is null if the starting intent has no such
        // extra.
        final int[] idList = getIntent().getIntArrayExtra("idList");

        RecyclerView recyclerView = findViewById(R.id.convert_pdf_sample_dialog_recycler_view);
        recyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ConvertPdfSampleDialogActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        final SampleAdapter sampleAdapter = new SampleAdapter();
        recyclerView.setAdapter(sampleAdapter);
        sampleAdapter.notifyDataSetChanged();

        Button cancel = findViewById(R.id.convert_pdf_sample_dialog_cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button confirm = findViewById(R.id.convert_pdf_sample_dialog_confirm_btn);
        // pdfType carries the adapter index, 0 to 3, of the chosen theme.
        confirm.setOnClickListener((v) -> {
            if (sampleAdapter.selected) {
                Intent intent = new Intent(ConvertPdfSampleDialogActivity.this, PdfCreatorActivity.class);
                intent.putExtra("pdfList", idList);
                intent.putExtra("pdfType", sampleAdapter.getSelectedIndex());
                startActivity(intent);
                finish();
                // Set after finish so the exit uses these animations instead of the defaults.
                overridePendingTransition(R.anim.fade, R.anim.push_down_out);
            } else {
                Toast.makeText(ConvertPdfSampleDialogActivity.this, "작명서의 종류를 선택해 주세요", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 안드로이드 시스템 내부에서 끌어올 수 있는 기기 고유 사이즈를 계산하기 위한 메소드
     *
     * @param context the context
     */
    public void computeScale(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        try {
            // getRealSize is called through reflection; if that call fails, the error is only
            // printed, size stays 0 by 0, and density becomes 0.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, size);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Example: a 720-pixel-wide display gives 720 / 360 = 2.0.
        density = (float) size.x / 360.0f;  //폭 360 기준 비율
    }
}
