/*
 * Lists video themes as tiles sized from the screen, with Glide thumbnails. A tap either uses the
 * theme's .webm file already saved under the ".Themes" directory or downloads it there first with
 * PRDownloader. Each bind checks whether the file exists inside that directory and shows or hides
 * the download overlay rlDownload. At tap time, that overlay's visibility decides which path the
 * tap takes. Either path stores the file in AllAppControllerdata.videoPath before calling the
 * CustomItemClickListener, and one isDownloading flag shared by all rows keeps this adapter to a
 * single download at a time.
 */
package com.zendetor.photovideomaker.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type: every row uses the effect item layout.
     */
    private int ITEM_VIDEO = 0;
    private ArrayList<VideoDetails> list;
    private Activity activity;

    /**
     * Set when a download starts and cleared in both its completion and error callbacks. While it
     * is true, every tap only shows a toast.
     */
    private boolean isDownloading = false;

    CustomItemClickListener listener;

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    public EffectAdapter(Activity activity, ArrayList<VideoDetails> list, CustomItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_effect, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == ITEM_VIDEO) {

            final ItemHolder itemHolder = (ItemHolder) holder;
            final VideoDetails data = list.get(position);

            // Loads a center-cropped thumbnail, showing the loading animation meanwhile and the
            // launcher icon if the load fails.
            Glide.with(activity)
                    .load(data.getThumbUrl())
                    .apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher))
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(itemHolder.imgThumbnail);

            final String videoName = data.getName();
            itemHolder.tvTitle.setText(videoName);

            // The file the theme is saved to and later read from: the string from
            // Methods.getDirectory(".Themes") followed by the name and ".webm".
            final String videoFile = Methods.getDirectory(".Themes") + videoName + ".webm";

            final File file = new File(videoFile);

            // Captured by the tap handler. When it is false, a tap does nothing, whether or not
            // the file exists.
            final boolean nameInDirectory = isInsideDirectory(Methods.getDirectory(".Themes"), videoName + ".webm");

            // A missing file shows the overlay with its download icon. The progress views stay
            // hidden until a tap starts a download.
            if (nameInDirectory && file.exists()) {
                itemHolder.rlDownload.setVisibility(View.GONE);
            } else {
                itemHolder.rlDownload.setVisibility(View.VISIBLE);
                itemHolder.progressBar.setVisibility(View.GONE);
                itemHolder.tvPercentage.setVisibility(View.GONE);
                itemHolder.imgDownload.setVisibility(View.VISIBLE);
            }

            itemHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (isDownloading)
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    else if (nameInDirectory) {
                        // A visible overlay means the file was missing at bind time and this
                        // holder has not downloaded it yet, so the tap downloads. Otherwise the
                        // saved file is used directly.
                        if (itemHolder.rlDownload.getVisibility() == View.VISIBLE) {
                            // Replace the icon with a progress bar at zero and raise the flag
                            // before the request starts, so a second tap on any row is refused.
                            itemHolder.progressBar.setVisibility(View.VISIBLE);
                            itemHolder.tvPercentage.setVisibility(View.VISIBLE);
                            itemHolder.imgDownload.setVisibility(View.GONE);
                            itemHolder.progressBar.setProgress(0);
                            itemHolder.progressBar.setMax(100);
                            isDownloading = true;

                            // Downloads to the same directory and name the bind checked, so a
                            // later bind of this row finds the file.
                            PRDownloader.download(data.getWebmUrl(), Methods.getDirectory(".Themes"), videoName + ".webm")
                                    .build()
                                    .setOnProgressListener(new OnProgressListener() {
                                        @Override
                                        public void onProgress(Progress progress) {
                                            // With no known size, or once the holder shows another
                                            // row, there is nothing to draw here.
                                            if (progress.totalBytes <= 0 || itemHolder.getAdapterPosition() != position)
                                                return;
                                            // Integer percentage: 3,000 of 12,000 bytes gives 25
                                            // and shows "25 %". Truncation keeps the display at 99
                                            // until the last byte arrives.
                                            long progressPer = progress.currentBytes * 100 / progress.totalBytes;
                                            System.out.println(progressPer);
                                            itemHolder.tvPercentage.setText(String.valueOf(progressPer) + " %");
                                            itemHolder.progressBar.setProgress((int) progressPer);
                                        }
                                    })
                                    .start(new OnDownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                            // Stored before the listener runs, so the new file's
                                            // path is in place when it is called.
                                            AllAppControllerdata.videoPath = videoFile;
                                            // Hiding rlDownload sends later taps on this row down
                                            // the direct path below. A holder scrolled on to
                                            // another row is left alone; the row is drawn again
                                            // from the file that now exists.
                                            if (itemHolder.getAdapterPosition() == position)
                                                itemHolder.rlDownload.setVisibility(View.GONE);
                                            else
                                                notifyItemChanged(position);
                                            // Cleared before calling the listener, so the flag no
                                            // longer blocks taps by the time the listener runs.
                                            isDownloading = false;
                                            // The row tapped, wherever its holder is now.
                                            listener.onItemClick(v, position);
                                        }

                                        @Override
                                        public void onError(com.downloader.Error error) {
                                            // The flag is cleared even when the holder now shows
                                            // another row, so another download can start.
                                            isDownloading = false;
                                            if (itemHolder.getAdapterPosition() != position)
                                                return;
                                            // Back to the download icon with the overlay still
                                            // visible, so the next tap retries.
                                            itemHolder.progressBar.setVisibility(View.GONE);
                                            itemHolder.tvPercentage.setVisibility(View.GONE);
                                            itemHolder.imgDownload.setVisibility(View.VISIBLE);
                                        }
                                    });

                        } else {
                            // Direct path for a file that already exists: its path is stored, and
                            // the listener gets the holder's current layout position.
                            AllAppControllerdata.videoPath = videoFile;
                            listener.onItemClick(v, itemHolder.getLayoutPosition());
                        }
                    }
                }
            });

        }

    }


    /**
     * Resolves both paths canonically, following "." and ".." segments, and returns true only for
     * a file strictly below the directory. A name like "x/../../y" resolves outside and gives
     * false. The separator appended to the base keeps a sibling such as ".ThemesOld" from matching
     * ".Themes". An IOException during resolution counts as outside.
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
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIDEO;
    }


    /**
     * Finds the row's views once and sizes the tile's root from the screen metrics, so every tile
     * gets the same size whatever its content.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMain;
        public ImageView imgThumbnail;
        public TextView tvTitle;
        public RelativeLayout rlDownload;
        public ProgressBar progressBar;
        public TextView tvPercentage;
        public ImageView imgDownload;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            rlDownload = itemView.findViewById(R.id.rlDownload);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            imgDownload = itemView.findViewById(R.id.imgDownload);

            // Size each item relative to the screen dimensions
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            // On a 1080 x 2340 pixel screen, the width is 1080 / 3.5 = 308.57, cast to 308 px.
            // height / 5 divides two ints, giving 468 px high.
            double newWidth = width / 3.5;
            double newHeight = height / 5;

            // Changes the existing layout params in place. This runs in the constructor, before
            // the view is first laid out.
            llMain.getLayoutParams().width = (int) newWidth;
            llMain.getLayoutParams().height = (int) newHeight;
        }
    }
}
