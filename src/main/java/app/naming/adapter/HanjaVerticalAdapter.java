/*
 * Fills vertical list rows from HanjaVerticalItem entries, reusing a recycled row when one is
 * given. Each row gets the hanja, its meaning, its stroke count and its rootFive text. Unlike
 * HanjaListAdapter there are no icon slots, and only the shared typeface is applied to the hanja
 * text.
 */
package app.naming.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.fortune.AppUtils;

import com.lantavan.usooprj2_4.R;

import java.util.ArrayList;

public class HanjaVerticalAdapter extends ArrayAdapter<HanjaVerticalItem> {
    private Context context;
    private ArrayList<HanjaVerticalItem> items;
    private int layoutResId;
    private Typeface typeface;
    public HanjaVerticalAdapter(Context context, int layoutResourceId, ArrayList<HanjaVerticalItem> items) {
        super(context, layoutResourceId, items);

        this.context = context;
        this.items = items;
        this.layoutResId = layoutResourceId;
        // May be null, in which case the hanja text keeps the layout's font.
        this.typeface = AppUtils.getTypeface();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResId, null);
        }

        HanjaVerticalItem hanjaVerticalItem = this.items.get(position);

        // For a null entry nothing is set, so a reused row keeps whatever it last displayed.
        if (hanjaVerticalItem != null) {

            TextView hanja = v.findViewById(R.id.court_dictionary_verticla_list_hanja_item);
            TextView meaning = v.findViewById(R.id.court_dictionary_verticla_list_hanja_mean_item);
            TextView strokes = v.findViewById(R.id.court_dictionary_verticla_list_hanja_stroke_item);
            TextView rootFive = v.findViewById(R.id.court_dictionary_verticla_list_hanja_resource_five_item);

            hanja.setText(hanjaVerticalItem.getHanja());
            meaning.setText(hanjaVerticalItem.getMeaning());
            // Converted to a string because an int passed to setText is looked up as a string
            // resource id. For example, a stroke count of 9 shows as "9".
            strokes.setText(String.valueOf(hanjaVerticalItem.getStrokes()));
            rootFive.setText(hanjaVerticalItem.getRootFive());

            if(this.typeface != null) {
                hanja.setTypeface(this.typeface);
                // Removes the font's extra top and bottom padding around the character.
                hanja.setIncludeFontPadding(false);
            }


        }

        return v;

    }

}
