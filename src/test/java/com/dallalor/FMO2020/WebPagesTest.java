/*
 * Drives the app's web pages under Robolectric. Each test starts from the home screen that home()
 * returns and reaches a page in one of two ways: through Utilities.passDataBySelection, as a tile
 * would, or by clicking a drawer entry. It then calls the page's WebViewClient callbacks directly
 * through the shadow WebView and checks the loaded URL, the next started activity, view visibility
 * and the latest dialog. Tests that open a web page call network first, since the pages read the
 * application's ConnectivityManager. Item pages also read the static settings of
 * AllElementsActivity.
 */
package com.dallalor.FMO2020;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallalor.FMO2020.utils.Utilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static com.dallalor.FMO2020.HomeTiles.home;
import static com.dallalor.FMO2020.HomeTiles.next;
import static com.dallalor.FMO2020.HomeTiles.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages: WebViewActivity (an item's page, from a home tile through
 * Utilities.passDataBySelection), WebViewPlayActivity (the drawer's privacy page) and DisclaimerActivity.
 */
public class WebPagesTest extends AppTest {

    /** The movie's page; its movurl links open the player of their code. */
    @Test
    public void itemPageLoadsAndRoutesMovurlLinks() throws Exception {
        // Wi-Fi is up, so the page is expected to load rather than show the no-connection dialog.
        network(true);
        WebViewActivity page = webPage(home(), "Desert Chase");
        WebView web = page.findViewById(R.id.webview);
        // A tile with a movie URL opens mov_play.php with that URL placed raw in the movurl
        // parameter.
        assertEquals("http://media-host.example/webview2/mov_play.php?movurl=http://service.example/movies/desert-chase.mp4", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // With Pro_resolution -1, the movurl value goes to VideoViewActivity as the videoId extra
        // and is not loaded in the page.
        client.shouldOverrideUrlLoading(web, "http://media-host.example/play?movurl=nightShft05&Pro_resolution=-1");
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent of its own link.
        Intent youTube = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), youTube.getComponent().getClassName());
        assertEquals("nightShft05", youTube.getStringExtra("videoId"));
        // Codes 3 and 2 are expected to route alike, to PlayerActivity with the movurl value as
        // the movieURL extra.
        for (String code : new String[]{"3", "2"}) {
            client.shouldOverrideUrlLoading(web, "http://media-host.example/play?movurl=http://service.example/movies/a.mp4&Pro_resolution=" + code);
            Intent exo = shadowOf(page).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), exo.getComponent().getClassName());
            assertEquals("http://service.example/movies/a.mp4", exo.getStringExtra("movieURL"));
        }
        // "0": the web player, full screen in this page; any other link: a page with the toolbar
        String webPlayer = "http://media-host.example/play?movurl=http://service.example/movies/b.html&Pro_resolution=0";
        client.shouldOverrideUrlLoading(web, webPlayer);
        assertEquals(webPlayer, shadowOf(web).getLastLoadedUrl());
        // The full-screen web player hides the toolbar container, and the next plain link must
        // bring it back.
        assertEquals(View.GONE, page.findViewById(R.id.container_toolbar).getVisibility());
        client.shouldOverrideUrlLoading(web, "http://media-host.example/webview2/genre_list.php?itemGenre=Action");
        assertEquals("http://media-host.example/webview2/genre_list.php?itemGenre=Action", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_toolbar).getVisibility());
        // Neither the web-player link nor the genre link started an activity; both stayed in this
        // WebView.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** An item without a movie URL loads its info page. */
    @Test
    public void itemWithoutMovieUrlLoadsItsInfoPage() throws Exception {
        network(true);
        WebViewActivity page = webPage(home(), "Trailer Reel");
        // Without a movie URL, the page opens mov_info1.php with the item's query in place of
        // mov_play.php.
        assertEquals("http://media-host.example/webview2/mov_info1.php?appPreId=05&itemID=124&itemGenre=Action&pro_type=0&video_results_from=5",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A load error gives the error dialog, whose OK closes the page; with no network the page is not loaded. */
    @Test
    public void itemPageErrorDialog() throws Exception {
        network(true);
        Activity home = home();
        WebViewActivity page = webPage(home, "Desert Chase");
        WebView web = page.findViewById(R.id.webview);
        // Calls the error callback directly, as the WebView would on a refused connection to the
        // URL just loaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", shadowOf(web).getLastLoadedUrl());
        // Runs whatever the callback posted to the main looper, so the dialog and the visibility
        // change are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The failed page is hidden but keeps its layout space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, web.getVisibility());
        okCloses(page, "Cannot connect to server.");

        // Wi-Fi goes down before the second open from the same home screen, so the page must skip
        // loading and show the no-connection message at once.
        network(false);
        page = webPage(home, "Desert Chase");
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        okCloses(page, "No internet connection available.");
    }

    /** The drawer's privacy entry: the policy page, and its error dialog. */
    @Test
    public void privacyPageAndItsErrorDialog() throws Exception {
        network(true);
        Activity home = home();
        // The privacy entry opens WebViewPlayActivity, whose WebView id is webView, unlike webview
        // on the item page.
        home.findViewById(R.id.privacyTXT).performClick();
        WebViewPlayActivity page = next(home, WebViewPlayActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://policy-pages.example/legal/policy.html", shadowOf(web).getLastLoadedUrl());
        // A host-lookup error is expected to give the same message as a refused connection.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unknown host", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, web.getVisibility());
        okCloses(page, "Cannot connect to server.");
    }

    /** A load that starts or fails after the page was left shows no dialog on it. */
    @Test
    public void leftPageShowsNoDialog() throws Exception {
        network(true);
        Activity home = home();
        home.findViewById(R.id.privacyTXT).performClick();
        Activity privacy = next(home, WebViewPlayActivity.class);
        // Runs the same checks on both page kinds; only the WebView id differs between them.
        for (Activity page : new Activity[]{privacy, webPage(home, "Desert Chase")}) {
            WebView web = page.findViewById(page == privacy ? R.id.webView : R.id.webview);
            // Finishing first makes the page a left one, and the callbacks that follow must show
            // no dialog on it.
            page.finish();
            // A page start and a load error both arrive after finish, and each is followed by
            // idling the looper so that any posted work runs before the check.
            shadowOf(web).getWebViewClient().onPageStarted(web, "http://media-host.example/next", null);
            shadowOf(Looper.getMainLooper()).idle();
            // Passes when no dialog was ever created or the latest one is not showing.
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://media-host.example/next");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The drawer's disclaimer entry shows the disclaimer. */
    @Test
    public void disclaimerFromTheDrawer() throws Exception {
        Activity home = home();
        home.findViewById(R.id.disclaimerTXT).performClick();
        DisclaimerActivity page = next(home, DisclaimerActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        // Searches the whole window for views whose text is the disclaimer string resource.
        page.getWindow().getDecorView().findViewsWithText(shown, page.getString(R.string.disclaimer_text), View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked; get(0) throws if the text is nowhere in the window.
        assertTrue(shown.get(0).isShown());
    }

    /** The error dialog shows the message; its OK finishes the page. */
    private static void okCloses(Activity page, String message) {
        // Takes the most recent dialog, so this must be called right after the step that should
        // have shown it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message must match exactly the text of the view with id errorTv.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.errorTv)).getText().toString());
        dialog.findViewById(R.id.btnok).performClick();
        // OK is expected to call finish() on the page itself, not only to dismiss the dialog.
        assertTrue(page.isFinishing());
    }

    /**
     * Wi-Fi connected or not. Host-only: Robolectric's default NetworkInfos have no type name, on which
     * the web pages' getAllNetworkInfo() check throws, so they get real ones.
     */
    private static void network(boolean connected) {
        // Both network types are replaced on each call, so a later network(false) undoes an
        // earlier network(true).
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Mobile is always down, and connected decides Wi-Fi only: network(true) gives WIFI
            // connected and available with MOBILE disconnected, and network(false) gives both
            // disconnected.
            boolean up = connected && type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true, up);
            // mTypeName is a private field of NetworkInfo, set by reflection since newInstance
            // takes no type name.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
            // The active network is always the Wi-Fi entry, connected or not, so
            // getActiveNetworkInfo does not return null here.
            if (type == ConnectivityManager.TYPE_WIFI) shadowOf(cm).setActiveNetworkInfo(info);
        }
    }

    /** Opens the item's web page as a home tile does. */
    private static WebViewActivity webPage(Activity home, String name) {
        // Reads the static fields of AllElementsActivity as they stand at this moment, together
        // with the named tile's data.
        Utilities.passDataBySelection(home, AllElementsActivity.completeDataList, tile(name), AllElementsActivity.whichAdShow, AllElementsActivity.am_banner,
                AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial,
                AllElementsActivity.search_bar, AllElementsActivity.video_results_from);
        // Returns the page that home started through passDataBySelection.
        return next(home, WebViewActivity.class);
    }

}
