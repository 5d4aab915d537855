/*
 * Shows RecommendItem entries as cards in a RecyclerView, each with its hangul and hanja name.
 * Whole-card clicks go to one registered listener along with the clicked position. The list
 * reference is fixed at construction, so new results must go into that same list and the adapter
 * must be notified.
 */
package app.naming.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    private final ArrayList<RecommendItem> items;
    /**
     * Null until setOnItemClickListener is called, so card clicks do nothing until then.
     */
    private RecommendItemClickListener listener;

    public RecommendAdapter(ArrayList<RecommendItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {

        holder.hangulName.setText(items.get(position).getHangulName());
        holder.hanjaName.setText(items.get(position).getHanjaName());
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_recommend_temp, parent, false);
        return new RecommendViewHolder(view);
    }

    public interface RecommendItemClickListener {
        void onItemClick(View view, int pos);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        protected CardView cardView;
        protected TextView hangulName;
        protected TextView hanjaName;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.irt_card_view);
            hangulName = itemView.findViewById(R.id.irt_tv_hangul_name);
            hanjaName = itemView.findViewById(R.id.irt_tv_hanja_name);
            // The listener is attached to the whole item view, so a tap anywhere on the card
            // counts.
            itemView.setOnClickListener(this::onClick);
        }

        private void onClick(View v) {
            // Read at click time instead of being captured at bind time, because a holder's
            // position changes as items move and the holder is reused.
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                if (listener != null) {
                    listener.onItemClick(v, pos);
                }
            }
        }


    }

    public void setOnItemClickListener(RecommendItemClickListener listener) {
        this.listener = listener;
    }
}
