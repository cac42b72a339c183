/*
 * Plain stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android
 * Player API, which no package registry serves. The real class is an Activity that keeps the
 * YouTube app's player in step with its lifecycle; the stand-in player of YouTubePlayerFragment
 * needs no such help, so this is a plain android.app.Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
