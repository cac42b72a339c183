/*
 * Builds the home screen from app configuration JSON that was saved in the local database. The
 * JSON's App_Details block is copied into static settings that other screens receive. Each active
 * entry in its Categories array is sorted into slider, recently added, upcoming, redirect and
 * per-genre lists, and those lists are merged into one list of header rows and category cells for
 * a grid RecyclerView. Native ads may be placed in the grid before it is shown. The setup order is
 * onViewCreated, initAllViews, changedAPICall with insertingData for each entry, an optional
 * native ad load, then insertAdsInMenuItems1, which also starts the banner and interstitial loads.
 * Click callbacks record what was tapped and may show an interstitial first, and openNewActivity
 * then opens the next screen, either at once or from the ad's close callback.
 */
package com.dallalor.FMO2020;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dallalor.FMO2020.adapters.AllItemAdapter;
import com.dallalor.FMO2020.dbhelper.DatabaseHandler;
import com.dallalor.FMO2020.listeners.HomeListener;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.listeners.SliderClickCallbackListener;
import com.dallalor.FMO2020.listeners.ViewAllClickListener;
import com.dallalor.FMO2020.models.Categories;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.models.RedirectionModel;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Fragment that receives taps from the home list through three listener singletons. The category
 * and view-all listeners are registered in onResume and the slider listener in onViewCreated, so
 * this fragment gets those callbacks once it is on screen.
 */
public class AllElementsActivity extends Fragment implements
        MainScreenClickListener.CustomStateCategoryClickListener,
        SliderClickCallbackListener.CustomStateClickListener,
        ViewAllClickListener.CustomStateViewAllClickListener {

    /**
     * Facebook banner shown in adsLayout, created by loadAdViewFB and destroyed and cleared either
     * before a replacement is made or in onDestroy.
     */
    private com.facebook.ads.AdView bannerAdViewFB;

    /**
     * Facebook interstitial for category taps. It is set back to null after dismissal, so
     * displayInterstitialFB opens the next screen directly until loadIntertialFB makes a new one.
     */
    private InterstitialAd interstitialAdFB;

    /**
     * AdMob banner, replaced with a new instance on every loadAdViewG call after the old one is
     * destroyed.
     */
    private AdView adView;

    /**
     * Container for the single bottom banner; both banner loaders empty it before adding their
     * view, so only one banner is ever inside.
     */
    private LinearLayout adsLayout;
    /**
     * Kept so showAlert can build the error dialog.
     */
    private AlertDialog.Builder adb;

    /**
     * Ad mode from the "ads_by" setting. 0 and 2 load AdMob native ads and AdMob banners, 1 loads
     * Facebook ads, and 3 loads no native ads. It stays -1 until a recognised value is parsed, and
     * because it is static it keeps the previous value when "ads_by" holds anything else.
     */
    public static int whichAdShow = -1;
    /**
     * Settings copied from App_Details by changedAPICall, all empty until then. is_shown_name
     * receives the value of the "back_ads" key.
     */
    public static String exit_redirestions = "", video_results_from = "",
            is_video_screen_ad = "", yt_key = "", section1_title = "", section2_title = "", section3_title = "", fb_banner = "", fb_interstitial = "", am_banner = "", am_interstitial = "", is_shown_name = "0", bottom_banner_show = "",
            am_nativead = "", fb_nativead = "", search_bar = "";
    /**
     * Ad counters, each overwritten only when its config string is non-empty. Otherwise the static
     * value from an earlier parse stays.
     */
    public static int isAdShownOnScreen = 0, isAdShownOnActivityBack = 0, adsShowenBackCount = 0;
    private String apiCallUrl;
    private ArrayList<NameValuePair> nameValuePairs;
    private Boolean ratingGiven;
    /**
     * AdMob application id passed to MobileAds.initialize before native ads are requested.
     */
    public static String am_nativeappid = "";

    /**
     * Sender id from the "app_sender_id" setting.
     */
    public static String app_sender_id = "";



    /**
     * "1" adds the slider header row, but only when at least one slider entry was found.
     */
    private String top_slider = "";
    /**
     * When ifStartAdInterTialCalled is true, the next onResume resets it to false and skips
     * reloading ads for that resume.
     */
    boolean ifStartAdLoaded = false, ifStartAdInterTialCalled = false;
    /**
     * active gates the whole category parse: only "1" reads the ad ids and entries. if_latest_app
     * "1" shows the install dialog, and pkg_latest_app is the package that dialog opens.
     */
    private String active = "", default_notification_msg = "", if_latest_app = "", pkg_latest_app = "", app_version_code = "";

    /**
     * Entries flagged is_featured_playlist, filled by insertingData and replaced with a new empty
     * list on each initAllViews.
     */
    private static ArrayList<Categories_Model> completeDataListFeatured;
    /**
     * completeDataList is the full grid list of header rows, category cells and ad rows, and main
     * grid taps index into it. completeDataListNew holds trending entries, completeDataListViews
     * holds entries with pro_type "3", and exitRedirections collects app redirect entries.
     */
    public static ArrayList<Categories_Model> completeDataListNew,completeDataList, completeDataListViews, exitRedirections;

    /**
     * Set to true as soon as active is "1", so the not-found layout appears only for another
     * active value, even if no entry is active.
     */
    private boolean isAllCategoriesActive = false;//to check whether all the categories are active or not and if not active then show No categories found layout
    /**
     * Gates interstitials on category taps. It starts true, and only the Facebook interstitial
     * listener changes it, and only in ad mode 2.
     */
    private boolean isAMInterstialLoaded = true;
    RelativeLayout notFoundLayOut;

    int whichOptionForSlider;//slider option that was clicked last

    /**
     * Entries with isRedirect "1". Each is put back into the shuffled grid list at its original
     * index in the JSON array.
     */
    public ArrayList<Categories_Model> rediDataListViews;

    /**
     * Shuffled when the slider row is shown, then passed to the adapter; slider taps index into
     * this shuffled order.
     */
    private ArrayList<RedirectionModel> stringArrayListRedirection;//slider entries: app redirections, playlists and single videos

    private AllItemAdapter mAdapter;
    ArrayList<Categories_Model> dataListNew;

    /**
     * cat_show caps how many genre entries reach the grid, 150 when empty. The other strings are
     * stored from the config.
     */
    private String back_ads = "", cat_show = "", location_based_redirection = "", startapp = "";


    /**
     * Facebook native ad manager, created with a request size of 5 in mode 1.
     */
    private NativeAdsManager mNativeAdsManager;
    /**
     * Per-genre lists filled by insertingData. Every entry added to one of them is also added to
     * completeOtherDataListViews.
     */
    private ArrayList<Categories_Model> completeDataListAction, completeDataListComedy, completeDataListAdventure, completeDataListCrime, completeDataListDrama, completeDataListAnimation, completeDataListBioGraphy, completeDataListDocumentary, completeDataListFamily, completeDataListFantasy, completeDataListHistory, completeDataListHorror, completeDataListMusical, completeDataListMystery, completeDataListSciFi, completeDataListRomantic, completeDataListSports, completeDataListThriller, completeDataListWar, completeDataListWestern;

    /**
     * Genre names in the case they arrive in, with duplicates removed after parsing. The HashSet
     * used for that does not keep the order.
     */
    public static ArrayList<String> completeGenreList;
    /**
     * "0" makes openNewActivity use the category routes, and any other value uses the item route.
     */
    public static String random_categories = "";//it will store whether it is item or category Id for every category
    /**
     * The grid body: genre-matched entries that are shuffled, then have redirect entries put back,
     * then are capped by cat_show.
     */
    private ArrayList<Categories_Model> completeOtherDataListViews;
    /**
     * Facebook native ads waiting to be placed in the grid.
     */
    private List<NativeAd> mAdItems;
    /**
     * "0" means 2 columns and "1" means 3. Any other number is used as the column count, and empty
     * gives 2.
     */
    public static String cat_per_rows = "";//it will stroe the number of category to be shown in a single row

    String playListCodeORVideoIDForSlider;
    /**
     * Source of the last tap, read by openNewActivity: 1 is the main grid, 2 the upcoming (views)
     * list, 3 the recently added list, 0 a slider entry and -1 nothing yet. It is stored before
     * any interstitial is shown, because navigation may happen later in an ad callback.
     */
    private int isCategoryClicked = -1;
    /**
     * AdMob interstitial wrapper, created anew by each loadIntersG call.
     */
    private FullScreenAd fullPageAd = null;
    /**
     * Saved in onViewCreated because views are looked up later, including from asynchronous native
     * ad callbacks.
     */
    private View rootView;
    /**
     * Max record count of the last slider tap.
     */
    String maxRecordsForSlider;

//FB Banner Ad Loading
    com.facebook.ads.AdListener bannerADFBListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(Ad ad, com.facebook.ads.AdError adError) {
            // Ad error callback
            isFirstTimeRun = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ad loaded callback
            isFirstTimeRun = false;
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
        }
    };

    // FB Interstitial Ad load
    InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        // The user has closed the ad, so the pending screen opens now. The ad is then destroyed
        // and cleared so it is not shown again.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            openNewActivity();
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }

        // In mode 2 a failed load clears isAMInterstialLoaded, so later taps skip interstitials
        // and open screens directly.
        @Override
        public void onError(Ad ad, com.facebook.ads.AdError adError) {
            isFirstTimeRun = false;
            if (whichAdShow == 2) {
                isAMInterstialLoaded = false;
            }
        }

        // In mode 2 a successful load turns interstitial gating back on.
        @Override
        public void onAdLoaded(Ad ad) {
            isFirstTimeRun = false;
            if (whichAdShow == 2) {
                isAMInterstialLoaded = true;
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    /**
     * Starts true so the first onResume skips reloading ads, because the initial load happens
     * after the grid is built. The first onResume or any ad callback clears it.
     */
    private boolean isFirstTimeRun = true;
    private  boolean initilizerAds = false;


    /**
     * Each resume gives the listener singletons back to this fragment. After the first resume it
     * also reloads the banner and interstitial for modes 0 and 1; mode 2 reloads only through
     * insertAdsInMenuItems1.
     */
    @Override
    public void onResume() {
        super.onResume();

        // These singletons hold this fragment as their listener, so it registers again whenever it
        // becomes visible.
        MainScreenClickListener.getInstance().setListener(this);
        ViewAllClickListener.getInstance().setListener(this);

        // Without a network nothing is reloaded, and isFirstTimeRun is left unchanged for the next
        // resume.
        if (Utilities.isNetworkAvailable(getActivity())){

            // On the first resume the ads from the initial grid build are kept, and only the flag
            // is cleared.
            if (!isFirstTimeRun){

                // A set ifStartAdInterTialCalled uses up this resume: it is reset, and the ads
                // load again on the next one.
                if(!ifStartAdInterTialCalled){

                    // which ad to show
                    if(whichAdShow == 0){
                        // admob

                        // Admob Ad
                        if(bottom_banner_show.equalsIgnoreCase("0")) {
                            // A bottom_banner_show value of "0" means a banner is shown; any other
                            // value leaves only the interstitial.
                            loadAdViewG();
                        }
                        loadIntersG();

                    }else if(whichAdShow == 1){
                        // fb ads

                        //facebook ad
                        if(bottom_banner_show.equalsIgnoreCase("0")) {
                            loadAdViewFB();
                        }
                        loadIntertialFB();
                    }

                }else{
                    ifStartAdInterTialCalled = false;
                }
            }else{
                isFirstTimeRun = false;
            }
        }
    }

    /**
     * Inflates the home layout; the list is filled later from onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       return inflater.inflate(R.layout.activity_main, container, false);
    }


    /**
     * rootView must be set before initAllViews, which looks up views through it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        SliderClickCallbackListener.getInstance().setListener(this);

        initAllViews();

    }

    /**
     * Replaces every list with a new empty one, including the static lists, so entries from an
     * earlier instance are dropped. It then reads the stored config and parses it.
     */
    private void initAllViews() {


        notFoundLayOut = rootView.findViewById(R.id.notFoundLayOut);

        adsLayout = rootView.findViewById(R.id.adsLayout);

        completeDataList = new ArrayList<>();
        completeDataList.clear();

        completeDataListAction = new ArrayList<>();
        completeDataListComedy = new ArrayList<>();
        completeDataListAdventure = new ArrayList<>();
        completeDataListNew = new ArrayList<>();
        completeDataListNew.clear();
        completeDataListFeatured = new ArrayList<>();
        completeDataListFeatured.clear();

        completeDataListCrime = new ArrayList<>();
        completeDataListDrama = new ArrayList<>();
        completeDataListAnimation = new ArrayList<>();
        completeDataListBioGraphy = new ArrayList<>();
        completeDataListDocumentary = new ArrayList<>();
        completeDataListFamily = new ArrayList<>();
        completeDataListFantasy = new ArrayList<>();
        completeDataListHistory = new ArrayList<>();
        completeDataListHorror = new ArrayList<>();
        completeDataListMusical = new ArrayList<>();
        completeDataListMystery = new ArrayList<>();
        completeDataListSciFi = new ArrayList<>();
        completeDataListRomantic = new ArrayList<>();
        completeDataListSports = new ArrayList<>();
        completeDataListThriller = new ArrayList<>();
        completeDataListWar = new ArrayList<>();
        completeDataListWestern = new ArrayList<>();

        //to store the genres found in the data
        completeGenreList = new ArrayList<>();
        completeGenreList.clear();

        completeDataListViews = new ArrayList<>();
        completeDataListViews.clear();

        exitRedirections = new ArrayList<>();
        exitRedirections.clear();

        completeOtherDataListViews = new ArrayList<>();

        stringArrayListRedirection = new ArrayList<>();//to store the slider entries

        rediDataListViews = new ArrayList<>();

            // Only the data of the last stored row is kept. With no rows the string stays empty
            // and changedAPICall does nothing, so neither the grid nor the not-found layout is set
            // up.
            DatabaseHandler db = new DatabaseHandler(getActivity());
            String recievedData = "";

            List<Categories> categoriesList = db.getAllCategories();
            for (Categories category : categoriesList) {
                recievedData = category.getCategories_data();
            }

            // The database is closed before parsing, because the rest works only on the string.
            db.close();

            // The whole screen is built from this one string.
            changedAPICall(recievedData);

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }

        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }

        super.onDestroy();
    }


    /**
     * responce of API call
     * @param recievedData
     */
    public void changedAPICall(String recievedData) {

        // Parses everything in one try block. getString throws for any missing key, and parseInt
        // throws for a non-number, so either jumps to the catch, which shows an alert whose Close
        // button finishes the host activity.
        if (!TextUtils.isEmpty(recievedData)) {
            try {
                JSONObject response = new JSONObject(recievedData); // appData received

                JSONObject jsonObjectMain = response.getJSONObject("App_Details");

                // is_shown_name receives the value of the "back_ads" key.
                is_shown_name = jsonObjectMain.getString("back_ads");
                startapp = jsonObjectMain.getString("startapp");
                bottom_banner_show = jsonObjectMain.getString("bottom_banner_show");

                section3_title = jsonObjectMain.getString("section3_title");
                section2_title = jsonObjectMain.getString("section2_title");
                section1_title = jsonObjectMain.getString("section1_title");

                //AD's data
                String ads_shown_clicks_count = jsonObjectMain.getString("ads_shown_clicks");
                String ads_show_back = jsonObjectMain.getString("ads_shown_back");
                String str_ads_showen_back_count = jsonObjectMain.getString("ads_showen_back_count");

                // Example: "ads_shown_clicks" of "3" sets isAdShownOnScreen to 3. An empty string
                // keeps the old value, and "3x" throws and ends in the error alert.
                if (!TextUtils.isEmpty(ads_shown_clicks_count)) {
                    isAdShownOnScreen = Integer.parseInt(ads_shown_clicks_count);
                }
                if (!TextUtils.isEmpty(ads_show_back)) {
                    isAdShownOnActivityBack = Integer.parseInt(ads_show_back);
                }
                if (!TextUtils.isEmpty(str_ads_showen_back_count)) {
                    adsShowenBackCount = Integer.parseInt(str_ads_showen_back_count);
                }

                yt_key = jsonObjectMain.getString("yt_key");

                // Maps "0" to "3" to ad modes. Any other string leaves whichAdShow as it was.
                String adsBY = jsonObjectMain.getString("ads_by");
                if (adsBY.equals("0")) {
                    whichAdShow = 0;//google ads
                } else if (adsBY.equals("1")) {
                    whichAdShow = 1;//fb ads
                }else if (adsBY.equals("2")) {
                    whichAdShow = 2;
                }else if (adsBY.equals("3")) {
                    whichAdShow = 3;
                }

                // Column setting, turned into a span count in insertAdsInMenuItems1.
                cat_per_rows = jsonObjectMain.getString("cat_per_rows");
                app_sender_id = jsonObjectMain.getString("app_sender_id");
                top_slider = jsonObjectMain.getString("top_slider");
                search_bar = jsonObjectMain.getString("search_bar");
                random_categories = jsonObjectMain.getString("random_categories");
                cat_show = jsonObjectMain.getString("cat_show");
                default_notification_msg = jsonObjectMain.getString("default_notification_msg");

                exit_redirestions = jsonObjectMain.getString("exit_redirestions");

                video_results_from = jsonObjectMain.getString("video_results_from");

                if_latest_app = jsonObjectMain.getString("if_latest_app");
                // The install dialog is shown while parsing continues, so the update dialog below
                // may open on top of it.
                if (if_latest_app.equals("1")) {
                    newAppDialog(getString(R.string.app_name));
                }

                app_version_code = jsonObjectMain.getString("app_version_code");

                // The versions are compared number by number from the left, a missing or empty
                // number counting as 0, so an update prompt shows only when the online version is
                // newer: "1.10" is newer than "1.9", and "2.0" newer than "1.9.1".
                try {
                    // Both names are split on dots; splitting "1.2.10" gives three numeric parts.
                    String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    String[] local_version = versionName.split("\\.");
                    String[] online_version = app_version_code.split("\\.");

                    int newer = 0;
                    // The loop stops at the first part that differs. Example: local "1.2.3" and
                    // online "1.3" compare 1 with 1, then 3 with 2, so newer is 1 and the dialog
                    // shows. A part such as "0-beta" makes parseInt throw a NumberFormatException,
                    // which this catch does not handle, so the outer catch shows the error alert.
                    for (int i = 0; newer == 0 && i < Math.max(local_version.length, online_version.length); i++) {
                        newer = Integer.compare(i < online_version.length && !online_version[i].isEmpty() ? Integer.parseInt(online_version[i]) : 0,
                                i < local_version.length && !local_version[i].isEmpty() ? Integer.parseInt(local_version[i]) : 0);
                    }
                    if (newer > 0) {
                        showUpdateAppDialog();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Package opened by the install dialog's button.
                pkg_latest_app = jsonObjectMain.getString("pkg_latest_app");


                is_video_screen_ad = jsonObjectMain.getString("is_video_screen_ad");

                location_based_redirection = jsonObjectMain.getString("location_based_redirection");


                // for images url
                String imgUrl = Global.ImageUrl;

                active = jsonObjectMain.getString("active");
                // Only an active value of "1" loads ad ids and entries. Otherwise the block is
                // skipped and the not-found layout is shown.
                if (active.equalsIgnoreCase("1")) {
                    am_banner = jsonObjectMain.getString("adm_banner");
                    am_interstitial = jsonObjectMain.getString("adm_interstitial");
                    fb_banner = jsonObjectMain.getString("fb_banner");
                    am_nativeappid = jsonObjectMain.getString("adm_app_id");
                    am_nativead = jsonObjectMain.getString("adm_native_id");

                    fb_nativead = jsonObjectMain.getString("fb_nati_id");
                    fb_interstitial = jsonObjectMain.getString("fb_interstitial");

                    isAllCategoriesActive = true;
                    // Loading dialog, dismissed in insertAdsInMenuItems1, in the Facebook native
                    // error callback or in the catch.
                    Constant.showDialog("Data is Loading...", getActivity(), "");
                    JSONArray optionsMainArray = response.getJSONArray("Categories");
                    // j counts every array element, inactive ones included, so categoryRePosition
                    // is the index in the full JSON array.
                    for (int j = 0; j < optionsMainArray.length(); j++) {
                        JSONObject categoryJson = optionsMainArray.getJSONObject(j);
                        // Inactive entries are skipped completely and appear in no list.
                        if (categoryJson.getString("isActive").equalsIgnoreCase("1")) {
                            Categories_Model category = new Categories_Model();

                            String is_slider_redirection = categoryJson.getString("is_slider_redirection");
                            String is_slider_playlist = categoryJson.getString("is_slider_playlist");
                            String is_singal_slider_video = categoryJson.getString("is_singal_slider_video");
                            // An entry flagged for the slider goes only to the slider list, never
                            // to the grid. It also goes to exitRedirections when it is an app
                            // redirect, and its store link is built from slider_redirection_code.
                            if (is_slider_redirection.equals("1") || is_slider_playlist.equals("1") || is_singal_slider_video.equals("1")) {
                                stringArrayListRedirection.add(new RedirectionModel(imgUrl + categoryJson.getString("image"), is_slider_redirection, Uri.parse("http://play.google.com/store/apps/details?id=" + categoryJson.getString("slider_redirection_code")), is_slider_playlist, categoryJson.getString("slider_playlist_code"), is_singal_slider_video, categoryJson.getString("singal_slider_video_url"), categoryJson.getString("max_records"), categoryJson.getString("name"), categoryJson.getString("pro_genr"), categoryJson.getString("item_ID"),categoryJson.getString("pro_resolution"),categoryJson.getString("pro_type")));
                                if (is_slider_redirection.equals("1")) {
                                    category.setName(categoryJson.getString("name"));
                                    category.setRedirection_package(categoryJson.getString("slider_redirection_code"));
                                    category.setImage(imgUrl + categoryJson.getString("image"));
                                    exitRedirections.add(category);
                                }

                            }
                            else {
                                // Every field is copied to the model, because the next screens
                                // receive the whole model.
                                category.setItem_ID(categoryJson.getString("item_ID"));
                                category.setName(categoryJson.getString("name"));
                                category.setCategory_content(categoryJson.getString("category_content"));
                                category.setKeyword(categoryJson.getString("keyword"));
                                category.setPlaylist_code(categoryJson.getString("playlist_code"));
                                category.setIsPlaylist(categoryJson.getString("isPlaylist"));
                                category.setRedirection_package(categoryJson.getString("redirection_package"));
                                category.setIsRedirect(categoryJson.getString("isRedirect"));
                                String isRedirect = categoryJson.getString("isRedirect");
                                String redirection_url = categoryJson.getString("single_video_url");
                                category.setSingle_video_url(categoryJson.getString("single_video_url"));
                                category.setIs_singal_video(categoryJson.getString("is_singal_video"));

                                //adding for slider
                                category.setSlider_redirection_code(categoryJson.getString("slider_redirection_code"));
                                category.setIs_slider_redirection(categoryJson.getString("is_slider_redirection"));
                                category.setSlider_playlist_code(categoryJson.getString("slider_playlist_code"));
                                category.setIs_slider_playlist(categoryJson.getString("is_slider_playlist"));

                                category.setSingal_slider_video_url(categoryJson.getString("singal_slider_video_url"));
                                category.setIs_singal_slider_video(categoryJson.getString("is_singal_slider_video"));

                                category.setFeatured_playlist_code(categoryJson.getString("featured_playlist_code"));
                                category.setIs_featured_playlist(categoryJson.getString("is_featured_playlist"));
                                category.setFeatured_singal_video_code(categoryJson.getString("featured_singal_video_code"));
                                category.setIs_featured_singal_video(categoryJson.getString("is_featured_singal_video"));
                                category.setTranding_video_url(categoryJson.getString("tranding_video_url"));
                                category.setIs_tranding_video(categoryJson.getString("is_tranding_video"));

                                category.setMax_records(categoryJson.getString("max_records"));
                                category.setPro_url(categoryJson.getString("pro_url"));
                                category.setPro_type(categoryJson.getString("pro_type"));
                                category.setPro_resolution(categoryJson.getString("pro_resolution"));
                                category.setPro_trail(categoryJson.getString("pro_trail"));
                                category.setPro_direct(categoryJson.getString("pro_direct"));
                                category.setPro_genr(categoryJson.getString("pro_genr"));
                                // The pre-genre starts as the genre, and insertingData overwrites
                                // it for featured and trending entries.
                                category.setPro_pre_genr(categoryJson.getString("pro_genr"));
                                category.setRedirection_country(categoryJson.getString("redirection_country"));

                                category.setPro_rating(categoryJson.getString("pro_rating"));
                                category.setPro_cast(categoryJson.getString("pro_cast"));


                                category.setSortOrder(categoryJson.getString("sortOrder"));
                                category.setImage(imgUrl + categoryJson.getString("image"));

                                // The original array index, which lets a redirect entry get its
                                // place back after the shuffle.
                                category.setCategoryRePosition(j);

                                String pro_genre = categoryJson.getString("pro_genr");
                                String is_featured_playlist = categoryJson.getString("is_featured_playlist");
                                String is_tranding_video = categoryJson.getString("is_tranding_video");

                                // video_results_from selects entries: "0" keeps those with an
                                // empty pro_url, "1" keeps pro_type other than "0", "2" only "1",
                                // "3" other than "1", "4" only "0", and "5" all. Any other value
                                // adds none.
                                if (video_results_from.equals("0")) {
                                    if (TextUtils.isEmpty(categoryJson.getString("pro_url"))) {
                                        insertingData(category, is_featured_playlist, is_tranding_video, pro_genre, categoryJson.getString("pro_type"), isRedirect);
                                    }

                                } else if (video_results_from.equals("1")) {
                                    String pro_type = categoryJson.getString("pro_type");
                                    if (!pro_type.equals("0")) {
                                        insertingData(category, is_featured_playlist, is_tranding_video, pro_genre, pro_type, isRedirect);
                                    }
                                } else if (video_results_from.equals("2")) {
                                    String pro_type = categoryJson.getString("pro_type");
                                    if (pro_type.equals("1")) {
                                        insertingData(category, is_featured_playlist, is_tranding_video, pro_genre, pro_type, isRedirect);
                                    }
                                } else if (video_results_from.equals("3")) {
                                    String pro_type = categoryJson.getString("pro_type");
                                    if (!pro_type.equals("1")) {
                                        insertingData(category, is_featured_playlist, is_tranding_video, pro_genre, pro_type, isRedirect);
                                    }
                                } else if (video_results_from.equals("4")) {
                                    String pro_type = categoryJson.getString("pro_type");
                                    if (pro_type.equals("0")) {
                                        insertingData(category, is_featured_playlist, is_tranding_video, pro_genre, pro_type, isRedirect);
                                    }
                                } else if (video_results_from.equals("5")) {
                                    insertingData(category, is_featured_playlist, is_tranding_video, pro_genre, categoryJson.getString("pro_type"), isRedirect);
                                }

                            }
                        }

                    }
                    // Removes duplicate genre names. Example: "Drama", "Drama", "Horror" become
                    // two names, in an order the HashSet picks.
                    HashSet<String> uniqueGenres = new HashSet<>();
                    uniqueGenres.addAll(completeGenreList);
                    completeGenreList.clear();
                    completeGenreList.addAll(uniqueGenres);


                // Header rows go first, in this order: slider, recently added, upcoming and the
                // category title. Main grid cells therefore start after up to four headers, and
                // tap positions count these headers.
                if (stringArrayListRedirection.size() > 0 && top_slider.equals("1")) {
                    Collections.shuffle(stringArrayListRedirection);
                    // A header has no data of its own; its row type tells the adapter what to
                    // draw.
                    Categories_Model headerRow = new Categories_Model();
                    headerRow.setIsRedirect("true");
                    headerRow.setCategoryIsSingleVideo(Categories_Model.SLIDER_TYPE);
                    completeDataList.add(headerRow);

                }
                // The recently added header also needs a non-empty section1_title.
                if (completeDataListNew.size() > 0 && !TextUtils.isEmpty(section1_title)) {
                    Categories_Model headerRow = new Categories_Model();
                    headerRow.setIsRedirect("true");
                    headerRow.setCategoryIsSingleVideo(Categories_Model.RECENTLYADDED_TYPE);
                    completeDataList.add(headerRow);

                }
                // The upcoming header is shown when completeDataListViews (pro_type "3") has
                // entries, not the featured list.
                if (completeDataListViews.size() > 0) {
                    Categories_Model headerRow = new Categories_Model();
                    headerRow.setIsRedirect("true");
                    headerRow.setCategoryIsSingleVideo(Categories_Model.UPCOMING_TYPE);
                    completeDataList.add(headerRow);

                }
                // The category title row is always added, even with no category cells.
                Categories_Model headerRow = new Categories_Model();
                headerRow.setIsRedirect("true");
                headerRow.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TEXT);
                completeDataList.add(headerRow);

                // Shuffled before the redirects are put back, so redirects keep their places while
                // everything else moves.
                Collections.shuffle(completeOtherDataListViews);

                if (rediDataListViews.size() > 0) {

                    // Inserts happen in list order, and each one shifts the rest. Example: with 10
                    // shuffled entries, a redirect at index 2 makes the list 11 long, and a
                    // redirect at 14 is clamped to 11 and appended.
                    for (int i = 0; i < rediDataListViews.size(); i++) {
                        // the original position may lie past the end of the shorter list
                        int insertPosition = Math.min(rediDataListViews.get(i).getCategoryRePosition(), completeOtherDataListViews.size());
                        completeOtherDataListViews.add(insertPosition, rediDataListViews.get(i));
                    }

                }

                // Modes 0 and 2 place AdMob native ads, mode 1 places Facebook native ads, and
                // every other mode builds the grid without ads.
                if (whichAdShow == 0 || whichAdShow == 2) {

                    MobileAds.initialize(getActivity(), am_nativeappid);
                    // The ads of an earlier view of this fragment are not placed again.
                    mNativeAds.clear();

                    // Each loaded ad is stored. The grid is built once, when the loader reports it
                    // is no longer loading, so all ads loaded by then are placed in one pass.
                    adLoader = new AdLoader.Builder(getActivity(), am_nativead)
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                    mNativeAds.add(unifiedNativeAd);

                                    if (!adLoader.isLoading()) {
                                        insertAdsInMenuItemsAD();
                                    }
                                }
                            }).
                             withAdListener(new com.google.android.gms.ads.AdListener() {
                        // When loading fails the grid is built without ads. Example: cat_show "20"
                        // and 35 entries give the first 20 of the shuffled list.
                        @Override
                            public void onAdFailedToLoad(int errorCode) {
                            int catShow = 150;

                            if (!TextUtils.isEmpty(cat_show)) {
                                catShow = Integer.parseInt(cat_show);
                            }

                            ArrayList<Categories_Model> dataList = new ArrayList<>();

                            if (completeOtherDataListViews.size() > 0) {
                                if (completeOtherDataListViews.size() > catShow) {
                                    for (int j = 0; j < catShow; j++) {
                                        dataList.add(completeOtherDataListViews.get(j));
                                    }
                                } else {
                                    dataList.addAll(completeOtherDataListViews);
                                }
                            }
                            insertAdsInMenuItems1(dataList);

                        }
                    }).build();
                // Asks for up to 5 native ads in one request.
                adLoader.loadAds(new AdRequest.Builder().build(), 5);
            } else if (whichAdShow == 1) {
                    // Fresh list, so ads from an earlier build are not placed again.
                    mAdItems = new ArrayList<>();
                    mNativeAdsManager = new NativeAdsManager(getActivity(), fb_nativead, 5);
                    mNativeAdsManager.setListener(new NativeAdsManager.Listener() {
                        // Each callback takes one ad from the manager, and the grid is built once
                        // the manager reports it is loaded.
                        @Override
                        public void onAdsLoaded() {
                            // After calling loadAds(), ads will start showing up in this callback.
                            com.facebook.ads.NativeAd ad = mNativeAdsManager.nextNativeAd();
                            // Add adItem to the list used to populate your UI.
                            mAdItems.add(ad);

                            if (mNativeAdsManager.isLoaded()) {
                                // Add the Ads in listings.
                                insertAdsInMenuItemsFB();
                            }
                        }

                        // The loading dialog is dismissed here too, then the grid is built from
                        // the capped entries without ads.
                        @Override
                        public void onAdError(com.facebook.ads.AdError adError) {
                            try {
                                Constant.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int catShow = 150;
                            if (!TextUtils.isEmpty(cat_show)) {
                                catShow = Integer.parseInt(cat_show);
                            }

                            ArrayList<Categories_Model> dataList = new ArrayList<>();

                            if (completeOtherDataListViews.size() > 0) {
                                if (completeOtherDataListViews.size() > catShow) {
                                    for (int j = 0; j < catShow; j++) {
                                        dataList.add(completeOtherDataListViews.get(j));
                                    }
                                } else {
                                    dataList.addAll(completeOtherDataListViews);
                                }
                            }
                            insertAdsInMenuItems1(dataList);
                        }
                    });
// Loads a maximum of 5 ads.
                    mNativeAdsManager.loadAds();
                } else {
                    // The other ad modes have no native ads, so the grid gets the capped category
                    // list at once.
                    int catShow = 150;
                    if (!TextUtils.isEmpty(cat_show)) {
                        catShow = Integer.parseInt(cat_show);
                    }
                    // Example: cat_show "150" with 40 entries takes indexes 0 to 39. The copy
                    // keeps later changes to the source list out of the grid.
                    insertAdsInMenuItems1(new ArrayList<>(completeOtherDataListViews.subList(0, Math.min(catShow, completeOtherDataListViews.size()))));
                }
                isAllCategoriesActive = true;
            }
            // Reached when active is not "1", because the active branch sets the flag before this
            // check.
            if (!isAllCategoriesActive) {
                notFoundLayOut.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            // Dismissing may throw if no dialog is showing, so it is guarded so that the alert
            // still appears.
            try {
                Constant.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The alert cannot be cancelled, and its Close button finishes the host activity.
            showAlert("We're Facing Issue Right Now. It will be fix soon.");

            ex.printStackTrace();
        }
    }

}

    //putting attay list of facebook native ads in array list

    private void insertAdsInMenuItemsFB(){

    // Caps the genre entries like the ad-free path, then puts the Facebook ads among them.
    // Example: 20 entries and 3 ads give a gap of 20 / 3 + 1 = 7, so the ads go to indexes 0, 7
    // and 14, each insert counting the earlier ones.
    int catShow = 150;

    if (!TextUtils.isEmpty(cat_show)) {
        catShow = Integer.parseInt(cat_show);
    }

    ArrayList<Categories_Model> dataList = new ArrayList<>();

    if (completeOtherDataListViews.size() > 0) {
        if (completeOtherDataListViews.size() > catShow) {
            for (int j = 0; j < catShow; j++) {
                dataList.add(completeOtherDataListViews.get(j));
            }
        } else {
            dataList.addAll(completeOtherDataListViews);
        }
    }
    // Ads start at the top of the category cells, and each later ad goes one gap further down.
    int index = 0;
    int gap = dataList.size() / mAdItems.size() + 1;
    for (com.facebook.ads.NativeAd ad : mAdItems) {
        Categories_Model categories_model = new Categories_Model();
        categories_model.setCategoryIsSingleVideo(Categories_Model.ADFB);
        categories_model.setNativeAd(ad);
        dataList.add(index, categories_model);
        index = index + gap;
    }
    insertAdsInMenuItems1(dataList);
}

    private void insertAdsInMenuItemsAD() {

        // Same placement as the Facebook version, but with AdMob native ads and the AD row type.
        int catShow = 150;

        if (!TextUtils.isEmpty(cat_show)) {
            catShow = Integer.parseInt(cat_show);
        }

        ArrayList<Categories_Model> dataList = new ArrayList<>();

        if (completeOtherDataListViews.size() > 0) {
            if (completeOtherDataListViews.size() > catShow) {
                for (int j = 0; j < catShow; j++) {
                    dataList.add(completeOtherDataListViews.get(j));
                }
            } else {
                dataList.addAll(completeOtherDataListViews);
            }
        }
        // Example: 12 entries and 5 ads give a gap of 3, so ads go to 0, 3, 6, 9 and 12 in a list
        // that grows from 12 to 17.
        int index = 0;
        //spread the ads evenly through the list
        int gap = dataList.size() / mNativeAds.size() + 1;

        for (UnifiedNativeAd ad : mNativeAds) {
            Categories_Model categories_model = new Categories_Model();
            categories_model.setCategoryIsSingleVideo(Categories_Model.AD);
            categories_model.setUnifiedNativeAd(ad);
            dataList.add(index, categories_model);

            index = index + gap;

        }
        insertAdsInMenuItems1(dataList);

    }

    private void insertAdsInMenuItems1(final ArrayList<Categories_Model> finalDataList) {
        try {
            // The loading dialog ends here on every path that builds the grid.
            Constant.dismissDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Appended after the header rows that changedAPICall added.
        completeDataList.addAll(finalDataList);

        //add extra categorieies
        final ArrayList<Categories_Model> dataListViews = new ArrayList<>();
        // Shuffles the stored lists themselves and passes their first 8 entries, so the adapter's
        // positions 0 to 7 match the indexes that taps on these rows later use.
        if (completeDataListViews.size() > 0) {
            Collections.shuffle(completeDataListViews);
            if (completeDataListViews.size() > 8) {
                for (int j = 0; j <= 7; j++) {
                    dataListViews.add(completeDataListViews.get(j));
                }
            } else {
                dataListViews.addAll(completeDataListViews);
            }
        }
        final ArrayList<Categories_Model> dataListNew = new ArrayList<>();
        if (completeDataListNew.size() > 0) {
            Collections.shuffle(completeDataListNew);
            // The j from 0 to 7 loop copies exactly 8 entries; 8 or fewer are copied whole.
            if (completeDataListNew.size() > 8) {
                for (int j = 0; j <= 7; j++) {
                    dataListNew.add(completeDataListNew.get(j));
                }
            } else {
                dataListNew.addAll(completeDataListNew);
            }
        }
        final ArrayList<Categories_Model> dataListNewComplete = new ArrayList<>();
        // A snapshot in the same order as completeDataList, so a grid position means the same row
        // in both.
        dataListNewComplete.addAll(completeDataList);

        //assign to recycler view
        RecyclerView homeScreenList = rootView.findViewById(R.id.homeScreenList);
        final float scale = getResources().getDisplayMetrics().density;
        // Example: "1" gives 3 columns, "4" gives 4, and "0" or empty gives 2. A non-number throws
        // from this method, which is not inside changedAPICall's try.
        int catPerRows = 2;
        if (!TextUtils.isEmpty(cat_per_rows)) {
            catPerRows = Integer.parseInt(cat_per_rows);
            if (catPerRows == 0) {
                catPerRows = 2;
            } else if (catPerRows == 1) {
                catPerRows = 3;
            }
        } else {
            catPerRows = 2;
        }
        final int finalCatPerRows = catPerRows;

        GridLayoutManager manager = new GridLayoutManager(getActivity(), catPerRows);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Header and ad rows take the full width, and category cells take one column. With 3
            // columns, a slider row spans 3 and three categories share the next row.
            @Override
            public int getSpanSize(int position) {
                int viewType = dataListNewComplete.get(position).getCategoryIsSingleVideo();
                if (viewType == Categories_Model.SLIDER_TYPE || viewType == Categories_Model.CATEGORY_TEXT || viewType == Categories_Model.UPCOMING_TYPE || viewType == Categories_Model.RECENTLYADDED_TYPE || viewType == Categories_Model.AD || viewType == Categories_Model.ADFB) {
                    return finalCatPerRows;
                }
                return 1;
            }
        });
        mAdapter = new AllItemAdapter(getActivity(), dataListNewComplete, stringArrayListRedirection, scale, dataListViews, dataListNew);
        homeScreenList.setLayoutManager(manager);
        // With one column and 0 spacing every offset works out to 0, so this adds no space.
        homeScreenList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
        homeScreenList.setItemAnimator(new DefaultItemAnimator());
        homeScreenList.setAdapter(mAdapter);

        if (!isAllCategoriesActive) {
            notFoundLayOut.setVisibility(View.VISIBLE);
            homeScreenList.setVisibility(View.GONE);
        } else {
            // Tells the home listener singleton that the list is ready, then loads the first
            // banner and interstitial for this view.
            HomeListener.getInstance().changeState();
            notFoundLayOut.setVisibility(View.GONE);
            homeScreenList.setVisibility(View.VISIBLE);

            // Ads Initialization
            if(whichAdShow == 0 || whichAdShow == 2){
                //admob

                // Admob Ad
                if(bottom_banner_show.equalsIgnoreCase("0")) {
                    loadAdViewG();
                }
                loadIntersG();



            }else if(whichAdShow == 1){
                // fb ads

                //facebook ad
                if(bottom_banner_show.equalsIgnoreCase("0")) {
                    loadAdViewFB();
                }
                loadIntertialFB();

            }
        }


    }

    /**
     * callback to get event from first page to second page
     * @param whichOptionForRedirection
     * @param position
     */
    @Override
    public void stateChangedCategoryVideos(int position, int whichOptionForRedirection) {

        // Stored first, because openNewActivity may run later from an ad close callback. Options
        // 4, 2 and 1 stand for the main grid, the upcoming list and the recently added list, and
        // each is indexed by its own list.
        clickedPosition = position;
        if (whichOptionForRedirection == 4) {
            //come from generes
            isCategoryClicked = 1;

            // In case of redirection
            String package_redirect = completeDataList.get(position).getRedirection_package();
            // An entry without a redirect package opens inside the app, possibly after an
            // interstitial. An entry with one opens its Play Store page at once, with no ad.
            if(TextUtils.isEmpty(package_redirect)){
                // Category List
                // display interstitial
                if(isAMInterstialLoaded){
                    // Mode 0 uses the AdMob interstitial and mode 1 the Facebook one. Other modes
                    // open the screen without an ad.
                    if(whichAdShow == 0){
                        displayInterstitial();
                    }else if(whichAdShow == 1){
                        displayInterstitialFB();
                    }else{
                        openNewActivity();
                    }
                }else{
                    openNewActivity();
                }

            }else{
                // ACTION_VIEW with the store details URI, so the system picks the app that handles
                // it.
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + package_redirect));
                startActivity(launchIntent);
            }

        } else if (whichOptionForRedirection == 2) {
            //come from views
            isCategoryClicked = 2;

            // In case of redirection
            String package_redirect = completeDataListViews.get(position).getRedirection_package();
            // Same rules as the main grid, applied to the upcoming list.
            if(TextUtils.isEmpty(package_redirect)){
                // Category List
                // display interstitial
                if(isAMInterstialLoaded){
                    if(whichAdShow == 0){
                        displayInterstitial();
                    }else if(whichAdShow == 1){
                        displayInterstitialFB();
                    }else{
                        openNewActivity();
                    }
                }else{
                    openNewActivity();
                }
            }else{
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + package_redirect));
                startActivity(launchIntent);
            }

        } else if (whichOptionForRedirection == 1) {
            //come from new
            isCategoryClicked = 3;

            // In case of redirection
            String package_redirect = completeDataListNew.get(position).getRedirection_package();
            // Same rules again, applied to the recently added list.
            if(TextUtils.isEmpty(package_redirect)){
                // Category List
                // display interstitial
                if(isAMInterstialLoaded){
                    if(whichAdShow == 0){
                        displayInterstitial();
                    }else if(whichAdShow == 1){
                        displayInterstitialFB();
                    }else{
                        openNewActivity();
                    }
                }else{
                    openNewActivity();
                }
            }else{
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + package_redirect));
                startActivity(launchIntent);
            }


        }
    }



    /**
     * Runs either at once or when an interstitial closes, and acts on the stored isCategoryClicked
     * and clickedPosition. Values 0 and -1 do nothing, so closing an ad after a slider tap opens
     * no screen.
     */
    public void openNewActivity() {



        if (isCategoryClicked == 1) {
            // The redirect is checked again because this can also run from an ad callback.
            String package_redirect = completeDataList.get(clickedPosition).getRedirection_package();
            if(TextUtils.isEmpty(package_redirect)){

                // Both
                if(random_categories.equals("0")){
                    // Categories
                    if(video_results_from.equals("2") || video_results_from.equals("4") || video_results_from.equals("5")){
                        // With random_categories "0", video_results_from "2", "4" or "5" use
                        // passData, and every other value uses passDataBySelection. A non-"0"
                        // random_categories always uses the item route.
                        Utilities.passData(getActivity(), completeDataList,clickedPosition, whichAdShow,am_banner,am_interstitial,fb_banner,fb_interstitial,search_bar);
                    }else{
                        Utilities.passDataBySelection(getActivity(), completeDataList,clickedPosition, whichAdShow,am_banner,am_interstitial,fb_banner,fb_interstitial,search_bar,video_results_from);
                    }
                }else{
                    // Items
                    Utilities.passDataBySelectionFromNative(getActivity(), completeDataList,clickedPosition, whichAdShow,am_banner,am_interstitial,fb_banner,fb_interstitial,search_bar,video_results_from);
                }

            }else{
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + package_redirect));
                startActivity(launchIntent);
            }
        } else if (isCategoryClicked == 2) {
            // Upcoming entries always open the genre screen for their genre; a redirect package is
            // not checked here.
            Intent intent = new Intent(getActivity(), GenreVideosActivity.class);
            intent.putExtra("genreMovie", completeDataListViews.get(clickedPosition).getPro_genr());
            startActivity(intent);
        } else if (isCategoryClicked == 3) {


            // Same routing as the main grid, on the recently added list.
            String package_redirect = completeDataListNew.get(clickedPosition).getRedirection_package();
            if(TextUtils.isEmpty(package_redirect)){
                // Both
                if(random_categories.equals("0")){
                    // Categories
                    if(video_results_from.equals("2") || video_results_from.equals("4") || video_results_from.equals("5")){
                        Utilities.passData(getActivity(), completeDataListNew,clickedPosition, whichAdShow,am_banner,am_interstitial,fb_banner,fb_interstitial,search_bar);
                    }else{
                        Utilities.passDataBySelection(getActivity(), completeDataListNew,clickedPosition, whichAdShow,am_banner,am_interstitial,fb_banner,fb_interstitial,search_bar,video_results_from);
                    }
                }else{
                    // Items
                    Utilities.passDataBySelectionFromNative(getActivity(), completeDataListNew,clickedPosition, whichAdShow,am_banner,am_interstitial,fb_banner,fb_interstitial,search_bar,video_results_from);
                }
            }else{
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + package_redirect));
                startActivity(launchIntent);
            }

        }
    }

    /**
     * function to open the target of a clicked slider entry
     * @param position
     */
    @Override
    public void stateChangedClicked(int whichOptionForRedirection, Uri storeUri, String playlistCodeORVideoID, String maxRecords, int position) {

        // 0 keeps a later ad close from reopening a category. Option 2 opens the genre screen for
        // the slider entry at this position in the shuffled list, and every other option opens the
        // given store URI.
        isCategoryClicked = 0;
        this.whichOptionForSlider = whichOptionForRedirection;
        this.maxRecordsForSlider = maxRecords;

        if (whichOptionForRedirection == 2) {
            Intent intent = new Intent(getActivity(), GenreVideosActivity.class);
            intent.putExtra("genreMovie", stringArrayListRedirection.get(position).categoryGenre);
            getActivity().startActivity(intent);

        } else {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(storeUri);
            startActivity(launchIntent);
        }
    }

    /**
     * Shows the AdMob interstitial only once it is loaded, and navigation then follows in
     * onAdClosed. A missing or unloaded ad opens the screen at once.
     */
    public void displayInterstitial() {
        if (fullPageAd != null) {
            if (fullPageAd.interstitialAd != null) {
                if (fullPageAd.interstitialAd.isLoaded()) {
                    fullPageAd.interstitialAd.show();
                } else {
                    openNewActivity();
                }
            } else {
                openNewActivity();
            }
        } else {
            openNewActivity();
        }
    }

    /**
     * Facebook version: navigation follows in onInterstitialDismissed, or happens at once when no
     * loaded ad exists.
     */
    public void displayInterstitialFB(){
        if (interstitialAdFB != null) {
            if (interstitialAdFB.isAdLoaded()) {
                interstitialAdFB.show();
            } else {
                openNewActivity();
            }
        } else {
            openNewActivity();
        }
    }

    /**
     * when admob option is selected
     */

    private AdLoader adLoader;
    /**
     * Filled by the native ad callback and cleared before each new request.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * -1 until the first tap.
     */
    public int clickedPosition = -1;// to know which list of video clicked


//admob interstiatial ad load
    public AdListener adListenerInterstialADMob = new AdListener() {
        @Override
        public void onAdLoaded() {
            isFirstTimeRun = false;
        }

        @Override
        public void onAdClosed() {
            openNewActivity();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            isFirstTimeRun = false;
        }
    };

    /**
     * AdMob banner callbacks, which only clear isFirstTimeRun.
     */
    public AdListener adListenerBannerADMob = new AdListener() {
        @Override
        public void onAdLoaded() {
            isFirstTimeRun = false;
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            isFirstTimeRun = false;
        }
    };

    /**
     * Each call replaces the previous banner, so reloading after a resume leaves a single banner
     * view.
     */
    private void loadAdViewG() {

                // Both counters in Constant go up by one on every banner load.
                Constant.BRequest++;
                Constant.IRequest++;

                if (adView != null) {
                    adView.destroy();
                }
                adView = new AdView(getActivity());
                adView.setAdUnitId(am_banner);
                adView.setAdSize(AdSize.SMART_BANNER);
                // adsLayout is emptied before the new banner is added, so views never pile up.
                if (adsLayout.getParent() != null) {
                    adsLayout.removeAllViews();
                }
                adsLayout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The listener is attached before loadAd, so the first load result reaches it.
                adView.setAdListener(adListenerBannerADMob);
                adView.loadAd(adRequest);

    }

    /**
     * A new wrapper on each call; the listener is set before loading starts, so onAdClosed can
     * trigger navigation.
     */
    private void loadIntersG() {

                fullPageAd = new FullScreenAd(getActivity(),am_interstitial);
                fullPageAd.interstitialAd.setAdListener(adListenerInterstialADMob);
                fullPageAd.StartLoadingAds();

    }

    /**
     * when the FB option is selected
     *
     */

    //Facebook Banner Add Load
    private void loadAdViewFB(){
        // Instantiate an AdView object.

        // Destroy bannerAdViewsFB if it exit
        if(bannerAdViewFB != null){
            // The old banner is destroyed before a new one takes its place.
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }

        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }

        // A Facebook banner of fixed 50dp height for the configured placement id.
        bannerAdViewFB = new com.facebook.ads.AdView(getActivity(), fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adsLayout.addView(bannerAdViewFB);
        bannerAdViewFB.setAdListener(bannerADFBListener);

        // Request an ad
        bannerAdViewFB.loadAd();
    }

    //FB Interstitial Ad load
    private void loadIntertialFB(){
        // Instantiate an InterstitialAd object.
        if (interstitialAdFB != null) {
            // The old interstitial is destroyed before being replaced.
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(getActivity(), fb_interstitial);

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(interstitialAdFBListener);

        // Load ads into Interstitial Ads
        interstitialAdFB.loadAd();
    }


    /**
     * Option 2 opens the all-genres screen, and option 1 opens the genre screen with "Recently
     * Added". Other values do nothing.
     */
    @Override
    public void stateChangedViewAllVideos(int whichOptionForViewAllClick) {

        if (whichOptionForViewAllClick == 2) {
            //come from genere
            Intent intent = new Intent(getActivity(), AllGenreMoviesActivity.class);
            startActivity(intent);
        } else if (whichOptionForViewAllClick == 1) {

            Intent intent = new Intent(getActivity(), GenreVideosActivity.class);
            intent.putExtra("genreMovie", "Recently Added");
            startActivity(intent);

        }
    }

    /**
     * Converts dp to pixels with the screen density and rounds. Example: 8dp at density 2.0 gives
     * 16.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));

    }

    /**
     * Shares one spacing between columns from the adapter position alone, ignoring rows that span
     * several columns.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with 3 columns and spacing 12: column 0 gets left 12 and right 4, column
                // 1 gets 8 and 8, and column 2 gets 4 and 12. Each gap between cells is then 12.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and every row gets bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 12 and 3 columns give left/right pairs of 0/8, 4/4 and
                // 8/0. Outer sides stay flush, and top spacing starts from the second row.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * The later setCancelable(true) wins, so Back closes the dialog while outside touches do not.
     * The button opens the Play Store page of pkg_latest_app and then dismisses.
     */
    protected void newAppDialog(final String msg) {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.error_dialog);

        TextView error = dialog.findViewById(R.id.errorTv);
        error.setText(getString(R.string.new_version));
        Button btnOk = dialog.findViewById(R.id.btnok);
        btnOk.setText("Install App");

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + pkg_latest_app)));
                dialog.dismiss();
            }

        });

        dialog.show();

    }


    /**
     * OK opens this app's own Play Store page and leaves the dialog open, and only Cancel or Back
     * dismisses it.
     */
    protected void showUpdateAppDialog() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog);

        Button btnOk = dialog.findViewById(R.id.btnok);
        Button btncancel = dialog.findViewById(R.id.btncancel);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName())));
            }

        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });

        dialog.show();

    }


    /**
     * One model object may be added to several lists here, so a later setCategoryIsSingleVideo
     * call changes its row type everywhere. Example: a trending Action entry first gets
     * RECENTLYADDED_TYPE, then CATEGORY_TYPE_ONE in both lists.
     */
    private void insertingData(Categories_Model category, String is_featured_playlist, String is_tranding_video, String pro_genre, String pro_type, String isRedirect) {
        // Featured is checked first, so an entry flagged both featured and trending goes only to
        // the featured list.
        if (is_featured_playlist.equalsIgnoreCase("1")) {
            category.setPro_pre_genr("Upcoming Movies");
            category.setCategoryIsSingleVideo(Categories_Model.UPCOMING_TYPE);
            completeDataListFeatured.add(category);


        } else if (is_tranding_video.equalsIgnoreCase("1")) {

            category.setPro_pre_genr("Recently Added");
            category.setCategoryIsSingleVideo(Categories_Model.RECENTLYADDED_TYPE);
            completeDataListNew.add(category);

        }


        // pro_type "3" entries go only to the upcoming list and never to the grid, so their type
        // stays as set above.
        if (pro_type.equals("3")) {
            completeDataListViews.add(category);
        } else {
            // Redirect entries skip genre matching and are put back into the grid at their
            // original index in changedAPICall.
            if (isRedirect.equalsIgnoreCase("1")) {
                category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                rediDataListViews.add(category);
                exitRedirections.add(category);
            } else {

                // Genres are compared without case but must match one of these names exactly. An
                // entry with any other genre reaches no grid list, though it may already sit in
                // the featured or trending list.
                if (pro_genre.equalsIgnoreCase("Action")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    // The name is stored as written, so "Action" and "action" both match and stay
                    // separate after deduplication.
                    completeGenreList.add(pro_genre);
                    completeDataListAction.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Comedy")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListComedy.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Adventure")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListAdventure.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Crime")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListCrime.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Drama")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListDrama.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Animation")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListAnimation.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Biography")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListBioGraphy.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Documentary")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListDocumentary.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Family")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListFamily.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Fantasy")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListFantasy.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("History")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListHistory.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Horror")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListHorror.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Musical")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListMusical.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Mystery")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListMystery.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Sci-Fi")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListSciFi.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Romance")) {
                    // The data's "Romance" fills the romantic list, and below "Sport" fills the
                    // sports list.
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListRomantic.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Sport")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListSports.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Thriller")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListThriller.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("War")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListWar.add(category);
                    completeOtherDataListViews.add(category);

                } else if (pro_genre.equalsIgnoreCase("Western")) {
                    category.setCategoryIsSingleVideo(Categories_Model.CATEGORY_TYPE_ONE);
                    completeGenreList.add(pro_genre);
                    completeDataListWestern.add(category);
                    completeOtherDataListViews.add(category);

                }
            }
        }

    }



    /**
     * Shown for any parse failure in changedAPICall; it cannot be cancelled, so Close, which
     * finishes the activity, is the only way out.
     */
    private void showAlert(String message) {
        adb = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        adb.setTitle(getResources().getString(R.string.app_name));
        adb.setMessage(message);
        adb.setCancelable(false);
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                getActivity().finish();
            }
        });
        adb.show();
    }
}
