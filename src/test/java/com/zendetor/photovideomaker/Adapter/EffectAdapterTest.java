/*
 * Checks how EffectAdapter handles theme downloads in the image preview's theme list. Themes are
 * served under "Particle/LYRICAL/Party" after "Party" is registered as a lyrical category and the
 * video type is set to LYRICAL. A theme named "../escape" must not download or set the video path.
 * A download that ends after its holder was scrolled away and reused must set the video path to
 * its own file while leaving the reused row still marked as needing a download.
 */
package com.zendetor.photovideomaker.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.ImageSelectData.ImagePreviewActivity;
import com.zendetor.photovideomaker.Model.CategoryDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

public class EffectAdapterTest extends AppTest {

    @Test
    public void aThemeNamedOutsideTheThemesFolderIsNotDownloaded() throws Exception {
        // A one-byte body is enough, since this download must never start.
        String webmUrl = file("media/escape.webm", new byte[1]);
        // The thumbnail and video URLs add suffixes to a path that is not served, so only the webm
        // URL would answer.
        RecyclerView rvTheme = openWithThemes(item("name", "../escape", "thumbUrl", webmUrl + ".png",
                "videoUrl", webmUrl + ".mp4", "webmUrl", webmUrl));
        View row = rvTheme.getChildAt(0);
        row.findViewById(R.id.llMain).performClick();
        idle();

        // After the tap and a drained looper, the row still shows its download icon and no
        // progress bar.
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownload).getVisibility());
        assertEquals("", AllAppControllerdata.videoPath);
        assertFalse(new File(Methods.getDirectory(".Themes") + "../escape.webm").exists());
    }

    @Test
    public void aDownloadEndingAfterItsRowScrolledAwayMarksOnlyItsOwnRow() throws Exception {
        // Twelve themes give the list enough rows to scroll so that the first holder is bound to a
        // later row.
        JSONObject[] themes = new JSONObject[12];
        for (int i = 0; i < themes.length; i++) {
            String webmUrl = file("media/theme" + i + ".webm", new byte[100]);
            themes[i] = item("name", "Theme " + i, "thumbUrl", webmUrl + ".png", "videoUrl", webmUrl + ".mp4", "webmUrl", webmUrl);
        }
        RecyclerView rvTheme = openWithThemes(themes);
        EffectAdapter.ItemHolder holder = (EffectAdapter.ItemHolder) rvTheme.findViewHolderForAdapterPosition(0);
        // Holding this path keeps the server from answering, so the download is still running
        // while the list scrolls.
        held = "/media/theme0.webm";
        holder.llMain.performClick();
        scrollUntilRebound(rvTheme, holder);
        // Releasing the path lets the server answer, and the download ends after the holder has
        // been rebound.
        held = null;
        String theme = Methods.getDirectory(".Themes") + "Theme 0.webm";
        awaitFile(new File(theme));

        // The finished theme becomes the selected video even though its row is off screen.
        assertEquals(theme, AllAppControllerdata.videoPath);
        // The row the holder shows now still has to be downloaded.
        assertEquals(View.VISIBLE, holder.rlDownload.getVisibility());
    }

    private RecyclerView openWithThemes(JSONObject... themes) throws Exception {
        // The themes node path is "Particle/LYRICAL/" followed by the category name registered
        // below.
        node("Particle/LYRICAL/Party", themes);
        CategoryDetails category = new CategoryDetails();
        category.setName("Party");
        LaunchScreenActivity.listLyricalCategory.add(category);
        AllAppControllerdata.videoType = VideoType.LYRICAL;

        RecyclerView rvTheme = open(ImagePreviewActivity.class).findViewById(R.id.rvTheme);
        waitUntil(() -> rvTheme.getChildCount() > 0);
        return rvTheme;
    }
}
