/*
 * Lists language strings as tappable text cells and opens the videos for the tapped one. Binding
 * replaces each "%20" with a space, shows that text and adds a click listener. The listener checks
 * the network through Methods. If it is up, the listener starts LanguageVideoListActivity with the
 * text under the "category" extra, the same key CategoryListAdapter sends; otherwise it shows the
 * no-internet dialog. There is a single view type, and each holder fixes its cell width from the
 * display size when created.
 */
package com.zendetor.photovideomaker.VideoStatus.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.Activity.LanguageVideoListActivity;

import java.util.ArrayList;

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int ITEM_VIDEO = 0;
    private Activity activity;
    private ArrayList<String> list;

    public LanguageListAdapter(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_VIDEO) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_language_list, viewGroup, false);
            return new ItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIDEO) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            // The decoded string is both displayed and sent on, so the next screen sees spaces,
            // not "%20"; other escapes pass through untouched.
            final String category = list.get(position).replaceAll("%20", " ");  // replace %20 with space

            holder.tvCategory.setText(category);

            holder.tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The network check runs on each tap, so the outcome reflects connectivity at
                    // that moment rather than at bind time.
                    if (Methods.isNetworkConnected()) {
                        Intent intent = new Intent(activity, LanguageVideoListActivity.class);
                        intent.putExtra("category", category);
                        activity.startActivity(intent);
                    } else {
                        Methods.dialogNoInternet(activity, false);
                    }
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
        public TextView tvCategory;

        public ItemHolder(View view) {
            super(view);
            tvCategory = view.findViewById(R.id.tvCategory);

            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.dp1);

            // Width works out to roughly 3.5 cells per screen: a 1080 px display with dp1 at 3 px
            // gives (1080 - 3) / 3.5 = 307.7, truncated to 307 px.
            tvCategory.getLayoutParams().width = (int) ((width - padding) / 3.5);
        }
    }
}
