/*
 * Builds a screen with a horizontal strip of category names and a grid of videos for the first
 * category, and requests an interstitial ad that shows itself once it loads. The category names
 * live in LaunchScreenActivity.listCategory, which every instance shares. They are fetched from
 * the CategoryList node only while LaunchScreenActivity.isCategoryListLoaded is false; after that
 * fetch, or straight away, loadData runs. loadData fills list from the node named by the first
 * category and passes it to setRecyclerView, which builds the grid, the back-to-top button and a
 * load-more hook that keeps appending the list to itself.
 */
package com.zendetor.photovideomaker.VideoStatus.Fragment;

import android.app.Activity;
import android.content.res.Resources;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.Adapter.CategoryListAdapter;
import com.zendetor.photovideomaker.VideoStatus.Adapter.VideoStatusAdapter;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class CategoryVideoFragment extends Fragment {
    private Activity activity;
    private RecyclerView rvCategoryList, rvVideoData;
    private LinearLayoutManager linearLayoutManager;
    private CategoryListAdapter categoryListAdapter;
    /**
     * Holds the videos of the first category: it is cleared before each fetch and gets one record
     * per onDataLoading call. It is then shuffled, handed to the adapter, and grown by onLoadMore,
     * so the grid and the load-more hook both work on this one list.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VideoStatusAdapter videoAdapter;
    private GridLayoutManager gridLayoutManager;
    private ImageView imgTop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_video, container, false);
        // Every later step uses this reference, including the ad and the Firebase callbacks;
        // getActivity() returns null when the fragment is not attached.
        activity = getActivity();
        admobInterstitialAds();
        rvCategoryList = view.findViewById(R.id.rvCategoryList);
        rvVideoData = view.findViewById(R.id.rvVideoData);
        imgTop = view.findViewById(R.id.imgTop);

        // The name fetch is skipped once the shared flag is true, and later views reuse the names
        // already in LaunchScreenActivity.listCategory.
        if (!LaunchScreenActivity.isCategoryListLoaded) {
            Methods.progressDialogShow(activity);
            Methods.firebaseVideoStatus(activity, "CategoryList", new Methods.FirebaseListener() {
                @Override
                public void onDataLoading(DataSnapshot dataSnapshot) {
                    // An earlier copy of this screen may have filled the list with its own fetch.
                    if (LaunchScreenActivity.isCategoryListLoaded)
                        return;
                    // Each snapshot needs a name child: getValue() returns null for a missing
                    // child, and toString() then throws a NullPointerException.
                    LaunchScreenActivity.listCategory.add(dataSnapshot.child("name").getValue().toString());
                }

                @Override
                public void onDataLoaded() {
                    Methods.progressDialogClose();
                    // Setting the flag before loadData makes later views skip the fetch, and any
                    // earlier fetch still running stop adding names; loadData then shows its own
                    // dialog for the video fetch.
                    LaunchScreenActivity.isCategoryListLoaded = true;
                    loadData();
                }
            });
        } else {
            loadData();
        }
        return view;
    }

    /**
     * Takes the ad unit ID from resources and shows the ad from onAdLoaded, so it appears as soon
     * as loading finishes with nothing else triggering it; the other callbacks do nothing. The ad
     * is final so the anonymous listener can refer to it. A missing string resource throws
     * Resources.NotFoundException, which is caught and printed, and no ad is requested.
     */
    private void admobInterstitialAds() {
        try {
            final InterstitialAd mInterstitialAdmob = new InterstitialAd(activity);
            mInterstitialAdmob.setAdUnitId(activity.getResources().getString(R.string.admobInterstitialAd));
            mInterstitialAdmob.loadAd(new AdRequest.Builder().build());
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {}
                @Override
                public void onAdLeftApplication() {}
                @Override
                public void onAdClosed() {}
                @Override
                public void onAdFailedToLoad(int errorCode) {}
                @Override
                public void onAdLoaded() {
                    mInterstitialAdmob.show();
                }
                @Override
                public void onAdClicked() {}
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the shared category names into the horizontal strip, then fetches the videos stored
     * under the node named by the first category. listCategory must hold at least one name,
     * because get(0) on an empty list throws IndexOutOfBoundsException. Each snapshot becomes one
     * VideoDetails built from its name, thumbUrl and videoUrl children, and the grid is built only
     * when onDataLoaded fires.
     */
    public void loadData() {
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvCategoryList.setLayoutManager(linearLayoutManager);
        categoryListAdapter = new CategoryListAdapter(activity, LaunchScreenActivity.listCategory);
        rvCategoryList.setAdapter(categoryListAdapter);

        Methods.progressDialogShow(activity);

        // The fragment outlives its view, so a new view starts again from an empty list.
        list.clear();
        Methods.firebaseVideoStatus(activity, LaunchScreenActivity.listCategory.get(0), new Methods.FirebaseListener() {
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
     * When loadData calls this method, categoryList is the same object as list. The method sets up
     * the grid, the top button and the load-more hook, then shuffles list before giving it to a
     * new adapter, so each build shows a different order.
     */
    public void setRecyclerView(Collection<? extends VideoDetails> categoryList) {
        gridLayoutManager = new GridLayoutManager(activity, 8);
        // The grid has eight spans per row. Most items take four, so two share a row, and every
        // seventh item (position % 7 == 6) takes all eight. Positions 0 to 5 fill three rows in
        // pairs, 6 sits alone, 7 to 12 pair again and 13 is alone.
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
                // The button is hidden only while item 0 is fully visible. When no item is fully
                // visible the call returns -1, which counts as scrolled and shows the button.
                int visibility = gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? View.GONE : View.VISIBLE;
                imgTop.setVisibility(visibility);
            }
        });

        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Because categoryList is list itself, each call appends a copy of every current
                // item and doubles the list: 10 items become 20, then 40.
                list.addAll(categoryList);
                // Posting moves the refresh to a later main-thread pass, outside the scroll
                // callback, because RecyclerView rejects adapter updates made while it is
                // scrolling or computing a layout.
                rvVideoData.post(videoAdapter::notifyDataSetChanged);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        // The shuffle reorders list in place, so the order the records arrived in is lost.
        Collections.shuffle(list);
        videoAdapter = new VideoStatusAdapter(activity, list);
        rvVideoData.setAdapter(videoAdapter);
    }
}
