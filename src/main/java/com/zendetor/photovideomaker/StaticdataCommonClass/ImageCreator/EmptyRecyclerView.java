/*
 * Keeps either the list or a separate empty view visible, depending on whether the adapter has any
 * items. Both setAdapter and setEmptyView run the check at once, and the registered observer runs
 * it again whenever the data changes. Because of this, the two setters can be called in either
 * order. Nothing is shown or hidden until both an adapter and an empty view exist.
 */
package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows another view in its place while its adapter is empty.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    // Checks the item count on every change of the adapter's data.
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Whenever both views are set, exactly one of them ends up visible: zero items shows the empty
     * view and hides the list, while one or more items does the reverse.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Registering the observer lets later inserts, removals and notifyDataSetChanged calls
            // on this adapter update the empty view without another setAdapter call.
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
