/*
 * Shows an endless, shuffled list of remote videos for the category passed in the launching
 * intent, and opens LyricalVideoPreviewActivity for a tapped one. onCreate starts an AdMob
 * interstitial and a Facebook native banner, shows a progress dialog, and asks
 * Methods.firebaseParticle for the category. onDataLoading turns each snapshot into a
 * VideoDetails. onDataLoaded closes the dialog, shuffles, builds the adapter and attaches a scroll
 * listener that keeps extending the list. Pausing the screen cancels all PRDownloader requests.
 */
package com.zendetor.photovideomaker.listvid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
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
import com.zendetor.photovideomaker.Adapter.VideoAdapter;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VidPlay.LyricalVideoPreviewActivity;
import com.zendetor.photovideomaker.VideoStatus.CommonData.ContinueScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LyricalVideoListActivity extends AppCompatActivity {

    /**
     * The inflated banner view, assigned only once the native ad has loaded.
     */
    private LinearLayout adView;
    private String category;
    private Activity activity;
    private RecyclerView rvVideoData;
    /**
     * Created in onCreate and destroyed in onDestroy. onAdLoaded compares each callback's ad
     * against it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayoutManager linearLayoutManager;
    private VideoAdapter videoAdapter;
    /**
     * Filled by onDataLoading, then shuffled and repeatedly doubled by onLoadMore. Item clicks
     * read from it by adapter position.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical_video_list);

        activity = this;

        //Google AdMob and Facebook Ads
        admobInterstitialAds();
        facebookNativeBannerAds();

        // getExtras() must be non-null and must hold "category". The value keys the Firebase query
        // and also titles the toolbar.
        category = getIntent().getExtras().getString("category");
        Methods.toolbar(activity, category, false);

        rvVideoData = findViewById(R.id.rvVideoData);

        // The dialog shown here is closed in onDataLoaded.
        Methods.progressDialogShow(activity);
        Methods.firebaseParticle(activity, category, new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                VideoDetails videoDetails = new VideoDetails();
                // Each of the four children must exist. getValue() yields null for a missing
                // child, and calling toString() on it throws NullPointerException.
                videoDetails.setName(dataSnapshot.child("name").getValue().toString());
                videoDetails.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                videoDetails.setVideoUrl(dataSnapshot.child("videoUrl").getValue().toString());
                videoDetails.setWebmUrl(dataSnapshot.child("webmUrl").getValue().toString());

                list.add(videoDetails);
            }

            @Override
            public void onDataLoaded() {

                Methods.progressDialogClose();

                // The layout manager is created only here, so the RecyclerView has none until
                // loading finishes. The scroll listener below is built on this same instance.
                linearLayoutManager = new LinearLayoutManager(activity);
                rvVideoData.setLayoutManager(linearLayoutManager);

                // Shuffling before the adapter is built gives a different order on each visit.
                Collections.shuffle(list);

                videoAdapter = new VideoAdapter(activity, list, "Facebook", new VideoAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Intent intent = new Intent(activity, LyricalVideoPreviewActivity.class);
                        // replaceAll takes a regex, but "%20" has no special characters, so it
                        // replaces that literal text: "Love%20Song" becomes "Love Song". The URLs
                        // are passed on unchanged.
                        intent.putExtra("name", list.get(position).getName().replaceAll("%20", " "));
                        intent.putExtra("videoUrl", list.get(position).getVideoUrl());
                        intent.putExtra("webmUrl", list.get(position).getWebmUrl());
                        startActivity(intent);
                    }
                });
                rvVideoData.setAdapter(videoAdapter);

                rvVideoData.setOnScrollListener(new ContinueScrollRecyclerView(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page) {
                        // The current entries are reshuffled, and then addAll appends a snapshot
                        // of the list to itself, doubling it. For example, 12 entries become 24,
                        // with the second 12 repeating the first in the new order. Each call
                        // doubles the list again, so it grows geometrically as the user scrolls.
                        Collections.shuffle(list);

                        list.addAll(list);
                        // The change notice is posted so that it runs after the current scroll
                        // callback rather than inside it. RecyclerView can refuse data changes
                        // while it is scrolling or laying out.
                        rvVideoData.post(videoAdapter::notifyDataSetChanged);
                    }
                });
            }
        });
    }

    //Google AdMob Interstitial Ads
    private void admobInterstitialAds() {
        try {
            // Catches only Resources.NotFoundException, which getString raises if the ad unit
            // string is missing.
            final InterstitialAd mInterstitialAdmob = new InterstitialAd(this);
            mInterstitialAdmob.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAdmob.loadAd(adRequest);

            // The listener is attached right after loadAd and shows the ad the moment it loads.
            // Every other callback, including load failure, does nothing.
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

    //Facebook Native Banner Ads
    @Override
    protected void onDestroy() {
        // The banner and its listener would otherwise keep this finished screen.
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    private void facebookNativeBannerAds() {
        // The ad placement id comes from string resources, and the listener is set before loadAd
        // is called.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebookNativeBannerAd));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores the callback unless it belongs to the ad currently held in the field.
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
        });
        nativeBannerAd.loadAd();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view registration before the ad is bound to the newly inflated views.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly, so adView is the banner root
        // itself rather than the container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Cleared first so the container holds exactly one AdOptionsView, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView adSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView adSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action,
        // so the banner layout does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        adSocialContext.setText(nativeBannerAd.getAdSocialContext());
        adSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to taps. The icon is passed
        // separately as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including when a preview activity opens over this one. It cancels
        // every request PRDownloader holds, not just ones tied to this screen.
        PRDownloader.cancelAll();
    }
}
