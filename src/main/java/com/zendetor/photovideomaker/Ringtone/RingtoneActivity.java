/*
 * Shows ringtone categories in a horizontal strip and the ringtones of the first category in a
 * vertical list, with a native banner ad loaded alongside. The category names live in a static
 * list on LaunchScreenActivity, guarded by a static flag, so they are fetched from Firebase only
 * while that flag is false and are shared by later openings of this screen. Once the names exist,
 * loadData builds the category strip and starts a second fetch for the first category's songs;
 * when that finishes, setRecyclerView shuffles the songs and shows them. Tapping a category opens
 * RingtoneCatgoryActivity with the decoded name, and pausing the screen cancels all downloads.
 */
package com.zendetor.photovideomaker.Ringtone;

import android.app.Activity;
import android.content.Intent;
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
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Model.AudioDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RingtoneActivity extends AppCompatActivity {

    private Activity activity;
    private RecyclerView rvCategory,rvAudioData;
    private LinearLayoutManager linearLayoutManager1,linearLayoutManager2;
    private CategoryAdapter categoryAdapter;
    private ArrayList<AudioDetails> list = new ArrayList<>();
    private RingtoneAdapter ringtoneAdapter;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        activity = this;

        // The ad request is started first; it loads asynchronously and fills its container only
        // when onAdLoaded fires.
        facebookNativeBannerAds();

        Methods.toolbar(activity,getResources().getString(R.string.ringtone),false);

        rvCategory = findViewById(R.id.rvCategory);
        rvAudioData = findViewById(R.id.rvAudioData);


        // The shared flag decides between fetching names now and reusing the list already in
        // memory; either path ends in loadData.
        if (!LaunchScreenActivity.isCategoryRingtoneListLoaded){
            Methods.progressDialogShow(activity);
            Methods.firebaseRingtone(activity, "Category", new Methods.FirebaseListener() {
                @Override
                public void onDataLoading(DataSnapshot data) {
                    // An earlier copy of this screen may have filled the list with its own fetch.
                    if (LaunchScreenActivity.isCategoryRingtoneListLoaded)
                        return;
                    // Appends to the static list, not to this screen's own state, so the names
                    // outlive this activity.
                    LaunchScreenActivity.listCategoryRingtone.add(data.child("name").getValue().toString());
                }

                @Override
                public void onDataLoaded() {
                    // This progress dialog is closed before loadData opens its own for the song
                    // fetch.
                    Methods.progressDialogClose();
                    // The flag is set only after every child has been delivered, so a screen
                    // opened mid-fetch still starts its own request, and the guard in
                    // onDataLoading stops it from adding the names twice.
                    LaunchScreenActivity.isCategoryRingtoneListLoaded = true;

                    loadData();
                }
            });
        }else {
            loadData();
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
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores the callback unless it is for the banner this screen currently holds.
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

        // Any earlier view registration is dropped before the banner is bound to the freshly
        // inflated layout.
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(RingtoneActivity.this);

        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(RingtoneActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The container is emptied first so the options view is its only child, at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);

        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable; the icon is
        // passed on its own.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Requires at least one category name: the song fetch reads index 0, and an empty list makes
     * get(0) throw.
     */
    public void loadData(){

        linearLayoutManager1 = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL,false);
        rvCategory.setLayoutManager(linearLayoutManager1);

        categoryAdapter = new CategoryAdapter(activity, LaunchScreenActivity.listCategoryRingtone, new CategoryAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The same %20-to-space conversion the adapter uses for display, so the next
                // screen gets the name as shown.
                String category = LaunchScreenActivity.listCategoryRingtone.get(position).replaceAll("%20", " ");
                Intent intent = new Intent(activity, RingtoneCatgoryActivity.class);
                intent.putExtra("category", category);
                activity.startActivity(intent);
            }
        });
        rvCategory.setAdapter(categoryAdapter);

        Methods.progressDialogShow(activity);
        Methods.firebaseRingtone(activity, LaunchScreenActivity.listCategoryRingtone.get(0), new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot data) {
                // Each child is expected to have name, thumbUrl and mp3Url values. Calling
                // toString on a missing value throws.
                AudioDetails audioData = new AudioDetails();
                audioData.setName(data.child("name").getValue().toString());
                audioData.setThumbUrl(data.child("thumbUrl").getValue().toString());
                audioData.setMp3Url(data.child("mp3Url").getValue().toString());
                list.add(audioData);
            }

            @Override
            public void onDataLoaded() {
                // The list is attached before the progress dialog closes, so the user sees the
                // filled list as soon as the dialog goes.
                setRecyclerView();
                Methods.progressDialogClose();
            }
        });

    }

    public void setRecyclerView(){
        linearLayoutManager2 = new LinearLayoutManager(activity);
        rvAudioData.setLayoutManager(linearLayoutManager2);
        // The order is randomised on each build, so the first category's songs appear in a
        // different order on every visit.
        Collections.shuffle(list);
        ringtoneAdapter = new RingtoneAdapter(activity, list);
        rvAudioData.setAdapter(ringtoneAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only when the screen finishes, so downloads stop as soon as the
        // screen leaves the foreground; nothing in this class restarts them on resume.
        PRDownloader.cancelAll();
    }

}
