/*
 * Checks the spectrum video screen against a served spectrum category list and feed, reusing the
 * lyrical test's template, firstRow and tap helpers. The videoType becomes SPECTRUM, the category
 * row shows the decoded name, and a feed row opens the spectrum preview with the template's URLs.
 * The category row opens the spectrum list with the category extra, and its rows open the same
 * preview.
 */
package com.zendetor.photovideomaker.LayriclSpectrum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.SpectrumAdpater.SpectrumPreviewActivity;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;
import com.zendetor.photovideomaker.listvid.SpectrumVideoListActivity;

import org.junit.Test;

import java.util.Map;

public class SpectrumVideoActivityTest extends AppTest {

    @Test
    public void categoryAndFeedOpenTheSpectrumListAndPreview() throws Exception {
        // One byte is enough: only the returned URL is used, never the content.
        String webmUrl = file("media/bass.webm", new byte[1]);
        // Only the spectrum nodes exist, so a read under another type fails.
        node("Particle/SPECTRUM/CategoryList", item("name", "Bass%20Drops", "icon", webmUrl + ".png"));
        node("Particle/SPECTRUM/Bass Drops", LyricalVideoActivityTest.template("Deep%20Bass", webmUrl),
                LyricalVideoActivityTest.template("Drizzle%20Duet", webmUrl + "2"),
                LyricalVideoActivityTest.template("Misty%20Morning", webmUrl + "3"));

        SpectrumVideoActivity activity = open(SpectrumVideoActivity.class);
        assertEquals(VideoType.SPECTRUM, AllAppControllerdata.videoType);
        RecyclerView rvCategory = activity.findViewById(R.id.rvCategory);
        assertEquals("Bass Drops", ((TextView) LyricalVideoActivityTest.firstRow(rvCategory).findViewById(R.id.tvName)).getText().toString());
        // The screen's own feed and, below, the category list must both hand the preview the same
        // extras for Deep Bass.
        assertPreview(tapEveryRow(activity.findViewById(R.id.rvVideoData), SpectrumPreviewActivity.class), webmUrl);

        LyricalVideoActivityTest.tap(rvCategory);
        Intent list = nextStarted();
        assertEquals(SpectrumVideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Bass Drops", list.getStringExtra("category"));
        assertPreview(tapEveryRow(open(SpectrumVideoListActivity.class, list).findViewById(R.id.rvVideoData),
                SpectrumPreviewActivity.class), webmUrl);
    }

    /**
     * Looks up the preview intent by its decoded row name and checks it carries the .mp4 URL as
     * videoUrl and the bare URL as webmUrl.
     */
    private static void assertPreview(Map<String, Intent> previews, String webmUrl) {
        Intent intent = previews.get("Deep Bass");
        assertEquals(webmUrl + ".mp4", intent.getStringExtra("videoUrl"));
        assertEquals(webmUrl, intent.getStringExtra("webmUrl"));
    }
}
