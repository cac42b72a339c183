package com.dallalor.FMO2020;

import android.app.Activity;
import android.content.Intent;

import com.dallalor.FMO2020.models.Categories_Model;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the screen tests: the app started up to its home screen, and the screens opened from there. */
final class HomeTiles {

    /** Runs the splash and the home screen as the app starts; returns the home screen once its tiles are in. */
    static Activity home() throws Exception {
        Activity home = AppTest.openHome();
        // The home screen counts as ready once "Desert Chase" is in the static tile list.
        assertTrue(AppTest.idleUntil(() -> tile("Desert Chase") >= 0, 30));
        return home;
    }

    /** The position of the named tile in the home screen's grid list (AllElementsActivity.completeDataList). */
    static int tile(String name) {
        // A static list filled by the home screen. Before that it may be null, which the loop
        // allows.
        ArrayList<Categories_Model> tiles = AllElementsActivity.completeDataList;
        for (int i = 0; tiles != null && i < tiles.size(); i++)
            if (name.equals(tiles.get(i).getName())) return i;
        // -1 when the name is missing or the list is not built yet.
        return -1;
    }

    /** The shipped configuration with fields of the named item changed: field, value, field, value ... */
    static JSONObject shippedWith(String name, String... fieldsAndValues) throws Exception {
        JSONObject config = AppTest.shippedConfig();
        JSONArray items = config.getJSONArray("Categories");
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getString("name").equals(name))
                for (int f = 0; f < fieldsAndValues.length; f += 2) items.getJSONObject(i).put(fieldsAndValues[f], fieldsAndValues[f + 1]);
        return config;
    }

    /** The screen that the given one started last, created from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // No looper run here, so the start must already be recorded when this is called.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
