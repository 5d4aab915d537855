/*
 * Shows a screen for the list of recommended names passed in the intent extra "nameList". A
 * horizontal strip numbers each name and marks the top five with coloured bars, and a grid below
 * is filled by ShareAdapter from the same list. onCreate first computes the screen scale factors,
 * because the name adapter reads widthScale when it inflates each item, and then builds both lists
 * from the one ArrayList. The cancel button ends the screen with RESULT_OK.
 */
package com.lantavan.usooprj2_4.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.naming.adapter.ShareAdapter;

import com.lantavan.usooprj2_4.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SendRecommendDialog extends Activity {
    /**
     * Screen width divided by the 360-unit reference width, set by computeScaleFactors; the name
     * strip multiplies each item's width by it.
     */
    private float widthScale;
    private float heightScale;

    private Button cancelButton;


    private RecyclerView nameListView;
    private RecyclerView shareGridView;

    /**
     * Adapter for the horizontal name strip. It keeps the list reference given to setNames rather
     * than a copy, and shows one item per entry, numbered from 1.
     */
    private class NameListAdapter extends RecyclerView.Adapter<NameViewHolder> {
        private ArrayList<String> names;

        /**
         * Starts with an empty list, so getItemCount returns 0 until setNames is called.
         */
        public NameListAdapter() {
            names = new ArrayList<String>();
        }

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = inflater.inflate(R.layout.send_recommend_name_list_item, parent, false);
            // Each item is 62 reference units wide, scaled to this screen, and fills the strip's
            // height. For example, a 1080-pixel-wide screen gives widthScale 3.0 and items 186
            // pixels wide.
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    (int) (62.0F * widthScale),
                    RecyclerView.LayoutParams.MATCH_PARENT
            ));
            return new NameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NameViewHolder holder, int position) {
            // The rank shown is position plus one, so the first name reads 1.
            holder.numberText.setText("" + (position + 1));
            // Concatenating with an empty string turns a null entry into the text "null" instead
            // of passing null to setText.
            holder.nameText.setText(names.get(position) + "");

            // Only the first five positions get an under-bar colour, one colour per rank; later
            // positions, on a recycled holder too, show none.
            switch (position) {
                case 0:
                    holder.underBar.setBackgroundColor(Color.parseColor("#d0011b"));
                    break;
                case 1:
                    holder.underBar.setBackgroundColor(Color.parseColor("#f6a623"));
                    break;
                case 2:
                    holder.underBar.setBackgroundColor(Color.parseColor("#7cbc36"));
                    break;
                case 3:
                    holder.underBar.setBackgroundColor(Color.parseColor("#2d76ca"));
                    break;
                case 4:
                    holder.underBar.setBackgroundColor(Color.parseColor("#f682c7"));
                    break;
                default:
                    holder.underBar.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        /**
         * Replaces the list reference without notifying the view; the caller must call
         * notifyDataSetChanged afterwards, as onCreate does.
         */
        public void setNames(ArrayList<String> names) {
            this.names = names;
        }
    }

    /**
     * Holds the three views of one name item, looked up once when the holder is made so that
     * binding does not search the layout again.
     */
    private class NameViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public TextView nameText;

        /**
         * A Button used only for its background colour, which onBindViewHolder sets according to
         * the rank.
         */
        public Button underBar;

        public NameViewHolder(View itemView) {
            super(itemView);

            numberText = itemView.findViewById(R.id.send_recommend_name_number);
            nameText = itemView.findViewById(R.id.send_recommend_name_txt);

            underBar = itemView.findViewById(R.id.send_recommend_under_bar);
        }
    }

    // Scale factors relative to a 360x640 reference screen
    public void computeScaleFactors(Context context) {
        int referenceWidth = 360;
        int referenceHeight = 640;

        // Measures the default display of the window service.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        // getRealSize is looked up by reflection and fills size with the real display size in
        // pixels. If the lookup or the call throws, the stack trace is printed and size stays at 0
        // by 0, so both scales come out 0.
        try {
            Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
            getRealSize.invoke(display, size);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Float division keeps fractions: a 720x1280 screen gives 2.0 for both scales, and a
        // 1080x2340 screen gives 3.0 and 3.65625.
        widthScale = (float) size.x / referenceWidth;
        heightScale = (float) size.y / referenceHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_recommend_dialog);

        // Runs before the adapters are attached, so widthScale is already set when the first name
        // item is made.
        computeScaleFactors(SendRecommendDialog.this);

        cancelButton = findViewById(R.id.send_recommend_cancel_btn);

        // The same list feeds both the name strip and the share grid; getStringArrayListExtra
        // gives null when the extra is missing.
        ArrayList<String> list = getIntent().getStringArrayListExtra("nameList");

        nameListView = findViewById(R.id.send_recommend_dialog_name_list_view);
        // A spacing of 0 adds no gap; the decoration only ever sets a right offset on items other
        // than the last.
        nameListView.addItemDecoration(new SpaceItemDecoration(0));
        // Horizontal and not reversed, so the names run left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                SendRecommendDialog.this,
                LinearLayoutManager.HORIZONTAL, false);
        nameListView.setLayoutManager(layoutManager);
        NameListAdapter nameListAdapter = new NameListAdapter();
        nameListAdapter.setNames(list);
        nameListView.setAdapter(nameListAdapter);
        nameListAdapter.notifyDataSetChanged();


        shareGridView = findViewById(R.id.send_recommend_share_gridlist);

        ShareAdapter shareAdapter = new ShareAdapter(SendRecommendDialog.this, list);
        GridLayoutManager gridLayoutManager = null;

        // The column count is the item count capped at 4. Three items give three columns in one
        // row, and nine items give four columns over three rows.
        if (shareAdapter.getItemCount() < 4)
            gridLayoutManager = new GridLayoutManager(SendRecommendDialog.this, shareAdapter.getItemCount());
        else
            gridLayoutManager = new GridLayoutManager(SendRecommendDialog.this, 4);

        shareGridView.setLayoutManager(gridLayoutManager);
        shareGridView.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();


        // Cancelling still reports RESULT_OK to the caller before closing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Puts a fixed gap to the right of every item except the last, so no trailing space follows
     * the final item.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // The last item is the one whose adapter position equals the item count minus one.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            }
        }
    }
}
