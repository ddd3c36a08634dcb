/*
 * Plain holder of one audio entry: its name, thumbnail address and MP3 address. Each field stays
 * null until its setter is called.
 */
package com.zendetor.photovideomaker.Model;

public class AudioDetails {
    private String name;
    private String thumbUrl;
    private String mp3Url;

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

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }
}
