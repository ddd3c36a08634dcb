/*
 * Lays out video thumbnails with an ad cell after every six of them and opens a player screen when
 * a thumbnail is tapped. getItemCount, getItemViewType and onBindViewHolder share one mapping
 * between adapter positions and list indices. The click listener repeats the index arithmetic, so
 * changing the ad spacing means changing all four places together. A bound video row loads its
 * thumbnail with Glide and shows the decoded name with random like and view counts. On tap, if the
 * network is up, it starts VideoStatusPlayerActivity with the tapped video and a wrapped run of
 * its neighbours; offline it shows the no-internet dialog.
 */
package com.zendetor.photovideomaker.VideoStatus.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.Activity.VideoStatusPlayerActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Grid adapter for video thumbnails; position 6 of every group of 7 is an ad slot between the
 * videos, so each group holds six videos.
 */
public class VideoStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int ITEM_VIDEO = 0;
    private int ITEM_AD = 1;
    private Activity activity;
    private ArrayList<VideoDetails> list;

    public VideoStatusAdapter(Activity activity, ArrayList<VideoDetails> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == ITEM_VIDEO) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_video_status, viewGroup, false);
            return new ItemHolder(view);
        } else if (viewType == ITEM_AD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_native_ad, viewGroup, false);
            return new AdHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIDEO) {

            // Worked example: position 7, the first video after the first ad, reads index 7 - 7 /
            // 7 = 6, and position 12 reads 12 - 1 = 11.
            final ItemHolder holder = (ItemHolder) viewHolder;

            // Each ad slot before this position moves the video index back by one.
            final VideoDetails details = list.get(position - position / 7);

            // The loading GIF is shown as a thumbnail request until the real image arrives, and
            // the launcher icon replaces the image if the load fails.
            Glide.with(activity).load(details.getThumbUrl())
                    .apply(new RequestOptions().centerCrop().error(R.drawable.ic_launcher))
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(holder.imgVideoThumb);

            final String name = details.getName().replaceAll("%20", " ");  // replace %20 with space
            holder.tvVideoName.setText(name);

            // Likes and views are drawn fresh on every bind, so they change whenever a row is
            // scrolled away and rebound; nothing stores them.
            holder.tvLikes.setText(getLikes());
            holder.tvViews.setText(getViews());
            holder.tvVideoName.setSelected(true);

            holder.imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Methods.isNetworkConnected()) {
                        // Up to 20 items starting at the tapped one, wrapping around to the start
                        ArrayList<VideoDetails> relatedList = new ArrayList<>();
                        // With a single item, relatedList stays empty. With fewer than 20 items it wraps
                        // and repeats, e.g. size 5, tap on 3 gives 3,4,0,1,2,3,...
                        if (list.size() > 1) {
                            // The position is read from the holder at tap time, then mapped to a
                            // list index with the same position - position / 7 sum as the bind.
                            int track = holder.getAdapterPosition() - holder.getAdapterPosition() / 7;
                            for (int i = 0; i < 20; i++) {
                                relatedList.add(list.get(track));
                                track++;
                                if (track == list.size())
                                    track = 0;
                            }
                        }

                        Intent intent = new Intent(activity, VideoStatusPlayerActivity.class);
                        // With CLEAR_TOP, if a VideoStatusPlayerActivity is already in the task,
                        // the activities above it are cleared instead of a new copy stacking on
                        // top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("name", name);
                        // The video bound to this row by onBindViewHolder.
                        intent.putExtra("thumbUrl", details.getThumbUrl());
                        intent.putExtra("videoUrl", details.getVideoUrl());
                        intent.putExtra("list",relatedList);
                        activity.startActivity(intent);
                    } else {
                        Methods.dialogNoInternet(activity, false);
                    }
                }
            });

        } else if (viewType == ITEM_AD) {
            AdHolder holder = (AdHolder) viewHolder;

        }
    }

    /**
     * For 13 videos: 13 + 13 / 6 = 15 rows, ads at 6 and 13, and the last video at 14 reading
     * index 14 - 2 = 12. A list whose size is a multiple of six ends on an ad row.
     */
    @Override
    public int getItemCount() {
        // One ad slot follows every six videos.
        return list.size() + list.size() / 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 6, 13, 20 and so on use the ad layout; the videos go on after them.
        if (position % 7 == 6)
            return ITEM_AD;
        else
            return ITEM_VIDEO;
    }

    public String getLikes() {
        Random rand = new Random();
        // nextInt(1000) + 1 yields 1 to 1000 inclusive.
        return String.valueOf(rand.nextInt((1000 - 1) + 1) + 1);
    }

    public String getViews() {
        Random rand = new Random();
        // nextInt(9001) + 1000 yields 1000 to 10000 inclusive.
        return String.valueOf(rand.nextInt((10000 - 1000) + 1) + 1000);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout, llMain;
        public ImageView imgVideoThumb;
        public TextView tvVideoName, tvLikes, tvViews;

        public ItemHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearLayout);
            llMain = view.findViewById(R.id.llMain);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            tvVideoName = view.findViewById(R.id.tvVideoName);
            tvLikes = view.findViewById(R.id.tvLikes);
            tvViews = view.findViewById(R.id.tvViews);

            final int width = itemView.getResources().getDisplayMetrics().widthPixels;
            final int height = itemView.getResources().getDisplayMetrics().heightPixels;
            final int padding = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);

            // Two cells per row: on a 1080 x 1920 display with dp1 at 3 px the cell is 1077 / 2 =
            // 538 px wide and 1917 / 2.5 = 766.8, cast to 766 px tall.
            llMain.getLayoutParams().width = (width - padding) / 2;
            llMain.getLayoutParams().height = (int) ((height - padding) / 2.5);



        }



    }

    /**
     * Holds the label and container views of the ad layout; binding an ad row reads nothing from
     * the video list.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public RelativeLayout mRelativeFBAdmob;

        AdHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
            mRelativeFBAdmob = view.findViewById(R.id.mRelativeFBAdmob);
        }
    }
}
