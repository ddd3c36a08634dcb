/*
 * Checks the ringtone screens against served category and ringtone nodes and a served mp3. Tapping
 * a row downloads the tone into the .Audio directory, showing 100% and then the use icon, and the
 * use icon opens the player with the saved path. A category name opens the category screen, where
 * a failed download shows a toast and leaves that row and later downloads working. The last test
 * checks that a download still running when its holder is rebound to another row marks only the
 * row it belongs to.
 */
package com.zendetor.photovideomaker.Ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class RingtoneActivityTest extends AppTest {

    /**
     * Twenty thousand zero bytes served as each tone; the saved files are compared with this array
     * byte for byte.
     */
    private final byte[] mp3 = new byte[20000];

    @Test
    public void tapsDownloadThroughBothAdNetworksAndUseOpensThePlayer() throws Exception {
        String url = file("media/tone.mp3", mp3);
        // Love Songs comes first, and its two tones are the ones the screen lists; its node key is
        // the decoded name.
        node("Ringtone/Category", item("name", "Love%20Songs"), item("name", "Funny"));
        // Tone B is stored unencoded, and its title is matched as it stands.
        node("Ringtone/Love Songs", item("name", "Tone%20A", "thumbUrl", "", "mp3Url", url),
                item("name", "Tone B", "thumbUrl", "", "mp3Url", url));
        RingtoneActivity activity = open(RingtoneActivity.class);
        RecyclerView rvCategory = activity.findViewById(R.id.rvCategory);
        RecyclerView rvAudio = activity.findViewById(R.id.rvAudioData);
        waitUntil(() -> rvAudio.getChildCount() == 2);
        assertEquals("Love Songs", ((TextView) rvCategory.getChildAt(0).findViewById(R.id.tvCategory)).getText().toString());

        // First tap: odd counter, Facebook interstitial fails; second: even, AdMob fails. Both download.
        for (String name : new String[]{"Tone A", "Tone B"}) {
            View row = row(rvAudio, name);
            assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownload).getVisibility());
            row.performClick();
            waitUntil(() -> row.findViewById(R.id.imgUse).getVisibility() == View.VISIBLE);
            // The percentage reads 100% by the time the use icon shows.
            assertEquals("100%", ((TextView) row.findViewById(R.id.tvPercentage)).getText().toString());
            // Each tone is saved as .Audio/<name>.mp3 holding the served bytes.
            assertArrayEquals(mp3, Files.readAllBytes(new File(Methods.getDirectory(".Audio") + name + ".mp3").toPath()));
        }

        row(rvAudio, "Tone A").findViewById(R.id.imgUse).performClick();
        Intent intent = nextStarted();
        assertEquals(RingtonePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives the saved file's full path in the ringtonePath extra.
        assertEquals(Methods.getDirectory(".Audio") + "Tone A.mp3", intent.getStringExtra("ringtonePath"));
    }

    @Test
    public void chipOpensItsCategoryWhoseRingtonesLoadAndDownloadAfterAFailedOne() throws Exception {
        String url = file("media/tone.mp3", mp3);
        // Funny comes first here, so the chip at index 1 is Love Songs, a category other than the
        // one listed first.
        node("Ringtone/Category", item("name", "Funny"), item("name", "Love%20Songs"));
        node("Ringtone/Funny", item("name", "Joke", "thumbUrl", "", "mp3Url", url));
        // The .missing URL is not served, so Lost's download fails, while Ballad uses the real
        // tone.
        node("Ringtone/Love Songs", item("name", "Lost", "thumbUrl", "", "mp3Url", url + ".missing"),
                item("name", "Ballad", "thumbUrl", "", "mp3Url", url));
        RingtoneActivity activity = open(RingtoneActivity.class);
        RecyclerView rvCategory = activity.findViewById(R.id.rvCategory);
        waitUntil(() -> rvCategory.getChildCount() == 2);

        rvCategory.getChildAt(1).findViewById(R.id.tvCategory).performClick();
        Intent intent = nextStarted();
        assertEquals(RingtoneCatgoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Love Songs", intent.getStringExtra("category"));

        RingtoneCatgoryActivity category = open(RingtoneCatgoryActivity.class, intent);
        assertEquals("Love Songs", category.getSupportActionBar().getTitle());
        RecyclerView rvAudio = category.findViewById(R.id.rvAudioData);
        waitUntil(() -> rvAudio.getChildCount() == 2);
        // A failed download must not keep refusing the next one, and its row offers the download again.
        row(rvAudio, "Lost").performClick();
        // The failure arrives from a background thread with no view change to poll for, so the
        // test sleeps and then runs the main looper before reading the toast.
        Thread.sleep(500);
        idle();
        assertEquals("Download failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(rvAudio, "Lost").findViewById(R.id.imgDownload).getVisibility());
        assertEquals(View.GONE, row(rvAudio, "Lost").findViewById(R.id.progressBar).getVisibility());
        View row = row(rvAudio, "Ballad");
        row.performClick();
        waitUntil(() -> row.findViewById(R.id.imgUse).getVisibility() == View.VISIBLE);
        assertTrue(new File(Methods.getDirectory(".Audio") + "Ballad.mp3").exists());
    }

    @Test
    public void aDownloadEndingAfterItsRowScrolledAwayMarksOnlyItsOwnRow() throws Exception {
        node("Ringtone/Category", item("name", "Many"), item("name", "More"));
        // Thirty tones per category give more rows than are laid out at once, so scrolling can
        // rebind the first holder to a later row.
        node("Ringtone/Many", tones("Many", 30));
        node("Ringtone/More", tones("More", 30));
        RecyclerView rvAudio = open(RingtoneActivity.class).findViewById(R.id.rvAudioData);
        waitUntil(() -> rvAudio.getChildCount() > 0);
        downloadWhileScrolling(rvAudio);

        // The category screen is opened directly with a hand-built intent carrying the category
        // extra, and the same check runs on its list.
        RingtoneCatgoryActivity category = open(RingtoneCatgoryActivity.class,
                new Intent(app, RingtoneCatgoryActivity.class).putExtra("category", "More"));
        RecyclerView rvCategoryAudio = category.findViewById(R.id.rvAudioData);
        waitUntil(() -> rvCategoryAudio.getChildCount() > 0);
        downloadWhileScrolling(rvCategoryAudio);
    }

    /**
     * Builds n entries named prefix%200 to prefix%20(n-1), shown as "Many 0" and so on, all
     * pointing at the same served tone.
     */
    private JSONObject[] tones(String prefix, int n) throws Exception {
        String url = file("media/tone.mp3", mp3);
        JSONObject[] tones = new JSONObject[n];
        for (int i = 0; i < n; i++) {
            tones[i] = item("name", prefix + "%20" + i, "thumbUrl", "", "mp3Url", url);
        }
        return tones;
    }

    /** Taps the first row, and scrolls its holder on to a later row before the download ends. */
    private void downloadWhileScrolling(RecyclerView rvAudio) throws Exception {
        RecyclerView.ViewHolder holder = rvAudio.findViewHolderForAdapterPosition(0);
        // The title is read before scrolling, because afterwards the holder shows another row.
        String first = ((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString();
        // held names the tone's path while the holder is scrolled away and is cleared before the
        // file is awaited, so the download is meant to end only after the rebinding.
        held = "/media/tone.mp3";
        holder.itemView.performClick();
        // The interstitial answers "no fill", and the download starts.
        idle();
        scrollUntilRebound(rvAudio, holder);
        held = null;
        awaitFile(new File(Methods.getDirectory(".Audio") + first + ".mp3"));
        // The holder now shows a later, undownloaded row, so it must still offer the download and
        // not the use icon.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imgDownload).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imgUse).getVisibility());
        // Back at the top, the row that did download shows its use icon in whichever holder now
        // binds it.
        rvAudio.scrollToPosition(0);
        idle();
        assertEquals(View.VISIBLE, rvAudio.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgUse).getVisibility());
    }

    /**
     * Searches only the laid-out children by their tvTitle text, so a row scrolled off screen is
     * not found and fails the test.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
