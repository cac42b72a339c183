package com.dallalor.FMO2020;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The screens reached from the home screen: the home opened as the splash opens it, and the item grids. */
@Config(qualifiers = "w411dp-h1200dp")
abstract class HomeScreens extends AppTest {

    /** The splash fetches the configuration and starts the home screen, whose grid then shows. */
    static HomeScreenActivity openHome() throws Exception {
        // The superclass helper has the same name, so it is called through AppTest explicitly.
        HomeScreenActivity activity = AppTest.openHome();
        RecyclerView grid = activity.findViewById(R.id.homeScreenList);
        // The grid counts as shown once it has an adapter and at least one laid-out row.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 30));
        return activity;
    }

    /** The screen the last step started, opened from its intent. */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        return openScreen(intent, screen).get();
    }

    static <T extends Activity> ActivityController<T> openScreen(Intent intent, Class<T> screen) {
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Back from the top screen to the one under it, which comes to the front again. */
    static void back(Activity top, ActivityController<?> under) {
        top.onBackPressed();
        assertTrue(top.isFinishing());
        // Pausing and resuming brings the lower screen back as the one in front.
        under.pause().resume();
    }

    static Intent started(Activity from) {
        // Starts are posted, so the main looper runs first. Returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The titles the grid shows, sorted, once laid out. */
    static List<String> titles(RecyclerView grid) {
        // Gives a filter or a new list 200 ms to lay out. Only laid-out children are read, so
        // off-screen cells are not counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        // Sorted, so comparisons do not depend on display order.
        Collections.sort(titles);
        return titles;
    }

    /** Taps the grid's cell of that title. */
    static void tap(RecyclerView grid, String title) {
        // Called for its wait, so the cells are laid out before they are searched.
        titles(grid);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((TextView) grid.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString().equals(title)) {
                // The click goes to viewallLayOut, where the cell's listener is.
                grid.getChildAt(i).findViewById(R.id.viewallLayOut).performClick();
                return;
            }
        fail("no cell " + title);
    }
}
