/*
 * Shows a numbered list of name strings in a RecyclerView. Each row has a running number, the name
 * and a coloured under-bar. The number and the bar colour depend only on the adapter position, not
 * on the name, so reordering the list renumbers and recolours the rows.
 */
package app.naming.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import java.util.ArrayList;

public class NameNumberAdapter extends RecyclerView.Adapter<NameNumberAdapter.NameNumberViewHolder> {

    /**
     * The final field fixes the list reference, but its contents can still change. The adapter
     * must be notified before rows update.
     */
    private final ArrayList<String> items;

    public NameNumberAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NameNumberViewHolder holder, int position) {

        // Positions start at 0, so the first row reads "1" and position 4 reads "5".
        // String.valueOf keeps setText from treating the int as a resource id.
        holder.numberText.setText(String.valueOf(position + 1));
        holder.nameText.setText(items.get(position));

        // Only positions 0 to 4 get a bar colour. Later rows get the layout's divider colour back.
        switch (position) {
            case 0:
                holder.underBar.setBackgroundColor(Color.parseColor("#cd031d"));
                break;
            case 1:
                holder.underBar.setBackgroundColor(Color.parseColor("#fba41f"));
                break;
            case 2:
                holder.underBar.setBackgroundColor(Color.parseColor("#7bbd39"));
                break;
            case 3:
                holder.underBar.setBackgroundColor(Color.parseColor("#3176c3"));
                break;
            case 4:
                holder.underBar.setBackgroundColor(Color.parseColor("#f782c9"));
                break;
            default:
                // Needed because holders are reused. A holder first bound at position 2 and later
                // rebound at position 9 would otherwise keep the colour from position 2.
                holder.underBar.setBackgroundResource(R.color.dividerColor);
                break;
        }
    }

    @Override
    public NameNumberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_ask_opinion_name, viewGroup, false);
        return new NameNumberViewHolder(view);
    }

    public class NameNumberViewHolder extends RecyclerView.ViewHolder {

        protected TextView numberText;
        protected TextView nameText;
        protected View underBar;

        public NameNumberViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.iaon_number);
            nameText = itemView.findViewById(R.id.iaon_tv_name);
            underBar = itemView.findViewById(R.id.iaon_under_bar);
        }
    }
}
