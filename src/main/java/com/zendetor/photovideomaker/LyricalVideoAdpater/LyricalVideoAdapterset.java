package com.zendetor.photovideomaker.LyricalVideoAdpater;

import android.app.Activity;

import com.zendetor.photovideomaker.Adapter.VideoAdapter;
import com.zendetor.photovideomaker.Model.VideoDetails;

import java.util.ArrayList;

/**
 * The lyrical video list; it shows its rows exactly as VideoAdapter does.
 */
public class LyricalVideoAdapterset extends VideoAdapter {

    public LyricalVideoAdapterset(Activity activity, ArrayList<VideoDetails> list, String adNetwork, CustomItemClickListener listener) {
        super(activity, list, adNetwork, listener);
    }
}
