/*
 * Checks the lyrical video screen against a served lyrical category list and feed. The first
 * category's name shows, and each feed row opens the lyrical preview with the template's video and
 * webm URLs. The category row opens that category's list, whose rows lead to the same preview. The
 * preview's Create saves the webm theme under .Themes, sets AllAppControllerdata.videoPath and
 * opens image selection, and a second Create with the file present sets the path at once.
 */
package com.zendetor.photovideomaker.LayriclSpectrum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.ImageSelectData.AllImageSelectDataActivity;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;
import com.zendetor.photovideomaker.VidPlay.LyricalVideoPreviewActivity;
import com.zendetor.photovideomaker.listvid.LyricalVideoListActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class LyricalVideoActivityTest extends AppTest {

    @Test
    public void categoryAndFeedOpenTheListAndThePreviewWhoseCreateFetchesTheTheme() throws Exception {
        // The served theme's bytes, compared byte for byte with the saved theme file once Create
        // has run.
        byte[] theme = "webm theme".getBytes();
        String webmUrl = file("media/sad.webm", theme);
        // Only the lyrical nodes exist, so a read under another type fails.
        node("Particle/LYRICAL/CategoryList", item("name", "Love%20Songs", "icon", webmUrl + ".png"));
        // Names are stored with %20, yet the node key, the category row and the preview map use
        // the decoded form, as the asserts below show; the two extra templates give the feed more
        // rows than the one checked.
        node("Particle/LYRICAL/Love Songs", template("Sad%20Song", webmUrl),
                template("Drizzle%20Duet", webmUrl + "2"), template("Misty%20Morning", webmUrl + "3"));

        LyricalVideoActivity activity = open(LyricalVideoActivity.class);
        assertEquals(VideoType.LYRICAL, AllAppControllerdata.videoType);
        RecyclerView rvCategory = activity.findViewById(R.id.rvCategory);
        assertEquals("Love Songs", ((TextView) firstRow(rvCategory).findViewById(R.id.tvName)).getText().toString());
        // tapEveryRow is keyed by the shown name, so the Sad Song preview is found by its decoded
        // title; its extras carry the template's URLs unchanged.
        Intent preview = tapEveryRow(activity.findViewById(R.id.rvVideoData), LyricalVideoPreviewActivity.class).get("Sad Song");
        assertEquals(webmUrl + ".mp4", preview.getStringExtra("videoUrl"));
        assertEquals(webmUrl, preview.getStringExtra("webmUrl"));

        tap(rvCategory);
        Intent list = next(LyricalVideoListActivity.class);
        assertEquals("Love Songs", list.getStringExtra("category"));
        assertEquals(webmUrl, tapEveryRow(open(LyricalVideoListActivity.class, list).findViewById(R.id.rvVideoData),
                LyricalVideoPreviewActivity.class).get("Sad Song").getStringExtra("webmUrl"));

        LyricalVideoPreviewActivity previewActivity = open(LyricalVideoPreviewActivity.class, preview);
        String themeFile = Methods.getDirectory(".Themes") + "Sad Song.webm";
        // Removing any theme file left from an earlier run makes this Create download the theme
        // rather than find it.
        new File(themeFile).delete();
        previewActivity.findViewById(R.id.btnCreate).performClick();
        // The fetch finishes off the main thread, so the test polls until videoPath names the
        // saved file.
        waitUntil(() -> AllAppControllerdata.videoPath.equals(themeFile));
        assertArrayEquals(theme, Files.readAllBytes(new File(themeFile).toPath()));
        next(AllImageSelectDataActivity.class);

        // With the file present, a second Create opens the image selection without fetching.
        served.clear();
        // Cleared so the next assert proves this second Create set the path itself; it is checked
        // straight away, with no wait.
        AllAppControllerdata.videoPath = "";
        previewActivity.findViewById(R.id.btnCreate).performClick();
        assertEquals(themeFile, AllAppControllerdata.videoPath);
        next(AllImageSelectDataActivity.class);
    }

    /**
     * Builds one feed entry whose URLs all derive from webmUrl: a webmUrl ending in sad.webm gives
     * thumbUrl ending sad.webm.png and videoUrl ending sad.webm.mp4. SpectrumVideoActivityTest
     * reuses it.
     */
    static JSONObject template(String name, String webmUrl) throws Exception {
        return item("name", name, "thumbUrl", webmUrl + ".png", "videoUrl", webmUrl + ".mp4", "webmUrl", webmUrl);
    }

    /**
     * Rows appear only after the feed is read, so this waits for a first child; getChildAt(0) is
     * the top laid-out row, which is the first item while the list is unscrolled.
     */
    static View firstRow(RecyclerView recyclerView) throws InterruptedException {
        waitUntil(() -> recyclerView.getChildCount() > 0);
        return recyclerView.getChildAt(0);
    }

    /**
     * The click goes to the row's llMain view rather than to the row itself.
     */
    static void tap(RecyclerView recyclerView) throws InterruptedException {
        firstRow(recyclerView).findViewById(R.id.llMain).performClick();
    }

    /**
     * Takes the next started intent, fails unless it targets the given screen's class, and returns
     * it so its extras can be checked or it can be opened.
     */
    private Intent next(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
