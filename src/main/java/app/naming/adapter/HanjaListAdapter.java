/*
 * Binds HanjaItem entries to AdapterView rows, reusing a recycled row when one is passed in and
 * otherwise inflating the layout given at construction. Each bind fills four text fields and
 * applies the shared typeface to the hanja character. It also picks an image for each of two icon
 * slots from the item's flags. For a non-null item, every branch of both icon choices sets an
 * image, so a reused row never keeps the previous item's icon.
 */
package app.naming.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.fortune.AppUtils;

import com.lantavan.usooprj2_4.R;

import java.util.ArrayList;

public class HanjaListAdapter extends ArrayAdapter<HanjaItem> {
    private Context context;
    private ArrayList<HanjaItem> items;
    private int layoutResId;
    private Typeface typeface;
    public HanjaListAdapter(Context context, int layoutResourceId, ArrayList<HanjaItem> items) {
        super(context, layoutResourceId, items);

        this.items = items;
        this.layoutResId = layoutResourceId;
        this.context = context;
        // Read once per adapter. When it is null, the hanja text keeps the layout's font.
        this.typeface = AppUtils.getTypeface();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot false, the parent supplies the layout parameters, but the list
            // adds the row itself.
            v = vi.inflate(layoutResId, parent, false);
        }

        HanjaItem hanjaItem = this.items.get(position);

        // For a null entry nothing is set, so a reused row keeps what it last showed.
        if (hanjaItem != null) {

            TextView hanja = v.findViewById(R.id.hanjaListItem_hanja);
            TextView meaning = v.findViewById(R.id.hanjaListItem_mean);
            TextView strokes = v.findViewById(R.id.hanjaListItem_stroke);
            TextView rootFive = v.findViewById(R.id.hanjaListItem_hanjaRootFive);
            hanja.setText(hanjaItem.getHanja());
            meaning.setText(hanjaItem.getMeaning());
            // Converted to text because an int passed to setText is looked up as a string resource
            // id. For example, 12 strokes shows as "12".
            strokes.setText(String.valueOf(hanjaItem.getStrokes()));
            rootFive.setText(hanjaItem.getRootFive());

            if(typeface != null) {
                hanja.setTypeface(typeface);
                hanja.setIncludeFontPadding(false);
            }

            // An item with both thumbsUp and pro shows the thumbs-up icon. Pro alone shows the pro
            // area image, and neither flag clears the slot to transparent.
            if(hanjaItem.isThumbsUp()) {
                ImageView thumbsUp = v.findViewById(R.id.hanjaListItem_thumbs_up_icon);
                thumbsUp.setImageResource(R.drawable.thumbs_up_icon);

            } else if(!hanjaItem.isThumbsUp() && hanjaItem.isPro()) {
                ImageView thumbsUp = v.findViewById(R.id.hanjaListItem_thumbs_up_icon);
                thumbsUp.setImageResource(R.drawable.pro_area);
            } else {
                ImageView thumbsUp = v.findViewById(R.id.hanjaListItem_thumbs_up_icon);
                thumbsUp.setImageResource(android.R.color.transparent);
            }


            // Uses the same order as the thumbs-up slot. For example, exclamationMark false with
            // pro true gives the pro area image here.
            if(hanjaItem.isExclamationMark()) {
                ImageView exclamationMarkIcon = v.findViewById(R.id.hanjaListItem_exclamation_mark_icon);
                exclamationMarkIcon.setImageResource(R.drawable.self_naming_pro_exclamation_mark_icon);

            } else if(!hanjaItem.isExclamationMark() && hanjaItem.isPro()) {
                ImageView exclamationMarkIcon = v.findViewById(R.id.hanjaListItem_exclamation_mark_icon);
                exclamationMarkIcon.setImageResource(R.drawable.pro_area);
            } else {
                ImageView exclamationMarkIcon = v.findViewById(R.id.hanjaListItem_exclamation_mark_icon);
                exclamationMarkIcon.setImageResource(android.R.color.transparent);
            }

        }

        return v;

    }
}
