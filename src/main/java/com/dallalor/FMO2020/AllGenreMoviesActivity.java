/*
 * Shows every entry of AllElementsActivity.completeDataListViews as a grid of genres and routes
 * each tap either to a store page for the entry's redirect package or to GenreVideosActivity. Ads
 * come from the Google library when AllElementsActivity.whichAdShow is 0, or from Audience Network
 * when it is 1. They are loaded on resume while the network is up. openNewActivity is the shared
 * exit. Tap and back handlers call it directly, and interstitial close callbacks call it too, so
 * navigation waits until an ad is dismissed. It reads isBackPressed and clickedPosition, so both
 * must be set before any ad is shown. Search UI is toggled in place but does not filter the list.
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
import com.dallalor.FMO2020.adapters.AllGenreMoviesListItemAdapter;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;

import java.util.ArrayList;

/**
 * Receives genre taps through the MainScreenClickListener singleton, which onResume points at this
 * instance.
 */
public class AllGenreMoviesActivity extends AppCompatActivity implements MainScreenClickListener.CustomStateCategoryClickListener {

    AllGenreMoviesListItemAdapter mAdapter;
    /**
     * Static and rebuilt in onCreate. Adapter positions index into it, so clickedPosition must
     * refer to this list.
     */
    public static ArrayList<Categories_Model> arrayListForeShow;
    int viewAllNewOrTrending;
    private RelativeLayout notFoundLayOut;
    private ImageView shareApppImage, headerImage;
    private SearchView searchView_Hit;

    //AdSdk
    private LinearLayout adsLayout;
    private AdView adView;
    /**
     * Stays -1 until the first tap. openNewActivity indexes arrayListForeShow with it when not
     * going back.
     */
    int clickedPosition= -1;
    boolean ifStartAdInterTialCalled=false;
    /**
     * Starts true and is changed only by the Audience Network interstitial callbacks in mode 2.
     * callFullPage and onBackPressed skip every ad while it is false.
     */
    private boolean isAMInterstialLoaded =true;
    /**
     * Static, so the tap alternation below carries over when the screen is reopened.
     */
    private static int isAdTappedCat;
    String app_yt_key="";

    //FB
    private  com.facebook.ads.AdView bannerAdViewFB;
    private InterstitialAd interstitialAdFB;

    /**
     * Null until loadAdViewG runs. displayInterstitial treats null as no ad.
     */
    private FullScreenAd fullPageAd=null;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on each resume because the singleton may still point at another screen
        // that was in front.
        MainScreenClickListener.getInstance().setListener(this);
        if (Utilities.isNetworkAvailable(AllGenreMoviesActivity.this)) {
            // When the flag is set, one resume skips reloading ads and clears the flag, so the
            // next resume reloads.
            if (!ifStartAdInterTialCalled) {
                if (AllElementsActivity.whichAdShow==0) {
                    loadAdViewG();
                }else if (AllElementsActivity.whichAdShow==1) {
                    loadAdViewFB();
                    loadIntertialFB();
                }
            } else {
                ifStartAdInterTialCalled = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ad views are released before super.onDestroy, while the activity is still a valid
        // context.
        if (adView != null) {
            adView.destroy();
        }
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
            interstitialAdFB=null;
        }
        super.onDestroy();
    }

    /**
     * Replaces any previous banner with a fresh one and builds a new interstitial wrapper on every
     * call. Resuming therefore discards whatever ads were loaded before.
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
        // The container is cleared so that only the new ad view sits in it.
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        adsLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(adListenerBannerADMob);
        adView.loadAd(adRequest);

        //Intertial
        fullPageAd = new FullScreenAd(AllGenreMoviesActivity.this, AllElementsActivity.am_interstitial);
        fullPageAd.interstitialAd.setAdListener(adListenerInterstialADMob);
        fullPageAd.StartLoadingAds();
    }
    public AdListener adListenerBannerADMob = new AdListener() {

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed banner load is counted in Constant.bAdsNotShown. Falling back to an
            // Audience Network banner happens only when whichAdShow is 2.
            ++Constant.bAdsNotShown;
            if (AllElementsActivity.whichAdShow==2) {
                loadAdViewFB();
            }
        }

        @Override
        public void onAdLoaded() {
        }
    };
    public AdListener adListenerInterstialADMob = new AdListener() {

        @Override
        public void onAdClosed() {
            // Navigation, or finishing after a back press, happens here, once the ad is closed.
            openNewActivity();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdLoaded() {

        }
    };

    private void loadAdViewFB() {
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }
        // The previous ad view is removed so banners do not stack in the container.
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        bannerAdViewFB = new com.facebook.ads.AdView(this, AllElementsActivity.fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adsLayout.addView(bannerAdViewFB);
        bannerAdViewFB.setAdListener(bannerADFBListener);
        bannerAdViewFB.loadAd();
    }
    private void loadIntertialFB() {
        // The old interstitial is destroyed before its reference is replaced.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, AllElementsActivity.fb_interstitial);
        interstitialAdFB.setAdListener(interstitialAdFBListener);
        interstitialAdFB.loadAd();
    }
    com.facebook.ads.AdListener bannerADFBListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback

        }

        // Dismissal continues the pending action and then drops the ad. A fresh one is loaded only
        // on a later resume.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            openNewActivity();
            interstitialAdFB.destroy();
            interstitialAdFB=null;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The shared flag is cleared only in mode 2, so in mode 1 a failed load still reaches
            // displayInterstitialFB. That method then opens directly because isAdLoaded is false.
            if (AllElementsActivity.whichAdShow==2) {
                isAMInterstialLoaded = false;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            if (AllElementsActivity.whichAdShow==2) {
                isAMInterstialLoaded = true;
            }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_videos_activity);
        getIntent();
        notFoundLayOut = findViewById(R.id.notFoundLayOut);
        adsLayout = findViewById(R.id.adsLayout);
        TextView textViewFeatureHeading = findViewById(R.id.textViewFeatureHeading);
        textViewFeatureHeading.setText("Genre:");
        // Copies the shared list in order, so grid positions match positions in
        // completeDataListViews.
        arrayListForeShow = new ArrayList<Categories_Model>();
        for (int index = 0; index < AllElementsActivity.completeDataListViews.size(); index++) {
            AllElementsActivity.completeDataListViews.get(index).getPro_type();
            AllElementsActivity.completeDataListViews.get(index).getPro_pre_genr();
            arrayListForeShow.add(AllElementsActivity.completeDataListViews.get(index));
        }
        RecyclerView trendingList = findViewById(R.id.trendingList);
        if (arrayListForeShow.size() > 0) {
            notFoundLayOut.setVisibility(View.GONE);
            trendingList.setVisibility(View.VISIBLE);
            int columns = 2;
            // Sets the column count from cat_per_rows. Empty or "0" gives 2, "1" gives 3, and any
            // other number is used as is, so "4" gives 4 columns.
            if (!TextUtils.isEmpty(AllElementsActivity.cat_per_rows)) {
                int rows = Integer.parseInt(AllElementsActivity.cat_per_rows);
                if (rows == 0) {
                    columns = 2;
                } else if (rows == 1) {
                    columns = 3;
                } else {
                    columns = rows;
                }
            }
            mAdapter = new AllGenreMoviesListItemAdapter(AllGenreMoviesActivity.this, arrayListForeShow);
            trendingList.setLayoutManager(new GridLayoutManager(AllGenreMoviesActivity.this, columns));
            // With a span count of 1 and 0 dp spacing, every offset computed by the decoration is
            // 0, whatever the column count.
            trendingList.addItemDecoration(new AllGenreMoviesActivity.GridSpacingItemDecoration(1, dpToPx(0), true));
            trendingList.setItemAnimator(new DefaultItemAnimator());
            trendingList.setAdapter(mAdapter);
        } else {
            notFoundLayOut.setVisibility(View.VISIBLE);
            trendingList.setVisibility(View.GONE);
        }
        shareApppImage = findViewById(R.id.shareApppImage);
        // The search icon is made visible only when search_bar is "1". Otherwise it keeps its
        // layout visibility.
        if (AllElementsActivity.search_bar.equals("1")) {
            shareApppImage.setVisibility(View.VISIBLE);
        }
        searchView_Hit = findViewById(R.id.searchView_Hit);
        searchView_Hit.setOnQueryTextListener(queryTextListener);
        headerImage = findViewById(R.id.headerImage);
        shareApppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the header for an expanded, focused search view.
                headerImage.setVisibility(View.GONE);
                searchView_Hit.setVisibility(View.VISIBLE);
                searchView_Hit.setFocusable(true);
                searchView_Hit.setIconified(false);
                searchView_Hit.requestFocusFromTouch();
            }
        });
        ImageView exitImage = searchView_Hit.findViewById(R.id.search_close_btn);
        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button works in two steps. With text present it clears the query. With
                // an empty query it collapses back to the header.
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

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    /**
     * Restores the header after navigation, so returning to this screen shows the grid without a
     * stale query.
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

    private boolean isBackPressed =false;
    private int clickedItem =-1;
    @Override
    public void stateChangedCategoryVideos(int clickedPosition, int whichCat) {
        // Position is stored and isBackPressed is cleared before any ad shows, so a later close
        // callback opens this genre rather than finishing.
        this.clickedPosition = clickedPosition;
        isBackPressed = false;
        clickedItem =1;
        String packageName = arrayListForeShow.get(clickedPosition).getRedirection_package();
        // An entry with a redirect package opens its store listing and skips ads and
        // GenreVideosActivity entirely.
        if (!TextUtils.isEmpty(packageName)) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(myIntent);
        } else {
            // With per-tap ads off, taps alternate. The first opens directly and sets
            // isAdTappedCat to 1. The second clears it and tries an ad. The third opens directly
            // again.
            if (AllElementsActivity.isAdShownOnScreen==1) {
                callFullPage();
            }else if (isAdTappedCat==1) {
                isAdTappedCat = 0;
                callFullPage();
            } else {
                isAdTappedCat =1;
                openNewActivity();
            }
        }
    }

    /**
     * With no interstitial to show (another ad mode or no loaded ad), the genre opens directly.
     */
    private void callFullPage() {
        if (isAMInterstialLoaded) {
            if (AllElementsActivity.whichAdShow==0) {
                displayInterstitial();
            }else if (AllElementsActivity.whichAdShow==1) {
                displayInterstitialFB();
            }else {
                openNewActivity();
            }
        }else {
            openNewActivity();
        }
    }

    /**
     * Opens the genre directly when there is no wrapper, no interstitial or no loaded ad, so a tap
     * always leads somewhere. After show(), adListenerInterstialADMob continues on close.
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
     * Same fallback pattern for Audience Network. After show(), interstitialAdFBListener continues
     * on dismissal.
     */
    public void displayInterstitialFB() {
        if (interstitialAdFB != null) {
            if (interstitialAdFB.isAdLoaded()) {
                interstitialAdFB.show();
            }else {
                openNewActivity();
            }
        } else {
            openNewActivity();
        }
    }

    private void openNewActivity() {
        // The same exit serves both paths. After a back press it finishes, otherwise it starts
        // GenreVideosActivity with the tapped entry's genre under the "genreMovie" extra.
        if (isBackPressed) {
            finish();
        }else {
            Intent intent = new Intent(AllGenreMoviesActivity.this, GenreVideosActivity.class);
            intent.putExtra("genreMovie", arrayListForeShow.get(clickedPosition).getPro_genr());
            startActivity(intent);
        }
        // Runs in both branches, resetting the search UI whether the screen stays or finishes.
        clearSearchView();
    }

    /**
     * Converts density-independent pixels with the screen density and rounds. At density 2.0, 8 dp
     * becomes 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * With back-press ads on, an ad is tried once the shared counter reaches adsShowenBackCount,
     * and the counter resets to 0. For example, with a limit of 2, presses one and two finish
     * straight away and the third tries an ad, finishing at once when there is none to show. In
     * between, the press just finishes.
     */
    @Override
    public void onBackPressed() {
        // Set first so that an interstitial shown below finishes the activity on close instead of
        // opening a genre.
        isBackPressed = true;
        if (AllElementsActivity.isAdShownOnActivityBack==1) {
            if (AllElementsActivity.adsShowenBackCount<=Utilities.overAllCount) {
                Utilities.overAllCount =0;
                if (isAMInterstialLoaded) {
                    if (AllElementsActivity.whichAdShow==0) {
                        displayInterstitial();
                    }else if (AllElementsActivity.whichAdShow==1) {
                        displayInterstitialFB();
                    }else {
                        openNewActivity();
                    }
                }else {
                    openNewActivity();
                }
            }else {
                ++Utilities.overAllCount;
                finish();
            }
        }else {
            // With back-press ads off, default back handling applies and openNewActivity is not
            // involved.
            super.onBackPressed();
        }
    }

    /**
     * Splits spacing across columns so every cell gets the same total horizontal inset. With
     * includeEdge, spanCount 2 and spacing 10, column 0 gets left 10 and right 5, and column 1
     * gets left 5 and right 10. Without includeEdge, column 0 gets left 0 and right 5, and column
     * 1 gets left 5 and right 0.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount, spacing;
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
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing. Every item gets bottom spacing, so adjacent
                // rows are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, top spacing is added only from the second row on, giving gaps
                // between rows but none above the first.
                if (position >= spanCount) {
                    outRect.top =  spacing; // item top
                }
            }
        }
    }
}
