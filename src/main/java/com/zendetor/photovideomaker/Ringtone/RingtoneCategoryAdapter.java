/*
 * Shows a category's ringtones as a list and manages downloading each one. On each bind, a row
 * looks up its mp3 in the ".Audio" directory and shows either the downloaded look (pause icon and
 * use button) or the not-downloaded look (play icon and download icon). Tapping a downloaded row,
 * or its use button, opens RingtonePlayerActivity with the file path. Tapping any other row starts
 * a PRDownloader download, shown after an interstitial ad whenever the shared ad counter becomes
 * even. The single isDownloading flag allows one download at a time across all rows. Completion or
 * failure either redraws the holder directly or calls notifyItemChanged so the row is bound again
 * from disk.
 */
package com.zendetor.photovideomaker.Ringtone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zendetor.photovideomaker.Model.AudioDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.io.File;
import java.util.ArrayList;

public class RingtoneCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type getItemViewType returns, so onCreateViewHolder takes the inflate branch
     * and onBindViewHolder always casts to ItemHolder.
     */
    private int ITEM_VIDEO = 0;
    private Activity activity;
    RecyclerView mRecyclerView;
    /**
     * Backing data passed in by the caller. Row positions index into it, and getItemCount returns
     * its size.
     */
    private ArrayList<AudioDetails> list;
    private MediaPlayer mediaPlayer;
    /**
     * Shared by every row. It is set true just before a download starts and set false when the
     * download completes or fails. While it is true, both the use button and row clicks show a
     * toast instead of acting.
     */
    private boolean isDownloading = false;
    private int previousPosition = -1;

    public RingtoneCategoryAdapter(Activity activity, ArrayList<AudioDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIDEO) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ringtone, parent, false));
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (getItemViewType(position) == ITEM_VIDEO) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            // Stored names may carry "%20" for spaces. For example "Soft%20Bell" is shown as "Soft
            // Bell" and saved as "Soft Bell.mp3", so the title, the file checked here and the name
            // given to the downloader all agree.
            String audioName = list.get(position).getName().replaceAll("%20", " ");
            holder.tvTitle.setText(audioName);


            // The file's presence on disk is the only record of a finished download. Because bind
            // checks it every time, a row keeps the right look after recycling or after
            // notifyItemChanged.
            final String pathSave = Methods.getDirectory(".Audio") + audioName + ".mp3";
            File file = new File(pathSave);
            if (file.exists()) {
                holder.imgThumbnail.setBackground(activity.getResources().getDrawable(R.drawable.ic_pause_bg));
                holder.imgThumbnail.setImageResource(R.drawable.ic_pause);
                holder.imgUse.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.tvPercentage.setVisibility(View.GONE);
                holder.imgDownload.setVisibility(View.GONE);
            } else {
                holder.imgThumbnail.setBackground(activity.getResources().getDrawable(R.drawable.ic_play_bg));
                holder.imgThumbnail.setImageResource(R.drawable.ic_play);
                holder.imgUse.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.tvPercentage.setVisibility(View.GONE);
                holder.imgDownload.setVisibility(View.VISIBLE);
            }
            // This button is visible only in the downloaded look. It opens the player with the
            // path computed at bind time.
            holder.imgUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDownloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, RingtonePlayerActivity.class);
                        intent.putExtra("ringtonePath", pathSave);
                        activity.startActivity(intent);
                    }
                }
            });
            // Progress is reset because this holder may be reused from a row that was partway
            // through a download.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(0);
            // The click reads the item and checks the file again at click time rather than
            // trusting the bind-time look. A download that finished since the last bind is
            // therefore played, not fetched again. The busy check comes first, so even a
            // downloaded row will not open while another download runs.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {
                    final AudioDetails data = list.get(position);
                    final String audioName = data.getName().replaceAll("%20", " ");
                    holder.tvTitle.setText(audioName);
                    final String fullSavePath = Methods.getDirectory(".Audio") + audioName + ".mp3";

                    final File file = new File(fullSavePath);
                    if (isDownloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else if (file.exists()) {
                        Intent intent = new Intent(activity, RingtonePlayerActivity.class);
                        intent.putExtra("ringtonePath", fullSavePath);
                        activity.startActivity(intent);
                    } else {
                        // Every second new download is preceded by an interstitial ad
                        AllAppControllerdata.adCounter++;
                        // The counter is static and shared. For example, going from 3 to 4 gives 4
                        // % 2 == 0 and takes the ad path; going from 4 to 5 downloads at once in
                        // the else branch.
                        if ((AllAppControllerdata.adCounter % 2) == 0) {
                            try {
                                // The dialog covers the ad load. It is closed by onAdLoaded,
                                // onAdFailedToLoad or onAdClosed.
                                Methods.progressDialogShow(activity);

                                final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
                                mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admobInterstitialAd));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                                // The download does not start when the ad loads. It starts in
                                // onAdFailedToLoad or onAdClosed, so it begins only after the ad
                                // cannot be shown or the user dismisses it.
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        Methods.progressDialogClose();
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        Methods.progressDialogClose();
                                        // The row switches to the in-progress look before the flag
                                        // is set and the download starts, so the percentage text
                                        // is visible for the first progress callback.
                                        holder.imgUse.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.tvPercentage.setVisibility(View.VISIBLE);
                                        holder.imgDownload.setVisibility(View.GONE);
                                        isDownloading = true;
                                        // The target directory and file name match the path that
                                        // bind and click check, so the next bind finds the
                                        // finished file.
                                        PRDownloader.download(data.getMp3Url(), Methods.getDirectory(".Audio"), audioName + ".mp3").build()
                                                .setOnProgressListener(new OnProgressListener() {
                                                    @Override
                                                    public void onProgress(Progress progress) {
                                                        // Nothing is drawn for an unknown size, or once the
                                                        // holder shows another row.
                                                        if (progress.totalBytes <= 0 || holder.getAdapterPosition() != position)
                                                            return;
                                                        // For example, 512000 of 2048000 bytes gives
                                                        // 51200000 / 2048000 = 25, shown as "25%".
                                                        // Multiplying before dividing keeps integer division
                                                        // from giving 0. The result stays within 0..100,
                                                        // matching setMax(100).
                                                        long progressValue = ((progress.currentBytes * 100) / progress.totalBytes);
                                                        System.out.println(progressValue);
                                                        holder.tvPercentage.setText(String.valueOf(progressValue) + "%");
                                                        holder.progressBar.setProgress((int) progressValue);
                                                    }
                                                }).start(new OnDownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                // Clearing the flag lets other rows download again.
                                                // The row is then switched to the same downloaded
                                                // look that the bind uses when the file exists. A
                                                // holder scrolled on to another row is left alone;
                                                // the row is bound again instead.
                                                isDownloading = false;
                                                if (holder.getAdapterPosition() != position) {
                                                    notifyItemChanged(position);
                                                    return;
                                                }
                                                holder.imgThumbnail.setBackground(activity.getResources().getDrawable(R.drawable.ic_pause_bg));
                                                holder.imgThumbnail.setImageResource(R.drawable.ic_pause);
                                                holder.imgUse.setVisibility(View.VISIBLE);
                                                holder.progressBar.setVisibility(View.GONE);
                                                holder.tvPercentage.setVisibility(View.GONE);
                                                holder.imgDownload.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(com.downloader.Error error) {
                                                // The row is drawn again from disk, so it offers the
                                                // download again.
                                                isDownloading = false;
                                                Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                                                notifyItemChanged(position);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdOpened() {

                                    }

                                    @Override
                                    public void onAdClosed() {
                                        Methods.progressDialogClose();
                                        // Runs once the user dismisses the ad. It follows the same
                                        // steps as the failed-load path: in-progress look, set the
                                        // busy flag, then download.
                                        holder.imgUse.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.tvPercentage.setVisibility(View.VISIBLE);
                                        holder.imgDownload.setVisibility(View.GONE);
                                        isDownloading = true;
                                        PRDownloader.download(data.getMp3Url(), Methods.getDirectory(".Audio"), audioName + ".mp3").build()
                                                .setOnProgressListener(new OnProgressListener() {
                                                    @Override
                                                    public void onProgress(Progress progress) {
                                                        // Same guard as in the failed-load path: skip an
                                                        // unknown total size, and skip a holder that now
                                                        // shows another row.
                                                        if (progress.totalBytes <= 0 || holder.getAdapterPosition() != position)
                                                            return;
                                                        long progressValue = ((progress.currentBytes * 100) / progress.totalBytes);
                                                        System.out.println(progressValue);
                                                        holder.tvPercentage.setText(String.valueOf(progressValue) + "%");
                                                        holder.progressBar.setProgress((int) progressValue);
                                                    }
                                                }).start(new OnDownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                isDownloading = false;
                                                if (holder.getAdapterPosition() != position) {
                                                    notifyItemChanged(position);
                                                    return;
                                                }
                                                holder.imgThumbnail.setBackground(activity.getResources().getDrawable(R.drawable.ic_pause_bg));
                                                holder.imgThumbnail.setImageResource(R.drawable.ic_pause);
                                                holder.imgUse.setVisibility(View.VISIBLE);
                                                holder.progressBar.setVisibility(View.GONE);
                                                holder.tvPercentage.setVisibility(View.GONE);
                                                holder.imgDownload.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(com.downloader.Error error) {
                                                isDownloading = false;
                                                Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                                                notifyItemChanged(position);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdLeftApplication() {

                                    }

                                    @Override
                                    public void onAdClicked() {

                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            // Odd counter: no ad and no dialog. The download starts immediately
                            // with the same progress, completion and error handling as the ad
                            // paths.
                            holder.imgUse.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.tvPercentage.setVisibility(View.VISIBLE);
                            holder.imgDownload.setVisibility(View.GONE);
                            isDownloading = true;
                            PRDownloader.download(data.getMp3Url(), Methods.getDirectory(".Audio"), audioName + ".mp3").build()
                                    .setOnProgressListener(new OnProgressListener() {
                                        @Override
                                        public void onProgress(Progress progress) {
                                            // An unknown size (totalBytes 0 or less) would make
                                            // the division fail. A recycled holder belongs to
                                            // another row, so nothing is drawn in either case.
                                            if (progress.totalBytes <= 0 || holder.getAdapterPosition() != position)
                                                return;
                                            long progressValue = ((progress.currentBytes * 100) / progress.totalBytes);
                                            System.out.println(progressValue);
                                            holder.tvPercentage.setText(String.valueOf(progressValue) + "%");
                                            holder.progressBar.setProgress((int) progressValue);
                                        }
                                    }).start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    isDownloading = false;
                                    if (holder.getAdapterPosition() != position) {
                                        notifyItemChanged(position);
                                        return;
                                    }
                                    holder.imgThumbnail.setBackground(activity.getResources().getDrawable(R.drawable.ic_pause_bg));
                                    holder.imgThumbnail.setImageResource(R.drawable.ic_pause);
                                    holder.imgUse.setVisibility(View.VISIBLE);
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.tvPercentage.setVisibility(View.GONE);
                                    holder.imgDownload.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    isDownloading = false;
                                    Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                                    notifyItemChanged(position);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * An empty list gives zero rows, so nothing is bound and no download can start.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIDEO;
    }

    /**
     * Holds the row's views, found once when the holder is created. Download callbacks keep a
     * reference to this holder and compare getAdapterPosition with their bound position, because
     * the holder can be reused for another row while a download runs.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMain;
        public ImageView imgThumbnail, imgUse, imgDownload;
        public TextView tvTitle, tvPercentage;
        public ProgressBar progressBar;

        public ItemHolder(View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgUse = itemView.findViewById(R.id.imgUse);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            imgDownload = itemView.findViewById(R.id.imgDownload);
        }
    }
}
