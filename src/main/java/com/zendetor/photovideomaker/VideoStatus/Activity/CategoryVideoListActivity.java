/*
 * Shows a shuffled grid of videos for the category named in the launching intent's "category"
 * extra. onCreate opens a progress dialog and asks Methods.firebaseVideoStatus for that category.
 * Each delivered snapshot becomes a VideoDetails in list. When the listener reports the load
 * finished, the dialog is closed and setRecyclerView builds the grid, attaches the scroll and
 * click listeners and binds the adapter. The layout manager and adapter exist only from then on.
 * An interstitial ad is requested on create and shown as soon as it loads.
 */
package com.zendetor.photovideomaker.VideoStatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.Adapter.VideoStatusAdapter;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryVideoListActivity extends AppCompatActivity {
    private Activity activity;
    private Intent intent;
    private ImageView imgTop;

    private GridLayoutManager gridLayoutManager;
    private String category;
    private RecyclerView rvVideoData;
    private VideoStatusAdapter videoAdapter;
    /**
     * Items are appended here as snapshots arrive, shuffled once before binding, and then grown in
     * place by onLoadMore.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video_list);
        activity = CategoryVideoListActivity.this;
        // The same extra is used as the toolbar title and as the key of the data request below.
        category = getIntent().getExtras().getString("category");
        admobInterstitialAds();
        Methods.toolbar(activity, category, false);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        // The dialog opens before the request so that it covers the whole load.
        Methods.progressDialogShow(activity);
        Methods.firebaseVideoStatus(activity, category, new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                // Runs for each delivered record: the name, thumbUrl and videoUrl children are
                // read as strings, and the item is appended in delivery order.
                VideoDetails model = new VideoDetails();
                model.setName(dataSnapshot.child("name").getValue().toString());
                model.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                model.setVideoUrl(dataSnapshot.child("videoUrl").getValue().toString());
                list.add(model);
            }

            @Override
            public void onDataLoaded() {
                Methods.progressDialogClose();
                setRecyclerView();
            }
        });
    }

    private void admobInterstitialAds() {
        try {
            // The ad unit id comes from a string resource. If that resource is missing, the
            // exception is caught below and only logged, and the screen opens without an ad.
            InterstitialAd mInterstitialAdmob = new InterstitialAd(this);
            mInterstitialAdmob.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAdmob.loadAd(adRequest);
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAdmob.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reapplies the category title each time the screen returns to the foreground.
        Methods.toolbar(activity, category, false);
    }

    public void setRecyclerView() {
        // Eight spans per row. Ordinary cells take 4, so two fit per row, and each position with
        // position % 7 == 6 takes all 8. Example: positions 0–5 fill three rows of two, 6 gets a
        // full row, 7–12 pair up again, and 13 (13 % 7 = 6) is full width.
        gridLayoutManager = new GridLayoutManager(CategoryVideoListActivity.this, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position % 7) {
                    case 6:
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
                // The button is hidden only when item 0 is fully in view. Any other value shows
                // it, including -1 when no item is completely visible.
                int firstVisiblePosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                imgTop.setVisibility(firstVisiblePosition == 0 ? View.GONE : View.VISIBLE);
            }
        });
        rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(gridLayoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                // Appends a copy of every current item, so the list doubles on each call: 10 items
                // become 20, then 40.
                list.addAll(list);
                // Posting defers the refresh until the current scroll pass ends, because
                // RecyclerView rejects adapter changes while it is scrolling or laying out.
                rvVideoData.post(videoAdapter::notifyDataSetChanged);
            }
        });
        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvVideoData.smoothScrollToPosition(0);
            }
        });
        // Shuffling before the adapter is created gives a new order on each visit, and the
        // load-more copies repeat that order.
        Collections.shuffle(list);
        videoAdapter = new VideoStatusAdapter(activity, list);
        rvVideoData.setAdapter(videoAdapter);
    }
}
