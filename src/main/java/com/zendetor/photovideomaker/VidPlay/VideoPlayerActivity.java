/*
 * Plays a local video file whose path arrives in the "videoPath" intent extra, with the file's
 * name as the toolbar title. Playback starts by itself once the ExoMedia view has prepared the
 * file. It pauses when the screen goes to the background and starts again when the screen returns.
 */
package com.zendetor.photovideomaker.VidPlay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

import java.io.File;

/**
 * Plays a created video, a local .mp4 given in the "videoPath" extra.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private Activity activity;
    private String videoPath;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        activity = this;

        videoPath = getIntent().getExtras().getString("videoPath");
        File file = new File(videoPath);
        Methods.toolbar(activity, file.getName(), false);

        videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.fromFile(file));
        // Calling start from this listener makes playback begin as soon as the view reports the
        // file ready, with no tap needed.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check avoids pausing a view that is not playing.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every return to the foreground, the first one included, and starts the view
        // whenever it is not playing, so a video paused before leaving also plays again.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }
}
