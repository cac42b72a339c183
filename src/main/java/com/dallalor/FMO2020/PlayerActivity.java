/*
 * Plays one media URL full screen with ExoPlayer. onCreate reads the "movieURL" extra, shows a
 * loading dialog, then builds, prepares and starts the player. A listener on player state shows
 * that same dialog whenever playback is buffering and dismisses it on any other state. onResume
 * and onPause switch playWhenReady so playback follows the activity's visibility. onDestroy
 * releases the player and nulls the field.
 */
package com.dallalor.FMO2020;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Full-screen player for the URL passed in the "movieURL" extra; owns one ExoPlayer from onCreate
 * until onDestroy releases it.
 */
public class PlayerActivity extends AppCompatActivity {
    /**
     * Created in initializePlayer and set to null after release in onDestroy. onPause and
     * onDestroy check it for null. startPlayer, called from onResume, relies on onCreate having
     * built it first.
     */
    SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    /**
     * One dialog instance is reused for the first wait and for every later buffering spell.
     * createProgressDialog re-shows it rather than making a new one.
     */
    ProgressDialog pDialog;
    private String movie_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flags are set before setContentView, because a window
        // feature can't be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.player_activity);
        pDialog = new ProgressDialog(this, R.style.AlertDialogTheme);
        movie_url = getIntent().getStringExtra("movieURL");

        Toast.makeText(PlayerActivity.this, "Please wait for some to load Movie...", Toast.LENGTH_SHORT).show();
        // The dialog is shown before the player exists, so it covers the gap until the first
        // non-buffering state callback dismisses it.
        createProgressDialog();
        initializePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pDialog != null)
            pDialog.dismiss();
        if (player != null)
            pausePlayer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null)
            pDialog.dismiss();

        if (player != null) {
            player.release();
            player = null;
        }
    }


    private void initializePlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        // The builder wires in the bandwidth meter, an adaptive track selector and default
        // buffering. The player must be built here before the view below can be bound to it.
        player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).setTrackSelector(new DefaultTrackSelector(factory)).setLoadControl(new DefaultLoadControl()).build();
        PlayerView simpleExoPlayerView = findViewById(R.id.exoplayer);
        simpleExoPlayerView.setPlayer(player);
        // The data source factory supplies the bytes and the extractors factory picks the
        // container parser. Both feed the progressive source below.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "CloudinaryExoplayer"));
        extractorsFactory = new DefaultExtractorsFactory();
        Uri videoUri = Uri.parse(movie_url);
        // ProgressiveMediaSource handles single progressive files; an adaptive stream would need a
        // different source type.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoUri));
        // prepare starts loading, and setting playWhenReady to true makes playback begin as soon
        // as enough is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            // Any buffering state re-shows the shared dialog. Every other state (idle, ready or
            // ended) dismisses it if it is showing, so the dialog also tracks stalls in
            // mid-playback.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    createProgressDialog();
                } else {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    /**
     * The null guard makes this harmless if pDialog is unset. setCancelable(false) keeps the user
     * from dismissing the dialog while loading.
     */
    private void createProgressDialog() {
        if (pDialog != null) {
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * Pausing only clears playWhenReady, so the player keeps its position and buffer. startPlayer
     * sets it back on resume.
     */
    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }
}
