/*
 * Binds rows straight into RecyclerView holders with createViewHolder and bindViewHolder, reusing
 * one holder for several rows the way recycling does, so anything a bind leaves behind from the
 * previous row shows up. The first test binds a rated row, then a row with no rating but a
 * redirection package, then rows with empty or null images. It checks that rating and duration are
 * hidden again and that the picture is reset to a transparent drawable. The second test checks
 * that each fresh holder of CategoriesItemAdapter's slider and comedy row types gets its inner
 * adapter. It also checks that the slider's timer threads end once the list drops the adapter.
 */
package com.dallalor.FMO2020;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallalor.FMO2020.adapters.Cat_One_Adapter;
import com.dallalor.FMO2020.adapters.CategoriesItemAdapter;
import com.dallalor.FMO2020.adapters.LatestItemAdapter;
import com.dallalor.FMO2020.adapters.MostRatedAdapter;
import com.dallalor.FMO2020.adapters.MostViewedAdapter;
import com.dallalor.FMO2020.adapters.ReleatedVideosAdapter;
import com.dallalor.FMO2020.adapters.SearchAdapter;
import com.dallalor.FMO2020.models.Categories_Model;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The list adapters bound straight into holders, as a RecyclerView recycles them. */
public class AdaptersTest extends AppTest {
    /**
     * Robolectric's application context; the lists and holders are built on it without an
     * activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A rating of null gives a row with neither rating nor duration text, which the first test
     * uses as its ad row when a redirection package is also set.
     */
    private static Categories_Model row(String rating, String image, String redirection) {
        Categories_Model item = new Categories_Model();
        item.setName("Film");
        item.setPro_rating(rating);
        item.setCategory_content(rating == null ? null : "1h 30m");
        item.setImage(image);
        item.setRedirection_package(redirection);
        return item;
    }

    /**
     * createViewHolder needs a parent, and each call gets a new list with a linear layout manager.
     */
    private RecyclerView list() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRecycledHolderShowsNoRatingOnAnAdRowAndNoPictureForAnEmptyImage() {
        String image = "http://127.0.0.1/placeholder.png";
        // Row 0 is rated and has an image, row 1 is unrated with a redirection package, and row 2
        // is unrated with an empty image.
        List<Categories_Model> rows = Arrays.asList(row("4.5", image, null), row(null, image, "com.standin.app"), row(null, "", null));
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new Cat_One_Adapter(context, rows), new LatestItemAdapter(context, rows),
                new MostRatedAdapter(context, rows), new MostViewedAdapter(context, rows), new ReleatedVideosAdapter(context, rows)}) {
            // Every holder is created as view type 0 and then reused for rows 0, 1 and 2.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), 0);
            adapter.bindViewHolder(holder, 0);
            // Binding row 0 first may show the rating and duration, so the asserts below only pass
            // if binding row 1 hides them again.
            adapter.bindViewHolder(holder, 1);
            String name = adapter.getClass().getSimpleName();
            assertEquals(name, View.GONE, holder.itemView.findViewById(R.id.ratingLayout).getVisibility());
            assertEquals(name, View.GONE, holder.itemView.findViewById(R.id.textViewDuration).getVisibility());
            // Cat_One_Adapter is checked for rating and duration only, not for the picture.
            if (adapter instanceof Cat_One_Adapter) continue;
            // The empty image of row 2 must replace the launcher icon that picture sets with
            // transparent_image.
            assertEquals(name, R.drawable.transparent_image, picture(holder, adapter, 2));
        }
        // a search result with no image shows the placeholder instead of throwing
        SearchActivity.arrayListForeShow = new ArrayList<>(Arrays.asList(row(null, image, null), row(null, null, null), row(null, "", null)));
        // The same list is set as SearchActivity's static list and handed to the adapter.
        SearchAdapter search = new SearchAdapter(context, SearchActivity.arrayListForeShow);
        SearchAdapter.ViewHolder holder = search.createViewHolder(list(), 0);
        search.bindViewHolder(holder, 0);
        // SearchAdapter falls back to R.drawable.transparent, not transparent_image, for both the
        // null image of row 1 and the empty image of row 2.
        assertEquals(R.drawable.transparent, picture(holder, search, 1));
        assertEquals(R.drawable.transparent, picture(holder, search, 2));
    }

    /** Binds the row into a holder that shows another picture, and gives the picture it then shows. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int picture(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int position) {
        // The icon is set to ic_launcher first, so a bind that left the image untouched would
        // return that id and fail the assert.
        ImageView icon = holder.itemView.findViewById(R.id.imgIcon);
        icon.setImageResource(R.drawable.ic_launcher);
        adapter.bindViewHolder(holder, position);
        // The Robolectric shadow gives the resource id the drawable was made from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachFreshHolderOfARowTypeIsSetUpAndTheSliderStopsWithTheAdapter() throws Exception {
        Categories_Model slider = new Categories_Model(), comedy = new Categories_Model();
        // View type 4 in createViewHolder below matches this row's category value.
        comedy.setCategoryIsSingleVideo(4);
        List<Categories_Model> none = new ArrayList<>();
        // Only one of the lists passed holds a row, a rated one; the rest are empty.
        CategoriesItemAdapter adapter = new CategoriesItemAdapter(context, Arrays.asList(slider, comedy), new ArrayList<>(), 1f,
                none, none, new ArrayList<>(Arrays.asList(row("4.5", "http://127.0.0.1/placeholder.png", null))), none, none);
        RecyclerView list = list();
        // The adapter must be attached so that setAdapter(null) at the end detaches it.
        list.setAdapter(adapter);
        // The threads alive before binding, so the timers that binding starts can be picked out
        // afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Two rounds, so a second fresh holder of each type must also be set up and not only the
        // first.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder sliderRow = adapter.createViewHolder(list, 0), comedyRow = adapter.createViewHolder(list, 4);
            adapter.bindViewHolder(sliderRow, 0);
            adapter.bindViewHolder(comedyRow, 1);
            assertNotNull("slider holder " + i, ((ViewPager) sliderRow.itemView.findViewById(R.id.pager)).getAdapter());
            assertNotNull("comedy holder " + i, ((RecyclerView) comedyRow.itemView.findViewById(R.id.comedyList)).getAdapter());
        }
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) timers.add(thread);
        assertFalse(timers.isEmpty());
        // Detaching the adapter is what must stop every timer found above.
        list.setAdapter(null);
        for (Thread timer : timers) {
            // Each timer gets up to two seconds to end before it counts as still running.
            timer.join(2000);
            assertFalse("the slider's timer still runs", timer.isAlive());
        }
    }
}
