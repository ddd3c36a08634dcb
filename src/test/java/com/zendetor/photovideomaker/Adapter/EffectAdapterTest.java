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

import org.junit.Test;

import java.io.File;

public class EffectAdapterTest extends AppTest {

    @Test
    public void aThemeNamedOutsideTheThemesFolderIsNotDownloaded() throws Exception {
        String webmUrl = file("media/escape.webm", new byte[1]);
        node("Particle/LYRICAL/Party", item("name", "../escape", "thumbUrl", webmUrl + ".png",
                "videoUrl", webmUrl + ".mp4", "webmUrl", webmUrl));
        CategoryDetails category = new CategoryDetails();
        category.setName("Party");
        LaunchScreenActivity.listLyricalCategory.add(category);
        AllAppControllerdata.videoType = VideoType.LYRICAL;

        ImagePreviewActivity activity = open(ImagePreviewActivity.class);
        RecyclerView rvTheme = activity.findViewById(R.id.rvTheme);
        waitUntil(() -> rvTheme.getChildCount() > 0);
        View row = rvTheme.getChildAt(0);
        row.findViewById(R.id.llMain).performClick();
        idle();

        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownload).getVisibility());
        assertEquals("", AllAppControllerdata.videoPath);
        assertFalse(new File(Methods.getDirectory(".Themes") + "../escape.webm").exists());
    }
}
