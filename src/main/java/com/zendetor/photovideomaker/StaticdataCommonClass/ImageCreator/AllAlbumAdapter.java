/*
 * Lists the albums held by the shared application object as square tiles for a RecyclerView. The
 * constructor copies the album map's keys and puts the camera and WhatsApp folder ids first when
 * they are non-empty. It then stores the first id as the selected folder. Each bound row shows its
 * album's first image through Glide, and the row is checked and accent-coloured when its id equals
 * the selection kept in the application object. A tap stores the new selection, passes that
 * album's first ImageData to the registered listener, and rebinds every row.
 */
package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.util.ArrayList;

public class AllAlbumAdapter extends RecyclerView.Adapter<AllAlbumAdapter.Holder> {

    private LayoutInflater inflater;
    private ArrayList<String> folderId;
    private OnItemClickListner<Object> clickListner;
    private final Context activity;
    private AllAppControllerdata application;

    public AllAlbumAdapter(Context context) {
        application = AllAppControllerdata.getContext();

        folderId = new ArrayList<>(application.getAllAlbum().keySet());

        activity = context;
        try {
            // Camera and WhatsApp folders are moved to the front of the list
            for (int i = 0; i < folderId.size(); i++) {
                // Decrementing i after a removal makes the loop re-examine the element that
                // shifted into slot i, so two matching ids next to each other are both removed.
                if (folderId.get(i).equals(AllAppControllerdata.strCameraFolderId) || folderId.get(i).equals(AllAppControllerdata.strWhatsappFolderId)) {
                    folderId.remove(i);
                    i--;
                }
            }
            ArrayList<String> orderedFolderIds = new ArrayList<>();
            if (!AllAppControllerdata.strCameraFolderId.equals("")) {
                orderedFolderIds.add(AllAppControllerdata.strCameraFolderId);
            }
            if (!AllAppControllerdata.strWhatsappFolderId.equals("")) {
                orderedFolderIds.add(AllAppControllerdata.strWhatsappFolderId);
            }
            orderedFolderIds.addAll(folderId);
            folderId = orderedFolderIds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With no albums, get(0) throws; the catch still creates the inflater so
            // onCreateViewHolder can work, and the stored selection is left unchanged.
            application.setSelectedFolderId(folderId.get(0));
            inflater = LayoutInflater.from(activity);
        } catch (Exception e) {
            inflater = LayoutInflater.from(activity);
            System.out.println(e.toString());
        }
    }

      public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public int getItemCount() {
        return folderId.size();
    }

    public String getItem(int position) {
        return folderId.get(position);
    }


    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String currentFolderId = getItem(position);
        // The album's first image supplies both the title and the thumbnail, so each listed album
        // is expected to hold at least one image.
        ImageData data = application.getImageByAlbum(currentFolderId).get(0);
        holder.tvTitle.setSelected(true);
        holder.tvTitle.setText(data.folderName);
        // Selection lives in the application object, not in the adapter, so the checked state and
        // the title colour below follow whatever id was last stored there.
        holder.mSelectCheckBox.setChecked(currentFolderId.equals(application.getSelectedFolderId()));
        Glide.with(activity)
                .load("file://" + data.imagePath)

                .fitCenter()

                .into(holder.imgThumb);



        if (holder.mSelectCheckBox.isChecked()) {
            holder.tvTitle.setTextColor(application.getResources().getColor(R.color.colorAccent));
        } else {
            holder.tvTitle.setTextColor(application.getResources().getColor(R.color.white));
        }

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                application.setSelectedFolderId(currentFolderId);

                if (clickListner != null) {
                    clickListner.onItemClick(v, data);
                }

                // Every row is rebound rather than just this one, because the previously selected
                // row must also lose its check mark and accent colour.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.list_item_album, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        CheckBox mSelectCheckBox;
        TextView tvTitle;
        View parent;
        private View clickableView;

        ImageView imgThumb;
        private final double mWidth;

        public Holder(View itemView) {
            super(itemView);
            parent = itemView;
            rlMain = itemView.findViewById(R.id.rlMain);
            mSelectCheckBox = itemView.findViewById(R.id.mSelectCheckBox);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            clickableView = itemView.findViewById(R.id.clickableView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            // Tiles are square, with a side of the screen width divided by 3.6; on a
            // 1080-pixel-wide screen that is 300 pixels each way.
            mWidth = itemView.getResources().getDisplayMetrics().widthPixels / 3.6;
            rlMain.getLayoutParams().width = (int) mWidth;
            rlMain.getLayoutParams().height = (int) mWidth;
        }
    }
}
