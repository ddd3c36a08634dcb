/*
 * Scans Methods.rootDir for .mp4 files and shows them in a two-column grid through
 * VideoStatusAdapter, with every ninth cell spanning the full width. onCreateView sets a shared
 * flag in AllAppControllerdata, configures the grid, and calls videoData. videoData walks the tree
 * with findVideos, wraps each path in a VideoDetails, reverses the order and attaches the adapter,
 * or shows llEmpty when nothing was found.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.photovideomaker.Model.VideoDetails;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;
import com.zendetor.photovideomaker.VideoStatus.Adapter.VideoStatusAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoStatusCreationFragment extends Fragment {

    private Activity activity;
    private Intent intent;
    private LinearLayout llEmpty;
    private RecyclerView rvVideoData;
    private GridLayoutManager gridLayoutManager;
    private VideoStatusAdapter videoAdapter;
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<VideoDetails> list = new ArrayList<>();

    public VideoStatusCreationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_status_creation, container, false);

        activity = getActivity();
        // Static flag shared with other classes. It is set on every view creation, and nothing in
        // this file clears it.
        AllAppControllerdata.isDownloaded = true;

        llEmpty = view.findViewById(R.id.llEmpty);
        rvVideoData = view.findViewById(R.id.rvVideoData);

        // Each row has ten spans. Ordinary cells take 5, giving two per row, and positions where
        // position % 9 == 8 take all 10. Positions 0–7 fill four rows in pairs, 8 sits alone, and
        // then 9–16 and 17 repeat the pattern.
        gridLayoutManager = new GridLayoutManager(activity, 10);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 9 == 8) {
                    return 10;
                }
                return 5;
            }
        });

        rvVideoData.setLayoutManager(gridLayoutManager);
        // No click listener is passed here, unlike the particle list. The adapter receives the
        // list that videoData fills afterwards.
        videoAdapter = new VideoStatusAdapter(activity, list);

        videoData();
        return view;
    }

    public void videoData() {
        try {
            File root = Methods.rootDir;
            findVideos(root, videoList);

            for (int i = 0; i < videoList.size(); i++) {
                String path = videoList.get(i);

                VideoDetails videoDetails = new VideoDetails();
                videoDetails.setName(getFileNameFromPath(path));
                // Only name, video and thumbnail are set. The webm field keeps whatever
                // VideoDetails starts with.
                videoDetails.setVideoUrl(path);
                videoDetails.setThumbUrl(path);

                list.add(videoDetails);
            }

            Collections.reverse(list);
            rvVideoData.setAdapter(videoAdapter);

            if (list.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                rvVideoData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
        }
    }

    /**
     * Recursive depth-first walk that adds the absolute path of every name ending in ".mp4"; the
     * check is case-sensitive, so ".MP4" is skipped. When listFiles() returns null, the for-each
     * throws a NullPointerException that this call's catch absorbs. Only that directory is lost,
     * and the caller's loop continues.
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

    public String getFileNameFromPath(String path) {

        // Same name extraction as in the particle list: "/x/a.b.mp4" becomes "a.b", and a name
        // whose only dot is the leading one is kept as is.
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        int dotPosition = fileName.lastIndexOf('.');
        if (dotPosition > 0) {
            fileName = fileName.substring(0, dotPosition);
        }
        return fileName;
    }
}
