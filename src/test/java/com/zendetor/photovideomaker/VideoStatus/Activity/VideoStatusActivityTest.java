/*
 * Checks the video status screen's three bottom tabs against served category, language and
 * trending nodes. Each tab fills the grid with its first category's or language's videos and sets
 * the toolbar title. Tapping the first name opens that name's list screen, and scrolling any grid
 * to its end must report every added row to the adapter's observers. A recreated screen keeps the
 * chosen tab, and the row counts awaited include the grids' ad slots.
 */
package com.zendetor.photovideomaker.VideoStatus.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoStatusActivityTest extends AppTest {

    /**
     * Runs before each test, so every test sees the same five nodes; of the names, only Love Songs
     * and Hindi, the first category and the first language, have video nodes.
     */
    @Before
    public void serveNodes() throws Exception {
        node("VideoStatus/CategoryList", item("name", "Love%20Songs"), item("name", "Funny"));
        node("VideoStatus/Love Songs", videos("love", 10));
        node("VideoStatus/LanguageList", item("name", "Hindi"), item("name", "English"), item("name", "Tamil"));
        node("VideoStatus/Hindi", videos("hindi", 11));
        node("VideoStatus/Trending", videos("trend", 12));
    }

    // The grids count an ad slot after every six videos: 10 videos take 11 rows, 11 take 12, 12 take 14.

    @Test
    public void categoryTabListsTheFirstCategoryAndANameOpensItsList() throws Exception {
        VideoStatusActivity activity = open(VideoStatusActivity.class);
        // 11 rows are Love Songs' 10 videos plus one ad slot, which shows that the first category
        // loads by default.
        waitUntil(() -> count(activity, R.id.rvVideoData) == 11);
        assertEquals(2, count(activity, R.id.rvCategoryList));
        assertEquals("Category Video", title(activity));
        firstNameOpens(activity, CategoryVideoListActivity.class, "Love Songs", 11);
        nextPageIsReported(activity.findViewById(R.id.rvVideoData));
    }

    @Test
    public void languageTabListsTheFirstLanguageAndANameOpensItsList() throws Exception {
        // The language tab shows Hindi, the first language, whose 11 videos take 12 rows.
        VideoStatusActivity activity = openTab(Robolectric.buildActivity(VideoStatusActivity.class).setup(), R.id.navLanguage, 12);
        assertEquals(3, count(activity, R.id.rvCategoryList));
        assertEquals("Language Video", title(activity));
        firstNameOpens(activity, LanguageVideoListActivity.class, "Hindi", 12);
        nextPageIsReported(activity.findViewById(R.id.rvVideoData));
    }

    @Test
    public void trendingTabListsTheTrendingVideos() throws Exception {
        // The 12 trending videos take 14 rows, with two ad slots.
        VideoStatusActivity activity = openTab(Robolectric.buildActivity(VideoStatusActivity.class).setup(), R.id.navTrending, 14);
        assertEquals("Trending Video", title(activity));
        nextPageIsReported(activity.findViewById(R.id.rvVideoData));
    }

    @Test
    public void aRecreatedScreenKeepsTheChosenTabAndItsTitle() throws Exception {
        ActivityController<VideoStatusActivity> controller = Robolectric.buildActivity(VideoStatusActivity.class).setup();
        openTab(controller, R.id.navLanguage, 12);
        // recreate() replaces the activity, so the new instance is taken from the controller
        // afterwards.
        controller.recreate();
        VideoStatusActivity activity = controller.get();
        idle();
        // The selected tab and the title must survive recreation, and the grid refills with
        // Hindi's 12 rows.
        assertEquals(R.id.navLanguage, ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        waitUntil(() -> count(activity, R.id.rvVideoData) == 12);
        assertEquals("Language Video", title(activity));
    }

    /** Switches to a tab once the category tab has loaded, and waits for its videos. */
    private VideoStatusActivity openTab(ActivityController<VideoStatusActivity> controller, int navItem, int rows) throws Exception {
        VideoStatusActivity activity = controller.get();
        // Waits for the category tab's 11 rows before switching, so the default load is done
        // before the chosen tab's load begins.
        waitUntil(() -> count(activity, R.id.rvVideoData) == 11);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(navItem);
        waitUntil(() -> count(activity, R.id.rvVideoData) == rows);
        return activity;
    }

    /** Scrolls a grid to its end, so that the list is doubled: the adapter must report all the rows it adds. */
    private static void nextPageIsReported(RecyclerView grid) {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        int rows = adapter.getItemCount();
        // An array so the anonymous observer can update it; it starts at the current count,
        // onChanged resets it to the full count and each inserted range adds its size, so 11 rows
        // plus 11 inserted at position 11 read 22. Other notifications are not counted.
        int[] reported = {rows};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reported[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reported[0] += itemCount;
            }
        });
        grid.scrollToPosition(rows - 1);
        idle();
        // Scrolling to the last row must make the adapter append more rows, and the reported count
        // must match the new total exactly.
        assertTrue(adapter.getItemCount() > rows);
        assertEquals(adapter.getItemCount(), reported[0]);
    }

    private void firstNameOpens(Activity activity, Class<? extends Activity> cls, String name, int rows) throws Exception {
        RecyclerView names = activity.findViewById(R.id.rvCategoryList);
        // Taps the tvCategory text of the holder bound at adapter position 0, which must exist for
        // the tap to happen.
        names.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCategory).performClick();
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("category"));
        Activity list = open(cls, intent);
        // The list screen shows the same videos and ad slots the tab showed for that name, hence
        // the same row count.
        waitUntil(() -> count(list, R.id.rvVideoData) == rows);
        assertEquals(name, title(list));
        nextPageIsReported(list.findViewById(R.id.rvVideoData));
    }

    private JSONObject[] videos(String prefix, int n) throws Exception {
        JSONObject[] items = new JSONObject[n];
        for (int i = 0; i < n; i++) {
            // The media URLs are built on the app's database URL setting.
            String url = app.getString(R.string.firebase_database_url) + "/media/" + prefix + i;
            items[i] = item("name", prefix + i, "thumbUrl", url + ".png", "videoUrl", url + ".mp4");
        }
        return items;
    }

    private static int count(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        // Returning -1 before an adapter is set lets waitUntil keep polling instead of failing on
        // null.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Reads the toolbar title, which the tab and list screens set.
     */
    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }
}
