/*
 * Drives the song picker against a local server that stands in for the database. The
 * "Ringtone/Category" node lists two categories, and songs are served only under the first one,
 * "Hits". Downloading a song writes it into the .Audio folder, sets the shared audio path and
 * closes the screen. A song already on disk offers Use instead. A name containing ".." starts no
 * download, and a failed download puts the row back the way it was. Rows are found by their shown
 * title, so every row must fit on screen.
 */
package com.zendetor.photovideomaker.Activity.singdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SongSelectActivityTest extends AppTest {

    /**
     * 5000 zero bytes stand in for the mp3; only their equality with the saved file is checked.
     */
    private final byte[] mp3 = new byte[5000];
    private final String audio = Methods.getDirectory(".Audio");
    private SongSelectActivity activity;

    @Test
    public void downloadingASongSetsTheAudioPathAndCloses() throws Exception {
        // The stored name "Song%20One" shows as "Song One" and is saved as audio + "Song One.mp3",
        // so the screen decodes the name for both the title and the file.
        openWith(song("Song%20One", file("media/song.mp3", mp3)));
        row("Song One").findViewById(R.id.llDownload).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(audio + "Song One.mp3", AllAppControllerdata.audioPath);
        assertArrayEquals(mp3, Files.readAllBytes(new File(AllAppControllerdata.audioPath).toPath()));
    }

    @Test
    public void savedSongShowsUseWhichSetsTheAudioPathAndCloses() throws Exception {
        // Writing the file before the screen opens makes the row treat the song as already saved.
        Files.write(new File(audio + "Saved Song.mp3").toPath(), mp3);
        openWith(song("Saved Song", file("media/song.mp3", mp3)));
        View row = row("Saved Song");
        assertEquals(View.GONE, row.findViewById(R.id.llDownload).getVisibility());
        row.findViewById(R.id.btnUse).performClick();
        assertEquals(audio + "Saved Song.mp3", AllAppControllerdata.audioPath);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameLeavingTheAudioFolderStartsNoDownload() throws Exception {
        String url = file("media/song.mp3", mp3);
        // Both songs point at the same served file, so only the name differs between the two rows.
        openWith(song("../escape", url), song("Kept", url));
        View escape = row("../escape");
        escape.findViewById(R.id.llDownload).performClick();
        // The click leaves the row untouched: the download control is still shown and no progress
        // bar appears.
        assertEquals(View.VISIBLE, escape.findViewById(R.id.llDownload).getVisibility());
        assertEquals(View.GONE, escape.findViewById(R.id.progressBar).getVisibility());

        // A download started for it would hold the adapter's only slot and refuse this one.
        row("Kept").findViewById(R.id.llDownload).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(audio + "Kept.mp3", AllAppControllerdata.audioPath);
        // Nothing may be written beside the audio folder.
        assertFalse(new File(audio + "../escape.mp3").exists());
    }

    @Test
    public void failedDownloadRestoresTheDownloadRow() throws Exception {
        // No body is served for this path, so the local server answers 404.
        openWith(song("Missing", app.getString(R.string.firebase_database_url) + "/media/missing.mp3"));
        View llDownload = row("Missing").findViewById(R.id.llDownload);
        llDownload.performClick();
        // The row hides its download control as soon as the click starts the request.
        assertEquals(View.GONE, llDownload.getVisibility());
        waitUntil(() -> llDownload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row("Missing").findViewById(R.id.progressBar).getVisibility());
        assertFalse(new File(audio + "Missing.mp3").exists());
        // The audio path keeps the value that startApp gave it, and the screen stays open.
        assertEquals("", AllAppControllerdata.audioPath);
        assertFalse(activity.isFinishing());
    }

    private static JSONObject song(String name, String url) throws Exception {
        // An empty thumbnail URL; only the name and mp3 URL matter here.
        return item("name", name, "thumbUrl", "", "mp3Url", url);
    }

    private void openWith(JSONObject... songs) throws Exception {
        node("Ringtone/Category", item("name", "Hits"), item("name", "Other"));
        node("Ringtone/Hits", songs);
        activity = open(SongSelectActivity.class);
        RecyclerView rvAudio = activity.findViewById(R.id.rvAudioData);
        // Waits until one row per song is laid out, which also assumes all of them fit on screen.
        waitUntil(() -> rvAudio.getChildCount() == songs.length);
    }

    private View row(String title) {
        // Searches only the rows currently laid out, and fails the test with an AssertionError
        // when no shown title matches.
        RecyclerView rvAudio = activity.findViewById(R.id.rvAudioData);
        for (int i = 0; i < rvAudio.getChildCount(); i++) {
            View row = rvAudio.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
