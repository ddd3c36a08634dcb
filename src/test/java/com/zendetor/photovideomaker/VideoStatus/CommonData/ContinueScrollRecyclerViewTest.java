/*
 * Checks when ContinueScrollRecyclerView asks for another page. The RecyclerView and
 * LinearLayoutManager are subclassed to return the fields children, total and first, which scroll
 * sets before calling onScrolled with a downward move of 10, so each call presents one chosen
 * state of the list. The trace checks loading near the end, no repeat until the list has grown
 * enough, and restarting after the view goes empty.
 */
package com.zendetor.photovideomaker.VideoStatus.CommonData;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ContinueScrollRecyclerViewTest extends AppTest {

    /**
     * The visible child count, item count and first visible position the overridden methods return
     * for the next onScrolled call.
     */
    private int children, total, first;

    @Test
    public void loadsMoreNearTheEndOncePerGrowthAndStartsOverOnAnEmptyView() {
        RecyclerView recyclerView = new RecyclerView(app) {
            @Override
            public int getChildCount() {
                return children;
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(app) {
            @Override
            public int getItemCount() {
                return total;
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return first;
            }
        };
        final ArrayList<Integer> pages = new ArrayList<>();
        ContinueScrollRecyclerView listener = new ContinueScrollRecyclerView(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                pages.add(current_page);
            }
        };

        scroll(listener, recyclerView, 4, 10, 4); // one row short of the end
        assertEquals(Arrays.asList(), pages);
        scroll(listener, recyclerView, 4, 10, 5); // 6 items past the top, 5 + 1 reached
        assertEquals(Arrays.asList(2), pages);
        // Still at 10 items after page 2 was requested, so nothing new loads.
        scroll(listener, recyclerView, 4, 10, 6);
        scroll(listener, recyclerView, 4, 11, 7); // grown by 1 only
        assertEquals(Arrays.asList(2), pages);
        // 12 items, two more than when page 2 was requested, so page 3 loads; 11 was not enough.
        scroll(listener, recyclerView, 4, 12, 7);
        assertEquals(Arrays.asList(2, 3), pages);

        // Records 14 items while far from the end, which loads nothing.
        scroll(listener, recyclerView, 4, 14, 0);

        // The list is replaced: an empty view, then one row (not grown by 2), then 4 rows.
        scroll(listener, recyclerView, 0, 1, -1);
        scroll(listener, recyclerView, 1, 1, 0);
        assertEquals(Arrays.asList(2, 3), pages);
        scroll(listener, recyclerView, 4, 4, 0);
        // After the empty view, the tracked item count starts over, but the page number carries on
        // from 3 to 4 instead of going back to 2.
        assertEquals(Arrays.asList(2, 3, 4), pages);
    }

    private void scroll(ContinueScrollRecyclerView listener, RecyclerView recyclerView, int children, int total, int first) {
        this.children = children;
        this.total = total;
        this.first = first;
        // dy is positive, a downward scroll, the direction that can lead to loading more.
        listener.onScrolled(recyclerView, 0, 10);
    }
}
