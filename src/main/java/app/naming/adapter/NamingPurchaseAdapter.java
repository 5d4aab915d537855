/*
 * Lists NamingItem entries as cards in a RecyclerView, in one of two modes fixed at construction.
 * With showDetails, the checkbox area is shown, and the card colour and checkbox image follow the
 * item's selected flag. Without it, the checkbox area is hidden. Both modes set the badge, the
 * favourite icon and the hangul and hanja names. Card clicks go to one registered listener with
 * the bound position.
 */
package app.naming.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import java.util.ArrayList;


public class NamingPurchaseAdapter extends RecyclerView.Adapter<NamingPurchaseAdapter.NamingPurchaseViewHolder> {

    /**
     * Replaced wholesale by setItems. Every bind reads from whatever list this field holds at that
     * moment.
     */
    private ArrayList<NamingItem> items;
    /**
     * Final, so a screen that needs the other mode needs a new adapter.
     */
    private final boolean showDetails;
    private NamingPurchaseItemClickListener listener;


    public NamingPurchaseAdapter(ArrayList<NamingItem> items, boolean showDetails) {
        this.items = items;
        this.showDetails = showDetails;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(NamingPurchaseViewHolder holder, int position) {
        // Within a mode, every item-dependent view is set on each bind, so a reused holder shows
        // nothing from the card it held before.
        if (showDetails) {
            holder.checkBoxBackground.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);

            NamingItem namingItem = items.get(position);

            // Any kind other than 0 falls to the else branch, so a value such as 2 shows the
            // second badge.
            if (namingItem.getKind() == 0) {
                // 자작 작명
                holder.badgeBackground.setBackgroundResource(R.drawable.napi_badge_self);
                holder.badgeIcon.setImageResource(R.drawable.ic_self_idea);
            } else {
                // 추천 작명
                holder.badgeBackground.setBackgroundResource(R.drawable.napi_badge_rec);
                holder.badgeIcon.setImageResource(R.drawable.ic_recommend_icon);
            }

            // 체크 박스 상태
            if (items.get(position).isSelected()) {
                // The selected flag is read on each bind, so toggling it in a listener takes
                // effect only after the adapter is notified about that position.
                holder.cardView.setCardBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.prof_comment_bg));
                holder.checkBox.setImageResource(R.drawable.ic_check_box_checked);
            } else {
                holder.cardView.setCardBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                holder.checkBox.setImageResource(R.drawable.ic_check_box_blank);
            }

            // 즐겨찾기 상태
            int favoriteState = items.get(position).getFavoriteState();
            // Only a favourite state of exactly 1 shows the icon. A state of 0 or any other value
            // hides it with GONE, so it also takes no space.
            if (favoriteState != 1) {
                holder.favoriteIcon.setVisibility(View.GONE);
            } else {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            }

        } else {
            // GONE rather than INVISIBLE, so the checkbox area takes no space in the row.
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBoxBackground.setVisibility(View.GONE);

            // 자작, 추천 아이콘 설정
            if (items.get(position).getKind() == 0) {
                // 자작 작명
                holder.badgeBackground.setBackgroundResource(R.drawable.napi_badge_self);
                holder.badgeIcon.setImageResource(R.drawable.ic_self_idea);
            } else {
                // 추천 작명
                holder.badgeBackground.setBackgroundResource(R.drawable.napi_badge_rec);
                holder.badgeIcon.setImageResource(R.drawable.ic_recommend_icon);
            }

            // 즐겨찾기 상태
            int favoriteState = items.get(position).getFavoriteState();
            if (favoriteState != 1) {
                holder.favoriteIcon.setVisibility(View.GONE);
            } else {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            }
        }

        // Set outside the mode branches because both modes show the names.
        holder.hangulName.setText(items.get(position).getHangulName());
        holder.hanjaName.setText(items.get(position).getHanjaName());
    }

    @Override
    public NamingPurchaseAdapter.NamingPurchaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_naming_and_purchase_info, viewGroup, false);
        return new NamingPurchaseAdapter.NamingPurchaseViewHolder(view);
    }

    public class NamingPurchaseViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout checkBoxBackground;
        protected ImageView checkBox;
        protected LinearLayout badgeBackground;
        protected ImageView badgeIcon;
        protected TextView hangulName;
        protected TextView hanjaName;
        protected ImageView favoriteIcon;
        protected CardView cardView;

        public NamingPurchaseViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.napi_item_card_view);
            checkBoxBackground = itemView.findViewById(R.id.napi_check_box_bg);
            checkBox = itemView.findViewById(R.id.napi_item_check_box);
            badgeBackground = itemView.findViewById(R.id.napi_item_badge);
            badgeIcon = itemView.findViewById(R.id.napi_item_badge_icon);
            hangulName = itemView.findViewById(R.id.napi_item_hangul_name);
            hanjaName = itemView.findViewById(R.id.napi_item_hanja_name);
            favoriteIcon = itemView.findViewById(R.id.napi_item_favorite);
            itemView.setOnClickListener(this::onClick);
        }

        private void onClick(View v) {
            // NO_POSITION means the holder is no longer bound to an item, for example during a
            // removal, so the click is dropped.
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                if (NamingPurchaseAdapter.this.listener != null) {
                    listener.onItemClick(v, pos);
                }
            }
        }
    }

    /**
     * Only swaps the reference. The caller must then notify the adapter, for example with
     * notifyDataSetChanged, before the list redraws with the new items.
     */
    public void setItems(ArrayList<NamingItem> items) {
        this.items = items;
    }
    
    public void setOnItemClickListener(NamingPurchaseAdapter.NamingPurchaseItemClickListener listener) {
        this.listener = listener;
    }

    public interface NamingPurchaseItemClickListener {
        void onItemClick(View view, int pos);
    }
}
