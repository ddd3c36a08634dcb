/*
 * Shows a list of category names as fixed-width labels and keeps exactly one of them highlighted.
 * A tap moves the highlight by refreshing the old and new rows, then passes the tapped position to
 * the listener supplied by the owner. The highlight state lives in selectedPos, which starts at 0,
 * so the first category is selected before any tap.
 */
package com.zendetor.photovideomaker.Ringtone;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> list;
    private Activity activity;
    /**
     * The only view type. getItemViewType always returns it, so onCreateViewHolder's null branch
     * is not reached by this adapter.
     */
    private int ITEM_VIDEO = 0;
    CustomItemClickListener listener;
    /**
     * Index of the highlighted row. It is never checked against the list size; with an empty list
     * no row is bound, so nothing is highlighted.
     */
    private int selectedPos = 0;

    public CategoryAdapter(Activity activity, ArrayList<String> list,CustomItemClickListener listener) {
        this.list = list;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_ringtone, parent, false);
            return new ItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == ITEM_VIDEO){
            ItemHolder itemHolder = (ItemHolder) holder;
            // Stored names may contain the literal sequence %20, which is shown as a space; for
            // example "Love%20Songs" is displayed as "Love Songs".
            String category = list.get(position).replaceAll("%20"," ");
            itemHolder.tvCategory.setText(category);
            itemHolder.tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row is refreshed before selectedPos changes and the new one
                    // after it, so both rebinds read the updated value and only one row keeps the
                    // highlight. Tapping the already selected row simply rebinds that row twice.
                    notifyItemChanged(selectedPos);
                    selectedPos = position;
                    notifyItemChanged(selectedPos);
                    listener.onItemClick(v, position);
                }
            });

            // Both branches set the background and the text colour, because a recycled holder
            // keeps whatever style it had in its last position.
            if (selectedPos == position) {
                itemHolder.llMain.setBackground(activity.getResources().getDrawable(R.drawable.ic_button));
                itemHolder.tvCategory.setTextColor(ContextCompat.getColor(activity,R.color.white));
            } else {
                itemHolder.llMain.setBackground(activity.getResources().getDrawable(R.drawable.ic_button_null));
                itemHolder.tvCategory.setTextColor(ContextCompat.getColor(activity,R.color.black));
            }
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

    public class ItemHolder extends RecyclerView.ViewHolder{

        public TextView tvCategory;
        public LinearLayout llMain;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            llMain =itemView.findViewById(R.id.llMain);
            tvCategory = itemView.findViewById(R.id.tvCategory);

            // Each label gets a quarter of the screen width minus one dp1 dimension. For example,
            // a 1080 px screen with dp1 at 3 px gives (1080 − 3) / 4 = 269 px after integer
            // division, so about four labels fit across.
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int dp1 = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);
            int w = screenWidth - dp1;
            w = w / 4;
            tvCategory.getLayoutParams().width = w;
        }
    }

    /**
     * Implemented by the owning screen; it receives the clicked view and its adapter position
     * after the highlight has moved.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }
}
