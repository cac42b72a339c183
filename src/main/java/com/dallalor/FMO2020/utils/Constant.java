package com.dallalor.FMO2020.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.dallalor.FMO2020.R;

/**
 * Values shared across the screens: the YouTube Data API and thumbnail bases, the ad request
 * counters, and the one loading dialog of the app.
 */
public class Constant {

    // YouTube Data API v3; "search?..." and "playlistItems?..." are appended to it.
    public static String apiUrl = "https://www.googleapis.com/youtube/v3/";
    // A thumbnail is videoThumbUrl + videoId + "/hqdefault.jpg".
    public static String videoThumbUrl = "https://i.ytimg.com/vi/";

    // Banner and interstitial requests made, and ads that failed to show, since the last launch.
    public static int BRequest = 0, IRequest = 0, bAdsNotShown = 0, iAdsNotShown = 0;

    /**
     * Only the dialog of the last showDialog call is held.
     */
    private static ProgressDialog pDialog;

    /**
     * Shows a loading dialog that the user cannot cancel. Any dialog shown before is closed
     * first, so only one is ever on screen.
     */
    public static void showDialog(String msg, Context context, String title) {
        dismissDialog();
        // The context must be able to show a window, as the dialog is shown on it at once.
        pDialog = new ProgressDialog(context, R.style.AlertDialogTheme);
        pDialog.setTitle(title);
        pDialog.setMessage(msg);
        // The back key cannot close it either; only dismissDialog does.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Closes the loading dialog; does nothing when none is showing.
     */
    public static void dismissDialog() {
        // Cleared first, so a dialog whose screen is already gone is forgotten even if dismiss
        // throws.
        ProgressDialog dialog = pDialog;
        pDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
