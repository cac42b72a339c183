/*
 * Plays a YouTube video full screen. onCreate finds or adds a YouTubePlayerFragment tagged with
 * its class name and initializes it with AllElementsActivity.yt_key. On success, the "videoId"
 * extra is cued rather than played, and an empty or missing ID leaves the player idle. On failure,
 * a toast is shown.
 */
package com.dallalor.FMO2020;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

public class VideoViewActivity extends YouTubeBaseActivity {
    /**
     * Kept in a field so the asynchronous success callback can read the video ID after onCreate
     * returns.
     */
    private Intent videoIntent;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags must be set before setContentView, since a
        // feature can't be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pyt_activityxml);
        videoIntent = getIntent();
        FragmentManager fragmentManager = getFragmentManager();
        String tag = YouTubePlayerFragment.class.getSimpleName();
        // Looking the fragment up by tag reuses one the fragment manager restored after
        // recreation, instead of adding a second player.
        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) fragmentManager.findFragmentByTag(tag);
        if (youTubePlayerFragment == null) {
            // player fragment doesn't exist yet
            // => create it
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            youTubePlayerFragment = YouTubePlayerFragment.newInstance();
            fragmentTransaction.add(android.R.id.content, youTubePlayerFragment, tag);
            fragmentTransaction.commit();
        }

        // in both cases (fragment already present and newly created)
        // the player needs to be initialized
        youTubePlayerFragment.initialize(AllElementsActivity.yt_key, new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        String youtubeID = videoIntent.getStringExtra("videoId");
                        if (!TextUtils.isEmpty(youtubeID)) {
                            // cueVideo loads the video and waits for the user to press play,
                            // unlike loadVideo, which starts playback at once.
                            player.cueVideo(youtubeID);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                        Toast.makeText(VideoViewActivity.this, "Error while initializing YouTubePlayer.", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

}
