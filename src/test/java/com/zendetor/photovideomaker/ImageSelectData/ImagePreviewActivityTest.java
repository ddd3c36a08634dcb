/*
 * Builds a real video end to end, with ffmpeg making the inputs and ffprobe checking the result.
 * It selects three JPEGs of different sizes and shapes, writes a one-second VP9 theme with an
 * alpha channel and a one-second tone, and copies the watermark asset into place. Tapping Create
 * must produce an mp4 in the Videos folder, open the player with its path, clear the selection and
 * close the screen. Without the theme file, creation fails with a toast, and the selection and the
 * screen stay. Both tools must be on the machine's path.
 */
package com.zendetor.photovideomaker.ImageSelectData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.Model.CategoryDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator.ImageData;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;
import com.zendetor.photovideomaker.VidPlay.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics make Bitmap.compress write real JPEG data for ffmpeg to read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewActivityTest extends AppTest {

    @Test
    public void createMakesAnMp4OfThreeSecondsAnImageAndOpensThePlayer() throws Exception {
        ImagePreviewActivity activity = openWithThreeImages(true);
        activity.findViewById(R.id.btnCreate).performClick();
        Intent intent = null;
        // Polls for up to 900 × 100 ms = 90 seconds, advancing the looper clock along with real
        // time while encoding runs off the main thread.
        for (int i = 0; i < 900 && intent == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = nextStarted();
        }

        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        File video = new File(intent.getStringExtra("videoPath"));
        assertEquals(new File(Methods.getDirectory("Videos")), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        // The output has one line per stream and ends with the format's duration, which is why the
        // last token is read as the length.
        List<String> probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath());
        // The video stream must be 720 × 1280 whatever the input sizes are.
        assertTrue(probe.toString(), probe.contains("video,720,1280"));
        assertTrue(probe.toString(), probe.contains("audio"));
        // Three images at three seconds each give 9 seconds, with half a second of tolerance.
        assertEquals(9, Double.parseDouble(probe.get(probe.size() - 1)), 0.5);
        assertTrue(app.getSelectedImages().isEmpty());
        assertTrue(AllAppControllerdata.videoImages.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingThemeFileFailsAndKeepsTheSelection() throws Exception {
        ImagePreviewActivity activity = openWithThreeImages(false);
        activity.findViewById(R.id.btnCreate).performClick();
        // The failure is reported only by a toast, so the test waits for one to appear.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Video creation failed.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        assertEquals(3, app.getSelectedImages().size());
    }

    /** Three JPEGs of different sizes selected, a lyrical theme (made or only named) and a song. */
    private ImagePreviewActivity openWithThreeImages(boolean makeTheme) throws Exception {
        // One landscape, one portrait and one large image taller than 1280.
        int[][] sizes = {{640, 480}, {480, 640}, {1500, 2600}};
        for (int i = 0; i < sizes.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888);
            ImageData data = new ImageData();
            data.imagePath = new File(app.getCacheDir(), "photo" + i + ".jpg").getPath();
            try (FileOutputStream out = new FileOutputStream(data.imagePath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            app.addSelectedImage(data);
        }
        // The theme file name, "Love 1", matches the theme served below, and deleting the file
        // first leaves makeTheme as the only thing that decides whether it exists.
        AllAppControllerdata.videoPath = Methods.getDirectory(".Themes") + "Love 1.webm";
        new File(AllAppControllerdata.videoPath).delete();
        if (makeTheme) {
            // One second of half-transparent red at 180 × 320, encoded as VP9 with an alpha pixel
            // format.
            run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=red@0.5:s=180x320:d=1,format=yuva420p",
                    "-c:v", "libvpx-vp9", "-pix_fmt", "yuva420p", AllAppControllerdata.videoPath);
        }
        AllAppControllerdata.audioPath = Methods.getDirectory(".Audio") + "song.mp3";
        // A one-second sine tone serves as the song; the .mp3 name sets the output format.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=1", AllAppControllerdata.audioPath);
        try (InputStream in = app.getAssets().open("watermark.png")) {
            // The watermark goes where the launch screen copies it.
            Files.copy(in, new File(app.getFilesDir(), "watermark.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        AllAppControllerdata.videoType = VideoType.LYRICAL;
        CategoryDetails category = new CategoryDetails();
        category.setName("Love");
        LaunchScreenActivity.listLyricalCategory.add(category);
        // The served theme points at empty files; the build uses whatever file is already at the
        // theme path.
        node("Particle/LYRICAL/Love", item("name", "Love 1", "thumbUrl", file("love1.png", new byte[0]),
                "videoUrl", file("love1.mp4", new byte[0]), "webmUrl", file("love1.webm", new byte[0])));

        final ImagePreviewActivity activity = open(ImagePreviewActivity.class);
        // An adapter on the theme list means the themes have loaded.
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvTheme)).getAdapter() != null);
        return activity;
    }

    // Runs a tool of the machine and returns its output lines.
    private static List<String> run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing stdin keeps the tool from waiting for input.
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test, with the tool's output as the message.
        assertEquals(output, 0, process.waitFor());
        // Splitting on whitespace turns each output line into one token, since no value contains
        // spaces.
        return Arrays.asList(output.trim().split("\\s+"));
    }
}
