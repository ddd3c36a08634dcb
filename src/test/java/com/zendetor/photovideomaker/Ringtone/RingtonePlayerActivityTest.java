/*
 * Checks the ringtone player. It shows the file name, and the play button toggles between the
 * pause and play icons. Setting the ringtone sends the user to the write-settings screen while
 * that op is refused, and sets the default ringtone with a toast once it is allowed.
 */
package com.zendetor.photovideomaker.Ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

public class RingtonePlayerActivityTest extends AppTest {

    @Test
    public void playPausesAndSetsTheRingtoneOnceWritingSettingsIsAllowed() throws Exception {
        File tone = new File(Methods.getDirectory(".Audio") + "Player Tone.mp3");
        Files.write(tone.toPath(), new byte[100]);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here the length is 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RingtonePlayerActivity activity = open(RingtonePlayerActivity.class,
                new Intent(app, RingtonePlayerActivity.class).putExtra("ringtonePath", tone.getPath()));
        assertEquals("Player Tone.mp3", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        ImageView imgPlay = activity.findViewById(R.id.imgPlay);
        imgPlay.performClick();
        // getCreatedFromResId tells which drawable resource the icon came from, so the toggle is
        // checked by resource id.
        assertEquals(R.drawable.ic_pause, shadowOf(imgPlay.getDrawable()).getCreatedFromResId());
        imgPlay.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(imgPlay.getDrawable()).getCreatedFromResId());

        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // Setting the WRITE_SETTINGS op to errored for this app is how the test makes writing
        // system settings refused.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.btnSetRingtone).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // While writing is refused, the default ringtone must stay unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.btnSetRingtone).performClick();
        assertEquals("Ringtone set.", ShadowToast.getTextOfLatestToast());
        // The host's media store refuses DATA, as a scoped one does: the file's own uri is set.
        assertEquals(Uri.fromFile(tone), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
