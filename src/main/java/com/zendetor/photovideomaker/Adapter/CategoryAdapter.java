/*
 * Shows a list of categories, each with an icon loaded by Glide and a display name, and reports
 * taps to a CustomItemClickListener supplied by the caller. The categoryType given to the
 * constructor picks one of two row layouts for the whole list. ItemHolder looks up the same view
 * ids in either layout. Handling a selection is left entirely to the listener, which receives the
 * tapped view and its position.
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
import com.zendetor.photovideomaker.Model.CategoryDetails;
import com.zendetor.photovideomaker.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int ITEM_VIDEO = 0;
    private ArrayList<CategoryDetails> list;
    private Activity activity;

    /**
     * Expected to be "1" or "2", and each value selects a layout in onCreateViewHolder. Any other
     * value inflates nothing and leaves the holder null.
     */
    private String categoryType;

    CustomItemClickListener listener;

    /**
     * Implemented by the caller. It is called with the tapped row's root view and the position
     * captured at bind time.
     */
    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    public CategoryAdapter(Activity activity, ArrayList<CategoryDetails> list, String categoryType, CustomItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.categoryType = categoryType;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_VIDEO) {
            if (categoryType.equals("1")) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_1, parent, false);
                holder = new ItemHolder(view);
            } else if (categoryType.equals("2")) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_2, parent, false);
                holder = new ItemHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == ITEM_VIDEO) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final CategoryDetails data = list.get(position);

            // The loading animation shows as a thumbnail until the icon from data.getIcon()
            // arrives.
            Glide.with(activity)
                    .load(data.getIcon())
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(itemHolder.imgIcon);

            // Encoded spaces in the name are shown as real spaces: "Love%20Quotes" becomes "Love
            // Quotes".
            String name = data.getName().replaceAll("%20", " ");
            itemHolder.tvName.setText(name);

            itemHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position given at bind time, which the caller uses to look up its
                    // own data.
                    listener.onItemClick(v, position);
                }
            });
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

    public class ItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout llMain;
        public ImageView imgIcon;
        public TextView tvName;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvName = itemView.findViewById(R.id.tvName);

        }
    }
}
