package com.dallalor.FMO2020;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.dbhelper.DatabaseHandler;
import com.dallalor.FMO2020.models.Categories_Model;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Issue 8: the favourites, a fragment over the home screen's content. */
public class FavouritesTest extends HomeScreens {

    private static FavCategoriesActivity showFavourites(HomeScreenActivity home) {
        FavCategoriesActivity favourites = new FavCategoriesActivity();
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, favourites).commitNow();
        return favourites;
    }

    private static Categories_Model item(String name) {
        for (Categories_Model item : AllElementsActivity.completeDataList)
            if (name.equals(item.getName())) return item;
        throw new AssertionError("no item " + name);
    }

    @Test
    public void storedFavouritesShowAndOpenTheirItem() throws Exception {
        HomeScreenActivity home = openHome();
        DatabaseHandler db = new DatabaseHandler(home);
        db.addCategoryFav_UnFav(item("Action Picks"));
        db.addCategoryFav_UnFav(item("Dune Riders"));

        View view = showFavourites(home).getView();
        RecyclerView grid = view.findViewById(R.id.favList);
        assertEquals(View.GONE, view.findViewById(R.id.notextfound).getVisibility());
        assertEquals(Arrays.asList("Action Picks", "Dune Riders"), titles(grid));

        tap(grid, "Dune Riders");
        Intent intent = started(home);
        assertEquals("Dune Riders", intent.getStringExtra("movieName"));
        // The item's web page, which needs the genre and type the favourites table kept.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item("Dune Riders").getItem_ID(), intent.getStringExtra("itemID"));
        assertEquals("Adventure", intent.getStringExtra("movieGenre"));
        assertEquals("0", intent.getStringExtra("pro_type"));
    }

    @Test
    public void noFavouritesShowsNotFound() throws Exception {
        View view = showFavourites(openHome()).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.notextfound).getVisibility());
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.favList)).getChildCount());
    }
}
