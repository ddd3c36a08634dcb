/*
 * Lets the user pick a ringtone category from a horizontal list and shows that category's songs in
 * a vertical list, both loaded through Methods.firebaseRingtone. Each fetch calls onDataLoading
 * once per child snapshot and onDataLoaded once at the end, and each later step waits for that end
 * signal. Category names are fetched only while the shared flag in LaunchScreenActivity is false;
 * then loadData wires the category adapter and loads the first category's songs. Every opening of
 * the screen also bumps a shared counter that alternates between a Facebook and an AdMob
 * interstitial. Pausing cancels all PRDownloader downloads.
 */
package com.zendetor.photovideomaker.Activity.singdata;

import android.app.Activity;
import android.content.res.Resources;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Adapter.AudioAdapter;
import com.zendetor.photovideomaker.Model.AudioDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Ringtone.CategoryAdapter;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import java.util.ArrayList;
import java.util.Collections;

public class SongSelectActivity extends AppCompatActivity {

    private Activity activity;
    private LinearLayoutManager linearLayoutManager1;
    private LinearLayoutManager linearLayoutManager2;

    private RecyclerView rvCategory, rvAudioData;

    private CategoryAdapter categoryAdapter;
    private AudioAdapter audioAdapter;
    /**
     * Holds the songs of the category on screen; both fetch paths in loadData append to it and
     * setRecyclerView shuffles and shows it.
     */
    private ArrayList<AudioDetails> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_select);

        activity = this;
        Methods.toolbar(activity, getResources().getString(R.string.selectSong), false);

        // The counter is static, so it keeps counting across openings: going from 3 to 4 shows a
        // Facebook ad, and from 4 to 5 an AdMob ad.
        AllAppControllerdata.adCounter++;

        if (AllAppControllerdata.adCounter % 2 == 0) {
            facebookInterstitialAds();
        } else {
            admobInterstitialAds();
        }

        rvCategory = findViewById(R.id.rvCategory);
        rvAudioData = findViewById(R.id.rvAudioData);

        if (!LaunchScreenActivity.isCategoryRingtoneListLoaded) {
            Methods.progressDialogShow(activity);

            Methods.firebaseRingtone(activity, "Category", new Methods.FirebaseListener() {
                @Override
                public void onDataLoading(DataSnapshot dataSnapshot) {
                    // An earlier copy of this screen may have filled the list with its own fetch.
                    if (LaunchScreenActivity.isCategoryRingtoneListLoaded)
                        return;
                    // One name is appended per child snapshot, in the order the callbacks arrive,
                    // and that order becomes the category order in the adapter.
                    LaunchScreenActivity.listCategoryRingtone.add(dataSnapshot.child("name").getValue().toString());
                }

                @Override
                public void onDataLoaded() {
                    Methods.progressDialogClose();
                    // The flag is set only here, after every entry has arrived, so loadData always
                    // sees the complete category list.
                    LaunchScreenActivity.isCategoryRingtoneListLoaded = true;
                    loadData();
                }
            });
        } else {
            loadData();
        }
    }

    private void facebookInterstitialAds() {
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebookInterstitialAd));
        // Only onAdLoaded does anything: the ad is shown as soon as it is ready, and load errors
        // leave the screen working without an ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    private void admobInterstitialAds() {
        try {
            final com.google.android.gms.ads.InterstitialAd mInterstitialAdmob = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAdmob.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            mInterstitialAdmob.loadAd(new AdRequest.Builder().build());

            // The listener shows the interstitial the moment it loads; every other callback only
            // passes through to the base class.
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mInterstitialAdmob.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvCategory.setLayoutManager(linearLayoutManager1);

        categoryAdapter = new CategoryAdapter(activity, LaunchScreenActivity.listCategoryRingtone, new CategoryAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The list is cleared when the category is tapped, before any result arrives, so
                // the new category's songs replace the old ones instead of being appended.
                list.clear();

                Methods.progressDialogShow(activity);

                // The position indexes the same static list that was handed to the adapter, so the
                // tapped row and the fetched category always match.
                Methods.firebaseRingtone(activity, LaunchScreenActivity.listCategoryRingtone.get(position), new Methods.FirebaseListener() {
                    @Override
                    public void onDataLoading(DataSnapshot dataSnapshot) {

                        AudioDetails details = new AudioDetails();
                        // Each song snapshot must have name, thumbUrl and mp3Url children; a
                        // missing child makes getValue return null, and the toString call then
                        // throws.
                        details.setName(dataSnapshot.child("name").getValue().toString());
                        details.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                        details.setMp3Url(dataSnapshot.child("mp3Url").getValue().toString());
                        list.add(details);
                    }

                    @Override
                    public void onDataLoaded() {
                        setRecyclerView();
                        Methods.progressDialogClose();
                    }
                });
            }
        });
        rvCategory.setAdapter(categoryAdapter);

        Methods.progressDialogShow(activity);

        // The first category is loaded at once so songs show before any tap; with an empty
        // category list, get(0) throws IndexOutOfBoundsException.
        Methods.firebaseRingtone(activity, LaunchScreenActivity.listCategoryRingtone.get(0), new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {

                AudioDetails details = new AudioDetails();
                details.setName(dataSnapshot.child("name").getValue().toString());
                details.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                details.setMp3Url(dataSnapshot.child("mp3Url").getValue().toString());
                list.add(details);
            }

            @Override
            public void onDataLoaded() {
                // The list is displayed only after the fetch has finished, so a partly filled list
                // is never handed to the adapter.
                setRecyclerView();
                Methods.progressDialogClose();
            }
        });
    }

    public void setRecyclerView() {
        // A new layout manager and a new adapter are created on every load, so nothing carries
        // over from the previous category's state.
        linearLayoutManager2 = new LinearLayoutManager(activity);
        rvAudioData.setLayoutManager(linearLayoutManager2);

        // The list is shuffled in place before display, so the same category shows its songs in a
        // different order each time it loads.
        Collections.shuffle(list);
        audioAdapter = new AudioAdapter(activity, list);
        rvAudioData.setAdapter(audioAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This cancels every download queued through PRDownloader, not only those started from
        // this screen, whenever the activity leaves the foreground.
        PRDownloader.cancelAll();
    }
}
