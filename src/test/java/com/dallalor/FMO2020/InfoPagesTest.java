package com.dallalor.FMO2020;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.utils.Utilities;

import org.junit.Test;

import static com.dallalor.FMO2020.HomeTiles.home;
import static com.dallalor.FMO2020.HomeTiles.next;
import static com.dallalor.FMO2020.HomeTiles.shippedWith;
import static com.dallalor.FMO2020.HomeTiles.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The info pages of an item: VideoInfoActivity, opened from a home tile through
 * Utilities.passDataBySelectionFromNative, and NextVideosInfoActivity, opened by its play.
 */
public class InfoPagesTest extends AppTest {

    /** A movie's info page: its texts, related and recent rows; play opens its servers, whose button plays it. */
    @Test
    public void infoPageShowsTheMovieAndPlayOpensItsServers() throws Exception {
        VideoInfoActivity info = infoPage("Desert Chase");
        assertEquals("Desert Chase", text(info, R.id.movieNameText));
        // "Rating: " is 8 characters, so index 0 lies in the bold label and index 8 ("7") in the
        // plain value.
        assertEquals("Rating: 7.4", text(info, R.id.movieRatingText));
        assertEquals("Directed By: Lena Brooks", text(info, R.id.movieDirectorText));
        assertEquals("Duration: 1h 52m", text(info, R.id.movieStarsText));
        Spanned rating = (Spanned) ((TextView) info.findViewById(R.id.movieRatingText)).getText();
        assertEquals(Typeface.BOLD, rating.getSpans(0, 1, StyleSpan.class)[0].getStyle());
        assertEquals(Typeface.NORMAL, rating.getSpans(8, 9, StyleSpan.class)[0].getStyle());
        // related: the home's other items of the genre (Desert Chase, Trailer Reel, Action Picks); recently added: its "news" row
        RecyclerView related = info.findViewById(R.id.moreMoviesList);
        RecyclerView recent = info.findViewById(R.id.recentlyMoviesList);
        assertTrue(idleUntil(() -> related.getAdapter() != null && recent.getAdapter() != null, 10));
        assertEquals(3, related.getAdapter().getItemCount());
        assertEquals(4, recent.getAdapter().getItemCount());

        info.findViewById(R.id.playTEXT).performClick();
        NextVideosInfoActivity servers = next(info, NextVideosInfoActivity.class);
        assertEquals("Desert Chase", text(servers, R.id.videoTitle));
        assertEquals("7.4", text(servers, R.id.ratingTXT));
        assertEquals(View.VISIBLE, servers.findViewById(R.id.textViewDuration).getVisibility());
        assertEquals("1h 52m", text(servers, R.id.textViewDuration));
        // The servers screen lists every known genre except "Documentary".
        int genres = AllElementsActivity.completeGenreList.size() - (AllElementsActivity.completeGenreList.contains("Documentary") ? 1 : 0);
        assertEquals(genres, ((RecyclerView) servers.findViewById(R.id.genreVideosList)).getAdapter().getItemCount());
        // Its latest row holds the same four items as the home's "news" row.
        assertEquals(4, ((RecyclerView) servers.findViewById(R.id.latestVideosList)).getAdapter().getItemCount());

        // pro_resolution "2": ExoPlayer's screen, on the movie's URL
        servers.findViewById(R.id.serverOneTEXT).performClick();
        Intent play = shadowOf(servers).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://service.example/movies/desert-chase.mp4", play.getStringExtra("movieURL"));
    }

    /** An item without category_content and of a pro_resolution no player takes ("1"). */
    @Test
    public void emptyDurationIsHiddenAndAnUnknownResolutionOpensNothing() throws Exception {
        // Served before the home screen opens, so the splash fetches the changed item.
        serveConfig(shippedWith("Dune Riders", "category_content", "", "pro_resolution", "1").toString());

        VideoInfoActivity info = infoPage("Dune Riders");
        info.findViewById(R.id.playTEXT).performClick();
        NextVideosInfoActivity servers = next(info, NextVideosInfoActivity.class);
        assertEquals(View.GONE, servers.findViewById(R.id.textViewDuration).getVisibility());
        for (int tap = 0; tap < 2; tap++) { // the direct tap and the one that tries an interstitial first
            servers.findViewById(R.id.serverOneTEXT).performClick();
            // A null intent means the tap started no screen.
            assertNull(shadowOf(servers).getNextStartedActivity());
        }
    }

    /** With no ad network (whichAdShow 3, from ads_by "3") both the direct tap and the one that would show an ad open the servers. */
    @Test
    public void withNoAdNetworkEveryPlayTapOpensTheServers() throws Exception {
        Activity home = home();
        // whichAdShow is passed as 3 here instead of the home screen's value; every other setting
        // is taken from the home screen.
        Utilities.passDataBySelectionFromNative(home, AllElementsActivity.completeDataList, tile("Desert Chase"), 3, AllElementsActivity.am_banner,
                AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial,
                AllElementsActivity.search_bar, AllElementsActivity.video_results_from);
        VideoInfoActivity info = next(home, VideoInfoActivity.class);
        // The first tap opens directly and the second goes through the ad step. Both must start
        // the servers screen.
        for (int tap = 0; tap < 2; tap++) {
            info.findViewById(R.id.playTEXT).performClick();
            next(info, NextVideosInfoActivity.class);
        }
    }

    /** Opens the item's info page as a home tile does. */
    private static VideoInfoActivity infoPage(String name) throws Exception {
        Activity home = home();
        // Passes the home screen's current ad and result settings, as a tile tap does.
        Utilities.passDataBySelectionFromNative(home, AllElementsActivity.completeDataList, tile(name), AllElementsActivity.whichAdShow, AllElementsActivity.am_banner,
                AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial,
                AllElementsActivity.search_bar, AllElementsActivity.video_results_from);
        return next(home, VideoInfoActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
