/*
 * Shows spectrum videos: a horizontal row of categories and a vertical, shuffled list of videos
 * from the first category, both read from Firebase through Methods.firebaseParticle. Categories
 * live in static fields of LaunchScreenActivity, so they are fetched only while
 * isSpectrumCategoryLoaded is false, and loadData runs once they are in place. Tapping a category
 * opens a list screen for it, and tapping a video opens a preview with its name and URLs. An
 * interstitial is shown as soon as it loads, and a native banner fills its container when its ad
 * arrives.
 */
package com.zendetor.photovideomaker.LayriclSpectrum;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Adapter.CategoryAdapter;
import com.zendetor.photovideomaker.Adapter.VideoAdapter;
import com.zendetor.photovideomaker.Model.CategoryDetails;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.SpectrumAdpater.SpectrumPreviewActivity;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.StaticdataCommonClass.VideoType;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;
import com.zendetor.photovideomaker.listvid.SpectrumVideoListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpectrumVideoActivity extends AppCompatActivity {
    private Activity activity;
    private RecyclerView rvCategory, rvVideoData;
    private LinearLayoutManager linearLayoutManager1, linearLayoutManager2;
    private CategoryAdapter categoryAdapter;
    private VideoAdapter videoAdapter;
    /**
     * Videos of the first category. The click handler reads positions from it, and the scroll
     * listener reorders and grows it in place, so positions always refer to the current order.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spectrum_video);

        activity = SpectrumVideoActivity.this;

        // Both ad requests start after setContentView, so their later callbacks can find the views
        // they fill.
        facebookNativeBannerAds();
        admobInterstitialAds();

        Methods.toolbar(activity, "Spectrum Videos", false);
        // Records spectrum as the current video type in shared static state before any list is
        // built.
        AllAppControllerdata.videoType = VideoType.SPECTRUM;
        rvCategory = findViewById(R.id.rvCategory);
        rvVideoData = findViewById(R.id.rvVideoData);

        // The static flag keeps categories for the life of the process, so only the first visit
        // fetches them and later visits go straight to loadData.
        if (!LaunchScreenActivity.isSpectrumCategoryLoaded) {
            Methods.progressDialogShow(activity);
            Methods.firebaseParticle(activity, "CategoryList", new Methods.FirebaseListener() {
                @Override
                public void onDataLoading(DataSnapshot dataSnapshot) {
                    // An earlier copy of this screen may have filled the list with its own fetch.
                    if (LaunchScreenActivity.isSpectrumCategoryLoaded)
                        return;
                    CategoryDetails categoryDetails = new CategoryDetails();
                    // getValue() is read without a null check, so every category node needs both a
                    // name and an icon child.
                    categoryDetails.setName(dataSnapshot.child("name").getValue().toString());
                    categoryDetails.setIcon(dataSnapshot.child("icon").getValue().toString());
                    LaunchScreenActivity.listSpectrumCategory.add(categoryDetails);
                }

                @Override
                public void onDataLoaded() {
                    Methods.progressDialogClose();
                    // The flag is set before loadData, so screens opened later reuse the filled
                    // static list instead of fetching it again.
                    LaunchScreenActivity.isSpectrumCategoryLoaded = true;
                    loadData();
                }
            });
        } else {
            loadData();
        }
    }

    private void admobInterstitialAds() {
        try {
            // A new interstitial is built on each call, and its reference lives only in this
            // method and its listener.
            InterstitialAd mInterstitialAdmob = new InterstitialAd(this);
            mInterstitialAdmob.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAdmob.loadAd(adRequest);
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLoaded() {
                    // The ad is shown the moment it finishes loading, with no user action, so it
                    // appears almost as soon as the screen opens.
                    mInterstitialAdmob.show();
                }

                @Override
                public void onAdOpened() {

                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner and its listener would otherwise keep this finished screen.
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    private void facebookNativeBannerAds() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebookNativeBannerAd));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the banner this screen requested.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view registration before the same ad is bound to the new views below.
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching, so the layout params come from the container, then added
        // once by hand.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(SpectrumVideoActivity.this, nativeBannerAd, nativeAdLayout);
        // Clearing first leaves exactly one ad choices view in the container, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and button take clicks; the icon view is passed to registration
        // separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    public void loadData() {
        linearLayoutManager1 = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvCategory.setLayoutManager(linearLayoutManager1);
        categoryAdapter = new CategoryAdapter(activity, LaunchScreenActivity.listSpectrumCategory, "1", new CategoryAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Turns encoded spaces into real ones, for example "Love%20Songs" becomes "Love
                // Songs", before the name is passed to the list screen.
                String category = LaunchScreenActivity.listSpectrumCategory.get(position).getName().replaceAll("%20", " ");
                Intent intent = new Intent(activity, SpectrumVideoListActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });
        rvCategory.setAdapter(categoryAdapter);

        // A second progress dialog covers the video fetch, which needs at least one category,
        // since its path is the name at index 0.
        Methods.progressDialogShow(activity);
        Methods.firebaseParticle(activity, LaunchScreenActivity.listSpectrumCategory.get(0).getName(), new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                // Each snapshot becomes one video; all four fields must be present, as each
                // getValue() is used without a null check.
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
                // Shuffled once before the adapter sees the list, so each visit shows the videos
                // in a new order.
                Collections.shuffle(list);
                videoAdapter = new VideoAdapter(activity, list, "Facebook", new VideoAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent = new Intent(activity, SpectrumPreviewActivity.class);
                        // Values are read from the list at click time, so they match the current
                        // shuffled order shown on screen.
                        intent.putExtra("name", list.get(position).getName().replaceAll("%20", " "));
                        intent.putExtra("videoUrl", list.get(position).getVideoUrl());
                        intent.putExtra("webmUrl", list.get(position).getWebmUrl());
                        startActivity(intent);
                    }
                });
                rvVideoData.setAdapter(videoAdapter);

                // Endless scrolling: reshuffle and append the loaded videos again
                rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(linearLayoutManager2) {
                    @Override
                    public void onLoadMore(int current_page) {
                        Collections.shuffle(list);
                        // addAll copies the list before appending, so the list doubles on each
                        // load-more call: ten videos become twenty, then forty, each copy in the
                        // same new order.
                        list.addAll(list);
                        // Posting delays the refresh until after the scroll callback returns,
                        // since RecyclerView rejects adapter changes made while it is scrolling.
                        rvVideoData.post(videoAdapter::notifyDataSetChanged);
                    }
                });
            }
        });
    }
}
