package com.dallalor.FMO2020;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInServer;

import static com.dallalor.FMO2020.HomeTiles.home;
import static com.dallalor.FMO2020.HomeTiles.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The YouTube lists: a home tile of a keyword or a playlist opens VideosResultActivity through
 * Utilities.passData, which lists the stand-in's videos, pages at the list's end and plays a tapped video.
 */
public class VideosResultTest extends AppTest {

    /** The shipped "trailer" search (max_records 5) on a screen that shows fewer than three rows. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void keywordListLoadsTheNextPageAtItsEnd() throws Exception {
        // The small screen keeps the end of the list out of view at first, so the next page waits
        // for a scroll.
        VideosResultActivity screen = openTile(home(), "Trailer Reel");
        ListView list = screen.findViewById(R.id.videoLV);
        // max_records 5: the first page holds 5 videos.
        assertTrue(idleUntil(() -> list.getCount() == 5, 20));
        assertEquals("Desert Chase - Official Trailer", text(list, 0, R.id.videoTitle));
        assertEquals("An action adventure across the dunes: two drivers race a storm to the border.", text(list, 0, R.id.videoDescription));
        assertEquals("Night Shift - Trailer", text(list, 4, R.id.videoTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.txtcontent).getVisibility()); // no category_content

        // The condition is always false; this just runs the looper for a while, so that an early
        // next page would show up.
        idleUntil(() -> false, 2);
        assertEquals("no next page before the end is in sight", 5, list.getCount());
        // Brings the last row into view, which asks for the next page.
        list.setSelection(4);
        // 5 + 4: the second page holds the last 4 videos of the search.
        assertTrue(idleUntil(() -> list.getCount() == 9, 20));
        assertEquals("Red Planet Rising - Trailer", text(list, 5, R.id.videoTitle));
        assertEquals("Goal Line - Trailer", text(list, 8, R.id.videoTitle));
        // At the last row of the last page, nothing more is fetched.
        list.setSelection(8);
        idleUntil(() -> false, 2);
        assertEquals("the last page has no next page", 9, list.getCount());
    }

    /** A playlist tile lists the playlist in its order; a tap opens the player on that video. */
    @Test
    public void playlistListAndATapOpenThePlayer() throws Exception {
        VideosResultActivity screen = openTile(home(), "Action Picks");
        ListView list = screen.findViewById(R.id.videoLV);
        // The playlist has 6 videos, listed in playlist order.
        assertTrue(idleUntil(() -> list.getCount() == 6, 20));
        String[] titles = {"Desert Chase - Official Trailer", "Night Shift - Trailer", "Red Planet Rising - Trailer",
                "The Old Frontier - Full Movie", "The Hollow Manor - Trailer", "Goal Line - Trailer"};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], text(list, i, R.id.videoTitle));

        // Taps alternate between opening at once and trying an interstitial first; both open the video.
        for (int tap = 0; tap < 2; tap++) {
            // Row 1 of the playlist, whose video id is nightShft05.
            list.getChildAt(1).performClick();
            // getNextStartedActivity takes the intent off the queue, so each tap is checked on its
            // own.
            Intent play = shadowOf(screen).getNextStartedActivity();
            assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("nightShft05", play.getStringExtra("videoId"));
        }
    }

    /** Back from a second list, a tap on the first list plays the tapped row of the first list. */
    @Test
    public void backFromASecondListATapPlaysThisList() throws Exception {
        Activity home = home();
        // Controllers rather than plain activities, so the test can drive the first list's
        // lifecycle by hand.
        ActivityController<VideosResultActivity> first = Robolectric.buildActivity(VideosResultActivity.class, opening(home, "Trailer Reel")).setup();
        ListView list = first.get().findViewById(R.id.videoLV);
        assertTrue(idleUntil(() -> list.getCount() == 5, 20));
        // Leaves the first list as it would be with another screen opened over it.
        first.pause().stop();
        ActivityController<VideosResultActivity> second = Robolectric.buildActivity(VideosResultActivity.class, opening(home, "Action Picks")).setup();
        assertTrue(idleUntil(() -> ((ListView) second.get().findViewById(R.id.videoLV)).getCount() == 6, 20));
        second.pause().stop().destroy();
        // Returns to the first list after the second one is destroyed.
        first.restart().start().resume();
        list.getChildAt(1).performClick();
        Intent play = shadowOf(first.get()).getNextStartedActivity();
        // Row 1 of the keyword list. The second list's row 1 is nightShft05, so this shows the tap
        // used the first list's data.
        assertEquals("lghtHouse02", play.getStringExtra("videoId"));
    }

    /** The stand-in down: the Retry/Cancel alert; Retry with the server back loads the list. */
    @Test
    public void firstPageFailureShowsTheRetryAlert() throws Exception {
        Activity home = home();
        // Stopped before the list opens, so the first page fails; the finally block brings the
        // server back even if the wait fails.
        server.stop();
        VideosResultActivity screen;
        try {
            screen = openTile(home, "Trailer Reel");
            assertTrue(idleUntil(() -> alert() != null, 20));
        } finally {
            restartServer();
        }
        AlertDialog alert = alert();
        assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
        // The server is back by now, so Retry succeeds.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = screen.findViewById(R.id.videoLV);
        // On the default screen the end of the first page is in view at once, so the second page
        // loads too: 5 + 4 = 9.
        assertTrue(idleUntil(() -> list.getCount() == 9, 20));
        assertFalse(screen.isFinishing());
    }

    /** An error body (a configuration with an empty YouTube key): its message in the alert; Cancel closes. */
    @Test
    public void errorBodyShowsItsMessageAndCancelCloses() throws Exception {
        JSONObject config = shippedConfig();
        config.getJSONObject("App_Details").put("yt_key", "");
        // With an empty yt_key, the server answers the list request with an error body.
        serveConfig(config.toString());
        VideosResultActivity screen = openTile(home(), "Action Picks");
        assertTrue(idleUntil(() -> alert() != null, 20));
        AlertDialog alert = alert();
        assertEquals("The request is missing a valid API key.", shadowOf(alert).getMessage().toString());
        assertEquals(0, ((ListView) screen.findViewById(R.id.videoLV)).getCount());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the main looper handle the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** A later page that fails gives a toast, and the loaded page stays. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void laterPageFailureShowsAToast() throws Exception {
        // On the small screen the second page is requested only on the scroll, after the server
        // has stopped.
        VideosResultActivity screen = openTile(home(), "Trailer Reel");
        ListView list = screen.findViewById(R.id.videoLV);
        assertTrue(idleUntil(() -> list.getCount() == 5, 20));
        server.stop();
        try {
            list.setSelection(4);
            assertTrue(idleUntil(() -> "Internet problem, unable to load more videos..".equals(ShadowToast.getTextOfLatestToast()), 20));
        } finally {
            restartServer();
        }
        // The first page stays, and no alert replaces the toast.
        assertEquals(5, list.getCount());
        assertNull(alert());
        assertFalse(screen.isFinishing());
    }

    /** A reply that is XML with an active category (the stand-in's picture folder serves it): its categories are read and the alert shows. */
    @Test
    public void xmlReplyWithAnActiveCategoryShowsTheAlert() throws Exception {
        // The intent is taken while the shipped data is still served; serveFile replaces that data
        // next.
        Intent intent = opening(home(), "Action Picks");
        serveFile("placeholder.png", "<categories><category><isActive>1</isActive><isPlaylist>0</isPlaylist></category></categories>");
        Constant.apiUrl = "http://127.0.0.1/vi/";
        try {
            Robolectric.buildActivity(VideosResultActivity.class, intent).setup();
            assertTrue(idleUntil(() -> alert() != null, 20));
        } finally {
            // Stops the one-file server before restartServer starts the shipped one on the same
            // port.
            server.stop();
            restartServer();
        }
        // Only the prefix is checked.
        assertTrue(shadowOf(alert()).getMessage().toString().startsWith("Error: "));
    }

    /** Restarts the stand-in on a folder that holds only this file; restartServer brings the shipped data back. */
    private static void serveFile(String path, String text) throws Exception {
        Path data = Files.createTempDirectory("standin");
        // Creates the parent folders the path needs.
        Files.createDirectories(data.resolve(path).getParent());
        Files.write(data.resolve(path), text.getBytes(StandardCharsets.UTF_8));
        server.stop();
        // Port 80, the same one restartServer uses, so the old server must stop first.
        server = StandInServer.start(data.toFile(), 80);
    }

    /** Opens the home tile of that name as a tile tap does (Utilities.passData). */
    private static VideosResultActivity openTile(Activity home, String name) {
        return Robolectric.buildActivity(VideosResultActivity.class, opening(home, name)).setup().get();
    }

    /** The intent that a tap on the home tile of that name starts (Utilities.passData). */
    private static Intent opening(Activity home, String name) {
        Utilities.passData(home, AllElementsActivity.completeDataList, tile(name), AllElementsActivity.whichAdShow, AllElementsActivity.am_banner,
                AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial, AllElementsActivity.search_bar);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideosResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void restartServer() throws Exception {
        // The standin.data property names the data folder, with stubs/data when it is unset.
        server = StandInServer.start(new File(System.getProperty("standin.data", "stubs/data")), 80);
    }

    /** The alert shown last, other than a loading dialog. */
    private static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog, so the loading dialog can be the latest one; it counts
        // as no alert.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    /** The text of a view of the list's row at position, as its adapter binds it. */
    private static String text(ListView list, int position, int id) {
        // A null convertView makes the adapter build a new row, so rows out of view can be read
        // too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
