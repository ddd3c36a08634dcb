/*
 * Fetches the videos under the Trending node into list, then shows them shuffled in a grid with a
 * back-to-top button and a load-more hook. Unlike the category and language screens it has no name
 * strip and no shared flag, so each new view fetches the videos again.
 */
package com.zendetor.photovideomaker.VideoStatus.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.Adapter.VideoStatusAdapter;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class TrendingVideoFragment extends Fragment {
    private Activity activity;
    private RecyclerView rvVideoData;
    /**
     * Filled by the fetch, shuffled and shown by the adapter, and doubled by each load-more call;
     * it is cleared before every fetch.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VideoStatusAdapter videoAdapter;
    private GridLayoutManager gridLayoutManager;
    private ImageView imgTop;
    private Intent intent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending_video, container, false);
        activity = getActivity();
        rvVideoData = view.findViewById(R.id.rvVideoData);
        imgTop = view.findViewById(R.id.imgTop);

        Methods.progressDialogShow(activity);
        // The fragment outlives its view, so a new view starts again from an empty list.
        list.clear();
        Methods.firebaseVideoStatus(activity, "Trending", new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                VideoDetails details = new VideoDetails();
                // Each snapshot must have name, thumbUrl and videoUrl children; a missing one
                // makes getValue() return null and toString() throw.
                details.setName(dataSnapshot.child("name").getValue().toString());
                details.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                details.setVideoUrl(dataSnapshot.child("videoUrl").getValue().toString());
                list.add(details);

            }

            @Override
            public void onDataLoaded() {
                // The dialog is closed before the grid is built.
                Methods.progressDialogClose();
                setRecyclerView(list);
            }
        });
        return view;
    }

    /**
     * The only caller passes list, so categoryList aliases it. The method builds the grid and the
     * scroll hooks, then shuffles list in place before a new adapter takes it.
     */
    public void setRecyclerView(Collection<? extends VideoDetails> categoryList) {
        gridLayoutManager = new GridLayoutManager(activity, 8);
        // With eight spans, items take four each, two to a row, except positions 6, 13, 20 and so
        // on (position % 7 == 6), which fill a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 6) {
                    return 8;
                }
                return 4;
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);

        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The button is hidden only while position 0 is the first fully visible item.
                int visibility = gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? View.GONE : View.VISIBLE;
                imgTop.setVisibility(visibility);
            }
        });

        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Appending list to itself doubles it: 8 items become 16, then 32.
                list.addAll(categoryList);
                // Posted so the update runs after the scroll callback returns, since RecyclerView
                // rejects adapter changes made while it is scrolling.
                rvVideoData.post(videoAdapter::notifyDataSetChanged);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        Collections.shuffle(list);
        videoAdapter = new VideoStatusAdapter(activity, list);
        rvVideoData.setAdapter(videoAdapter);
    }
}
