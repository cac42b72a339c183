/*
 * Plain stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube
 * Android Player API, which no package registry serves: the reason handed to
 * YouTubePlayer.OnInitializedListener.onInitializationFailure. Only the reason the stand-in
 * player gives (an empty or missing developer key) is here.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
