/*
 * Plain stand-in for com.google.android.youtube.player.YouTubePlayerFragment of the YouTube
 * Android Player API, which no package registry serves (the real one drives the YouTube app's
 * player through a service). This one is an android.app.Fragment whose view is a plain TextView:
 * initialize fails through the listener when the developer key is null or empty, and otherwise
 * succeeds with a player whose cueVideo shows the cued video's id in that view.
 * The outcome is delivered once the fragment's view exists.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView playerView;
    private String developerKey;
    private YouTubePlayer.OnInitializedListener pendingListener;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.pendingListener = listener;
        if (playerView != null) {
            deliverInitialization();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new TextView(getActivity());
        playerView.setBackgroundColor(Color.BLACK);
        playerView.setTextColor(Color.WHITE);
        playerView.setGravity(Gravity.CENTER);
        return playerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingListener != null) {
            deliverInitialization();
        }
    }

    @Override
    public void onDestroyView() {
        playerView = null;
        super.onDestroyView();
    }

    private void deliverInitialization() {
        YouTubePlayer.OnInitializedListener listener = pendingListener;
        pendingListener = null;
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new TextViewPlayer(playerView), false);
        }
    }

    /**
     * The stand-in player: cueing a video shows its id in the fragment's view.
     */
    private static class TextViewPlayer implements YouTubePlayer {
        private final TextView view;

        TextViewPlayer(TextView view) {
            this.view = view;
        }

        @Override
        public void cueVideo(String videoId) {
            view.setText("Cued video: " + videoId);
        }
    }
}
