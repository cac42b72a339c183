/*
 * Drives the screens reached from the home screen through Robolectric: the recently added and
 * upcoming lists, the all-genres tiles with a genre's list, and the search screen. Each step
 * clicks a view, takes the intent it started with started(), and builds that screen with open or
 * openScreen. Cells are read back with titles(), which sorts them, so expected lists are
 * alphabetical rather than in grid order. A class-wide setup serves the shipped configuration with
 * the Classic Films App item placed in Action, and the ad-mode test serves its own data and then
 * reapplies that setup.
 */
package com.dallalor.FMO2020;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

/** The genre, search and all-genres screens, opened from the home screen. */
public class GenreSearchTest extends HomeScreens {

    /** The shipped data, with its redirect item (Classic Films App) in the Action genre. */
    @BeforeClass
    public static void redirectInAction() throws Exception {
        // Runs once before any test and is called again by the ad-mode test to restore this data.
        // The loop does not stop at the first match, so every item named Classic Films App gets
        // pro_genr Action, which the Action grid and the search results below depend on.
        JSONObject config = shippedConfig();
        JSONArray categories = config.getJSONArray("Categories");
        for (int i = 0; i < categories.length(); i++)
            if (categories.getJSONObject(i).getString("name").equals("Classic Films App"))
                categories.getJSONObject(i).put("pro_genr", "Action");
        serveConfig(config.toString());
    }

    @Test
    public void recentlyAddedFiltersAsTypedAndOpensTheItem() throws Exception {
        HomeScreenActivity home = openHome();
        // The drawer's latest link opens the genre screen in its recently added mode, whose
        // heading gets a trailing colon.
        home.findViewById(R.id.latestTXT).performClick();
        GenreVideosActivity genre = open(started(home), GenreVideosActivity.class);
        RecyclerView grid = genre.findViewById(R.id.trendingList);
        assertEquals("Recently Added:", ((TextView) genre.findViewById(R.id.textViewFeatureHeading)).getText().toString());
        assertEquals(Arrays.asList("Desert Chase", "Garden Party", "Night Shift", "Sunday Picnic"), titles(grid));

        // This image shows the search field, whose visibility is asserted next.
        genre.findViewById(R.id.shareApppImage).performClick();
        SearchView search = genre.findViewById(R.id.searchView_Hit);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The upper-case query still matches "Night Shift", so the filter ignores case.
        search.setQuery("NIGHT", false);
        assertEquals(Collections.singletonList("Night Shift"), titles(grid));
        search.setQuery("nothing like it", false);
        assertEquals(Collections.emptyList(), titles(grid));
        // An empty query brings back all four items of the unfiltered list.
        search.setQuery("", false);
        assertEquals(4, titles(grid).size());

        // Filters first so that the tapped cell is surely laid out among the grid's children.
        search.setQuery("night", false);
        tap(grid, "Night Shift");
        Intent item = started(genre);
        assertEquals(VideosResultActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("Night Shift", item.getStringExtra("movieName"));
        // The item's keyword travels as the Keyword extra; after the tap the search field is
        // hidden again.
        assertEquals("crime", item.getStringExtra("Keyword"));
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void upcomingMoviesOpenTheYouTubePlayer() throws Exception {
        HomeScreenActivity home = openHome();
        home.findViewById(R.id.featuredTXT).performClick();
        GenreVideosActivity genre = open(started(home), GenreVideosActivity.class);
        RecyclerView grid = genre.findViewById(R.id.trendingList);
        // The featured link lists the upcoming movies, and tapping one starts the video player
        // rather than the item list.
        assertEquals(Arrays.asList("Goal Line", "Red Planet Rising"), titles(grid));

        tap(grid, "Goal Line");
        Intent player = started(genre);
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("standin-youtube-key", player.getStringExtra("APPYTKEY"));
    }

    @Test
    public void genreTilesOpenTheirGenreWithItsRedirectOrNotFound() throws Exception {
        HomeScreenActivity home = openHome();
        RecyclerView homeGrid = home.findViewById(R.id.homeScreenList);
        // Row 2 of the home grid is the Genres row, whose view-all link opens the all-genres
        // screen. openScreen keeps the controller so that back() can resume this screen later.
        homeGrid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textViewAllFeature).performClick();
        ActivityController<AllGenreMoviesActivity> screen = openScreen(started(home), AllGenreMoviesActivity.class);
        AllGenreMoviesActivity genres = screen.get();
        RecyclerView tiles = genres.findViewById(R.id.trendingList);
        assertEquals(Arrays.asList("Action", "Comedy", "Drama", "Horror", "Sci-Fi"), titles(tiles));

        tap(tiles, "Action");
        GenreVideosActivity action = open(started(genres), GenreVideosActivity.class);
        RecyclerView grid = action.findViewById(R.id.trendingList);
        // Classic Films App is in this list only because of the class setup, which moved it into
        // Action.
        assertEquals(Arrays.asList("Action Picks", "Classic Films App", "Trailer Reel"), titles(grid));
        tap(grid, "Classic Films App");
        Intent store = started(action);
        // A redirect item starts no screen of the app; it starts a view intent on its store page.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.standin.classicfilms", store.getDataString());

        // Sci-Fi's one movie is listed under Upcoming Movies: nothing is left for the genre.
        back(action, screen);
        // back() resumed the genres screen, so its tiles take taps again.
        tap(tiles, "Sci-Fi");
        GenreVideosActivity sciFi = open(started(genres), GenreVideosActivity.class);
        // An empty genre shows the not-found layout and hides the grid.
        assertEquals(View.VISIBLE, sciFi.findViewById(R.id.notFoundLayOut).getVisibility());
        assertEquals(View.GONE, sciFi.findViewById(R.id.trendingList).getVisibility());
    }

    @Test
    public void searchListsEveryItemFiltersAsTypedAndOpensTaps() throws Exception {
        HomeScreenActivity home = openHome();
        home.findViewById(R.id.searchImage).performClick();
        SearchActivity search = open(started(home), SearchActivity.class);
        RecyclerView grid = search.findViewById(R.id.searchList);
        // The grid may have no adapter right after setup, so the test idles until one is set or
        // the limit passes.
        assertTrue(idleUntil(() -> grid.getAdapter() != null, 10));
        // Every item of the grid: the 22 movies and lists of the known genres, and the redirect.
        assertEquals(23, grid.getAdapter().getItemCount());

        SearchView query = search.findViewById(R.id.searchView_Hit);
        // The trailing space narrows the matches to the five titles beginning with "The".
        query.setQuery("the ", false);
        assertEquals(Arrays.asList("The Archive", "The Dance Hall", "The Hollow Manor", "The Lighthouse Keeper", "The Old Frontier"), titles(grid));
        query.setQuery("zzz", false);
        // Counts come from the adapter here because titles() only reads cells that are laid out,
        // and a full grid of 23 has more items than that.
        assertEquals(0, grid.getAdapter().getItemCount());
        query.setQuery("", false);
        assertEquals(23, grid.getAdapter().getItemCount());

        query.setQuery("desert", false);
        tap(grid, "Desert Chase");
        Intent item = started(search);
        assertEquals(VideosResultActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("Desert Chase", item.getStringExtra("movieName"));

        // The redirect item is found by search too, and tapping it opens the same store page.
        query.setQuery("classic", false);
        tap(grid, "Classic Films App");
        assertEquals("http://play.google.com/store/apps/details?id=com.standin.classicfilms", started(search).getDataString());
    }

    @Test
    public void adModeThreeTapsOpenAndBackPressesFinish() throws Exception {
        JSONObject config = shippedConfig();
        // Turns on ad mode 3 with click and back counters; the field names are used as the
        // configuration spells them.
        config.getJSONObject("App_Details").put("ads_by", "3").put("ads_shown_clicks", "1").put("ads_shown_back", "1").put("ads_showen_back_count", "0");
        serveConfig(config.toString());
        // The finally block reserves the class data whether or not an assertion fails, so later
        // tests see the same items in any order.
        try {
            HomeScreenActivity home = openHome();
            ((RecyclerView) home.findViewById(R.id.homeScreenList)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textViewAllFeature).performClick();
            ActivityController<AllGenreMoviesActivity> genres = openScreen(started(home), AllGenreMoviesActivity.class);
            tap(genres.get().findViewById(R.id.trendingList), "Action");
            GenreVideosActivity action = open(started(genres.get()), GenreVideosActivity.class);
            tap(action.findViewById(R.id.trendingList), "Action Picks");
            // In this ad mode a tap must still start a screen.
            assertNotNull(started(action));
            back(action, genres);
            // After back() has resumed the genres screen, its own back press must finish it.
            genres.get().onBackPressed();
            assertTrue(genres.get().isFinishing());

            home.findViewById(R.id.searchImage).performClick();
            SearchActivity search = open(started(home), SearchActivity.class);
            RecyclerView grid = search.findViewById(R.id.searchList);
            assertTrue(idleUntil(() -> grid.getAdapter() != null, 10));
            ((SearchView) search.findViewById(R.id.searchView_Hit)).setQuery("desert", false);
            tap(grid, "Desert Chase");
            assertEquals("Desert Chase", started(search).getStringExtra("movieName"));
            // One back press from search must finish the screen as well.
            search.onBackPressed();
            assertTrue(search.isFinishing());
        } finally {
            redirectInAction();
        }
    }
}
