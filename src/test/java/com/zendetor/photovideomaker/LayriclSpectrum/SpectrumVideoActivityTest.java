package com.zendetor.photovideomaker.LayriclSpectrum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.SpectrumAdpater.SpectrumPreviewActivity;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;
import com.zendetor.photovideomaker.listvid.SpectrumVideoListActivity;

import org.junit.Test;

public class SpectrumVideoActivityTest extends AppTest {

    @Test
    public void categoryAndFeedOpenTheSpectrumListAndPreview() throws Exception {
        String webmUrl = file("media/bass.webm", new byte[1]);
        // Only the spectrum nodes exist, so a read under another type fails.
        node("Particle/SPECTRUM/CategoryList", item("name", "Bass%20Drops", "icon", webmUrl + ".png"));
        node("Particle/SPECTRUM/Bass Drops", item("name", "Deep%20Bass", "thumbUrl", webmUrl + ".png",
                "videoUrl", webmUrl + ".mp4", "webmUrl", webmUrl));

        SpectrumVideoActivity activity = open(SpectrumVideoActivity.class);
        assertEquals(VideoType.SPECTRUM, AllAppControllerdata.videoType);
        RecyclerView rvCategory = activity.findViewById(R.id.rvCategory);
        assertEquals("Bass Drops", ((TextView) firstRow(rvCategory).findViewById(R.id.tvName)).getText().toString());
        tap(activity.findViewById(R.id.rvVideoData));
        assertPreview(nextStarted(), webmUrl);

        tap(rvCategory);
        Intent list = nextStarted();
        assertEquals(SpectrumVideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Bass Drops", list.getStringExtra("category"));
        tap(open(SpectrumVideoListActivity.class, list).findViewById(R.id.rvVideoData));
        assertPreview(nextStarted(), webmUrl);
    }

    private static void assertPreview(Intent intent, String webmUrl) {
        assertEquals(SpectrumPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Deep Bass", intent.getStringExtra("name"));
        assertEquals(webmUrl + ".mp4", intent.getStringExtra("videoUrl"));
        assertEquals(webmUrl, intent.getStringExtra("webmUrl"));
    }

    private static View firstRow(RecyclerView recyclerView) throws InterruptedException {
        waitUntil(() -> recyclerView.getChildCount() > 0);
        return recyclerView.getChildAt(0);
    }

    private static void tap(RecyclerView recyclerView) throws InterruptedException {
        firstRow(recyclerView).findViewById(R.id.llMain).performClick();
    }
}
