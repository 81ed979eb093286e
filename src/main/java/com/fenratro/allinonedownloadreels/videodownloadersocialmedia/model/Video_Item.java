package com.fenratro.allinonedownloadreels.videodownloadersocialmedia.model;

/**
 * One video of the API's list, with the fields the app asks for.
 */
public class Video_Item {
    private String title;
    private String url;
    private String thumbnail_180_url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail_180_url() {
        return thumbnail_180_url;
    }
}
