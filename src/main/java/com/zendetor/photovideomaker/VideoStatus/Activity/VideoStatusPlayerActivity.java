/*
 * Plays one video status streamed from a URL passed in the launching intent, lets the user save it
 * into the app folder and then share the saved file, and lists related items in a grid below the
 * player. onCreate reads the intent extras, sizes the player, starts preparation behind a progress
 * dialog, and shows either the download button or the share menu depending on whether the file
 * already exists in Methods.rootDir. Tapping the download button runs DownloadVideo, which calls
 * downloadFile; its listeners swap the button for a progress row and, on success, for the share
 * menu. While the video plays, a handler loop adds points per new second watched unless
 * AllAppControllerdata.isDownloaded is set, and onDestroy removes that loop.
 */
package com.zendetor.photovideomaker.VideoStatus.Activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.VideoStatus.Adapter.VideoStatusAdapter;
import com.zendetor.photovideomaker.VideoStatus.CommonData.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

public class VideoStatusPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    private String videoUrl;
    private String videoName;
    private String videoExtension;
    /**
     * Subject and text are attached to every share intent built in onClick.
     */
    private String subject = "Video Status";
    private String text = "https://play.google.com/store/apps/details?id=com.zendetor.photovideomaker";
    private Activity activity;
    private VideoView videoView;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton fabWhatsapp, fabFacebook, fabInstagram, fabMore;
    private LinearLayout llDownload;
    private RelativeLayout rlDownload, rlVideoPlayer;
    private ProgressBar pbDownload;
    private TextView tvPercentage;
    private RecyclerView rvVideoData;
    /**
     * Adapter over the related-items list, created in relatedVideo.
     */
    private VideoStatusAdapter videoAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Replaced in onCreate by the serialized list from the launching intent.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    /**
     * Handler and runnable drive the playback polling loop; both stay null when
     * AllAppControllerdata.isDownloaded is true.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Set on the first completion and never cleared, so points stop accruing after one full
     * playback even though the video restarts.
     */
    private boolean isCompleted = false;
    /**
     * Last whole second already rewarded; the loop runs twice per second, so without it each
     * second would be counted twice.
     */
    int previousPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status_player);
        activity = this;

        /// Facebook Interstitial Ads....
        facebookInterstitialAds();

        // The intent must carry extras, otherwise getExtras() returns null and this throws;
        // videoName is also the base name of the saved file.
        videoUrl = getIntent().getExtras().getString("videoUrl");
        videoName = getIntent().getExtras().getString("name");
        // Fixed extension, so the saved file is always rootDir/videoName.mp4, the same path
        // checked below and shared in onClick.
        videoExtension = ".mp4";
        list = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");

        Methods.toolbar(activity, videoName, true);

        rlVideoPlayer = findViewById(R.id.rlVideoPlayer);
        videoView = findViewById(R.id.videoView);
        llDownload = findViewById(R.id.llDownload);
        rlDownload = findViewById(R.id.rlDownload);
        pbDownload = findViewById(R.id.pbDownload);
        tvPercentage = findViewById(R.id.tvPercentage);
        fabMenu = findViewById(R.id.fabMenu);
        fabWhatsapp = findViewById(R.id.fabWhatsapp);
        fabFacebook = findViewById(R.id.fabFacebook);
        fabInstagram = findViewById(R.id.fabInstagram);
        fabMore = findViewById(R.id.fabMore);
        rvVideoData = findViewById(R.id.rvVideoData);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = rlVideoPlayer.getLayoutParams();
        // Integer division happens before the scaling, e.g. a 1920 px tall screen gives 320 * 4.5
        // = 1440 px, and 1000 px gives 166 * 4.5 = 747 px.
        layoutParams.height = (int) (((height / 6) * 4.5));
        layoutParams.width = width;
        rlVideoPlayer.setLayoutParams(layoutParams);

        llDownload.setOnClickListener(this);
        fabWhatsapp.setOnClickListener(this);
        fabFacebook.setOnClickListener(this);
        fabInstagram.setOnClickListener(this);
        fabMore.setOnClickListener(this);

        // The progress dialog opened next stays up until onPrepared closes it.
        videoView.setVideoURI(Uri.parse(videoUrl));
        Methods.progressDialogShow(activity);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                Methods.progressDialogClose();
                videoView.start();
                // The watch-reward loop is only set up when this flag is false, and onDestroy
                // checks the same flag before removing it.
                if (!AllAppControllerdata.isDownloaded) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Counts only while playing and before the first completion; seconds
                            // is the whole-second playback position.
                            if (videoView.isPlaying() && !isCompleted) {
                                int seconds = (int) videoView.getCurrentPosition() / 1000;
                                // Second 0 is skipped, so the first 0.01 point is added once
                                // playback reaches one second, then one per later distinct second.
                                if (seconds >= 1) {
                                    if (seconds != previousPosition) {
                                        System.out.println("PPP..." + videoView.getCurrentPosition());
                                        previousPosition = seconds;
                                        PreferenceManager.addPoint(0.01);
                                        // Methods.toolbar is called again with the same arguments
                                        // after each point is added.
                                        Methods.toolbar(activity, videoName, true);
                                    }
                                }
                            }
                            // Reposts itself every 500 ms even when paused or completed; only
                            // onDestroy stops the loop.
                            handler.postDelayed(this, 500);
                        }
                    };
                    handler.post(runnable);
                }
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Marking completion before restarting keeps the replay from earning more points.
                isCompleted = true;
                videoView.restart();
            }
        });

        //// Create App Folder
        if (!Methods.rootDir.exists()) {
            // The folder must exist before the existence check below and before PRDownloader
            // writes into it.
            Methods.rootDir.mkdirs();
        }

        //// Check Media File Already Downloaded or Not....
        File downloadFile = new File(Methods.rootDir + "/" + videoName + videoExtension);
        // An existing file means it was saved earlier, so sharing is offered directly instead of
        // downloading again.
        if (downloadFile.exists()) {
            llDownload.setVisibility(View.GONE);
            fabMenu.setVisibility(View.VISIBLE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.GONE);
        }
        // Runs last so the grid is built after the player views are set up.
        relatedVideo();
    }

    private void facebookInterstitialAds() {
        try {
            // The ad unit id comes from a string resource; a missing resource throws
            // NotFoundException, which is caught and only logged.
            final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInterstitialAd));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            interstitialAd.loadAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses when the screen is no longer visible; onPostResume starts it again.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Restarts playback on every resume, including the first one after onCreate, whether or
        // not the user had paused it.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Pausing before finish() stops playback before the activity goes away.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting runnable so it no longer runs on this handler after the
        // activity is gone.
        if (!AllAppControllerdata.isDownloaded) {
            if (handler != null)
                handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDownload:
                // The download runs through an AsyncTask so downloadFile is called off the main
                // thread.
                new DownloadVideo().execute();
                break;

            case R.id.fabWhatsapp:
                // Each app-specific branch checks that the app is installed first; the share
                // buttons only become visible once the file exists on disk.
                if (isPackageExisted("com.whatsapp")) {
                    File downloadFile = new File(Methods.rootDir + "/" + videoName + videoExtension);
                    Uri videoUri = Uri.fromFile(new File(downloadFile.getAbsolutePath()));
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    activity.startActivity(sendIntent);
                } else {
                    Toast.makeText(activity, "Please install Whatsapp.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fabFacebook:
                if (isPackageExisted("com.facebook.katana")) {
                    File downloadFile = new File(Methods.rootDir + "/" + videoName + videoExtension);
                    Uri videoUri = Uri.fromFile(new File(downloadFile.getAbsolutePath()));
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.setPackage("com.facebook.katana");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    activity.startActivity(sendIntent);
                } else {
                    Toast.makeText(activity, "Please install Facebook.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fabInstagram:
                if (isPackageExisted("com.instagram.android")) {
                    File downloadFile = new File(Methods.rootDir + "/" + videoName + videoExtension);
                    Uri videoUri = Uri.fromFile(new File(downloadFile.getAbsolutePath()));
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.setPackage("com.instagram.android");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    activity.startActivity(sendIntent);
                } else {
                    Toast.makeText(activity, "Please install Instagram.", Toast.LENGTH_SHORT).show();
                }
                break;

            // No target package here, so the system chooser lists every app that accepts a video
            // send intent.
            case R.id.fabMore:
                File downloadFile = new File(Methods.rootDir + "/" + videoName + videoExtension);
                Uri videoUri = Uri.fromFile(new File(downloadFile.getAbsolutePath()));
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                activity.startActivity(Intent.createChooser(sendIntent, "Share Video"));
                break;
        }
    }

    public void downloadFile(String url, String fileName) {
        try {
            // The URL is also queued with the system DownloadManager, which lists it in the
            // downloads UI and posts a notification on completion.
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            downloadManager.enqueue(request);

            // The copy written into rootDir under fileName comes from PRDownloader; its listeners
            // drive the on-screen progress and the share menu.
            PRDownloader.download(url, Methods.rootDir.getAbsolutePath(), fileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    llDownload.setVisibility(View.GONE);
                    rlDownload.setVisibility(View.VISIBLE);
                    // Resets the bar to 0 of 100 for each start or resume, with the secondary bar
                    // filled completely.
                    pbDownload.setProgress(0);
                    pbDownload.setSecondaryProgress(100);
                    pbDownload.setMax(100);
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // Nothing is drawn while the size is unknown.
                    if (progress.totalBytes <= 0)
                        return;
                    // Multiplying before dividing keeps whole-percent precision: 2,500,000 of
                    // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                    int percentage = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                    pbDownload.setProgress(percentage);
                    tvPercentage.setText(percentage + "%");
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // On success the progress row is replaced by the share menu, matching what
                    // onCreate shows for a file that already exists.
                    rlDownload.setVisibility(View.GONE);
                    fabMenu.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "Download Completed.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(com.downloader.Error error) {
                    // The download button comes back, so the user can try again.
                    rlDownload.setVisibility(View.GONE);
                    llDownload.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = activity.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false; any successful lookup returns true.
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public void relatedVideo() {
        // Eight spans per row: most items take four, so two sit side by side, and every seventh
        // item (positions 6, 13, 20, ...) takes all eight, giving three rows of pairs followed by
        // one full-width item.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((position % 7) == 6) ? 8 : 4;
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);
        videoAdapter = new VideoStatusAdapter(activity, list);
        rvVideoData.setAdapter(videoAdapter);
        // Fires after the first layout pass; the listener removes itself so the scroll-to-top
        // happens only once.
        rvVideoData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The scroll is posted with a 10 ms delay, so it runs after the current layout
                // pass finishes.
                new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rvVideoData.scrollToPosition(0);
                            }
                        },
                        10);
                rvVideoData.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Exists only to move the downloadFile call onto a background thread; progress and result
     * hooks are empty, and the result is always null.
     */
    private class DownloadVideo extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Uses the activity's fields rather than the execute() arguments, which onClick never
            // passes.
            downloadFile(videoUrl, videoName + videoExtension);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

}
