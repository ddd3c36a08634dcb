/*
 * Calls onLoadMore with an increasing page number when a linear list is scrolled to within one row
 * of its end. It then holds further calls until the item count has grown. The loading flag and
 * previousTotal carry this state between scroll events, and an empty view resets both so the next
 * populated scroll can trigger again.
 */
package com.zendetor.photovideomaker.VideoStatus.CommonData;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContinueScrollRecyclerView extends RecyclerView.OnScrollListener {
    public static String TAG = ContinueScrollRecyclerView.class.getSimpleName();

    private int current_page = 1;
    private boolean loading = true;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;

    int firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayoutManager mLinearLayoutManager;
    private int visibleThreshold = 1;

    public ContinueScrollRecyclerView(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();

        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (visibleItemCount == 0) {
            previousTotal = 0;
            loading = true;
        }

        if (loading) {
            // The count must grow by more than one, so a page that adds a single row leaves
            // loading set.
            if (totalItemCount > previousTotal + 1) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // E.g. 20 items, 4 visible, first visible 15: 20 - 4 = 16 <= 15 + 1, so page 2 is
        // requested.
        if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }


    public abstract void onLoadMore(int current_page);
}
