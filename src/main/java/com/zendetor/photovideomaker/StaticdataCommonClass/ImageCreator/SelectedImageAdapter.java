/*
 * Shows the shared image selection held by AllAppControllerdata as a three-column grid of
 * thumbnails. The count and items are read from the application's list on every call, so images
 * selected on other screens appear once this adapter is notified. The remove control deletes an
 * entry by its bound position, refreshes the whole grid and then reports the removed image to the
 * listener.
 */
package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

/**
 * Grid of the selected images in the sliding panel; while the panel is open each tile can be
 * removed from the selection.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> {

    // Set by the activity when the panel opens or closes; the remove control shows only then.
    public boolean isExpanded = false;
    private LayoutInflater inflater;
    private OnItemClickListner<Object> clickListner;
    private final Context activity;
    private AllAppControllerdata application;

    /**
     * The application instance is fetched once here; it is the object stored in
     * AllAppControllerdata.onCreate, and every later read of the selection goes through it.
     */
    public SelectedImageAdapter(Context context) {
        activity = context;
        application = AllAppControllerdata.getContext();
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public int getItemCount() {
        // No copy of the list is kept, so images added through ImageAlbumAdapter are counted here
        // as well.
        return application.getSelectedImages().size();
    }

    public ImageData getItem(int position) {
        return application.getSelectedImages().get(position);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ImageData data = getItem(position);
        // The stored path is turned into a file URI for Glide, and centerCrop fills the square
        // tile without stretching.
        Glide.with(activity)
                .load("file://" + data.imagePath)
                .centerCrop()
                .into(holder.imgThumb);
        // Visibility is decided at bind time, so after isExpanded changes the adapter must be
        // notified before tiles already on screen show or hide the control.
        holder.tvRemove.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because this removes from the shared list, ImageAlbumAdapter shows the image as
                // unselected on its next bind.
                application.removeSelectedImage(position);
                // A full refresh rebinds every tile, so the tiles after the removed one get their
                // shifted positions for their own remove clicks.
                notifyDataSetChanged();
                if (clickListner != null) {
                    // The listener receives the removed image rather than its position.
                    clickListner.onItemClick(v, data);
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.imgsel_item_selected_image, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        FrameLayout flMain;
        ImageView imgThumb;
        TextView tvRemove;

        public Holder(View itemView) {
            super(itemView);
            flMain = itemView.findViewById(R.id.flMain);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            tvRemove = itemView.findViewById(R.id.tvRemove);
            // Three columns across the whole screen: tiles are a third of the width high.
            flMain.getLayoutParams().height = itemView.getResources().getDisplayMetrics().widthPixels / 3;
        }
    }
}
