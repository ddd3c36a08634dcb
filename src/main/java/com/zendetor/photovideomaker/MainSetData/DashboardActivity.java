/*
 * Home screen of six buttons, each opening one feature screen. onCreate finds the buttons and
 * makes this activity the click listener of all six. onClick tells them apart by view id and
 * starts the matching activity with a plain intent and no extras. The screen never finishes
 * itself, so it stays under each opened screen and shows again when the user goes back.
 */
package com.zendetor.photovideomaker.MainSetData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zendetor.photovideomaker.LayriclSpectrum.LyricalVideoActivity;
import com.zendetor.photovideomaker.LayriclSpectrum.SpectrumVideoActivity;
import com.zendetor.photovideomaker.PrivacyTermActivity.SuggestSongActivity;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Ringtone.RingtoneActivity;
import com.zendetor.photovideomaker.VideoStatus.Activity.VideoStatusActivity;
import com.zendetor.photovideomaker.createdatal.MyCreationActivity;

/**
 * Home screen: one button for each feature screen.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity, used as the context of every intent built in onClick.
     */
    private Activity activity;
    private Button btnLyrical, btnSpectrum, btnVideoStatus, btnRingtone, btnMyCreation, btnSuggestSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;

        btnLyrical = findViewById(R.id.btnLyrical);
        btnSpectrum = findViewById(R.id.btnSpectrum);
        btnVideoStatus = findViewById(R.id.btnVideoStatus);
        btnRingtone = findViewById(R.id.btnRingtone);
        btnMyCreation = findViewById(R.id.btnMyCreation);
        btnSuggestSong = findViewById(R.id.btnSuggestSong);

        // All six buttons share one listener, so a new button needs both a line here and a case in
        // onClick.
        btnLyrical.setOnClickListener(this);
        btnSpectrum.setOnClickListener(this);
        btnVideoStatus.setOnClickListener(this);
        btnRingtone.setOnClickListener(this);
        btnMyCreation.setOnClickListener(this);
        btnSuggestSong.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id with no case falls through the switch and nothing opens.
        switch (view.getId()) {
            case R.id.btnLyrical:
                startActivity(new Intent(activity, LyricalVideoActivity.class));
                break;
            case R.id.btnSpectrum:
                startActivity(new Intent(activity, SpectrumVideoActivity.class));
                break;
            case R.id.btnVideoStatus:
                startActivity(new Intent(activity, VideoStatusActivity.class));
                break;
            case R.id.btnRingtone:
                startActivity(new Intent(activity, RingtoneActivity.class));
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(activity, MyCreationActivity.class));
                break;
            case R.id.btnSuggestSong:
                startActivity(new Intent(activity, SuggestSongActivity.class));
                break;
        }
    }
}
