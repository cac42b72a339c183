/*
 * A plain data holder whose thirteen public fields are set by the constructor in argument order
 * and can then be read or changed directly, with no checks.
 */
package com.dallalor.FMO2020.models;

import android.net.Uri;

/**
 * One page of the home screen's slider: an app redirection, a playlist or a single video. The
 * "1"/"0" flags are kept as strings, as they come from the configuration.
 */
public class RedirectionModel {
    public String appImage;
    public String isSliderRedirection;
    /**
     * This is the only field typed as a Uri, so the redirection target is parsed before it gets
     * here; the playlist code and video URL stay strings.
     */
    public Uri sliderRedirectionCode;
    public String isSliderPlaylist;
    public String sliderPlaylistCode;
    public String isSingalSliderVideo;
    public String singalSliderVideoURL;
    public String maxRecords;
    public String name;
    public String categoryGenre;
    public String itemID;
    public String proResolution;
    public String proType;

    /**
     * The arguments are stored as given, so null or empty values reach every reader unchanged; the
     * flag strings decide which of the target fields a page uses.
     */
    public RedirectionModel(String appImage, String isSliderRedirection, Uri sliderRedirectionCode,
                            String isSliderPlaylist, String sliderPlaylistCode,
                            String isSingalSliderVideo, String singalSliderVideoURL,
                            String maxRecords, String name, String categoryGenre, String itemID,
                            String proResolution, String proType) {
        this.appImage = appImage;
        this.isSliderRedirection = isSliderRedirection;
        this.sliderRedirectionCode = sliderRedirectionCode;
        this.isSliderPlaylist = isSliderPlaylist;
        this.sliderPlaylistCode = sliderPlaylistCode;
        this.isSingalSliderVideo = isSingalSliderVideo;
        this.singalSliderVideoURL = singalSliderVideoURL;
        this.maxRecords = maxRecords;
        this.name = name;
        this.categoryGenre = categoryGenre;
        this.itemID = itemID;
        this.proResolution = proResolution;
        this.proType = proType;
    }
}
