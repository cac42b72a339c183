/*
 * Each test rewrites random_categories and video_results_from in App_Details and serves that
 * configuration. It then opens the home screen, taps the first tile row, and checks which screen
 * starts and with which extras. With video_results_from "1", random_categories "0" opens
 * WebViewActivity and "1" opens VideoInfoActivity. With video_results_from "0",
 * VideosResultActivity opens for either value. category looks up the tapped item by its title so
 * that extras can be checked field by field.
 */
package com.dallalor.FMO2020;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import static com.dallalor.FMO2020.HomeScreenTest.category;
import static com.dallalor.FMO2020.HomeScreenTest.grid;
import static com.dallalor.FMO2020.HomeScreenTest.next;
import static com.dallalor.FMO2020.HomeScreenTest.row;
import static com.dallalor.FMO2020.HomeScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Which screen a home tile opens through Utilities.passDataBySelection* by
 * random_categories and video_results_from, and the extras it gets (passData: HomeScreenTest).
 */
public class UtilitiesTest extends AppTest {

    @Test
    public void webPageForListedMoviesWhenRandomCategoriesIsZero() throws Exception {
        Intent web = tapFirstTile("0", "1", WebViewActivity.class);
        JSONObject item = category(web.getStringExtra("movieName"));
        assertEquals("1", item.getString("pro_type")); // "1" lists only pro_type other than "0"
        assertEquals(item.getString("item_ID"), web.getStringExtra("itemID"));
        assertEquals(item.getString("pro_url"), web.getStringExtra("movieURL"));
        assertEquals(item.getString("pro_type"), web.getStringExtra("pro_type"));
        assertEquals(item.getString("pro_genr"), web.getStringExtra("movieGenre"));
        assertEquals(item.getString("pro_resolution"), web.getStringExtra("pro_resolution"));
        // Passed through from the ad settings unchanged.
        assertEquals("100000000000001_200000000000002", web.getStringExtra("fb_interstitial"));
    }

    @Test
    public void infoScreenForListedMoviesWhenRandomCategoriesIsOne() throws Exception {
        Intent info = tapFirstTile("1", "1", VideoInfoActivity.class);
        JSONObject item = category(info.getStringExtra("movieName"));
        assertEquals(item.getString("item_ID"), info.getStringExtra("ItemID"));
        assertEquals(item.getString("pro_url"), info.getStringExtra("movieURL"));
        // The same pro_url value is sent under both movieURL and videoId.
        assertEquals(item.getString("pro_url"), info.getStringExtra("videoId"));
        assertEquals(item.getString("pro_type"), info.getStringExtra("movieType"));
        assertEquals(item.getString("pro_resolution"), info.getStringExtra("pro_resolution"));
        assertEquals("standin-youtube-key", info.getStringExtra("APPYTKEY"));
        // The -1 default makes a missing extra fail instead of matching.
        assertEquals(1, info.getIntExtra("whichAdShow", -1));
    }

    @Test
    public void youTubeListForItemsWithoutUrlEitherWay() throws Exception {
        // Each pass re-serves the configuration and opens a new home screen, so the two values are
        // tested independently.
        for (String random : new String[]{"0", "1"}) {
            Intent list = tapFirstTile(random, "0", VideosResultActivity.class);
            JSONObject item = category(list.getStringExtra("movieName"));
            assertTrue(TextUtils.isEmpty(item.getString("pro_url"))); // "0" lists only these
            assertEquals(item.getString("isPlaylist"), list.getStringExtra("IsPlayList"));
            assertEquals(item.getString("playlist_code"), list.getStringExtra("PlayListCode"));
            assertEquals(item.getString("keyword"), list.getStringExtra("Keyword"));
            assertEquals(item.getString("max_records"), list.getStringExtra("max_records"));
        }
    }

    /** Serves the configuration with these two values, opens the home screen and taps its first tile. */
    private static Intent tapFirstTile(String randomCategories, String videoResultsFrom, Class<?> screen) throws Exception {
        JSONObject config = shippedConfig();
        // Only these two fields change; the rest of the shipped configuration stays as served.
        config.getJSONObject("App_Details").put("random_categories", randomCategories).put("video_results_from", videoResultsFrom);
        serveConfig(config.toString());
        HomeScreenActivity home = openHome();
        RecyclerView grid = grid(home);
        // Scans from position 0 to the first row whose view type is 4, the kind that has a
        // tileLayout. For example, if positions 0 and 1 hold rows of other types, first ends at 2.
        int first = 0;
        while (grid.getAdapter().getItemViewType(first) != 4) first++;
        row(grid, first).findViewById(R.id.tileLayout).performClick();
        Intent intent = next(home, screen);
        // The movieName extra must equal the tapped row's title, which ties the intent to that
        // row.
        assertEquals(text(row(grid, first), R.id.tileTitle), intent.getStringExtra("movieName"));
        return intent;
    }
}
