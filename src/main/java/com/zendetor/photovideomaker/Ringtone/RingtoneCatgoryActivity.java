/*
 * Shows the ringtones of one category. onCreate reads the category from the intent, uses it as the
 * toolbar title and passes it to the Firebase query. Records arrive one at a time through
 * Methods.firebaseRingtone into the list, which is shuffled and handed to RingtoneCategoryAdapter
 * once loading finishes. An interstitial ad is requested on open, and all PRDownloader downloads
 * are cancelled when the screen pauses.
 */
package com.zendetor.photovideomaker.Ringtone;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.zendetor.photovideomaker.Model.AudioDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

import java.util.ArrayList;
import java.util.Collections;

public class RingtoneCatgoryActivity extends AppCompatActivity {
    private Activity activity;
    String category;
    private ArrayList<AudioDetails> list = new ArrayList<>();
    private RecyclerView rvAudioData;
    private RingtoneCategoryAdapter ringtoneAdapter;
    private LinearLayoutManager linearLayoutManager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_catgory);
        activity = this;

        // The ad shows as soon as it loads, independently of the data load that follows.
        admobInterstitialAds();
        // The starting intent must carry a "category" extra. It sets both the toolbar title and
        // the ringtones queried.
        category = getIntent().getExtras().getString("category");
        Methods.toolbar(activity, category, false);
        rvAudioData = findViewById(R.id.rvAudioData);
        loadData();
    }
    private void admobInterstitialAds() {

        try {
            final InterstitialAd mInterstitialAdmob = new InterstitialAd(this);
            mInterstitialAdmob.setAdUnitId(getResources().getString(R.string.admobInterstitialAd));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAdmob.loadAd(adRequest);
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                        mInterstitialAdmob.show();

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        Methods.progressDialogShow(activity);
        // onDataLoading adds one record to the list per call. onDataLoaded then builds the list
        // view and closes the dialog, so the dialog stays up until every record has arrived.
        Methods.firebaseRingtone(activity, category, new Methods.FirebaseListener() {
            @Override
            public void onDataLoading(DataSnapshot dataSnapshot) {
                AudioDetails audioDetails = new AudioDetails();
                // Each record is read from its name, thumbUrl and mp3Url children, stored as
                // strings.
                audioDetails.setName(dataSnapshot.child("name").getValue().toString());
                audioDetails.setThumbUrl(dataSnapshot.child("thumbUrl").getValue().toString());
                audioDetails.setMp3Url(dataSnapshot.child("mp3Url").getValue().toString());
                list.add(audioDetails);
            }

            @Override
            public void onDataLoaded() {
                setRecyclerView();
                Methods.progressDialogClose();
            }
        });

    }

    public void setRecyclerView() {
        linearLayoutManager2 = new LinearLayoutManager(activity);
        rvAudioData.setLayoutManager(linearLayoutManager2);

        // Shuffling before the adapter is created gives a random order on each load. The adapter's
        // positions refer to this shuffled order.
        Collections.shuffle(list);
        ringtoneAdapter = new RingtoneCategoryAdapter(activity, list);
        rvAudioData.setAdapter(ringtoneAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every download PRDownloader is running when the screen leaves the foreground,
        // including downloads started from the adapter's rows.
        PRDownloader.cancelAll();
    }
}
