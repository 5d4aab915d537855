/*
 * Binds a plain String array to list rows and reuses a recycled row when one is passed in. Each
 * string goes into the row's item_tv text view with the shared typeface.
 */
package app.naming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.fortune.AppUtils;

import com.lantavan.usooprj2_4.R;

public class StringArrayAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] items;
    private int layoutResId;
    private Typeface typeface;
    public StringArrayAdapter(Context context, int layoutResourceId, String[] items) {
        super(context, layoutResourceId, items);

        this.items = items;
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.typeface = AppUtils.getTypeface();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResId, parent, false);
        }

        // With a null array no text is set. Otherwise position indexes the array directly, so it
        // must be below items.length.
        if (items != null) {

            TextView text = v.findViewById(R.id.item_tv);
            text.setText(items[position]);

            if(typeface != null) {
                text.setTypeface(typeface);
                // Removes the font's extra top and bottom padding around the text.
                text.setIncludeFontPadding(false);
            }
        }

        return v;

    }
}
