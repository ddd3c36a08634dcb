/*
 * Checks what the lyrical screen does when its first read fails: the progress dialog is shown and
 * then dismissed, a no-internet dialog stays showing, the loaded flag stays false and the screen
 * stays open.
 */
package com.zendetor.photovideomaker.Staticdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.LayriclSpectrum.LyricalVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MethodsTest extends AppTest {

    @Test
    public void aFailedReadClosesTheProgressAndShowsNoInternetWithoutLoading() throws Exception {
        // Nothing is served: the category list answers 404.
        LyricalVideoActivity activity = open(LyricalVideoActivity.class);
        // Two dialogs are shown in turn, the progress first and the no-internet dialog last.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog must be dismissed once the read has failed.
        assertFalse(progress.isShowing());
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        assertEquals("Please check your internet connection and try again.",
                ((TextView) noInternet.findViewById(android.R.id.message)).getText().toString());
        // onDataLoaded would have set the flag and loaded the feed of a missing first category.
        assertFalse(LaunchScreenActivity.isLyricalCategoryLoaded);
        // The failure leaves the screen open behind the dialog.
        assertFalse(activity.isFinishing());
    }
}
