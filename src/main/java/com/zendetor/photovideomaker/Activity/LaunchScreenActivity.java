/*
 * Shows a launch screen that asks for storage read and write permissions and, once they are
 * granted, prepares local data before opening DashboardActivity. After the grant it asks the app
 * controller to load image selection data, copies the bundled watermark image into the app's
 * private files directory if it is not there yet, and then checks the network. With a connection,
 * a background thread runs a progress animation of about three seconds and then starts the
 * dashboard and finishes this screen; without one, a no-internet dialog is shown instead. The
 * static lists and loaded flags are shared with other screens, so data fetched once stays
 * available to later activity instances in the same process.
 */
package com.zendetor.photovideomaker.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.zendetor.photovideomaker.MainSetData.DashboardActivity;
import com.zendetor.photovideomaker.Model.CategoryDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class LaunchScreenActivity extends AppCompatActivity {

    private Activity activity;
    private Intent intent;
    private ProgressBar progressBar;

    // Category and language lists
    public static ArrayList<String> listCategory = new ArrayList<>();
    public static ArrayList<String> listLanguage = new ArrayList<>();

    public static boolean isCategoryListLoaded = false;
    public static boolean isLanguageListLoaded = false;


    // Spectrum and lyrical categories
    public static ArrayList<CategoryDetails> listSpectrumCategory = new ArrayList<>();
    public static ArrayList<CategoryDetails> listLyricalCategory = new ArrayList<>();

    public static boolean isSpectrumCategoryLoaded = false;
    public static boolean isLyricalCategoryLoaded = false;


    // Ringtone Category
    public static ArrayList<String> listCategoryRingtone = new ArrayList<>();

    /**
     * SongSelectActivity reads this flag to decide whether to fetch ringtone categories, and sets
     * it to true only after its fetch has delivered every entry.
     */
    public static boolean isCategoryRingtoneListLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_screnn);

        activity = this;
        progressBar = findViewById(R.id.progressBar);

        // A VM policy from an empty builder turns on no detections or penalties, and it replaces
        // any VM policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning!");

        Permissions.check(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "storage permissions are required because...",
                options,
                new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        try {
                            // Failures here are swallowed so that the watermark copy and the
                            // navigation below still run.
                            AllAppControllerdata.getContext().getImageSelectListData();
                        } catch (Exception e) {
                        }

                        writeFile();

                        if (Methods.isNetworkConnected()) {
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The order matters: the dashboard opens only after the loop
                                    // ends, which takes 300 steps of 10 ms, about 3 seconds.
                                    doWork();
                                    getStart();
                                }
                            });
                            t.start();

                        } else {
                            Methods.dialogNoInternet(activity, true);
                        }
                    }
                });
    }

    private void getStart() {
        try {
            intent = new Intent(this, DashboardActivity.class);
            startActivity(intent);
            // Finishing removes the launch screen from the back stack, so pressing Back on the
            // dashboard does not return here.
            finish();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    private void doWork() {
        progressBar.setProgress(0);
        // The maximum matches the loop count, so the bar ends at 299 of 300.
        progressBar.setMax(300);
        for (int progress = 0; progress < 300; progress++) {
            try {
                // Each step catches its own exception, so an interrupted sleep skips only that
                // step and the loop goes on.
                Thread.sleep(10);
                progressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void writeFile() {
        File file;
        String full_path = getFilesDir().getAbsolutePath() + "/watermark.png";
        AssetManager assetManager = getApplicationContext().getAssets();
        file = new File(full_path);
        // An existing file is never overwritten, so a changed asset is not copied again while the
        // old file remains.
        if (file.exists()) {
            return;
        }

        // Copy the watermark asset into the app's files directory
        try (InputStream in = assetManager.open("watermark.png");
             OutputStream out = new FileOutputStream(full_path)) {
            // The buffer size is only the stream's estimate of available bytes, so the loop keeps
            // reading until read returns -1 instead of trusting one read.
            byte[] buffer = new byte[in.available()];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
