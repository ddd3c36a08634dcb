/*
 * Lists audio tracks in a RecyclerView, one row per AudioDetails, and lets the user either pick a
 * track already saved under the ".Audio" directory or download it there first with PRDownloader.
 * Binding checks whether the track's mp3 exists inside that directory and shows either the use
 * button or the download area. Both picking and a finished download store the file path in
 * AllAppControllerdata.audioPath and then finish the hosting activity. A single isDownloading
 * flag, shared by every row, blocks a second pick or download while one is running.
 */
package com.zendetor.photovideomaker.Adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.zendetor.photovideomaker.Model.AudioDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type: getItemViewType returns it for every position, so each row uses the
     * audio item layout.
     */
    private int ITEM_VIDEO = 0;
    private ArrayList<AudioDetails> list;
    private Activity activity;
    RecyclerView mRecyclerView;

    /**
     * Set from the start of a download until its completion or error callback. While it is set,
     * every row's buttons only show a toast, so this adapter runs at most one download at a time.
     */
    private boolean isDownloading = false;

    private MediaPlayer mediaPlayer;
    private int previousPosition = -1;

    public AudioAdapter(Activity activity, ArrayList<AudioDetails> list) {
        this.activity = activity;
        this.list = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM_VIDEO, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audio, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == ITEM_VIDEO) {
            final ItemHolder itemHolder = (ItemHolder) holder;

            final AudioDetails data = list.get(position);

            // replaceAll reads "%20" as a regex that matches literally, so encoded spaces become
            // real ones: "Happy%20Song" becomes "Happy Song", and the file becomes "Happy
            // Song.mp3".
            final String audioName = data.getName().replaceAll("%20", " ");
            itemHolder.tvTitle.setText(audioName);

            // The full path is the string from Methods.getDirectory(".Audio") followed directly by
            // the name. This is the path stored as the chosen audio when the row is used.
            final String audioFile = Methods.getDirectory(".Audio") + audioName + ".mp3";

            final File file = new File(audioFile);

            // Computed once per bind and captured by the click listener. A name that resolves
            // outside the folder never shows the use button, and a tap on its download area does
            // nothing.
            final boolean nameInDirectory = isInsideDirectory(Methods.getDirectory(".Audio"), audioName + ".mp3");

            // A file that is present shows as ready to use. Otherwise only the download area
            // shows, and the progress views stay hidden until a download starts.
            if (nameInDirectory && file.exists()) {
                itemHolder.btnUse.setVisibility(View.VISIBLE);
                itemHolder.progressBar.setVisibility(View.GONE);
                itemHolder.tvPercentage.setVisibility(View.GONE);
                itemHolder.llDownload.setVisibility(View.GONE);
            } else {
                itemHolder.btnUse.setVisibility(View.GONE);
                itemHolder.progressBar.setVisibility(View.GONE);
                itemHolder.tvPercentage.setVisibility(View.GONE);
                itemHolder.llDownload.setVisibility(View.VISIBLE);
            }

            itemHolder.btnUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDownloading)
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    else {
                        // The choice is handed back through the static field before the activity
                        // closes.
                        AllAppControllerdata.audioPath = audioFile;
                        activity.finish();
                    }
                }
            });


            // Reset on each bind so a recycled holder does not keep another row's progress.
            itemHolder.progressBar.setMax(100);
            itemHolder.progressBar.setProgress(0);

            itemHolder.llDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isDownloading)
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    else if (nameInDirectory) {

                        // Swap the download area for the progress views and raise the flag before
                        // the request starts, so no other row can begin a download.
                        itemHolder.btnUse.setVisibility(View.GONE);
                        itemHolder.progressBar.setVisibility(View.VISIBLE);
                        itemHolder.tvPercentage.setVisibility(View.VISIBLE);
                        itemHolder.llDownload.setVisibility(View.GONE);
                        isDownloading = true;

                        // Saves the mp3 under the same directory and name that the bind checked,
                        // so the next bind of this row finds the file and shows the use button.
                        PRDownloader.download(data.getMp3Url(), Methods.getDirectory(".Audio"), audioName + ".mp3")
                                .build()
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                        // Integer percentage of bytes received: 1,024 of 4,096
                                        // bytes gives 25. The division truncates, so 4,095 of
                                        // 4,096 still shows 99 until completion.
                                        long progressPer = progress.currentBytes * 100 / progress.totalBytes;
                                        System.out.println(progressPer);
                                        itemHolder.tvPercentage.setText(String.valueOf(progressPer) + "%");
                                        itemHolder.progressBar.setProgress((int) progressPer);
                                    }
                                })
                                .start(new OnDownloadListener() {

                                    @Override
                                    public void onDownloadComplete() {
                                        // Same handoff as the use button: store the downloaded
                                        // path, clear the flag, and close the activity.
                                        AllAppControllerdata.audioPath = audioFile;
                                        isDownloading = false;
                                        activity.finish();
                                    }

                                    @Override
                                    public void onError(com.downloader.Error error) {
                                        // Clearing the flag lets any row try again. This row
                                        // returns to its download state with the progress views
                                        // hidden.
                                        isDownloading = false;
                                        itemHolder.progressBar.setVisibility(View.GONE);
                                        itemHolder.tvPercentage.setVisibility(View.GONE);
                                        itemHolder.llDownload.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                }
            });


        }
    }

    /**
     * Resolves both paths canonically, following "." and ".." segments, and returns true only if
     * the file lies strictly below the directory. A name like "a/../../b" resolves outside and
     * gives false. The appended separator keeps a sibling folder such as "AudioX" from matching
     * base "Audio", and a name that resolves to the directory itself also fails. An IOException
     * during resolution counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String fileName) {
        try {
            File base = new File(directory).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIDEO;
    }

    /**
     * Finds the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumbnail;
        public TextView tvTitle;
        public Button btnUse;
        public ProgressBar progressBar;
        public TextView tvPercentage;
        public LinearLayout llDownload;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            btnUse = itemView.findViewById(R.id.btnUse);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            llDownload = itemView.findViewById(R.id.llDownload);

        }
    }
}
