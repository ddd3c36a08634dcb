package com.zendetor.photovideomaker.Staticdat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.VideoStatus.CommonData.PreferenceManager;

import java.io.File;

/**
 * Helpers shared by every screen: the app's folders, the toolbar, the network and progress
 * dialogs, and the reads of the database.
 */
public class Methods {

    private static final File appDir = new File(Environment.getExternalStorageDirectory(), "Photo Video Maker");

    /**
     * Downloaded status videos. The other folders of the app sit beside it, not inside it.
     */
    public static File rootDir = new File(appDir, "Video Status");

    private static ProgressDialog progressDialog;

    public interface FirebaseListener {
        // Called once for each child of the node read, in the database's order.
        void onDataLoading(DataSnapshot dataSnapshot);

        // Called after the last child.
        void onDataLoaded();
    }

    /**
     * Returns the path of the app's folder with this name, ending with a separator so a file name
     * can be appended directly. The folder is created when missing.
     */
    public static String getDirectory(String name) {
        File dir = new File(appDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static void toolbar(final Activity activity, String title, boolean showPoints) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The points are read again on every call, so calling this after adding a point refreshes
        // the figure.
        if (showPoints) {
            actionBar.setSubtitle("Points: " + PreferenceManager.getPoints());
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AllAppControllerdata.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * With finish true, closing the dialog also closes the activity.
     */
    public static void dialogNoInternet(final Activity activity, final boolean finish) {
        new AlertDialog.Builder(activity)
                .setTitle("No Internet")
                .setMessage("Please check your internet connection and try again.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Only one progress dialog is open at a time: an open one is closed first.
     */
    public static void progressDialogShow(Activity activity) {
        progressDialogClose();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void progressDialogClose() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void firebaseRingtone(Activity activity, String child, FirebaseListener listener) {
        firebase(activity, "Ringtone/" + child, listener);
    }

    /**
     * Lyrical and spectrum videos are kept apart under the current video type.
     */
    public static void firebaseParticle(Activity activity, String child, FirebaseListener listener) {
        firebase(activity, "Particle/" + AllAppControllerdata.videoType + "/" + child, listener);
    }

    public static void firebaseVideoStatus(Activity activity, String child, FirebaseListener listener) {
        firebase(activity, "VideoStatus/" + child, listener);
    }

    private static void firebase(final Activity activity, String path, final FirebaseListener listener) {
        FirebaseDatabase.getInstance(activity.getResources().getString(R.string.firebase_database_url))
                .getReference(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            listener.onDataLoading(child);
                        }
                        listener.onDataLoaded();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // onDataLoaded is not called: the callers read the first entry there.
                        System.out.println(databaseError.getMessage());
                        progressDialogClose();
                        dialogNoInternet(activity, false);
                    }
                });
    }
}
