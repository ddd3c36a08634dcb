package com.zendetor.photovideomaker.VideoStatus.Activity;

import static org.junit.Assert.assertEquals;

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

public class VideoStatusActivityTest extends AppTest {

    @Before
    public void serveNodes() throws Exception {
        node("VideoStatus/CategoryList", item("name", "Love%20Songs"), item("name", "Funny"));
        node("VideoStatus/Love Songs", videos("love", 10));
        node("VideoStatus/LanguageList", item("name", "Hindi"), item("name", "English"), item("name", "Tamil"));
        node("VideoStatus/Hindi", videos("hindi", 11));
        node("VideoStatus/Trending", videos("trend", 12));
    }

    @Test
    public void categoryTabListsTheFirstCategoryAndANameOpensItsList() throws Exception {
        VideoStatusActivity activity = open(VideoStatusActivity.class);
        waitUntil(() -> count(activity, R.id.rvVideoData) == 10);
        assertEquals(2, count(activity, R.id.rvCategoryList));
        assertEquals("Category Video", title(activity));
        firstNameOpens(activity, CategoryVideoListActivity.class, "Love Songs", 10);
    }

    @Test
    public void languageTabListsTheFirstLanguageAndANameOpensItsList() throws Exception {
        VideoStatusActivity activity = openTab(R.id.navLanguage, 11);
        assertEquals(3, count(activity, R.id.rvCategoryList));
        assertEquals("Language Video", title(activity));
        firstNameOpens(activity, LanguageVideoListActivity.class, "Hindi", 11);
    }

    @Test
    public void trendingTabListsTheTrendingVideos() throws Exception {
        assertEquals("Trending Video", title(openTab(R.id.navTrending, 12)));
    }

    /** Switches to a tab once the category tab has loaded, and waits for its videos. */
    private VideoStatusActivity openTab(int navItem, int videos) throws Exception {
        VideoStatusActivity activity = open(VideoStatusActivity.class);
        waitUntil(() -> count(activity, R.id.rvVideoData) == 10);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(navItem);
        waitUntil(() -> count(activity, R.id.rvVideoData) == videos);
        return activity;
    }

    private void firstNameOpens(Activity activity, Class<? extends Activity> cls, String name, int videos) throws Exception {
        RecyclerView names = activity.findViewById(R.id.rvCategoryList);
        names.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCategory).performClick();
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("category"));
        Activity list = open(cls, intent);
        waitUntil(() -> count(list, R.id.rvVideoData) == videos);
        assertEquals(name, title(list));
    }

    private JSONObject[] videos(String prefix, int n) throws Exception {
        JSONObject[] items = new JSONObject[n];
        for (int i = 0; i < n; i++) {
            String url = app.getString(R.string.firebase_database_url) + "/media/" + prefix + i;
            items[i] = item("name", prefix + i, "thumbUrl", url + ".png", "videoUrl", url + ".mp4");
        }
        return items;
    }

    private static int count(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }
}
