/*
 * On start, IntroActivity fetches the configuration from the server, keeps it as the single cached
 * row in DatabaseHandler, resets Constant.BRequest and Constant.iAdsNotShown, then starts
 * HomeScreenActivity and finishes. With no active network it shows a non-cancelable Retry/Cancel
 * alert. When the server does not answer it shows a different alert, and Cancel leaves without
 * caching anything. nextStarted polls the looper until the splash starts a screen.
 */
package com.dallalor.FMO2020;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dallalor.FMO2020.dbhelper.DatabaseHandler;
import com.dallalor.FMO2020.models.Categories;
import com.dallalor.FMO2020.utils.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash fetches the configuration, caches it and opens the home screen; its alerts. */
public class SplashTest extends AppTest {

    @Test
    public void splashCachesConfigurationAndOpensHome() throws Exception {
        // Seeds a stale row so the test can show the splash replaces the cache rather than
        // appending to it.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addCategories(new Categories("{\"old\":1}"));
        db.close();
        // Non-zero counters, so resetting both to 0 is observable.
        Constant.BRequest = 3;
        Constant.iAdsNotShown = 2;

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The fetch completes asynchronously, so the test waits for the started intent rather than
        // reading it at once.
        Intent home = nextStarted(intro);

        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("search_bar"));
        assertEquals("ca-app-pub-3940256099942544/6300978111", home.getStringExtra("adKey"));
        assertTrue(intro.isFinishing());
        // exactly one cached row, holding the served configuration
        List<Categories> rows = new DatabaseHandler(intro).getAllCategories();
        assertEquals(1, rows.size());
        // Both sides are serialised through JSONObject, so the comparison checks content, not the
        // server's formatting.
        assertEquals(shippedConfig().toString(), new JSONObject(rows.get(0).getCategories_data()).toString());
        assertEquals(0, Constant.BRequest);
        assertEquals(0, Constant.iAdsNotShown);
    }

    @Test
    public void noNetworkShowsRetryAlertAndRetryGoesOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the splash sees "no connection".
        shadowOf(cm).setActiveNetworkInfo(null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please Connect The Internet", shadowOf(alert).getMessage().toString());
        assertEquals("Retry", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Back cannot dismiss the alert; only Retry or Cancel moves on.
        assertFalse(shadowOf(alert).isCancelable());
        // Without a network no fetch happens and nothing is opened.
        assertNull(shadowOf(intro).getNextStartedActivity());

        // the network is back: Retry fetches and opens the home screen
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Retry checks the network again and, now connected, carries on to the fetch.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void serverTimeOutShowsRetryAlertAndCancelLeaves() throws Exception {
        // With the server stopped the request can only fail. The finally block brings the server
        // back so later tests have it.
        server.stop();
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // The alert only appears after the request gives up, hence the long poll.
            assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 60));

            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Please Try Again, We're Facing Issue Right Now.", shadowOf(alert).getMessage().toString());
            // A failed fetch leaves the cache empty.
            assertEquals(0, new DatabaseHandler(intro).getAllCategories().size());
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs the main-thread work queued by the click before checking that the activity
            // finishes.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(intro.isFinishing());
            assertNull(shadowOf(intro).getNextStartedActivity());
        } finally {
            // Restarts on the same port with the data folder from the standin.data property, or
            // stubs/data when it is unset.
            server = StandInServer.start(new File(System.getProperty("standin.data", "stubs/data")), 80);
        }
    }

    private static Intent nextStarted(IntroActivity intro) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the intent out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is stored at the moment it
        // appears instead of being read again afterwards.
        assertTrue("the splash opened no screen", idleUntil(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null, 60));
        assertNotNull(next[0]);
        return next[0];
    }
}
