/*
 * Checks that each dashboard button starts its own screen and that the package manager resolves
 * that screen's intent.
 */
package com.zendetor.photovideomaker.MainSetData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.LayriclSpectrum.LyricalVideoActivity;
import com.zendetor.photovideomaker.LayriclSpectrum.SpectrumVideoActivity;
import com.zendetor.photovideomaker.PrivacyTermActivity.SuggestSongActivity;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Ringtone.RingtoneActivity;
import com.zendetor.photovideomaker.VideoStatus.Activity.VideoStatusActivity;
import com.zendetor.photovideomaker.createdatal.MyCreationActivity;

import org.junit.Test;

public class DashboardActivityTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreen() {
        // Buttons and screens are paired by index, so an entry added to one array needs its
        // partner at the same position in the other.
        int[] buttons = {R.id.btnLyrical, R.id.btnSpectrum, R.id.btnVideoStatus, R.id.btnRingtone, R.id.btnMyCreation, R.id.btnSuggestSong};
        Class<?>[] screens = {LyricalVideoActivity.class, SpectrumVideoActivity.class, VideoStatusActivity.class,
                RingtoneActivity.class, MyCreationActivity.class, SuggestSongActivity.class};
        DashboardActivity activity = open(DashboardActivity.class);

        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each intent is consumed right after its click, so the one read here belongs to this
            // button.
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // A null here means no declared activity matches the intent.
            assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        }
    }
}
