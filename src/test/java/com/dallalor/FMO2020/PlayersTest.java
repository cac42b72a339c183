package com.dallalor.FMO2020;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.dallalor.FMO2020.utils.Utilities;
import com.google.android.exoplayer2.Player;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static com.dallalor.FMO2020.HomeTiles.home;
import static com.dallalor.FMO2020.HomeTiles.next;
import static com.dallalor.FMO2020.HomeTiles.shippedWith;
import static com.dallalor.FMO2020.HomeTiles.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two players, opened from the info pages' server button as the app opens them: VideoViewActivity
 * (the YouTube player stand-in) for pro_resolution "0", PlayerActivity (ExoPlayer) for "2".
 */
public class PlayersTest extends AppTest {

    /** A YouTube movie (pro_url the video's id): the player cues it. */
    @Test
    public void youTubePlayerCuesTheMovie() throws Exception {
        serveConfig(shippedWith("Trailer Reel", "pro_url", "dsrtChase01").toString());
        VideoViewActivity player = play("Trailer Reel", VideoViewActivity.class);
        TextView view = (TextView) player.getFragmentManager().findFragmentByTag("YouTubePlayerFragment").getView();
        assertEquals("Cued video: dsrtChase01", view.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** An empty YouTube key in the configuration: the player fails to initialise and says so. */
    @Test
    public void emptyKeyShowsTheInitialisationToast() throws Exception {
        JSONObject config = shippedWith("Trailer Reel", "pro_url", "dsrtChase01");
        config.getJSONObject("App_Details").put("yt_key", "");
        serveConfig(config.toString());
        VideoViewActivity player = play("Trailer Reel", VideoViewActivity.class);
        assertEquals("Error while initializing YouTubePlayer.", ShadowToast.getTextOfLatestToast());
        TextView view = (TextView) player.getFragmentManager().findFragmentByTag("YouTubePlayerFragment").getView();
        assertEquals("", view.getText().toString());
    }

    /** ExoPlayer plays the movie URL to its end, the loading dialog up until it is ready. The stand-in
     * serves no movies, so the movie is one second of WAV on this machine. */
    @Test
    public void playerPlaysTheMovieUrl() throws Exception {
        File movie = File.createTempFile("movie", ".wav");
        movie.deleteOnExit();
        // 44 bytes of RIFF header, then 16000 bytes of zero samples. At 8000 Hz, mono and 16 bits,
        // that is 8000 × 1 × 2 = 16000 bytes per second, so the movie lasts exactly one second.
        ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the file after its first 8 bytes: 44 + 16000 − 8 = 36 + 16000. Then
        // a 16-byte fmt chunk: PCM (1), one channel, 8000 Hz, byte rate 16000, block align 2, 16
        // bits. Then a data chunk of 16000 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        Files.write(movie.toPath(), wav.array());
        serveConfig(shippedWith("Desert Chase", "pro_url", movie.toURI().toString()).toString());

        PlayerActivity player = play("Desert Chase", PlayerActivity.class);
        // The toast comes at once, before the movie has loaded.
        assertEquals("Please wait for some to load Movie...", ShadowToast.getTextOfLatestToast());
        // Kept now so that its state can still be checked after playback ends.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(movie.toURI().toString(), player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Playback advances only while the looper runs, so the test idles until the player reaches
        // its end.
        assertTrue(idleUntil(() -> player.player.getPlaybackState() == Player.STATE_ENDED, 60));
        // 16000 data bytes at 16000 bytes per second give 1000 ms.
        assertEquals(1000, player.player.getDuration());
        assertNull(player.player.getPlayerError());
        assertFalse(loading.isShowing());
    }

    /** The shipped movie URLs, which the stand-in does not serve: the player fails and the dialog goes. */
    @Test
    public void movieUrlThatDoesNotLoad() throws Exception {
        // No configuration is served here, so the shipped pro_url is used, and the server returns
        // nothing playable for it.
        PlayerActivity player = play("Desert Chase", PlayerActivity.class);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://service.example/movies/desert-chase.mp4", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(idleUntil(() -> player.player.getPlayerError() != null, 60));
        // ExoPlayer falls back to STATE_IDLE once it reports an error.
        assertEquals(Player.STATE_IDLE, player.player.getPlaybackState());
        assertFalse(loading.isShowing());
    }

    /** Opens the item's info page as a home tile does (passDataBySelectionFromNative), its play, then its first server. */
    private static <T extends Activity> T play(String name, Class<T> player) throws Exception {
        Activity home = home();
        // These are the arguments a home tile passes, read from AllElementsActivity after home()
        // has opened the home screen.
        Utilities.passDataBySelectionFromNative(home, AllElementsActivity.completeDataList, tile(name), AllElementsActivity.whichAdShow, AllElementsActivity.am_banner,
                AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial,
                AllElementsActivity.search_bar, AllElementsActivity.video_results_from);
        VideoInfoActivity info = next(home, VideoInfoActivity.class);
        info.findViewById(R.id.playTEXT).performClick();
        NextVideosInfoActivity servers = next(info, NextVideosInfoActivity.class);
        servers.findViewById(R.id.serverOneTEXT).performClick();
        // The class argument sets which activity the server button is expected to start.
        return next(servers, player);
    }
}
