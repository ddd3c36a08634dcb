/*
 * Drives the video status player as a user reaches it, by tapping a video in a one-video category
 * list, and checks how points build up during playback and how downloading leads to the share
 * menu. playerIntent loads that category, taps its thumbnail and returns the intent the tap
 * started, so both tests open the player with exactly what the list hands over. tick moves the
 * main looper on by 500 ms so the player's timed work runs, and subtitle reads the toolbar line
 * where the points are shown.
 */
package com.zendetor.photovideomaker.VideoStatus.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.CommonData.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class VideoStatusPlayerActivityTest extends AppTest {

    /**
     * Served as the video and later compared byte for byte with the saved file; the bytes need not
     * be a playable mp4, since the test fires the player's listeners itself.
     */
    private final byte[] video = "not really an mp4".getBytes();

    @Test
    public void playingAddsAPointForEachNewSecondUntilCompleted() throws Exception {
        VideoStatusPlayerActivity player = open(VideoStatusPlayerActivity.class, playerIntent());
        VideoView videoView = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals("Points: 00.00", subtitle(player));

        // The shadow never prepares these bytes, so the test fires the prepared listener by hand,
        // and the point checks after it assume playback has started from here.
        shadow.getOnPreparedListener().onPrepared(null);
        // 1200 ms falls in second 1, a second not yet counted, so one tick adds one point of 0.01.
        videoView.seekTo(1200);
        tick();
        assertEquals("00.01", PreferenceManager.getPoints());
        assertEquals("Points: 00.01", subtitle(player));
        // A second tick at the same position adds nothing, because no new second has been reached.
        tick();
        assertEquals("00.01", PreferenceManager.getPoints());
        // 2100 ms reaches second 2, a new second, so the total becomes 0.02.
        videoView.seekTo(2100);
        tick();
        assertEquals("Points: 00.02", subtitle(player));

        // Once completion has fired, a new second (3100 ms) and two ticks add nothing more.
        shadow.getOnCompletionListener().onCompletion(null);
        videoView.seekTo(3100);
        tick();
        tick();
        assertEquals("00.02", PreferenceManager.getPoints());
    }

    @Test
    public void downloadSavesTheVideoAndOpensTheShareMenu() throws Exception {
        Intent intent = playerIntent();
        VideoStatusPlayerActivity player = open(VideoStatusPlayerActivity.class, intent);
        View fabMenu = player.findViewById(R.id.fabMenu);
        assertEquals(View.GONE, fabMenu.getVisibility());

        // A failed download gives the button back, with a message.
        byte[] body = served.remove("/media/status.mp4");
        // The served body has been removed, so this download fails.
        player.findViewById(R.id.llDownload).performClick();
        waitUntil(() -> "Download failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, player.findViewById(R.id.llDownload).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rlDownload).getVisibility());
        // The body is served again so the retry below succeeds.
        served.put("/media/status.mp4", body);

        player.findViewById(R.id.llDownload).performClick();
        // The saved file is expected under Methods.rootDir, named after the video with ".mp4"
        // added.
        File saved = new File(Methods.rootDir, "My Status.mp4");
        waitUntil(() -> fabMenu.getVisibility() == View.VISIBLE);
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        assertEquals(View.GONE, player.findViewById(R.id.rlDownload).getVisibility());

        player.findViewById(R.id.fabMore).performClick();
        // The share tap starts a chooser wrapping a send intent whose stream is the saved file's
        // Uri.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The test device has no WhatsApp installed, so this tap only shows a toast.
        player.findViewById(R.id.fabWhatsapp).performClick();
        assertEquals("Please install Whatsapp.", ShadowToast.getTextOfLatestToast());

        // A saved video shows the share menu straight away.
        VideoStatusPlayerActivity again = open(VideoStatusPlayerActivity.class, intent);
        // Reopening with the same intent finds the file already saved, so the share menu is
        // visible and the download button is gone.
        assertEquals(View.VISIBLE, again.findViewById(R.id.fabMenu).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.llDownload).getVisibility());
    }

    /** The player as a tap on the thumbnail of a category's only video opens it. */
    private Intent playerIntent() throws Exception {
        node("VideoStatus/Funny", item("name", "My%20Status", "thumbUrl", file("media/thumb.png", new byte[0]),
                "videoUrl", file("media/status.mp4", video)));
        Intent intent = new Intent(app, CategoryVideoListActivity.class).putExtra("category", "Funny");
        CategoryVideoListActivity list = open(CategoryVideoListActivity.class, intent);
        RecyclerView grid = list.findViewById(R.id.rvVideoData);
        // The list loads its items asynchronously, so the test waits until row 0 has been laid out
        // before tapping it.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgVideoThumb).performClick();
        // The intent the thumbnail tap started, holding the name, video URL and related list the
        // player receives.
        return nextStarted();
    }

    /**
     * 500 ms per call; the point checks above need no more than this to advance a position they
     * have set by seeking.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String subtitle(VideoStatusPlayerActivity player) {
        return ((Toolbar) player.findViewById(R.id.toolbar)).getSubtitle().toString();
    }
}
