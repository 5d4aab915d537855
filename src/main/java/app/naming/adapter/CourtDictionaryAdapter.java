/*
 * Shows ChoiceItem labels in a RecyclerView, one inflated row per entry, and colours each label by
 * its selected flag. Clicks on a row's text go from the view holder to the single registered
 * listener, along with the clicked adapter position. The adapter never changes a selected flag
 * itself. For the colour to update, a listener has to call setSelected on the item and then notify
 * the adapter that the item changed.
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

public class CourtDictionaryAdapter extends RecyclerView.Adapter<CourtDictionaryAdapter.CourtDictionaryViewHolder> {


    public interface CourtDictionaryItemClickListener {
        void onItemClick(View view, int pos);
    }

    private ArrayList<ChoiceItem> items;

    /**
     * Stays null until setOnItemClickListener is called, so clicks made before then are ignored.
     */
    private CourtDictionaryItemClickListener listener = null;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CourtDictionaryAdapter(ArrayList<ChoiceItem> items) {
        this.items = items;
    }

    public CourtDictionaryAdapter.CourtDictionaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.court_dictionary_horizontal_list_item, parent, false);
        return new CourtDictionaryAdapter.CourtDictionaryViewHolder(view);
    }

    public void onBindViewHolder(CourtDictionaryAdapter.CourtDictionaryViewHolder holder, final int position) {
        holder.textView.setText(items.get(position).getText());
        // The default colour is set on every bind, so a reused row that last showed a selected
        // item does not keep the highlight colour.
        String hexColor = "#FFFFFF";
        boolean isSelected = items.get(position).isSelected();
        if(isSelected) {
            hexColor = "#F1D666";
        }
        holder.textView.setTextColor(Color.parseColor(hexColor));
    }

    public class CourtDictionaryViewHolder extends RecyclerView.ViewHolder {
        protected TextView textView;

        CourtDictionaryViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textItem);
            textView.setOnClickListener(this::onClick);
        }

        private void onClick(View v) {
            // NO_POSITION comes back when the holder is no longer bound, for example after its
            // item was removed and before the next layout, so such clicks are dropped.
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                if (listener != null) {
                    listener.onItemClick(v, pos);
                }
            }
        }
    }

    public void setOnItemClickListener(CourtDictionaryAdapter.CourtDictionaryItemClickListener listener) {
        this.listener = listener;
    }
}
