/*
 * Shows the items of one genre in a grid, taken from the shared data list in AllElementsActivity,
 * with search, banner ads and interstitials. onCreate filters and shuffles the matching items into
 * arrayListForeShow and wires up the grid and the search bar. onResume registers this activity for
 * item taps and loads the banner and interstitial for the mode in whichAdShow. A tap records its
 * position and kind in clickedPosition and clickedItem and may go through an interstitial. It
 * always ends in openNewActivity, called either directly or from an ad's close callback. Back
 * presses use the same path with isBackPressed set, so openNewActivity finishes the screen
 * instead.
 */
package com.dallalor.FMO2020;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dallalor.FMO2020.adapters.AllGenreItemAdapter;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.listeners.ViewAllCatClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;

public class GenreVideosActivity extends AppCompatActivity implements ViewAllCatClickListener.CustomStateViewAllCatClickListener, MainScreenClickListener.CustomStateCategoryClickListener {

    /**
     * Holds the genre's items after filtering and shuffling, and clickedPosition indexes into it.
     * Being static, it is replaced each time any instance runs onCreate.
     */
    public static ArrayList<Categories_Model> arrayListForeShow;
    AllGenreItemAdapter mAdapter;
    private RelativeLayout notFoundLayOut;
    private SearchView searchView_Hit;
    private ImageView shareApppImage, headerImage;
    private AdView adView;
    private com.facebook.ads.AdView bannerAdViewFB;
    private InterstitialAd interstitialAdFB;

    int viewAllNewOrTrending;

    /**
     * Static, so it alternates across every instance when isAdShownOnScreen is not 1. The first
     * tap opens the item directly and sets it to 1, the next tries an interstitial and sets it
     * back to 0, and so on.
     */
    private static int isAdTappedCat = 0;
    /**
     * Stays -1 until a tap, which sets it together with clickedItem before openNewActivity reads
     * it.
     */
    int clickedPosition = -1;

    /**
     * While true, the next onResume skips loading ads and clears it, so ads are skipped for just
     * that one resume.
     */
    boolean ifStartAdInterTialCalled = false;
    private LinearLayout adsLayout;

    /**
     * Starts true so callFullPage tries to show an ad before any load result arrives. Only the
     * Facebook listener changes it, and only when whichAdShow is 2, a value that callFullPage
     * shows no ad for.
     */
    private boolean isAMInterstialLoaded = true;

    /**
     * Adds spacing around grid cells so each column gets the same total horizontal inset. Example
     * with spanCount 3, spacing 12 and includeEdge: the columns get left and right offsets of 12
     * and 4, 8 and 8, then 4 and 12, each pair summing to 16. Without includeEdge they get 0 and
     * 8, 4 and 4, then 8 and 0, each summing to 8.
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

            // With edges, the first row also gets a top gap and every cell a bottom gap. Without
            // edges, only rows after the first get a top gap, so gaps appear only between rows.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    String app_yt_key = "";

    /**
     * Set only by loadAdViewG, so it stays null under other ad modes, which displayInterstitial
     * treats as having no ad.
     */
    private FullScreenAd fullPageAd = null;

    /**
     * Every callback is empty, so the banner needs no action on load, failure or close.
     */
    public AdListener adListenerBannerADMob = new AdListener() {
        /**
         * Called when an ad is loaded.
         */
        @Override
        public void onAdLoaded() {

        }

        /**
         * Called when an ad request failed.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        /**
         * Called when the user is about to return to the application after clicking
         * on an ad.
         */
        @Override
        public void onAdClosed() {
        }
    };

    /**
     * Only onAdClosed acts: it runs the pending tap or back press once the AdMob interstitial is
     * dismissed.
     */
    public AdListener adListenerInterstialADMob = new AdListener() {
        /**
         * Called when an ad is loaded.
         */
        @Override
        public void onAdLoaded() {

        }

        /**
         * Called when an ad request failed.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        /**
         * Called when the user is about to return to the application after clicking
         * on an ad.
         */
        @Override
        public void onAdClosed() {
            openNewActivity();
        }
    };

    com.facebook.ads.AdListener bannerADFBListener = new com.facebook.ads.AdListener() {
        /**
         * Called when an ad is loaded.
         */
        @Override
        public void onAdLoaded(Ad ad) {

        }

        /**
         * Called when an ad request failed.
         */
        @Override
        public void onError(Ad ad, AdError adError) {

        }

        /**
         * Called when an ad is clicked.
         */
        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            if (AllElementsActivity.whichAdShow == 2) {
                isAMInterstialLoaded = false;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (AllElementsActivity.whichAdShow == 2) {
                isAMInterstialLoaded = true;
            }
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        // Runs the pending action once the ad is dismissed, then destroys and drops the ad. Later
        // displayInterstitialFB calls therefore open the item directly until onResume loads a new
        // ad.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            openNewActivity();

            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }
    };


    /**
     * Registers this instance with both click listener singletons on each resume, so adapter taps
     * reach this screen. With a network, whichAdShow 0 loads the AdMob banner and interstitial, 1
     * loads the Facebook banner and interstitial, and any other value loads none.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainScreenClickListener.getInstance().setListener(this);
        ViewAllCatClickListener.getInstance().setListener(this);
        if (Utilities.isNetworkAvailable(this)) {

            if (!ifStartAdInterTialCalled) {
                if (AllElementsActivity.whichAdShow == 0) {
                    loadAdViewG();
                } else if (AllElementsActivity.whichAdShow == 1) {
                    loadAdViewFB();
                    loadIntertialFB();
                }
            } else {
                ifStartAdInterTialCalled = false;
            }
        }
    }

    /**
     * Releases each ad object that exists before the activity ends.
     */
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
     * Replaces any earlier AdMob banner with a new one in adsLayout and starts loading a fresh
     * interstitial through FullScreenAd. Each call raises both shared request counters in Constant
     * by one.
     */
    private void loadAdViewG() {
        Constant.BRequest++;
        Constant.IRequest++;
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(AllElementsActivity.am_banner);
        adView.setAdSize(AdSize.SMART_BANNER);

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        if (adsLayout.getParent() != null) {
            // Clears the previous banner so repeated resumes don't stack banners in the layout.
            adsLayout.removeAllViews();
        }
        adsLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.setAdListener(adListenerBannerADMob);
        adView.loadAd(adRequest);

        // Each call creates a new interstitial, and the listener set here makes its close call
        // openNewActivity.
        fullPageAd = new FullScreenAd(this, AllElementsActivity.am_interstitial);
        fullPageAd.interstitialAd.setAdListener(adListenerInterstialADMob);
        fullPageAd.StartLoadingAds();
    }

    /**
     * Uses the same replace-then-load steps as loadAdViewG, for a 50dp-high Facebook banner.
     */
    private void loadAdViewFB() {
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }

        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        // Instantiate an AdView view
        bannerAdViewFB = new com.facebook.ads.AdView(this, AllElementsActivity.fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        adsLayout.addView(bannerAdViewFB);

        bannerAdViewFB.setAdListener(bannerADFBListener);

        // Request an ad
        bannerAdViewFB.loadAd();
    }

    /**
     * Destroys any earlier interstitial and loads a new one, whose listener runs openNewActivity
     * on dismiss.
     */
    private void loadIntertialFB() {
        // Instantiate an interstitial ad
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, AllElementsActivity.fb_interstitial);
        interstitialAdFB.setAdListener(interstitialAdFBListener);

        // Request an ad
        interstitialAdFB.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_videos_activity);
        Intent intent = getIntent();
        notFoundLayOut = findViewById(R.id.notFoundLayOut);
        adsLayout = findViewById(R.id.adsLayout);

        // The genre name from the launching intent serves both as the heading and as the filter
        // key.
        String genreMovie = intent.getStringExtra("genreMovie");

        TextView textViewFeatureHeading = findViewById(R.id.textViewFeatureHeading);

        textViewFeatureHeading.setText(genreMovie + ":");

        arrayListForeShow = new ArrayList<>();
        arrayListForeShow.clear();

        // Keeps items whose pro_type is non-empty and not "3" and whose pre-genre equals the
        // genre, ignoring case. For example, genre "Drama" keeps an item with pre-genre "drama"
        // and pro_type "1".
        for (int y = 0; y < AllElementsActivity.completeDataList.size(); y++) {
            String pro_type = AllElementsActivity.completeDataList.get(y).getPro_type();
            if (!(TextUtils.isEmpty(pro_type))) {
                String pro_preGenre = AllElementsActivity.completeDataList.get(y).getPro_pre_genr();
                if (!(TextUtils.isEmpty(pro_preGenre))) {

                    if (!pro_type.equals("3")) {
                        if (pro_preGenre.equalsIgnoreCase(genreMovie)) {
                            arrayListForeShow.add(AllElementsActivity.completeDataList.get(y));
                        }
                    }

                }

            }
        }

        RecyclerView trendingList = findViewById(R.id.trendingList);

        if (arrayListForeShow.size() > 0) {
            // Shuffled, so the item order differs each time the screen is created.
            Collections.shuffle(arrayListForeShow);
            notFoundLayOut.setVisibility(View.GONE);
            trendingList.setVisibility(View.VISIBLE);

            // The column count comes from cat_per_rows: "1" gives 3, "0" gives 2, other integers
            // are used as is, and an empty value gives 2. A non-empty value must parse as an
            // integer, since parseInt throws otherwise.
            int col = 1;
            if (!TextUtils.isEmpty(AllElementsActivity.cat_per_rows)) {
                col = Integer.parseInt(AllElementsActivity.cat_per_rows);
                if (col == 1) {
                    col = 3;
                } else if (col == 0) {
                    col = 2;
                }
            } else {
                col = 2;
            }

            mAdapter = new AllGenreItemAdapter(this, arrayListForeShow, genreMovie);
            trendingList.setLayoutManager(new GridLayoutManager(this, col));
            // With spanCount 1 and 0dp spacing, every offset computes to 0.
            trendingList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
            trendingList.setItemAnimator(new DefaultItemAnimator());
            trendingList.setAdapter(mAdapter);

        } else {
            notFoundLayOut.setVisibility(View.VISIBLE);
            trendingList.setVisibility(View.GONE);
        }

        shareApppImage = findViewById(R.id.shareApppImage);

        // The search button appears only when search_bar is "1"; otherwise it keeps its layout
        // visibility.
        if (AllElementsActivity.search_bar.equals("1")) {
            shareApppImage.setVisibility(View.VISIBLE);
        }

        searchView_Hit = findViewById(R.id.searchView_Hit);
        searchView_Hit.setOnQueryTextListener(queryTextListener);

        headerImage = findViewById(R.id.headerImage);

        // Swaps the header for the search view and opens the search view with focus.
        shareApppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerImage.setVisibility(View.GONE);
                searchView_Hit.setVisibility(View.VISIBLE);
                searchView_Hit.setFocusable(true);
                searchView_Hit.setIconified(false);
                searchView_Hit.requestFocusFromTouch();
            }
        });

        ImageView closeButton = searchView_Hit.findViewById(R.id.search_close_btn);
        // A non-empty query is only cleared, so closing takes a second tap. A tap on an empty
        // query hides the search view and restores the header.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Remove query
                String query = searchView_Hit.getQuery().toString();
                if (TextUtils.isEmpty(query)) {
                    headerImage.setVisibility(View.VISIBLE);
                    searchView_Hit.setVisibility(View.GONE);
                    searchView_Hit.clearFocus();
                } else {
                    searchView_Hit.setQuery("", false);
                }


            }
        });


    }

    /**
     * Each text change refilters the adapter, and returning false leaves the SearchView's default
     * handling in place. Submit returns true to mark it handled.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {
            if (mAdapter != null) {
                mAdapter.filter(newText);
            }
            return false;
        }

        public boolean onQueryTextSubmit(String query) {
            return true;
        }
    };


    /**
     * Called at the end of every openNewActivity, so returning to this screen shows the header
     * rather than an open search.
     */
    private void clearSearchView() {
        String query = searchView_Hit.getQuery().toString();
        if (searchView_Hit.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(query)) {
                searchView_Hit.setQuery("", false);
            }
            searchView_Hit.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            searchView_Hit.clearFocus();
        }
    }


    private boolean isBackPressed = false;
    private int clickedItem = -1;

    /**
     * Handles a tap on a grid item, where clickedItem 0 makes openNewActivity open the item
     * through Utilities or a store page. With isAdShownOnScreen 1, every tap tries an
     * interstitial; otherwise isAdTappedCat makes every second tap try one.
     */
    @Override
    public void stateChangedCatVideos(int position) {
        clickedPosition = position;
        isBackPressed = false;
        clickedItem = 0;
        if (AllElementsActivity.isAdShownOnScreen == 1) {
            callFullPage();
        } else {
            if (isAdTappedCat == 1) {
                isAdTappedCat = 0;
                callFullPage();
            } else {
                isAdTappedCat = 1;
                openNewActivity();
            }
        }
    }

    /**
     * Uses the same ad routing as stateChangedCatVideos. Here clickedItem 1 makes openNewActivity
     * start VideoViewActivity with the item's playlist code, and whichCat is not read.
     */
    @Override
    public void stateChangedCategoryVideos(int position, int whichCat) {
        clickedPosition = position;
        isBackPressed = false;
        clickedItem = 1;
        if (AllElementsActivity.isAdShownOnScreen == 1) {
            callFullPage();
        } else {
            if (isAdTappedCat == 1) {
                isAdTappedCat = 0;
                callFullPage();
            } else {
                isAdTappedCat = 1;
                openNewActivity();
            }
        }
    }

    private void callFullPage() {
        // With no interstitial to show (another ad mode or no loaded ad), the item opens directly.
        if (isAMInterstialLoaded) {
            if (AllElementsActivity.whichAdShow == 0) {
                displayInterstitial();
            } else if (AllElementsActivity.whichAdShow == 1) {
                displayInterstitialFB();
            } else {
                openNewActivity();
            }
        } else {
            openNewActivity();
        }
    }

    /**
     * Falls back to openNewActivity at each missing step, so the action runs whether or not an ad
     * shows. When the ad does show, its close callback runs the action instead.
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
     * If the Facebook interstitial is absent or not yet loaded, the action runs at once; otherwise
     * the dismiss callback runs it.
     */
    public void displayInterstitialFB() {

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
     * Runs the pending action once per tap or back press. A back press finishes the screen, and
     * clickedItem 0 opens the item's store page when the item names a redirection package. Without
     * a package, clickedItem 0 hands the list and ad settings to a Utilities launcher. clickedItem
     * 1 starts VideoViewActivity.
     */
    private void openNewActivity() {
        if (isBackPressed) {
            finish();
        } else {
            if (clickedItem == 0) {
                String packageName = arrayListForeShow.get(clickedPosition).getRedirection_package();

                if (TextUtils.isEmpty(packageName)) {
                    // random_categories "0" with video_results_from "2", "4" or "5" uses passData,
                    // and other sources use passDataBySelection. Any other random_categories value
                    // uses passDataBySelectionFromNative.
                    if (AllElementsActivity.random_categories.equals("0")) {
                        if (AllElementsActivity.video_results_from.equals("2") || AllElementsActivity.video_results_from.equals("4") || AllElementsActivity.video_results_from.equals("5")) {
                            Utilities.passData(this, arrayListForeShow, clickedPosition, AllElementsActivity.whichAdShow, AllElementsActivity.am_banner, AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial, AllElementsActivity.search_bar);
                        } else {
                            Utilities.passDataBySelection(this, arrayListForeShow, clickedPosition, AllElementsActivity.whichAdShow, AllElementsActivity.am_banner, AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial, AllElementsActivity.search_bar, AllElementsActivity.video_results_from);
                        }
                    } else {
                        Utilities.passDataBySelectionFromNative(this, arrayListForeShow, clickedPosition, AllElementsActivity.whichAdShow, AllElementsActivity.am_banner, AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial, AllElementsActivity.search_bar, AllElementsActivity.video_results_from);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent);
                }
            } else if (clickedItem == 1) {

                Intent launch_list_intent = new Intent(this, VideoViewActivity.class);
                launch_list_intent.putExtra("APPYTKEY", AllElementsActivity.yt_key);
                launch_list_intent.putExtra("videoId", arrayListForeShow.get(clickedPosition).getFeatured_playlist_code());
                launch_list_intent.putExtra("am_interstitial", AllElementsActivity.am_interstitial);
                launch_list_intent.putExtra("fb_interstitial", AllElementsActivity.fb_interstitial);
                launch_list_intent.putExtra("whichAdShow", AllElementsActivity.whichAdShow);
                launch_list_intent.putExtra("is_video_screen_ad", AllElementsActivity.is_video_screen_ad);
                launch_list_intent.putExtra("isAdShownOnActivityBack", AllElementsActivity.isAdShownOnActivityBack);
                startActivity(launch_list_intent);
            }
        }
        clearSearchView();
    }

    /**
     * Converts dp to whole pixels with the display density; for example, 8dp at density 2.0 gives
     * 16px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * With isAdShownOnActivityBack 1, back presses count in the shared Utilities.overAllCount. For
     * example, with adsShowenBackCount 2, the first two presses finish and raise the count to 1,
     * then 2. The third press resets the count and tries an ad, whose close callback then finishes
     * through openNewActivity. Other values use the default back handling.
     */
    @Override
    public void onBackPressed() {
        isBackPressed = true;

        if (AllElementsActivity.isAdShownOnActivityBack == 1) {
            // When the shared counter has reached adsShowenBackCount, it is reset and an ad is
            // tried. With no ad to show, the screen finishes at once.
            if (AllElementsActivity.adsShowenBackCount <= Utilities.overAllCount) {
                Utilities.overAllCount = 0;
                if (isAMInterstialLoaded) {
                    if (AllElementsActivity.whichAdShow == 0) {
                        displayInterstitial();
                    } else if (AllElementsActivity.whichAdShow == 1) {
                        displayInterstitialFB();
                    } else {
                        openNewActivity();
                    }
                } else {
                    openNewActivity();
                }

            } else {
                Utilities.overAllCount++;
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }
}
