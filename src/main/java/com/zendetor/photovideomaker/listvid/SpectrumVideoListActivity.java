/*
 * Shows an endlessly extending, shuffled list of remote videos for the category given in the
 * launching intent, and opens SpectrumPreviewActivity for a tapped entry. onCreate requests an
 * AdMob interstitial, shows a progress dialog and queries Methods.firebaseParticle. onDataLoading
 * collects one VideoDetails per snapshot. onDataLoaded closes the dialog, builds a linear list
 * with SpectrunmVideoAdapter, and adds a scroll listener whose onLoadMore shuffles and doubles the
 * data. Every pause cancels all PRDownloader requests.
 */
package com.zendetor.photovideomaker.listvid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.SpectrumAdpater.SpectrumPreviewActivity;
import com.zendetor.photovideomaker.SpectrumAdpater.SpectrunmVideoAdapter;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class SpectrumVideoListActivity extends AppCompatActivity {

    private Activity activity;
    private String category;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvVideoData;
    private SpectrunmVideoAdapter spectrunmVideoAdapter;
    /**
     * The single data source for the adapter and the click handler. It grows through onDataLoading
     * and later through onLoadMore.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spectrum_video_list);

        activity = this;

        //Google AdMob Ads
        admobInterstitialAds();

        // Throws if the intent carries no extras. The category string both titles the toolbar and
        // selects the Firebase data.
        category = getIntent().getExtras().getString("category");
        Methods.toolbar(activity, category, false);

        rvVideoData = findViewById(R.id.rvVideoData);

        Methods.progressDialogShow(activity);
        Methods.firebaseParticle(activity, category, new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                VideoDetails videoDetails = new VideoDetails();
                // A missing name, thumbUrl, videoUrl or webmUrl child makes getValue() return
                // null, and the toString() call then throws.
                videoDetails.setName(dataSnapshot.child("name").getValue().toString());
                videoDetails.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                videoDetails.setVideoUrl(dataSnapshot.child("videoUrl").getValue().toString());
                videoDetails.setWebmUrl(dataSnapshot.child("webmUrl").getValue().toString());

                list.add(videoDetails);
            }

            @Override
            public void onDataLoaded() {
                Methods.progressDialogClose();
                linearLayoutManager = new LinearLayoutManager(activity);
                rvVideoData.setLayoutManager(linearLayoutManager);

                // The order is randomized once here, before the adapter exists, and again on every
                // onLoadMore.
                Collections.shuffle(list);
                spectrunmVideoAdapter = new SpectrunmVideoAdapter(activity, list, "Facebook", new SpectrunmVideoAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Intent intent = new Intent(activity, SpectrumPreviewActivity.class);
                        // Only "%20" is turned into a space in the name, so "Bass%20Drop" becomes
                        // "Bass Drop". Other escapes are left as they are.
                        intent.putExtra("name", list.get(position).getName().replaceAll("%20", " "));
                        intent.putExtra("videoUrl", list.get(position).getVideoUrl());
                        intent.putExtra("webmUrl", list.get(position).getWebmUrl());
                        startActivity(intent);
                    }
                });
                rvVideoData.setAdapter(spectrunmVideoAdapter);

                rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page) {
                        Collections.shuffle(list);

                        // addAll copies the current contents before appending, so 8 shuffled
                        // entries become 16, with the second half repeating the first.
                        list.addAll(list);
                        // Posted so the adapter is notified after the scroll callback returns
                        // rather than during RecyclerView's scroll handling.
                        rvVideoData.post(spectrunmVideoAdapter::notifyDataSetChanged);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels all PRDownloader requests whenever the screen is paused, such as when
        // SpectrumPreviewActivity starts on top of it.
        PRDownloader.cancelAll();
    }

    //Google AdMob Interstitial Ads
    private void admobInterstitialAds() {
        try {
            // Only a missing ad-unit string resource, reported as Resources.NotFoundException, is
            // caught.
            final InterstitialAd mInterstitialAdmob = new InterstitialAd(this);
            mInterstitialAdmob.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAdmob.loadAd(adRequest);

            // The ad is shown as soon as loading completes. Failures and all other events are
            // ignored.
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAdmob.show();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
