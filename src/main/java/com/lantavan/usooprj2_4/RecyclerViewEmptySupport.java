/*
 * A RecyclerView that trades visibility with a separate empty-state view. setAdapter registers one
 * shared observer on the new adapter and then runs it once. The observer shows emptyView and hides
 * the list when the adapter has zero items, and does the reverse otherwise. It does nothing while
 * emptyView is null, so setEmptyView must be called before setAdapter for the first check to
 * count. Only onChanged is overridden, so item-range notifications do not re-run the check.
 */
package com.lantavan.usooprj2_4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {
    private View emptyView;

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
         setEmptyView(View 뷰) 메서드로 빈 화면용 뷰를 지정한다.
         내용이 없을경우 RecyclerView의 Visibility = GONE,
         emptyView Visibility = VISIBLE
     */
    private RecyclerView.AdapterDataObserver emptyObserver
            = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();

            if(adapter != null && emptyView != null) {
                if(adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                }
                else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }

        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if(adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }

        // Runs the check at once, so the first state is right before any data change is reported.
        emptyObserver.onChanged();
    }


    public void setEmptyView(View view) {
        emptyView = view;
    }

}
