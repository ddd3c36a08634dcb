/*
 * Builds a screen with a horizontal strip of language names and a grid of videos for the first
 * language. The names are kept in the shared LaunchScreenActivity.listLanguage and are fetched
 * from the LanguageList node only while LaunchScreenActivity.isLanguageListLoaded is false;
 * otherwise loadData runs at once. loadData fetches the videos for the first language into list,
 * and setRecyclerView shows them with a top button and a load-more hook that appends the list to
 * itself.
 */
package com.zendetor.photovideomaker.VideoStatus.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.Adapter.LanguageListAdapter;
import com.zendetor.photovideomaker.VideoStatus.Adapter.VideoStatusAdapter;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class LanguageVideoFragment extends Fragment {
    private Activity activity;
    private RecyclerView rvCategoryList, rvVideoData;
    private LinearLayoutManager linearLayoutManager;
    private LanguageListAdapter languageListAdapter;
    /**
     * This one list is filled by the fetch, shuffled, shown by the adapter and doubled on each
     * load-more call; a new view clears it first.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VideoStatusAdapter videoAdapter;
    private GridLayoutManager gridLayoutManager;
    private ImageView imgTop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_video, container, false);
        activity = getActivity();
        rvCategoryList = view.findViewById(R.id.rvCategoryList);
        rvVideoData = view.findViewById(R.id.rvVideoData);
        imgTop = view.findViewById(R.id.imgTop);

        // When the shared flag is already true the names are not fetched again, so every view
        // after the first reuses them.
        if (!LaunchScreenActivity.isLanguageListLoaded) {
            Methods.progressDialogShow(activity);
            Methods.firebaseVideoStatus(activity, "LanguageList", new Methods.FirebaseListener() {
                @Override
                public void onDataLoading(DataSnapshot dataSnapshot) {
                    // An earlier copy of this screen may have filled the list with its own fetch.
                    if (LaunchScreenActivity.isLanguageListLoaded)
                        return;
                    // A snapshot without a name child gives null from getValue(), and toString()
                    // then throws.
                    LaunchScreenActivity.listLanguage.add(dataSnapshot.child("name").getValue().toString());
                }

                @Override
                public void onDataLoaded() {
                    Methods.progressDialogClose();
                    // The flag must be set before loadData so that other views skip their own name
                    // fetch; the dialog is closed here because loadData opens it again for the
                    // video fetch.
                    LaunchScreenActivity.isLanguageListLoaded = true;
                    loadData();
                }
            });
        } else {
            loadData();
        }
        return view;
    }

    /**
     * Binds the language strip to the shared names and fetches the videos listed under the first
     * language's node. It throws IndexOutOfBoundsException if no language names were loaded. Each
     * snapshot is read as one record with name, thumbUrl and videoUrl children, and the grid is
     * set up only in onDataLoaded.
     */
    public void loadData(){
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvCategoryList.setLayoutManager(linearLayoutManager);
        languageListAdapter = new LanguageListAdapter(activity, LaunchScreenActivity.listLanguage);
        rvCategoryList.setAdapter(languageListAdapter);

        Methods.progressDialogShow(activity);

        // The fragment outlives its view, so a new view starts again from an empty list.
        list.clear();
        Methods.firebaseVideoStatus(activity, LaunchScreenActivity.listLanguage.get(0), new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                VideoDetails details = new VideoDetails();
                details.setName(dataSnapshot.child("name").getValue().toString());
                details.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                details.setVideoUrl(dataSnapshot.child("videoUrl").getValue().toString());
                list.add(details);
            }

            @Override
            public void onDataLoaded() {
                setRecyclerView(list);
                Methods.progressDialogClose();
            }
        });
    }

    /**
     * Called with list itself, so categoryList and list are the same collection. It shuffles list
     * and wraps it in a fresh adapter each time it runs.
     */
    public void setRecyclerView(Collection<? extends VideoDetails> categoryList) {
        gridLayoutManager = new GridLayoutManager(activity, 8);
        // Of the eight spans, an item normally takes four (two per row), and each position with
        // remainder 6 after dividing by 7 takes a full row, for example 6, 13 and 20.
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
                // The top button is shown for any first fully visible position other than 0,
                // including -1 when none is fully visible.
                int visibility = gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? View.GONE : View.VISIBLE;
                imgTop.setVisibility(visibility);
            }
        });

        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Adding list to itself doubles it on each call, so 12 items become 24 and then
                // 48, all repeats of the first 12.
                list.addAll(categoryList);
                // The refresh is posted rather than called directly, because RecyclerView rejects
                // adapter updates made during a scroll callback.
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
