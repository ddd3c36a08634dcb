package com.zendetor.photovideomaker.SpectrumAdpater;

import com.zendetor.photovideomaker.VidPlay.LyricalVideoPreviewActivity;

/**
 * Same preview as the lyrical one; AllAppControllerdata.videoType tells the later screens that a
 * spectrum video is made.
 */
public class SpectrumPreviewActivity extends LyricalVideoPreviewActivity {
}
