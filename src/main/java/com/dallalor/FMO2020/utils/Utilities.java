package com.dallalor.FMO2020.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalor.FMO2020.AllElementsActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.VideoInfoActivity;
import com.dallalor.FMO2020.VideosResultActivity;
import com.dallalor.FMO2020.WebViewActivity;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shared helpers: the network check, the back-press dialogs of the home screen, and the three ways
 * an item of a list opens its content screen.
 */
public class Utilities {

    // Back presses that skipped the back-press ad; the screens compare it with
    // AllElementsActivity.adsShowenBackCount.
    public static int overAllCount = 0;

    /**
     * getActiveNetworkInfo gives null when there is no default network; a network that is still
     * connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Opens the YouTube list of the item at pos: its playlist when isPlaylist is "1", else a search
     * for its keyword.
     */
    public static void passData(Context context, ArrayList<Categories_Model> list, int pos, int whichAdShow, String am_banner, String am_interstitial, String fb_banner, String fb_interstitial, String search_bar) {
        // pos must be a valid index of list, or get throws before any screen starts.
        openItem(context, VideosResultActivity.class, list.get(pos), whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar);
    }

    /**
     * video_results_from "0" lists only items without a pro_url, so they open their YouTube list;
     * any other value opens the item's web page.
     */
    public static void passDataBySelection(Context context, ArrayList<Categories_Model> list, int pos, int whichAdShow, String am_banner, String am_interstitial, String fb_banner, String fb_interstitial, String search_bar, String video_results_from) {
        // video_results_from must not be null. Only the exact string "0" opens the YouTube list;
        // every other value, including "", opens the web page.
        if (video_results_from.equals("0")) {
            openItem(context, VideosResultActivity.class, list.get(pos), whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar);
        } else {
            openItem(context, WebViewActivity.class, list.get(pos), whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar);
        }
    }

    /**
     * As passDataBySelection, with the app's own info screen in place of the web page.
     */
    public static void passDataBySelectionFromNative(Context context, ArrayList<Categories_Model> list, int pos, int whichAdShow, String am_banner, String am_interstitial, String fb_banner, String fb_interstitial, String search_bar, String video_results_from) {
        if (video_results_from.equals("0")) {
            openItem(context, VideosResultActivity.class, list.get(pos), whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar);
        } else {
            openItem(context, VideoInfoActivity.class, list.get(pos), whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar);
        }
    }

    /**
     * Starts the screen with every extra that VideosResultActivity, WebViewActivity and
     * VideoInfoActivity read; each reads its own keys and ignores the rest. pro_url is the movie's
     * address: the player's stream, or the YouTube id when pro_resolution is "0".
     */
    private static void openItem(Context context, Class<?> screen, Categories_Model item, int whichAdShow, String am_banner, String am_interstitial, String fb_banner, String fb_interstitial, String search_bar) {
        // The order of the extras does not matter. A key already put is overwritten by a later put
        // of the same key.
        Intent intent = new Intent(context, screen);
        intent.putExtra("whichAdShow", whichAdShow);
        intent.putExtra("am_banner", am_banner);
        intent.putExtra("am_interstitial", am_interstitial);
        intent.putExtra("fb_banner", fb_banner);
        intent.putExtra("fb_interstitial", fb_interstitial);
        intent.putExtra("search_bar", search_bar);

        // the YouTube list
        intent.putExtra("IsPlayList", item.getIsPlaylist());
        intent.putExtra("PlayListCode", item.getPlaylist_code());
        intent.putExtra("Keyword", item.getKeyword());
        intent.putExtra("max_records", item.getMax_records());
        intent.putExtra("category_content", item.getCategory_content());

        // the movie
        intent.putExtra("ItemID", item.getItem_ID());
        intent.putExtra("itemID", item.getItem_ID());
        intent.putExtra("movieName", item.getName());
        intent.putExtra("movieImage", item.getImage());
        intent.putExtra("movieGenre", item.getPro_genr());
        intent.putExtra("movieType", item.getPro_type());
        // This is the same value as movieType, under the second key.
        intent.putExtra("pro_type", item.getPro_type());
        intent.putExtra("movieRating", item.getPro_rating());
        intent.putExtra("movieDirector", item.getPro_direct());
        intent.putExtra("movieStarts", item.getPro_cast());
        intent.putExtra("movieURL", item.getPro_url());
        intent.putExtra("pro_resolution", item.getPro_resolution());
        // This is the same pro_url as movieURL, under the key the YouTube player reads.
        intent.putExtra("videoId", item.getPro_url());
        // yt_key is read when the item is tapped, so the screen gets whatever value the field
        // holds at that moment.
        intent.putExtra("APPYTKEY", AllElementsActivity.yt_key);

        // No FLAG_ACTIVITY_NEW_TASK is set, so starting from a non-Activity context fails; pass an
        // Activity.
        context.startActivity(intent);
    }

    /**
     * The home screen's back dialog: rate the app, leave it, or stay.
     */
    public static void showRatingDialog(final Activity activity) {
        // With null, the promoted section keeps the visibility it has in the layout.
        showBackDialog(activity, null);
    }

    /**
     * The rating dialog with the promoted apps of the list below it; a tap on one opens its Play
     * Store page.
     */
    public static void showRatingDialogExit(final Activity activity, ArrayList<Categories_Model> promotedApps) {
        showBackDialog(activity, promotedApps);
    }

    private static void showBackDialog(final Activity activity, ArrayList<Categories_Model> promotedApps) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        // This must come before setContentView; Android throws if a window feature is requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or a tap outside closes the dialog, as Cancel does.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_home_rating);

        // An empty list is treated like null: the title and scroll are not shown.
        if (promotedApps != null && promotedApps.size() > 0) {
            dialog.findViewById(R.id.promotedAppsTitle).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.promotedAppsScroll).setVisibility(View.VISIBLE);
            LinearLayout promotedAppsLayout = dialog.findViewById(R.id.promotedAppsLayout);
            LayoutInflater inflater = LayoutInflater.from(activity);

            // Each listener captures its own loop variable, so a tap opens that row's package and
            // not the last row's.
            for (final Categories_Model app : promotedApps) {
                // Passing false takes the layout params from promotedAppsLayout but leaves
                // attaching to addView below. With true, inflate would return the parent, and the
                // lookups would find the first row's views.
                View appView = inflater.inflate(R.layout.item_home_promoted_app, promotedAppsLayout, false);
                ImageView appImage = appView.findViewById(R.id.promotedAppImage);
                TextView appName = appView.findViewById(R.id.promotedAppName);

                appName.setText(app.getName());
                // Only spaces are escaped, so "a b.png" loads as "a%20b.png". A null image throws
                // here.
                Picasso.with(activity).load(app.getImage().replaceAll(" ", "%20"))
                        .placeholder(R.drawable.transparent_image).into(appImage);

                appView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before leaving, so it is not still open when the
                        // user comes back.
                        dialog.dismiss();
                        // The link is an http URL, so a browser can open it when no store app
                        // handles it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + app.getRedirection_package())));
                    }
                });
                promotedAppsLayout.addView(appView);
            }
        }

        Button btnRate = dialog.findViewById(R.id.btnRate);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The package name comes from the running app, so the link follows its installed
                // id.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                        + activity.getPackageName())));
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This finishes only this activity; the dialog was dismissed first so its window
                // does not outlive it.
                activity.finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
