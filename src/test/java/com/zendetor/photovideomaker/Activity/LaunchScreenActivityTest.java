/*
 * Checks what the launch screen does with its storage request and network state. When storage is
 * granted it copies the watermark asset into the app's files folder and opens the dashboard. When
 * the device is offline it shows a "No Internet" dialog whose button closes the screen. When
 * storage is denied it stays open and writes nothing. The shared helper launches through the
 * manifest's LAUNCHER intent, checks which permissions were asked for and feeds back one answer
 * for both of them.
 */
package com.zendetor.photovideomaker.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zendetor.photovideomaker.AppTest;
import com.zendetor.photovideomaker.MainSetData.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class LaunchScreenActivityTest extends AppTest {

    /**
     * The two permissions the launch screen must request, in this order, because the request is
     * compared with them array to array.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Opens the manifest's LAUNCHER activity and answers its storage request as a user would. */
    private LaunchScreenActivity launchAndAnswer(int grant) {
        // Resolving the launch intent from the package manager also proves that the manifest names
        // LaunchScreenActivity as the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchScreenActivity.class.getName(), launch.getComponent().getClassName());
        LaunchScreenActivity activity = open(LaunchScreenActivity.class, launch);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // The result callback alone does not change what permission checks return, so a grant
            // is also recorded on the shadow application; a denial leaves both permissions unset.
            shadowOf(app).grantPermissions(STORAGE);
        }
        // One result per requested permission, so both get the same answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant, grant});
        idle();
        return activity;
    }

    /**
     * Deleting the file first lets a test tell whether the launch wrote it.
     */
    private File watermark() {
        File file = new File(app.getFilesDir(), "watermark.png");
        file.delete();
        return file;
    }

    @Test
    public void grantedStartCopiesTheWatermarkAndOpensTheDashboard() throws Exception {
        File watermark = watermark();
        LaunchScreenActivity activity = launchAndAnswer(PackageManager.PERMISSION_GRANTED);

        // The lambda cannot assign a local variable, so a one-element array carries the found
        // intent out of it.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        try (InputStream asset = app.getAssets().open("watermark.png")) {
            // The copy must match the bundled asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(watermark.toPath()));
        }
    }

    @Test
    public void offlineStartShowsTheNoInternetDialogAndOpensNothing() throws Exception {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Storage is granted before opening, so no permission request gets in the way and only the
        // network check decides what the screen does.
        shadowOf(app).grantPermissions(STORAGE);
        LaunchScreenActivity activity = open(LaunchScreenActivity.class);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The pause gives delayed or background work time to finish before the check that no
        // screen was opened.
        Thread.sleep(3500);
        idle();
        assertNull(nextStarted());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedStorageStaysAndOpensNothing() throws Exception {
        File watermark = watermark();
        LaunchScreenActivity activity = launchAndAnswer(PackageManager.PERMISSION_DENIED);
        Thread.sleep(3500);
        idle();

        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        // A denial must not reach the watermark copy.
        assertFalse(watermark.exists());
    }
}
