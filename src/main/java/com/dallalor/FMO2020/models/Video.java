package com.dallalor.FMO2020.models;

import android.net.Uri;

/**
 * One row of the video list: a YouTube video (isRedirection "0") with its id, title and
 * description, or a redirect entry with its name, image and URL. YoutubeSearch, the only maker of
 * rows, fills the video fields; the redirect fields stay unset.
 */
public class Video {
    /**
     * This defaults to "0". With no setter, every Video stays a YouTube video.
     */
    private String isRedirection = "0";
    private String videoId;
    private String videoTitle;
    private String videoDescription;
    private String redirectionName;
    private String redirectionImage;
    private Uri redirectionURL;

    public String getIsRedirection() {
        return isRedirection;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getRedirectionName() {
        return redirectionName;
    }

    public String getRedirectionImage() {
        return redirectionImage;
    }

    /**
     * This is null for every Video, as nothing here sets the redirect fields.
     */
    public Uri getRedirectionURL() {
        return redirectionURL;
    }
}
