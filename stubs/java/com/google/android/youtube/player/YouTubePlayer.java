/*
 * Plain stand-in for com.google.android.youtube.player.YouTubePlayer of the YouTube Android Player
 * API, which no package registry serves: the player handed out by a Provider (here
 * YouTubePlayerFragment) and the listener that receives it. Only the members the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Loads the video with this id without starting it.
     */
    void cueVideo(String videoId);

    /**
     * Something that can be initialised into a YouTubePlayer.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Receives the outcome of Provider.initialize.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
