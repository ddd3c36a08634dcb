/*
 * Checks the grid of related videos that the player shows below a video: which rows are ads, how
 * many rows there are, and what a tap hands on to the next player. The player is opened directly
 * with seven related videos, v0 to v6, then a one-video category checks the empty case. holderAt
 * scrolls and idles before looking a row up, so rows beyond the first screen can be found.
 */
package com.zendetor.photovideomaker.VideoStatus.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.VideoStatus.Activity.CategoryVideoListActivity;
import com.zendetor.photovideomaker.VideoStatus.Activity.VideoStatusPlayerActivity;

import org.junit.Test;

import java.util.ArrayList;

public class VideoStatusAdapterTest extends AppTest {

    @Test
    public void everySeventhRowIsAnAdAndATapPlaysOnWrappingAround() throws Exception {
        // The player's related videos, as an earlier tap handed them over: v0..v6.
        String base = app.getString(R.string.firebase_database_url) + "/media/";
        // Seven videos are used so that the grid holds exactly one ad slot, at position 6.
        ArrayList<VideoDetails> related = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            VideoDetails details = new VideoDetails();
            details.setName("v" + i);
            details.setThumbUrl(base + "v" + i + ".png");
            details.setVideoUrl(base + "v" + i + ".mp4");
            related.add(details);
        }
        Intent intent = new Intent(app, VideoStatusPlayerActivity.class)
                .putExtra("name", "v0").putExtra("videoUrl", base + "v0.mp4").putExtra("list", related);
        VideoStatusPlayerActivity player = open(VideoStatusPlayerActivity.class, intent);
        RecyclerView grid = player.findViewById(R.id.rvVideoData);
        // View type 1 marks an ad: positions 6 and 13 out of 0 to 13, that is every position where
        // i % 7 == 6.
        for (int i = 0; i < 14; i++) {
            assertEquals("position " + i, i % 7 == 6 ? 1 : 0, grid.getAdapter().getItemViewType(i));
        }
        assertNotNull(holderAt(grid, 6).itemView.findViewById(R.id.tvLabel));
        assertNull(holderAt(grid, 6).itemView.findViewById(R.id.imgVideoThumb));
        // The ad slot hides no video: v6 follows it.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("v6", ((TextView) holderAt(grid, 7).itemView.findViewById(R.id.tvVideoName)).getText().toString());

        holderAt(grid, 3).itemView.findViewById(R.id.imgVideoThumb).performClick();
        Intent next = nextStarted();
        assertEquals("v3", next.getStringExtra("name"));
        assertEquals(base + "v3.mp4", next.getStringExtra("videoUrl"));
        ArrayList<VideoDetails> list = (ArrayList<VideoDetails>) next.getSerializableExtra("list");
        // The handed-over list has 20 entries, starting at the tapped video and wrapping round the
        // seven: entry i is v((3 + i) % 7), so entry 4 is v0 and entry 11 is v0 again.
        assertEquals(20, list.size());
        for (int i = 0; i < 20; i++) {
            assertEquals("v" + (3 + i) % 7, list.get(i).getName());
        }

        // A category with a single video hands over no related videos.
        node("VideoStatus/Solo", item("name", "solo", "thumbUrl", base + "solo.png", "videoUrl", base + "solo.mp4"));
        // Opened through the category list so the tap below hands over what a one-video category
        // gives.
        Activity solo = open(CategoryVideoListActivity.class, new Intent(app, CategoryVideoListActivity.class).putExtra("category", "Solo"));
        RecyclerView soloGrid = solo.findViewById(R.id.rvVideoData);
        waitUntil(() -> soloGrid.findViewHolderForAdapterPosition(0) != null);
        holderAt(soloGrid, 0).itemView.findViewById(R.id.imgVideoThumb).performClick();
        // With only one video, the related list handed to the player is empty, not null.
        assertTrue(((ArrayList<?>) nextStarted().getSerializableExtra("list")).isEmpty());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not yet laid out, so the grid is
     * scrolled there and the looper idled first.
     */
    private static RecyclerView.ViewHolder holderAt(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position);
    }
}
