/*
 * Checks the two tabs of MyCreationActivity, each listing mp4 files found in a folder tree. Before
 * each test the Videos folder and Methods.rootDir are emptied, and write creates empty files in
 * them. tab selects a tab, idles the looper, reads the names shown in the list and checks that the
 * empty view appears exactly when the list is empty. The tests cover tapping a video in tab 0,
 * which holds what is in the Videos folder, both tabs with no files, and which files each tab
 * picks up.
 */
package com.zendetor.photovideomaker.createdatal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VidPlay.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MyCreationActivityTest extends AppTest {

    private File videos;

    @Before
    public void emptyFolders() {
        // Each test starts with both folders gone, so files written by one test cannot show up in
        // another.
        videos = new File(Methods.getDirectory("Videos"));
        delete(videos);
        delete(Methods.rootDir);
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty;
     * listFiles gives null for a plain file or a missing folder, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private static File write(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // Creates parent folders, so a name such as "sub/nested.mp4" makes the subfolder too.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** Selects a tab and returns the names its list shows, sorted (the scan order is the file system's). */
    private static List<String> tab(MyCreationActivity activity, int position, int nameId) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Lets the tab switch run, so the list is filled and laid out before its children are
        // read.
        idle();
        RecyclerView rvVideoData = activity.findViewById(R.id.rvVideoData);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rvVideoData.getChildCount(); i++) {
            names.add(((TextView) rvVideoData.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        Collections.sort(names);
        // The empty view must be visible when no names are shown and hidden otherwise.
        assertEquals(names.isEmpty() ? View.VISIBLE : View.GONE, activity.findViewById(R.id.llEmpty).getVisibility());
        return names;
    }

    @Test
    public void particleTabListsTheVideoAndPlaysTheTappedOne() throws Exception {
        File clip = write(videos, "my clip.mp4");
        MyCreationActivity activity = open(MyCreationActivity.class);

        assertEquals(Arrays.asList("my clip"), tab(activity, 0, R.id.tvTitle));
        RecyclerView rvVideoData = activity.findViewById(R.id.rvVideoData);
        // A tap on the row starts VideoPlayerActivity, passing the file's absolute path as
        // "videoPath".
        rvVideoData.getChildAt(0).findViewById(R.id.llMain).performClick();
        Intent intent = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), intent.getStringExtra("videoPath"));
    }

    @Test
    public void bothTabsShowTheEmptyViewWithoutVideos() {
        MyCreationActivity activity = open(MyCreationActivity.class);

        // Tab 1 is read first, then tab 0, so both are checked after switching away from and back
        // to the empty state.
        assertEquals(0, tab(activity, 1, R.id.tvVideoName).size());
        assertEquals(0, tab(activity, 0, R.id.tvTitle).size());
    }

    @Test
    public void bothTabsScanNestedFoldersForMp4AndNameThemByFile() throws Exception {
        // Each folder gets the same four files: two mp4 files, one of them in a subfolder, a text
        // file that must be skipped, and a file whose whole name is ".mp4".
        for (File dir : new File[]{videos, Methods.rootDir}) {
            write(dir, "clip.final.mp4");
            write(dir, "sub/nested.mp4");
            write(dir, "notes.txt");
            write(dir, ".mp4");
        }
        MyCreationActivity activity = open(MyCreationActivity.class);

        // Only the last ".mp4" is dropped from "clip.final.mp4", ".mp4" keeps its full name, and
        // notes.txt is left out; the names are sorted, so ".mp4" comes first.
        List<String> expected = Arrays.asList(".mp4", "clip.final", "nested");
        assertEquals(expected, tab(activity, 1, R.id.tvVideoName));
        assertEquals(expected, tab(activity, 0, R.id.tvTitle));
    }
}
