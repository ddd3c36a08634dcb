/*
 * Lists the .mp4 files found under the "Videos" directory from Methods and opens
 * VideoPlayerActivity for a tapped one. onCreateView first requests a Facebook interstitial, then
 * builds the adapter over the list field, and then calls videoData to fill that same list.
 * findVideos walks the folder tree collecting paths into videoList, and each path becomes a
 * VideoDetails named by its file name without extension. The result is reversed before the adapter
 * is attached, and an empty result swaps the list for the llEmpty view.
 */
package com.zendetor.photovideomaker.createdatal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zendetor.photovideomaker.Adapter.VideoAdapter;
import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.VidPlay.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ParticleCreationFragment extends Fragment {

    private Activity activity;
    private Intent intent;
    private LinearLayout llEmpty;
    private RecyclerView rvVideoData;
    private LinearLayoutManager linearLayoutManager;
    private VideoAdapter videoAdapter;
    /**
     * Raw absolute paths gathered by findVideos. videoData converts each one into an entry of
     * list, which is the list the adapter reads.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<VideoDetails> list = new ArrayList<>();

    public ParticleCreationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_particle_creation, container, false);

        activity = getActivity();

        // Runs on every view creation, so an interstitial is requested each time this fragment is
        // shown.
        facebookInterstitialAds();

        llEmpty = view.findViewById(R.id.llEmpty);
        rvVideoData = view.findViewById(R.id.rvVideoData);

        linearLayoutManager = new LinearLayoutManager(activity);
        rvVideoData.setLayoutManager(linearLayoutManager);

        // The adapter gets the list while it is still empty. It sees the items because videoData
        // adds them to this same list object before setAdapter runs.
        videoAdapter = new VideoAdapter(activity, list, "Facebook", new VideoAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                // position indexes list after its reversal, so it matches the row order the
                // adapter shows.
                intent.putExtra("videoPath", list.get(position).getVideoUrl());
                startActivity(intent);
            }
        });

        videoData();
        return view;
    }

    private void facebookInterstitialAds() {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.
                facebookInterstitialAd));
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
                // The ad is displayed as soon as it loads, with no other trigger. A load error is
                // ignored by the empty onError.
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

    public void videoData() {
        try {
            File root = new File(Methods.getDirectory("Videos"));
            findVideos(root, videoList);

            for (int i = 0; i < videoList.size(); i++) {
                String path = videoList.get(i);

                VideoDetails videoDetails = new VideoDetails();
                videoDetails.setName(getFileNameFromPath(path));
                // All three URL fields receive the same local path. The click handler above reads
                // only getVideoUrl.
                videoDetails.setThumbUrl(path);
                videoDetails.setVideoUrl(path);
                videoDetails.setWebmUrl(path);

                list.add(videoDetails);
            }

            // Reverses discovery order, so the last file findVideos found becomes the first row.
            Collections.reverse(list);
            rvVideoData.setAdapter(videoAdapter);

            // llEmpty is made visible only here. A non-empty list leaves both views as the layout
            // defined them.
            if (list.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                rvVideoData.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure during the scan or view setup is printed and swallowed. If it happens
            // before setAdapter, the list is left unattached.
            System.out.println("HHH..." + e.toString());
        }
    }

    /**
     * Walks dir recursively and appends the absolute path of each file whose name ends with ".mp4".
     * If listFiles() returns null, the exception is caught in this call. Only that directory is
     * skipped, and the parent call carries on.
     */
    void findVideos(File dir, ArrayList<String> videoList) {
        try {
            for (File file : dir.listFiles()) {
                if (file.isDirectory())
                    findVideos(file, videoList);
                else {
                    if (file.getName().endsWith(".mp4")) {
                        videoList.add(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the text after the last '/', then cuts from the last '.' only when that dot is not the
     * first character. "/sdcard/Videos/clip.v2.mp4" gives "clip.v2", while ".mp4" stays ".mp4"
     * because its dot is at index 0. A path with no '/' is used whole, since lastIndexOf returns
     * -1 and substring(0) follows.
     */
    public String getFileNameFromPath(String path) {

        String fileName = path.substring(path.lastIndexOf('/') + 1);
        int dotPosition = fileName.lastIndexOf('.');
        if (dotPosition > 0) {
            fileName = fileName.substring(0, dotPosition);
        }
        return fileName;
    }
}
