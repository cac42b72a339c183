/*
 * Checks the home screen built from the configuration, which is served, opened as the splash opens
 * it, and then driven by clicks. It covers the grid's rows and tiles, the screens each tap starts,
 * the drawer links, and the dialogs for a broken configuration, a new version and back presses.
 * Tests that change the data go through serve(), which sets configChanged, so @After serves the
 * shipped configuration again only after those tests. Helpers scroll a row into view before
 * reading it, idle the main looper before reading started intents, and check each intent's target
 * class or store URL.
 */
package com.dallalor.FMO2020;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's grid, its taps, the drawer and the back dialogs, opened from the splash. */
public class HomeScreenTest extends AppTest {
    /**
     * The store page prefix; assertStore appends a package name and compares the result to the
     * full data URI of a view intent.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=";
    /**
     * Set only by serve(); JUnit makes a new instance for each test, so this reflects only the
     * current test.
     */
    private boolean configChanged;

    @After
    public void shippedData() throws Exception {
        if (configChanged) serveConfig(shippedConfig().toString());
    }

    @Test
    public void homeShowsSliderRowsTextRowAndTiles() throws Exception {
        HomeScreenActivity home = openHome();
        RecyclerView grid = grid(home);

        List<Integer> types = new ArrayList<>();
        // Collects the view type of every adapter position, both laid out and not yet bound.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) types.add(grid.getAdapter().getItemViewType(i));
        // Types 0 to 3 are the slider, the recently added row, the genres row and the text row,
        // and every later position is a tile of type 4.
        assertEquals(Arrays.asList(0, 1, 2, 3), types.subList(0, 4));
        // 27 positions are the four heading rows plus 23 tiles.
        assertEquals(27, types.size());
        assertEquals(3, ((ViewPager) row(grid, 0).findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Recently Added", text(row(grid, 1), R.id.textViewFeatureHeading));
        assertEquals(4, ((RecyclerView) row(grid, 1).findViewById(R.id.trendingList)).getAdapter().getItemCount());
        assertEquals("Genres", text(row(grid, 2), R.id.textViewFeatureHeading));
        assertEquals(5, ((RecyclerView) row(grid, 2).findViewById(R.id.featureList)).getAdapter().getItemCount());
        assertEquals("All Movies", text(row(grid, 3), R.id.textView2));

        // every active, listed item of a known genre and the redirect item, once each; not the
        // inactive one, the slider entries or the genre entries of the "views" row
        Set<String> tiles = new HashSet<>();
        for (int i = 4; i < types.size(); i++) {
            assertEquals(4, (int) types.get(i));
            tiles.add(text(row(grid, i), R.id.tileTitle));
        }
        Set<String> expected = new HashSet<>();
        JSONArray categories = shippedConfig().getJSONArray("Categories");
        // Categories at indices 3 to 25 are those 23 items; comparing sets checks names only,
        // ignoring order.
        for (int i = 3; i < 26; i++) expected.add(categories.getJSONObject(i).getString("name"));
        assertEquals(expected, tiles);

        assertEquals(View.GONE, home.findViewById(R.id.notFoundLayOut).getVisibility());
        // Dialogs shown while loading must all be dismissed once the grid is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse("no dialog stays open", dialog.isShowing());
    }

    @Test
    public void inactiveConfigurationShowsNotFound() throws Exception {
        // active "0" in App_Details makes the home screen show not-found, and the grid never gets
        // an adapter.
        serve("active", "0");
        HomeScreenActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.notFoundLayOut).getVisibility());
        assertNull(((RecyclerView) home.findViewById(R.id.homeScreenList)).getAdapter());
    }

    @Test
    public void brokenConfigurationShowsClosingAlert() throws Exception {
        JSONObject config = shippedConfig();
        // Without Categories the data cannot be read, so an alert appears whose negative button
        // closes the home screen.
        config.remove("Categories");
        serve(config);
        HomeScreenActivity home = openHome();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("We're Facing Issue Right Now. It will be fix soon.", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's posted work run before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newVersionAndUpdateDialogs() throws Exception {
        JSONObject config = shippedConfig();
        // if_latest_app "1" brings the new-app dialog, and version code 1.3 is above the 1.2 shown
        // in the drawer, which brings the update dialog too.
        config.getJSONObject("App_Details").put("if_latest_app", "1").put("app_version_code", "1.3");
        serve(config);
        HomeScreenActivity home = openHome();

        Dialog newApp = null, update = null;
        // The two dialogs are told apart by their views: errorTv marks the new-app dialog and
        // btncancel marks the update dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.errorTv) != null) newApp = dialog;
            if (dialog.findViewById(R.id.btncancel) != null) update = dialog;
        }
        assertTrue(newApp.isShowing());
        assertEquals(home.getString(R.string.new_version), text(newApp.findViewById(R.id.errorTv), 0));
        newApp.findViewById(R.id.btnok).performClick();
        // The new-app dialog opens another app's store page, while the update dialog opens the
        // page of this app's own package.
        assertStore(home, "com.standin.latestmovies");
        assertTrue(update.isShowing());
        update.findViewById(R.id.btnok).performClick();
        assertStore(home, home.getPackageName());
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        HomeScreenActivity home = openHome();
        RecyclerView grid = grid(home);

        // a category tile: its YouTube list (video_results_from "5", random_categories "0")
        View tile = row(grid, 4);
        // Looks the tile's name up in the shipped data so that every extra can be compared with
        // its source fields.
        JSONObject item = category(text(tile, R.id.tileTitle));
        tile.findViewById(R.id.tileLayout).performClick();
        Intent list = next(home, VideosResultActivity.class);
        assertEquals(item.getString("name"), list.getStringExtra("movieName"));
        assertEquals(item.getString("keyword"), list.getStringExtra("Keyword"));
        assertEquals(item.getString("isPlaylist"), list.getStringExtra("IsPlayList"));
        // The whichAdShow extra must be 1 with the shipped ad settings; -1 would mean the extra is
        // missing.
        assertEquals(1, list.getIntExtra("whichAdShow", -1));

        // an item of the "news" row, an item of the "views" row, and both view-all links
        RecyclerView news = row(grid, 1).findViewById(R.id.trendingList);
        View newsItem = news.getChildAt(0);
        item = category(text(newsItem, R.id.txtTitle));
        // The first item of the recently added row must be marked is_tranding_video "1", which
        // ties that row to the field.
        assertEquals("1", item.getString("is_tranding_video"));
        newsItem.findViewById(R.id.featureLayOut).performClick();
        assertEquals(item.getString("name"), next(home, VideosResultActivity.class).getStringExtra("movieName"));

        RecyclerView views = row(grid, 2).findViewById(R.id.featureList);
        View viewsItem = views.getChildAt(0);
        item = category(text(viewsItem, R.id.txtTitle));
        viewsItem.findViewById(R.id.featureLayOut).performClick();
        // An item of the genres row opens the genre screen named by its pro_genr, not the item
        // itself.
        assertEquals(item.getString("pro_genr"), next(home, GenreVideosActivity.class).getStringExtra("genreMovie"));

        row(grid, 1).findViewById(R.id.textViewAll).performClick();
        assertEquals("Recently Added", next(home, GenreVideosActivity.class).getStringExtra("genreMovie"));
        row(grid, 2).findViewById(R.id.textViewAllFeature).performClick();
        next(home, AllGenreMoviesActivity.class);

        // the slider: the app redirection opens its store page, the playlist its genre screen
        ViewPager pager = row(grid, 0).findViewById(R.id.pager);
        // With an offscreen limit of 3, all three slider pages become children of the pager, so
        // the loop can click each of them.
        pager.setOffscreenPageLimit(3);
        idle();
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.image).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // An intent with a component is the genre screen, so its genreMovie is kept; otherwise
            // it is the store view intent, so its URL is kept. A set is used because the children
            // need not be in page order.
            opened.add(intent.getComponent() != null ? intent.getStringExtra("genreMovie") : intent.getData().toString());
        }
        assertTrue(opened.toString(), opened.contains(STORE + "com.standin.moremovies"));
        assertTrue(opened.toString(), opened.contains("Action"));
    }

    @Test
    public void adModeThreeBuildsTheGridAndTileTapsOpen() throws Exception {
        JSONObject config = shippedConfig();
        // Ad mode 3 with ads_shown_clicks "1" must still build the grid and let a tile tap open
        // its list.
        config.getJSONObject("App_Details").put("ads_by", "3").put("ads_shown_clicks", "1");
        serve(config);
        HomeScreenActivity home = openHome();
        View tile = row(grid(home), 4);
        String name = text(tile, R.id.tileTitle);
        tile.findViewById(R.id.tileLayout).performClick();
        assertEquals(name, next(home, VideosResultActivity.class).getStringExtra("movieName"));
    }

    @Test
    public void redirectTileOpensPlayStore() throws Exception {
        HomeScreenActivity home = openHome();
        RecyclerView grid = grid(home);
        // Tiles start at position 4, and each is scrolled into view before its title is read.
        for (int i = 4; i < grid.getAdapter().getItemCount(); i++) {
            View tile = row(grid, i);
            if (text(tile, R.id.tileTitle).equals("Classic Films App")) {
                // Only a redirect tile shows the ad badge, and tapping it opens the store page.
                assertEquals(View.VISIBLE, tile.findViewById(R.id.tileAdBadge).getVisibility());
                tile.findViewById(R.id.tileLayout).performClick();
                assertStore(home, "com.standin.classicfilms");
                return;
            }
        }
        // Reached only when no tile has that title.
        throw new AssertionError("no redirect tile");
    }

    @Test
    public void drawerOpensGenresAndPages() throws Exception {
        HomeScreenActivity home = openHome();
        grid(home);

        ListView genres = home.findViewById(R.id.left_drawer);
        home.findViewById(R.id.genreLayout).performClick();
        assertEquals(View.VISIBLE, genres.getVisibility());
        // The drawer lists 20 genre entries; the name is read from row 3 before the click so that
        // it can be matched to the genreMovie extra.
        assertEquals(20, genres.getAdapter().getCount());
        String genre = text(genres.getAdapter().getView(3, null, genres), R.id.textViewName);
        genres.performItemClick(null, 3, 3);
        assertEquals(genre, next(home, GenreVideosActivity.class).getStringExtra("genreMovie"));

        home.findViewById(R.id.latestTXT).performClick();
        assertEquals("Recently Added", next(home, GenreVideosActivity.class).getStringExtra("genreMovie"));
        home.findViewById(R.id.featuredTXT).performClick();
        assertEquals("Upcoming Movies", next(home, GenreVideosActivity.class).getStringExtra("genreMovie"));
        home.findViewById(R.id.disclaimerTXT).performClick();
        next(home, DisclaimerActivity.class);
        home.findViewById(R.id.dcmaTXT).performClick();
        // The DMCA link opens the web screen without a URL extra, and the privacy link opens it
        // with one.
        assertNull(next(home, WebViewPlayActivity.class).getStringExtra("URL"));
        home.findViewById(R.id.privacyTXT).performClick();
        assertNotNull(next(home, WebViewPlayActivity.class).getStringExtra("URL"));
        assertEquals("V: 1.2", text(home.findViewById(R.id.versionName), 0));

        // Home leaves only the home fragment
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new Fragment()).commitNow();
        home.findViewById(R.id.homeScreenTXT).performClick();
        idle();
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof AllElementsActivity);
    }

    @Test
    public void backShowsExitDialogWithPromotedApps() throws Exception {
        HomeScreenActivity home = openHome();
        grid(home);

        // Each back press shows a new dialog, so every step reads the latest one.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup apps = dialog.findViewById(R.id.promotedAppsLayout);
        Set<String> names = new HashSet<>();
        View classic = null;
        for (int i = 0; i < apps.getChildCount(); i++) {
            names.add(text(apps.getChildAt(i), R.id.promotedAppName));
            if (text(apps.getChildAt(i), R.id.promotedAppName).equals("Classic Films App")) classic = apps.getChildAt(i);
        }
        // Both promoted apps are shown with exit redirections turned on, and a tap on one opens
        // its store page.
        assertEquals(new HashSet<>(Arrays.asList("More Movies App", "Classic Films App")), names);
        classic.performClick();
        assertStore(home, "com.standin.classicfilms");

        home.onBackPressed();
        // Rate opens this app's own store page and Exit finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
        assertStore(home, home.getPackageName());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWithoutExitRedirectionsShowsRatingDialog() throws Exception {
        // With exit_redirestions "0" the back dialog has no promoted-app title and no entries, and
        // cancel closes it without finishing the screen.
        serve("exit_redirestions", "0");
        HomeScreenActivity home = openHome();
        grid(home);

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.promotedAppsTitle).getVisibility());
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.promotedAppsLayout)).getChildCount());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    // ---- helpers

    private void serve(String key, String value) throws Exception {
        // Changes one App_Details field of a fresh copy of the shipped data and serves it.
        JSONObject config = shippedConfig();
        config.getJSONObject("App_Details").put(key, value);
        serve(config);
    }

    private void serve(JSONObject config) throws Exception {
        // The flag is set before serving, so @After restores the data even if serving throws.
        configChanged = true;
        serveConfig(config.toString());
    }

    /** The home grid, once built. */
    static RecyclerView grid(HomeScreenActivity home) throws Exception {
        RecyclerView grid = home.findViewById(R.id.homeScreenList);
        // Waits up to 60 for an adapter and at least one laid-out row, since row() and the tile
        // loops need bound children.
        assertTrue("the home grid was not built", idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 60));
        return grid;
    }

    /** The view of the grid's row at pos, scrolled into place. */
    static View row(RecyclerView grid, int pos) {
        // RecyclerView binds only rows near the visible area, and findViewHolderForAdapterPosition
        // gives null for others, so the row is scrolled to first and the looper idled.
        grid.scrollToPosition(pos);
        idle();
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }

    static String text(View view, int id) {
        // An id of 0 means the view passed in is itself the TextView, as with the dialog's errorTv
        // and the version name.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /** The shipped configuration's category of that name. */
    static JSONObject category(String name) throws Exception {
        // Returns the first item with that name, or throws AssertionError if there is none.
        JSONArray categories = shippedConfig().getJSONArray("Categories");
        for (int i = 0; i < categories.length(); i++)
            if (categories.getJSONObject(i).getString("name").equals(name)) return categories.getJSONObject(i);
        throw new AssertionError("no category " + name);
    }

    /** The screen started next, which must be of that class. */
    static Intent next(android.app.Activity activity, Class<?> screen) {
        // Idles first so that work posted by the click has run; getNextStartedActivity takes each
        // intent off the queue, so consecutive calls see consecutive screens.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void assertStore(android.app.Activity activity, String pkg) {
        // Checks a view intent whose data URI is the store prefix plus pkg.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + pkg, intent.getData().toString());
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms, running tasks delayed up to then as well as
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
