/*
 * Feeds a RecyclerView from a list of VideoDetails, one row per entry. onCreateViewHolder inflates
 * list_item_video into an ItemHolder, and onBindViewHolder fills it with the entry's thumbnail
 * through Glide and its cleaned-up name. A tap on the row's main layout goes to the listener given
 * at construction. The list is kept as passed in, and getItemCount and onBindViewHolder read it on
 * every call.
 */
package com.zendetor.photovideomaker.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;

import java.util.ArrayList;

/**
 * One row per video: its thumbnail and name. Taps are forwarded to the caller's listener with the
 * row's position.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list object, so rows change when the caller edits it and notifies the
     * adapter.
     */
    private ArrayList<VideoDetails> list;
    private Activity activity;
    private String adNetwork;

    /**
     * Called on every row tap; every bound row uses this one listener.
     */
    CustomItemClickListener listener;

    public interface CustomItemClickListener {
        /**
         * position is the row's adapter position at the time of the tap, which indexes the same
         * list the adapter was given.
         */
        void onItemClick(View v, int position);
    }

    public VideoAdapter(Activity activity, ArrayList<VideoDetails> list, String adNetwork, CustomItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.adNetwork = adNetwork;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ItemHolder instances.
        final ItemHolder itemHolder = (ItemHolder) holder;
        VideoDetails data = list.get(position);

        // thumbUrl is a web address for templates and a local file path in My Creations.
        Glide.with(activity)
                .load(data.getThumbUrl())
                .apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher))
                .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                .into(itemHolder.imgThumbnail);

        // Names may keep URL-encoded spaces, so "My%20Song" shows as "My Song"; "%20" has no regex
        // metacharacters, so replaceAll matches it literally.
        itemHolder.tvTitle.setText(data.getName().replaceAll("%20", " "));

        itemHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays correct after rows above are inserted or removed. It can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(v, itemHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks the three views up once per holder, so binding a reused row does no searching.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMain;
        public ImageView imgThumbnail;
        public TextView tvTitle;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
