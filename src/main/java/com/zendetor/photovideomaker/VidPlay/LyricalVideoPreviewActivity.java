/*
 * Requires three Intent extras: the template name, the sample video URL and the theme download
 * URL. The sample starts once it is prepared and loops on completion. Playback pauses in onPause
 * and starts again in onPostResume. Create either reuses the theme file already on disk or
 * downloads it first. During a download the button is disabled and progress is shown as a
 * percentage; both are reset when it succeeds or fails.
 */
package com.zendetor.photovideomaker.VidPlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.zendetor.photovideomaker.ImageSelectData.AllImageSelectDataActivity;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.io.File;

/**
 * Plays a template's sample video in a loop. Create fetches the template's theme (.webm) into
 * .Themes when missing, stores its path in AllAppControllerdata.videoPath and opens the image
 * selection.
 */
public class LyricalVideoPreviewActivity extends AppCompatActivity {

    private Activity activity;
    private String name, videoUrl, webmUrl;
    private VideoView videoView;
    private Button btnCreate;
    private ProgressBar progressBar;
    private TextView tvPercentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical_video_preview);
        activity = this;

        // The name serves as the toolbar title and also as the theme file name, so two templates
        // with the same name share one theme file.
        name = getIntent().getExtras().getString("name");
        videoUrl = getIntent().getExtras().getString("videoUrl");
        webmUrl = getIntent().getExtras().getString("webmUrl");

        Methods.toolbar(activity, name, false);

        videoView = findViewById(R.id.videoView);
        btnCreate = findViewById(R.id.btnCreate);
        progressBar = findViewById(R.id.progressBar);
        tvPercentage = findViewById(R.id.tvPercentage);

        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Starting again from the beginning at the end makes the sample play in a loop for
                // as long as the screen is open.
                videoView.restart();
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createVideo();
            }
        });
    }

    /**
     * Same file as EffectAdapter uses: .Themes/<name>.webm.
     */
    private void createVideo() {
        // This path is built the same way as the download target below (the .Themes directory plus
        // the name and .webm), so after one successful download a later tap finds the file here
        // and skips the network.
        final String videoFile = Methods.getDirectory(".Themes") + name + ".webm";
        if (new File(videoFile).exists()) {
            openImageSelect(videoFile);
            return;
        }

        // The button stays disabled while the download runs, so a second tap cannot start another
        // download of the same file.
        btnCreate.setEnabled(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        tvPercentage.setText("0 %");
        progressBar.setVisibility(View.VISIBLE);
        tvPercentage.setVisibility(View.VISIBLE);

        PRDownloader.download(webmUrl, Methods.getDirectory(".Themes"), name + ".webm")
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // This is the percent of bytes received; for example, 250 of 1000 bytes
                        // gives 250 * 100 / 1000 = 25. Multiplying before dividing keeps the
                        // integer result from dropping to 0.
                        long progressPer = progress.currentBytes * 100 / progress.totalBytes;
                        tvPercentage.setText(String.valueOf(progressPer) + " %");
                        progressBar.setProgress((int) progressPer);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The progress views are hidden and the button re-enabled before the next
                        // screen opens, so the screen is usable again when the user comes back.
                        downloadEnded();
                        openImageSelect(videoFile);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // The button stays usable, so a new tap tries again.
                        downloadEnded();
                        Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void downloadEnded() {
        progressBar.setVisibility(View.GONE);
        tvPercentage.setVisibility(View.GONE);
        btnCreate.setEnabled(true);
    }

    private void openImageSelect(String videoFile) {
        // The image selection screen and the screens after it read the theme from this static
        // field, so it must be set before the activity starts.
        AllAppControllerdata.videoPath = videoFile;
        startActivity(new Intent(activity, AllImageSelectDataActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the activity is not in the foreground; onPostResume starts it
        // again.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The check means start is only called when the player is not already playing.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }
}
