/*
 * Shows lyrical video categories in a horizontal strip and, under it, a shuffled vertical list of
 * videos from the first category, both read through Methods.firebaseParticle. Categories are
 * cached in static fields of LaunchScreenActivity: when they are not loaded yet they are fetched
 * first and loadData runs in the completion callback, otherwise loadData runs at once. Tapping a
 * category opens its list screen, tapping a video opens its preview, and scrolling to the end
 * reshuffles and grows the list. An interstitial ad is requested on creation and shown once it
 * loads, and downloads are cancelled on pause.
 */
package com.zendetor.photovideomaker.LayriclSpectrum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Adapter.CategoryAdapter;
import com.zendetor.photovideomaker.LyricalVideoAdpater.LyricalVideoAdapterset;
import com.zendetor.photovideomaker.Model.CategoryDetails;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;
import com.zendetor.photovideomaker.VidPlay.LyricalVideoPreviewActivity;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;
import com.zendetor.photovideomaker.listvid.LyricalVideoListActivity;

import java.util.ArrayList;
import java.util.Collections;

public class LyricalVideoActivity extends AppCompatActivity {
    private Activity activity;
    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2;
    private RecyclerView rvCategory, rvVideoData;
    private CategoryAdapter categoryAdapter;
    /**
     * Videos of the first category, filled by the fetch in loadData and doubled on each load-more.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private LyricalVideoAdapterset lyricalVideoAdapterset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical_video);
        activity = LyricalVideoActivity.this;
        Methods.toolbar(activity, "Lyrical Videos",false);
        facebookInterstitialAds();
        // Sets the shared video type to lyrical for the screens opened from here.
        AllAppControllerdata.videoType = VideoType.LYRICAL;

        rvCategory = findViewById(R.id.rvCategory);
        rvVideoData = findViewById(R.id.rvVideoData);

        // The category cache is static, so it outlives this activity and later visits skip the
        // fetch.
        if (!LaunchScreenActivity.isLyricalCategoryLoaded) {

            Methods.progressDialogShow(activity);
            Methods.firebaseParticle(activity, "CategoryList", new Methods.FirebaseListener() {
                @Override
                public void onDataLoading(DataSnapshot dataSnapshot) {
                    // An earlier copy of this screen may have filled the list with its own fetch.
                    if (LaunchScreenActivity.isLyricalCategoryLoaded)
                        return;
                    CategoryDetails categoryDetails = new CategoryDetails();
                    // Each child snapshot must hold name and icon fields; one CategoryDetails per
                    // child is appended to the shared list.
                    categoryDetails.setName(dataSnapshot.child("name").getValue().toString());
                    categoryDetails.setIcon(dataSnapshot.child("icon").getValue().toString());
                    LaunchScreenActivity.listLyricalCategory.add(categoryDetails);
                }

                @Override
                public void onDataLoaded() {
                    Methods.progressDialogClose();
                    // The flag is set only after the whole fetch completes, so loadData always
                    // works on the full category list.
                    LaunchScreenActivity.isLyricalCategoryLoaded = true;
                    loadData();
                }
            });

        } else {
            loadData();
        }


    }
    private void facebookInterstitialAds(){
        // The ad is shown from onAdLoaded, so it appears whenever loading finishes, possibly after
        // the list is already on screen; the error callback does nothing.
        InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInterstitialAd));
// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }

    public void loadData() {
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvCategory.setLayoutManager(linearLayoutManager1);
        categoryAdapter = new CategoryAdapter(activity, LaunchScreenActivity.listLyricalCategory, "1",
                new CategoryAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Category names may carry %20 for spaces; for example Love%20Songs
                        // becomes Love Songs before it is passed as the category extra.
                        String name = LaunchScreenActivity.listLyricalCategory.get(position).getName().replaceAll("%20", " ");
                        Intent intent = new Intent(activity, LyricalVideoListActivity.class);
                        intent.putExtra("category", name);
                        activity.startActivity(intent);
                    }
                });
        rvCategory.setAdapter(categoryAdapter);

        Methods.progressDialogShow(activity);
        // Videos are only loaded for the first category, using its raw name as the node name, the
        // same way CategoryList is used for the categories.
        Methods.firebaseParticle(activity, LaunchScreenActivity.listLyricalCategory.get(0).getName(), new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                VideoDetails videoDetails = new VideoDetails();
                videoDetails.setName(dataSnapshot.child("name").getValue().toString());
                videoDetails.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                videoDetails.setVideoUrl(dataSnapshot.child("videoUrl").getValue().toString());
                videoDetails.setWebmUrl(dataSnapshot.child("webmUrl").getValue().toString());
                list.add(videoDetails);
            }

            @Override
            public void onDataLoaded() {
                Methods.progressDialogClose();
                linearLayoutManager2 = new LinearLayoutManager(activity);
                rvVideoData.setLayoutManager(linearLayoutManager2);
                // Shuffled before the adapter is built, so each visit lists the videos in a new
                // order.
                Collections.shuffle(list);
                lyricalVideoAdapterset = new LyricalVideoAdapterset(activity, list, "Facebook",
                        new LyricalVideoAdapterset.CustomItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Intent intent = new Intent(activity, LyricalVideoPreviewActivity.class);
                                // Only the name is unescaped; both URLs are passed on unchanged.
                                // The position indexes list in its current shuffled order.
                                intent.putExtra("name", list.get(position).getName().replaceAll("%20"," "));
                                intent.putExtra("videoUrl", list.get(position).getVideoUrl());
                                intent.putExtra("webmUrl", list.get(position).getWebmUrl());
                                startActivity(intent);
                            }
                        });

                rvVideoData.setAdapter(lyricalVideoAdapterset);

                rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(linearLayoutManager2) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        // Each load-more reshuffles and appends the list to itself, so 10 videos
                        // become 20, then 40; no new data is fetched.
                        Collections.shuffle(list);
                        list.addAll(list);
                        // The refresh is posted rather than called directly, so it runs after the
                        // current scroll callback returns.
                        rvVideoData.post(lyricalVideoAdapterset::notifyDataSetChanged);
                    }
                });


            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels every PRDownloader download still running.
        PRDownloader.cancelAll();
    }
}
