package com.zendetor.photovideomaker.StaticdataCommonClass;

/**
 * The kind of video being made; set by the lyrical and spectrum screens and read by the later
 * ones.
 */
public enum VideoType {
    LYRICAL,
    SPECTRUM
}
