/*
 * Binds a list of AudioDetails to rows. A row either opens an MP3 already saved on disk in
 * RingtonePlayerActivity or, when the file is missing, shows an interstitial ad and then downloads
 * the MP3 with PRDownloader. Each bind checks the disk for a file path built from the row's name,
 * and whether that file exists decides which icons and controls the row shows. A click on a
 * missing file increments the shared AllAppControllerdata.adCounter and picks one of two ad
 * libraries by its parity; the download begins when that ad is dismissed or fails. The
 * adapter-wide isDownloading flag is set when a download begins and cleared when it completes or
 * fails, and both click handlers refuse to act while it is set.
 */
package com.zendetor.photovideomaker.Ringtone;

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

/**
 * One row layout serves every item, and the adapter holds no per-row download state. A row's look
 * is recomputed on each bind from whether its MP3 is on disk, plus the live updates that the
 * download callbacks push into the holder that started them.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type. getItemViewType returns it for every position, so the branch in
     * onCreateViewHolder and the cast in onBindViewHolder are always taken.
     */
    private final int ITEM_VIDEO = 0;
    RecyclerView mRecyclerView;
    /**
     * Shared by every row, not kept per item. It is set to true just before PRDownloader.download
     * is called and set back to false in onDownloadComplete or onError. While it is true, tapping
     * any row or any Use button shows a toast and does nothing else.
     */
    private boolean isDownloading = false;
    /**
     * Supplies resources, toasts, the Intent used to start the player, and the context for both
     * interstitial constructors.
     */
    private Activity activity;
    /**
     * Stored as the same reference the caller passed. getItemCount and the click handler read it
     * directly, so the caller must notify the adapter after changing it.
     */
    private ArrayList<AudioDetails> list;
    private MediaPlayer mediaPlayer;
    private int previousPosition = -1;

    /**
     * Stores its arguments only; nothing is loaded or checked until rows are bound.
     */
    public RingtoneAdapter(Activity activity, ArrayList<AudioDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_VIDEO) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_ringtone, viewGroup, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIDEO) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            // URL-encoded spaces become real spaces, so "My%20Tone" is shown as "My Tone". That
            // same decoded name is also used to build the file name.
            String name = list.get(position).getName().replaceAll("%20", " ");
            holder.tvTitle.setText(name);

            // The path is the .Audio directory string from Methods.getDirectory joined to the
            // decoded name and ".mp3", for example the directory followed by "My Tone.mp3". The
            // downloads below write into the same directory under the same file name, so a
            // finished download is found by this check on the next bind.
            final String audioFile = Methods.getDirectory(".Audio") + name + ".mp3";
            File file = new File(audioFile);
            // File present: pause artwork and the Use button, with no download arrow. File
            // missing: play artwork and the download arrow. Both branches hide the progress bar
            // and percentage, so a rebind after an error or completion clears any download display
            // the holder showed earlier.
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

            // The Use button is only visible when the file exists, so this opens the player with
            // the saved path, unless some other row is downloading.
            holder.imgUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDownloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, RingtonePlayerActivity.class);
                        intent.putExtra("ringtonePath", audioFile);
                        activity.startActivity(intent);
                    }
                }
            });

            // Reset on every bind so a recycled holder does not keep a percentage left from the
            // row it showed before.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(0);

            // Tapping the row body either plays the saved file or starts the ad-then-download
            // sequence. It re-derives the name and path from the list at click time rather than
            // reusing the values computed during bind.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is the one captured when this row was bound. If items were
                    // inserted or removed without a rebind, this may read a different item than
                    // the one on screen.
                    final AudioDetails audioDetails = list.get(position);
                    String name = audioDetails.getName().replaceAll("%20", " ");
                    holder.tvTitle.setText(name);

                    final String audioFile = Methods.getDirectory(".Audio") + name + ".mp3";
                    File file = new File(audioFile);

                    // The busy check comes before the existence check, so while any download runs,
                    // even rows whose file is already saved cannot be opened from here.
                    if (isDownloading) {
                        Toast.makeText(activity, "Please wait until another download is complete.", Toast.LENGTH_SHORT).show();
                    } else {

                        if (file.exists()) {
                            Intent intent = new Intent(activity, RingtonePlayerActivity.class);
                            intent.putExtra("ringtonePath", audioFile);
                            activity.startActivity(intent);
                        } else {

                            // Alternate between AdMob and Facebook interstitials before each download
                            AllAppControllerdata.adCounter++;
                            // The counter is incremented first and then tested. For example, going
                            // from 3 to 4 gives an even value and shows the
                            // com.google.android.gms.ads interstitial. Going from 4 to 5 gives an
                            // odd value and shows the com.facebook.ads one. Successive download
                            // taps therefore alternate between the two.
                            if (AllAppControllerdata.adCounter % 2 == 0) {
                                // Any exception thrown while building or loading the ad is printed
                                // and swallowed. In that case no listener fires and no download
                                // starts from this tap.
                                try {
                                    // The progress dialog covers the ad load. It is closed in
                                    // onAdLoaded or onAdFailedToLoad, whichever is called.
                                    Methods.progressDialogShow(activity);
                                    final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
                                    mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admobInterstitialAd));
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    mInterstitialAd.loadAd(adRequest);
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            // A loaded ad is shown right away. The download waits
                                            // for onAdClosed, so the file is fetched only after
                                            // the user dismisses the ad.
                                            Methods.progressDialogClose();
                                            mInterstitialAd.show();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            // A failed ad load still leads to the download, so a
                                            // missing ad never blocks the ringtone. The steps
                                            // below match onAdClosed.
                                            Methods.progressDialogClose();
                                            // Switches the row into its downloading state: the
                                            // progress bar and percentage appear, and the Use
                                            // button and download arrow are hidden.
                                            holder.imgUse.setVisibility(View.GONE);
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.tvPercentage.setVisibility(View.VISIBLE);
                                            holder.imgDownload.setVisibility(View.GONE);
                                            // The flag is raised before start is called, so any
                                            // tap that arrives while the download runs is turned
                                            // away with the toast.
                                            isDownloading = true;
                                            // The download goes to the same directory and the same
                                            // decoded name plus ".mp3" that bind checks. This
                                            // keeps the on-disk check and the download target in
                                            // step.
                                            PRDownloader.download(audioDetails.getMp3Url(), Methods.getDirectory(".Audio"),
                                                    name + ".mp3")
                                                    .build()
                                                    .setOnProgressListener(new OnProgressListener() {
                                                        @Override
                                                        public void onProgress(Progress progress) {
                                                            // Nothing is drawn for an unknown size, or once
                                                            // the holder shows another row.
                                                            if (progress.totalBytes <= 0 || holder.getAdapterPosition() != position)
                                                                return;
                                                            // The multiplication is done in long, so large files
                                                            // cannot overflow int, and integer division
                                                            // truncates. For example, 512000 of 2048000 bytes
                                                            // gives 51200000 / 2048000 = 25, and 1999 of 2000
                                                            // gives 199900 / 2000 = 99.
                                                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                                            // Writes each percentage to standard output as well
                                                            // as to the row.
                                                            System.out.println(progressPercent);
                                                            holder.tvPercentage.setText(String.valueOf(progressPercent) + "%");
                                                            // The bar's maximum was set to 100 during bind, so
                                                            // the percentage maps directly onto it.
                                                            holder.progressBar.setProgress((int) progressPercent);
                                                        }
                                                    })
                                                    .start(new OnDownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {
                                                            // Switches the row to the same state bind shows for
                                                            // an existing file. A holder scrolled on to another
                                                            // row is left alone; the row is bound again instead.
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
                                                            // The row is drawn again from disk, so it offers
                                                            // the download again.
                                                            isDownloading = false;
                                                            Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                                                            notifyItemChanged(position);
                                                        }
                                                    });
                                        }

                                        // No action is needed when the ad opens; the download
                                        // waits for onAdClosed.
                                        @Override
                                        public void onAdOpened() {
                                        }

                                        // Runs after the user dismisses the loaded ad. It starts
                                        // the same download as the failed-load branch; the
                                        // progress dialog was already closed in onAdLoaded.
                                        @Override
                                        public void onAdClosed() {
                                            holder.imgUse.setVisibility(View.GONE);
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.tvPercentage.setVisibility(View.VISIBLE);
                                            holder.imgDownload.setVisibility(View.GONE);
                                            isDownloading = true;
                                            PRDownloader.download(audioDetails.getMp3Url(), Methods.getDirectory(".Audio"),
                                                    name + ".mp3")
                                                    .build()
                                                    .setOnProgressListener(new OnProgressListener() {
                                                        @Override
                                                        public void onProgress(Progress progress) {
                                                            // Same guard as in the failed-load branch: it skips
                                                            // unknown sizes and holders that have been moved to
                                                            // another row.
                                                            if (progress.totalBytes <= 0 || holder.getAdapterPosition() != position)
                                                                return;
                                                            // Same truncating percentage as above, for example
                                                            // 25 for a quarter of the file.
                                                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                                            System.out.println(progressPercent);
                                                            holder.tvPercentage.setText(String.valueOf(progressPercent) + "%");
                                                            holder.progressBar.setProgress((int) progressPercent);
                                                        }
                                                    })
                                                    .start(new OnDownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {
                                                            // The flag is cleared before the position check, so
                                                            // other rows become usable again even when this
                                                            // holder now shows a different item.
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
                                                            // Clearing the flag and rebinding the row brings the
                                                            // download arrow back, so the user can tap to try
                                                            // again.
                                                            isDownloading = false;
                                                            Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                                                            notifyItemChanged(position);
                                                        }
                                                    });
                                        }

                                        // No-op callbacks; leaving the app or clicking the ad does
                                        // not change the download flow.
                                        @Override
                                        public void onAdLeftApplication() {
                                        }

                                        @Override
                                        public void onAdClicked() {
                                        }


                                    });
                                } catch (Exception e) {
                                    // The stack trace is printed; the row stays in its
                                    // not-downloaded state and the tap has no further effect.
                                    e.printStackTrace();
                                }

                            } else {
                                // Odd counter values show the com.facebook.ads interstitial. Its
                                // dismiss and error callbacks start the same download as the other
                                // branch.
                                try {
                                    Methods.progressDialogShow(activity);
                                    // The placement id comes from a string resource, so it can be
                                    // changed without editing this code.
                                    final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getResources().getString(R.string.facebookInterstitialAd));
                                    com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                            holder.imgUse.setVisibility(View.GONE);
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.tvPercentage.setVisibility(View.VISIBLE);
                                            holder.imgDownload.setVisibility(View.GONE);
                                            isDownloading = true;
                                            PRDownloader.download(audioDetails.getMp3Url(), Methods.getDirectory(".Audio"),
                                                    name + ".mp3")
                                                    .build()
                                                    .setOnProgressListener(new OnProgressListener() {
                                                        @Override
                                                        public void onProgress(Progress progress) {
                                                            // Guard against unknown total size and recycled
                                                            // holders, as in the other branches.
                                                            if (progress.totalBytes <= 0 || holder.getAdapterPosition() != position)
                                                                return;
                                                            // The long arithmetic truncates to whole percents,
                                                            // for example 1500000 of 3000000 bytes gives 50.
                                                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                                            System.out.println(progressPercent);
                                                            holder.tvPercentage.setText(String.valueOf(progressPercent) + "%");
                                                            holder.progressBar.setProgress((int) progressPercent);
                                                        }
                                                    })
                                                    .start(new OnDownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {
                                                            // Clears the shared flag first, then either updates
                                                            // this holder or asks for the row to be rebound if
                                                            // the holder has moved.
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
                                                            // The failure path matches the other branches: clear
                                                            // the flag, show a toast, and rebind the row from
                                                            // disk.
                                                            isDownloading = false;
                                                            Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                                                            notifyItemChanged(position);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                            Methods.progressDialogClose();
                                            holder.imgUse.setVisibility(View.GONE);
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.tvPercentage.setVisibility(View.VISIBLE);
                                            holder.imgDownload.setVisibility(View.GONE);
                                            // Raised before start, so taps made during the
                                            // download show the wait toast.
                                            isDownloading = true;
                                            PRDownloader.download(audioDetails.getMp3Url(), Methods.getDirectory(".Audio"),
                                                    name + ".mp3")
                                                    .build()
                                                    .setOnProgressListener(new OnProgressListener() {
                                                        @Override
                                                        public void onProgress(Progress progress) {
                                                            // Skips drawing when the total size is unknown or
                                                            // the holder now shows another row.
                                                            if (progress.totalBytes <= 0 || holder.getAdapterPosition() != position)
                                                                return;
                                                            // The percentage is computed in long and truncated,
                                                            // for example 750 of 1000 bytes gives 75.
                                                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                                            System.out.println(progressPercent);
                                                            holder.tvPercentage.setText(String.valueOf(progressPercent) + "%");
                                                            holder.progressBar.setProgress((int) progressPercent);
                                                        }
                                                    })
                                                    .start(new OnDownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {
                                                            // Completion clears the flag and then updates the
                                                            // views directly or rebinds the row, depending on
                                                            // whether the holder still shows this position.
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
                                                            // The rebind finds no file on disk and shows the
                                                            // play artwork and the download arrow again.
                                                            isDownloading = false;
                                                            Toast.makeText(activity, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
                                                            notifyItemChanged(position);
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                                            Methods.progressDialogClose();
                                            interstitialAd.show();
                                        }

                                        // Clicks, display and impression logging need no action
                                        // here.
                                        @Override
                                        public void onAdClicked(com.facebook.ads.Ad ad) {
                                        }

                                        @Override
                                        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                        }

                                        @Override
                                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                        }
                                    };

                                    // The listener is attached before loadAd, so the load result
                                    // and the later dismissal reach it.
                                    interstitialAd.setAdListener(interstitialAdListener);
                                    interstitialAd.loadAd();
                                } catch (Exception e) {
                                    // The stack trace is printed and the row stays in its
                                    // not-downloaded state.
                                    e.printStackTrace();
                                }

                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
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
     * Caches the row's views once per inflated layout, so binds and download callbacks can update
     * them without calling findViewById again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout llMain;
        public ImageView imgThumbnail;
        public TextView tvTitle;
        public ImageView imgUse;
        public ProgressBar progressBar;
        public TextView tvPercentage;
        public ImageView imgDownload;

        public ItemHolder(View itemView) {
            super(itemView);

            // These ids must exist in list_item_ringtone; if one is missing, its field is null,
            // and the first bind that uses it throws.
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
