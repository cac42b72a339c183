/*
 * Drives the home screen opened through openHome against the server data. Hearts on home-grid
 * tiles mark favourites, and the drawer's Favourites entry adds a FavCategoriesActivity fragment
 * listing them in title order. A tap there starts WebViewActivity with the item's extras, and
 * unmarking in that list removes the item at once and on reopening. Home leaves one fragment whose
 * hearts match the table. Further tests cover the empty list, onUpgrade emptying the table, and a
 * tap still opening the item under a changed ad configuration.
 */
package com.dallalor.FMO2020;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.dbhelper.DatabaseHandler;
import com.dallalor.FMO2020.models.Categories_Model;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Hearts on the home tiles mark favourites; the drawer's Favourites entry shows them over the home screen. */
public class FavouritesTest extends HomeScreens {

    @Test
    public void heartsMarkFavouritesThatTheDrawerEntryShowsAndUnmarks() throws Exception {
        HomeScreenActivity home = openHome();
        RecyclerView homeGrid = home.findViewById(R.id.homeScreenList);
        // The titles of the first two category tiles on screen are the ones marked.
        List<String> marked = Arrays.asList(tileTitle(homeGrid, 0), tileTitle(homeGrid, 1));
        for (String title : marked) heart(homeGrid, title, R.id.tileFavourite, R.id.tileTitle).performClick();
        // After its click the first tile's heart shows favourite_on.
        assertEquals(R.drawable.favourite_on, picture(heart(homeGrid, marked.get(0), R.id.tileFavourite, R.id.tileTitle)));

        home.findViewById(R.id.favouritesTXT).performClick();
        RecyclerView favourites = favourites(home);
        List<String> sorted = new ArrayList<>(marked);
        Collections.sort(sorted);
        // The favourites list shows the marked titles alphabetically, whatever order they were
        // marked in.
        assertEquals(sorted, titles(favourites));

        // A tap opens the item as the favourites screen routes it (video_results_from "5": its web page).
        tap(favourites, marked.get(0));
        // The intent started by the tap goes to WebViewActivity and carries the tapped item's name
        // and movie details.
        Intent intent = started(home);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(marked.get(0), intent.getStringExtra("movieName"));
        // The expected values come from the item of the same name in
        // AllElementsActivity.completeDataList.
        Categories_Model tapped = item(marked.get(0));
        assertEquals(tapped.getPro_genr(), intent.getStringExtra("movieGenre"));
        assertEquals(tapped.getPro_rating(), intent.getStringExtra("movieRating"));
        assertEquals(tapped.getPro_direct(), intent.getStringExtra("movieDirector"));
        assertEquals(tapped.getPro_cast(), intent.getStringExtra("movieStarts"));
        // After the tap, the first stored row is still flagged "1".
        assertEquals("1", new DatabaseHandler(home).getAllFavUnFav().get(0).getCategoryFavOrUnFav());

        // Hearts in the favourites list use imgFavourite and txtTitle rather than the tile ids.
        heart(favourites, marked.get(0), R.id.imgFavourite, R.id.txtTitle).performClick();
        // Unmarking updates the open list at once, leaving only the second title.
        assertEquals(Collections.singletonList(marked.get(1)), titles(favourites));
        home.findViewById(R.id.favouritesTXT).performClick();
        // Opening the drawer entry again shows the same single title, so the change was stored and
        // not just removed from the view.
        assertEquals(Collections.singletonList(marked.get(1)), titles(favourites(home)));

        // Home: only the home grid, whose hearts show the table; a marked tile's heart unmarks it.
        home.findViewById(R.id.homeScreenTXT).performClick();
        // Lets the fragment transaction from the Home entry run before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        // The tile unmarked from the favourites list now shows favourite_off.
        assertEquals(R.drawable.favourite_off, picture(heart(homeGrid, marked.get(0), R.id.tileFavourite, R.id.tileTitle)));
        heart(homeGrid, marked.get(1), R.id.tileFavourite, R.id.tileTitle).performClick();
        // Unmarking the second item on its home tile leaves the favourites table empty.
        assertEquals(0, new DatabaseHandler(home).getFavUnfavCategoriesCount());
    }

    @Test
    public void noFavouritesShowsNotFound() throws Exception {
        HomeScreenActivity home = openHome();
        home.findViewById(R.id.favouritesTXT).performClick();
        RecyclerView favourites = favourites(home);
        // The notextfound view is looked up in the grid's parent, and with no favourites it is
        // shown while the grid has no rows.
        assertEquals(View.VISIBLE, ((View) favourites.getParent()).findViewById(R.id.notextfound).getVisibility());
        assertEquals(0, favourites.getChildCount());
    }

    @Test
    public void upgradeRecreatesTheTables() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // An upgrade from version 1 to 2 must leave a working, empty favourites table.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getFavUnfavCategoriesCount());
    }

    @Test
    public void adModeThreeTapOpensTheFavourite() throws Exception {
        JSONObject config = shippedConfig();
        // The shipped configuration with ads_by and ads_shown_clicks changed is served to the app
        // instead.
        config.getJSONObject("App_Details").put("ads_by", "3").put("ads_shown_clicks", "1");
        serveConfig(config.toString());
        try {
            HomeScreenActivity home = openHome();
            RecyclerView homeGrid = home.findViewById(R.id.homeScreenList);
            String title = tileTitle(homeGrid, 0);
            heart(homeGrid, title, R.id.tileFavourite, R.id.tileTitle).performClick();
            home.findViewById(R.id.favouritesTXT).performClick();
            tap(favourites(home), title);
            assertEquals(title, started(home).getStringExtra("movieName"));
        } finally {
            // Restores the shipped configuration even if the test fails, since the server is
            // shared by the class.
            serveConfig(shippedConfig().toString());
        }
    }

    /** The grid of the favourites screen added last. */
    private static RecyclerView favourites(HomeScreenActivity home) {
        // Runs pending fragment transactions so the one just added is in the list.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // The fragment added last is the favourites screen.
        Fragment top = fragments.get(fragments.size() - 1);
        assertTrue(top instanceof FavCategoriesActivity);
        return top.getView().findViewById(R.id.favList);
    }

    /** The title of the home grid's n-th category tile on screen. */
    private static String tileTitle(RecyclerView grid, int n) {
        // Only children with a tileFavourite heart count as tiles; n-- compares before it
        // decrements, so n of 0 picks the first tile.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i).findViewById(R.id.tileFavourite) != null && n-- == 0)
                return ((TextView) grid.getChildAt(i).findViewById(R.id.tileTitle)).getText().toString();
        // Thrown when fewer than n+1 tiles are on screen.
        throw new AssertionError("too few tiles");
    }

    /** The heart of the grid's cell of that title. */
    private static ImageView heart(RecyclerView grid, String title, int heartId, int titleId) {
        // Lets rebinding from earlier clicks settle before the cells are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cellTitle = grid.getChildAt(i).findViewById(titleId);
            if (cellTitle != null && cellTitle.getText().toString().equals(title)) return grid.getChildAt(i).findViewById(heartId);
        }
        fail("no cell " + title);
        // fail always throws, so this return is only there for the compiler.
        return null;
    }

    private static int picture(ImageView heart) {
        // The resource id the heart's current drawable was made from.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private static Categories_Model item(String name) {
        // The first item in AllElementsActivity.completeDataList with that name.
        for (Categories_Model item : AllElementsActivity.completeDataList)
            if (name.equals(item.getName())) return item;
        throw new AssertionError("no item " + name);
    }
}
