package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.util.ArrayList;

/**
 * Grid of the images of the selected album; a tap adds the image to the shared selection or
 * removes it when it is already selected.
 */
public class ImageAlbumAdapter extends RecyclerView.Adapter<ImageAlbumAdapter.Holder> {

    private LayoutInflater inflater;
    private OnItemClickListner<Object> clickListner;
    private final Context activity;
    private AllAppControllerdata application;

    public ImageAlbumAdapter(Context context) {
        activity = context;
        application = AllAppControllerdata.getContext();
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }

    // Images of the album chosen in the album list; null when there is no such album.
    private ArrayList<ImageData> getImages() {
        return application.getImageByAlbum(application.getSelectedFolderId());
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageData> images = getImages();
        return images == null ? 0 : images.size();
    }

    public ImageData getItem(int position) {
        return getImages().get(position);
    }

    // Index of the image in the selection, or -1 when it is not selected.
    private int getSelectedIndex(ImageData data) {
        ArrayList<ImageData> selected = application.getSelectedImages();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).imagePath.equals(data.imagePath)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ImageData data = getItem(position);
        Glide.with(activity)
                .load("file://" + data.imagePath)
                .centerCrop()
                .into(holder.imgThumb);
        holder.viewSelected.setVisibility(getSelectedIndex(data) == -1 ? View.GONE : View.VISIBLE);

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getSelectedIndex(data);
                if (index == -1) {
                    application.addSelectedImage(data);
                } else {
                    application.removeSelectedImage(index);
                }
                notifyDataSetChanged();
                if (clickListner != null) {
                    clickListner.onItemClick(v, data);
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.imgsel_item_album_image, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        FrameLayout flMain;
        ImageView imgThumb;
        View viewSelected;
        View clickableView;

        public Holder(View itemView) {
            super(itemView);
            flMain = itemView.findViewById(R.id.flMain);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            clickableView = itemView.findViewById(R.id.clickableView);
            // The grid takes two thirds of the screen in three columns, so tiles are 2/9 of the
            // screen width high to stay square.
            flMain.getLayoutParams().height = itemView.getResources().getDisplayMetrics().widthPixels * 2 / 9;
        }
    }
}
