package com.dallalor.FMO2020.models;

import java.util.ArrayList;

/**
 * One page of a video listing: its videos and the token of the next page ("" on the last page).
 */
public class VideoList {
    private String nextPageToken;
    private ArrayList<Video> videoList;

    /**
     * The list is kept, not copied, so later changes to it show here.
     */
    public VideoList(String nextPageToken, ArrayList<Video> videoList) {
        this.nextPageToken = nextPageToken;
        this.videoList = videoList;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }
}
