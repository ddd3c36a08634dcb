/*
 * Plays a ringtone file and can make it the phone's default ringtone. onCreate takes the file path
 * from the "ringtonePath" extra, shows the file name, and prepares a MediaPlayer on that path. The
 * play icon toggles between start and pause and returns to the play image when the track ends. The
 * set button first sends the user to the system settings page if the app may not write settings.
 * Otherwise it registers the file in the media store as a ringtone and sets the resulting uri as
 * the default ringtone. onDestroy releases the player.
 */
package com.zendetor.photovideomaker.Ringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

import java.io.File;

/**
 * Plays a downloaded ringtone (the "ringtonePath" extra) and sets it as the phone's ringtone.
 */
public class RingtonePlayerActivity extends AppCompatActivity {

    private Activity activity;
    private String ringtonePath;
    private TextView tvTitle;
    private ImageView imgPlay;
    private Button btnSetRingtone;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_player);
        activity = this;

        // getExtras() is null when the intent has no extras, so this screen must always be started
        // with the "ringtonePath" extra.
        ringtonePath = getIntent().getExtras().getString("ringtonePath");
        Methods.toolbar(activity, getResources().getString(R.string.ringtone), false);

        tvTitle = findViewById(R.id.tvTitle);
        imgPlay = findViewById(R.id.imgPlay);
        btnSetRingtone = findViewById(R.id.btnSetRingtone);

        tvTitle.setText(new File(ringtonePath).getName());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(ringtonePath);
            // prepare() blocks until the player is ready. If it fails, the exception is only
            // logged and the screen still opens.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the icon so the next tap calls start, which plays a completed track again
                // from the beginning.
                imgPlay.setImageResource(R.drawable.ic_play);
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own state chooses the action, so the icon follows whatever the
                // player is actually doing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imgPlay.setImageResource(R.drawable.ic_play);
                } else {
                    mediaPlayer.start();
                    imgPlay.setImageResource(R.drawable.ic_pause);
                }
            }
        });

        btnSetRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingtone();
            }
        });
    }

    private void setRingtone() {
        // From API 23 the user has to allow this app to change system settings first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The "package:" uri opens the settings page for this app alone instead of the full
            // list of apps.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            Toast.makeText(activity, "Please allow modifying system settings, then try again.", Toast.LENGTH_SHORT).show();
            // Nothing is set on this tap; the user taps the button again after granting the
            // permission.
            return;
        }

        File file = new File(ringtonePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // The MIME type is always audio/mpeg, whatever the file's real format.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Marks the new media store row as a ringtone, so it appears among the system ringtones.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri = null;
        try {
            // getContentUriForPath picks the audio table that matches where the path lies, and
            // insert returns the new row's uri.
            uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        } catch (Exception e) {
            // A media store with scoped storage refuses DATA; the file's own uri is used then.
            e.printStackTrace();
        }
        if (uri == null) {
            // Without a media store row, the plain file uri is used as the ringtone.
            uri = Uri.fromFile(file);
        }
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(activity, "Ringtone set.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; the player can't be used after this.
        mediaPlayer.release();
    }
}
