package com.dallalor.FMO2020.webservice;

import android.content.Context;

import com.dallalor.FMO2020.models.Video;
import com.dallalor.FMO2020.models.VideoList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads one page of a YouTube Data API v3 listing: "search" (the video id in id.videoId) or
 * "playlist" (playlistItems, the video id in snippet.resourceId.videoId). Error is null after a
 * good page and holds the message otherwise.
 */
public class YoutubeSearch {

    /**
     * The field is overwritten by every call, so one instance should serve one request at a time.
     */
    public String Error;

    /**
     * This is the default until setParsingMethod is called.
     */
    private String parsingMethod = "search";

    /**
     * Chooses how the items are read: "playlist" or "search". The context is not needed for that.
     */
    public void setParsingMethod(String parsingMethod, Context context) {
        // Any value other than "playlist", compared ignoring case, is read as a search.
        this.parsingMethod = parsingMethod;
    }

    /**
     * GETs the url and returns one VideoList with the page's videos and its nextPageToken ("" on
     * the last page). Items without a video id (channels, playlists) are skipped. An API error
     * body or a body that is not the expected JSON sets Error and returns null; a connection
     * failure throws IOException.
     */
    public ArrayList<VideoList> callWebService(String url) throws IOException {
        // Error is cleared first, so a good page does not keep the message of an earlier failure.
        Error = null;
        // An HTTP error still returns its body, so the API's error JSON reaches the check below.
        // An empty body fails to parse and sets Error.
        String body = new GetWebService().callWebService(url, null);
        try {
            JSONObject json = new JSONObject(body);
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                Error = error.optString("message", "Error: unable to load videos.");
                return null;
            }
            ArrayList<Video> videos = new ArrayList<Video>();
            JSONArray items = json.optJSONArray("items");
            // A page without "items" still gives one VideoList, holding no videos.
            for (int i = 0; items != null && i < items.length(); i++) {
                // An entry that is not an object throws, and the whole page fails with Error set.
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.optJSONObject("snippet");
                JSONObject idHolder;
                if (parsingMethod.equalsIgnoreCase("playlist")) {
                    idHolder = snippet == null ? null : snippet.optJSONObject("resourceId");
                } else {
                    idHolder = item.optJSONObject("id");
                }
                String videoId = idHolder == null ? "" : idHolder.optString("videoId");
                if (videoId.isEmpty()) {
                    continue;
                }
                Video video = new Video();
                video.setVideoId(videoId);
                video.setVideoTitle(snippet == null ? "" : snippet.optString("title"));
                video.setVideoDescription(snippet == null ? "" : snippet.optString("description"));
                videos.add(video);
            }
            ArrayList<VideoList> result = new ArrayList<VideoList>();
            // optString gives "" when the key is absent, which marks the last page.
            result.add(new VideoList(json.optString("nextPageToken"), videos));
            return result;
        } catch (JSONException e) {
            Error = "Error: " + e.getMessage();
            return null;
        }
    }
}
