package com.zendetor.photovideomaker.SpectrumAdpater;

import android.app.Activity;

import com.zendetor.photovideomaker.Adapter.VideoAdapter;
import com.zendetor.photovideomaker.Model.VideoDetails;

import java.util.ArrayList;

/**
 * The spectrum video list; it shows its rows exactly as VideoAdapter does.
 */
public class SpectrunmVideoAdapter extends VideoAdapter {

    public SpectrunmVideoAdapter(Activity activity, ArrayList<VideoDetails> list, String adNetwork, CustomItemClickListener listener) {
        super(activity, list, adNetwork, listener);
    }
}
