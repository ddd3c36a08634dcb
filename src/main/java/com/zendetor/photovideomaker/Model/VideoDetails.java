/*
 * Plain holder of one video entry's name, thumbnail, video and WebM addresses. The preview screen
 * fills all four from database fields of the same names, and VideoAdapter shows the name and
 * thumbnail.
 */
package com.zendetor.photovideomaker.Model;

import java.io.Serializable;

/**
 * Serializable because lists of videos are passed between screens as an intent extra.
 */
public class VideoDetails implements Serializable {
    /**
     * May hold "%20" for spaces; VideoAdapter turns them back into spaces before showing the name.
     */
    private String name;
    private String thumbUrl;
    private String videoUrl;
    private String webmUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWebmUrl() {
        return webmUrl;
    }

    public void setWebmUrl(String webmUrl) {
        this.webmUrl = webmUrl;
    }
}
