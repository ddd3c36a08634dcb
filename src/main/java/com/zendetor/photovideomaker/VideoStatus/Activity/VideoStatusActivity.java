/*
 * Hosts three video tabs, Category, Language and Trending, in one fragment container and shows a
 * native banner ad. onCreate requests the ad, sets the toolbar title, clears a shared download
 * flag and puts the Category fragment in place on a fresh start. It then wires the bottom bar so
 * each tab swaps in a new fragment and sets a matching title. The ad's load callback fills the
 * banner through inflateAd, and onDestroy releases the ad. After recreation,
 * onRestoreInstanceState rebuilds the title from whichever tab the bar restored.
 */
package com.zendetor.photovideomaker.VideoStatus.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.VideoStatus.Fragment.CategoryVideoFragment;
import com.zendetor.photovideomaker.VideoStatus.Fragment.LanguageVideoFragment;
import com.zendetor.photovideomaker.VideoStatus.Fragment.TrendingVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoStatusActivity extends AppCompatActivity {
    private Activity activity;
    private BottomNavigationView bottomNavigationView;

    /**
     * Assigned in facebookNativeBannerAds during onCreate, so it is set by the time onDestroy
     * releases it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status);
        activity = VideoStatusActivity.this;
        facebookNativeBannerAds();
        Methods.toolbar(activity, "Category Video", false);
        // The shared flag is reset on each creation of this screen, including recreation after a
        // configuration change.
        AllAppControllerdata.isDownloaded = false;
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // Category is the opening tab; no transaction here joins the back stack, so Back leaves
        // the activity. A recreated screen gets back the tab it showed, and its title in
        // onRestoreInstanceState.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new CategoryVideoFragment()).commit();
        // Each handled tap sets the title and replaces the container's content with a new fragment
        // instance. Returning true lets the bar mark the item selected, and an unrecognised id
        // returns false, so the selection stays as it was.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navCategory:
                        Methods.toolbar(activity, "Category Video", false);
                        CategoryVideoFragment categoryVideoFragment = new CategoryVideoFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, categoryVideoFragment).commit();
                        return true;
                    case R.id.navLanguage:
                        Methods.toolbar(activity, "Language Video", false);
                        LanguageVideoFragment languageVideoFragment = new LanguageVideoFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, languageVideoFragment).commit();
                        return true;
                    case R.id.navTrending:
                        Methods.toolbar(activity, "Trending Video", false);
                        TrendingVideoFragment trendingVideoFragment = new TrendingVideoFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, trendingVideoFragment).commit();
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // super runs first so that the bar's selection is already restored when its title is read
        // below.
        super.onRestoreInstanceState(savedInstanceState);
        // The bar now shows the restored tab: "Category", "Language" or "Trending".
        Methods.toolbar(activity, bottomNavigationView.getMenu().findItem(bottomNavigationView.getSelectedItemId()).getTitle() + " Video", false);
    }

    @Override
    protected void onDestroy() {
        // The banner and its listener would otherwise keep this finished screen.
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    private void facebookNativeBannerAds() {
        // The placement id is read from a string resource.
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
                // Ignores callbacks for any ad other than the one this screen currently holds.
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
        // The listener is attached before loadAd so that the loaded callback reaches it.
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Drops any earlier view registration before new views are bound.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the LinearLayout itself is returned, then added to
        // the container explicitly.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The container is emptied first so that it holds just this options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button respond to clicks. The icon view is passed
        // separately for the ad to draw into.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
}
