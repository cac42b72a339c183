/*
 * Shows a searchable grid of items and routes taps through interstitial ads. onCreate sets up the
 * search view and a loading dialog, then posts an AsyncTask that copies every entry with a
 * non-empty image from AllElementsActivity.completeDataList into the static arrayListForeShow.
 * When the task finishes, it builds the grid adapter over that list, and query text is then passed
 * to the adapter's filter. onResume registers this activity with the shared
 * ViewAllCatClickListener and loads banner and interstitial ads from the network chosen by
 * AllElementsActivity.whichAdShow. A tap or back press may show an interstitial first. Either the
 * ad's close callback or a no-ad branch then calls openNewActivity, which finishes the activity on
 * back or opens the tapped item.
 */
package com.dallalor.FMO2020;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.dallalor.FMO2020.adapters.SearchAdapter;
import com.dallalor.FMO2020.listeners.ViewAllCatClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements ViewAllCatClickListener.CustomStateViewAllCatClickListener {

    private SearchAdapter mAdapter;
    /**
     * Static, so it is shared across instances. onCreate replaces it with a new empty list, the
     * background task fills it, and openNewActivity indexes it by clickedPosition.
     */
    public static ArrayList<Categories_Model> arrayListForeShow;
    ProgressDialog pDialog;
    int viewAllNewOrTrending;
    /**
     * Set by the tap callback before any ad is shown, so the ad's close callback can open the same
     * item later. It is -1 until the first tap.
     */
    int clickedPosition = -1;
    /**
     * Static toggle shared by all instances. When per-tap ads are off, taps alternate between
     * opening directly and going through callFullPage. Example: starting at 0, the first tap sets
     * it to 1 and opens; the second resets it to 0 and calls callFullPage.
     */
    private static int isAdTappedSearch = 0;
    /**
     * When true, the next onResume skips loading ads once and clears the flag.
     */
    boolean ifStartAdInterTialCalled = false;

    private AdView adView;
    private InterstitialAd interstitialAdFB;
    /**
     * Starts true, and the Facebook interstitial listener changes it only when whichAdShow is 2.
     * When it is false, callFullPage and onBackPressed go straight to openNewActivity.
     */
    private boolean isAMInterstialLoaded = true;

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // mAdapter is built only when the background task finishes, so text typed before then
            // filters nothing.
            if (mAdapter != null) {
                mAdapter.filter(newText);
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true marks submit as handled, so pressing search adds nothing beyond the
            // filtering already done while typing.
            return true;
        }
    };

    String app_yt_key = "";
    private LinearLayout adsLayout;
    private FullScreenAd fullPageAd = null;
    private com.facebook.ads.AdView bannerAdViewFB;
    SearchView searchView_Hit;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so taps reported by the shared ViewAllCatClickListener reach
        // this instance's stateChangedCatVideos.
        ViewAllCatClickListener.getInstance().setListener(this);
        // Ads are requested only when the network is up. whichAdShow 0 loads the AdMob banner and
        // interstitial, 1 loads the Facebook pair, and any other value loads nothing here.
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

    @Override
    public void onDestroy() {
        // Each ad object is destroyed before super.onDestroy. The Facebook references are also
        // nulled.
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


    private void loadAdViewG() {

        // The Constant counters are bumped for one banner and one interstitial request on each
        // load.
        Constant.BRequest++;
        Constant.IRequest++;

        // The old banner is destroyed and adsLayout emptied before the new one is added, so
        // repeated resumes leave just the latest banner in the layout.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(AllElementsActivity.am_banner);
        adView.setAdSize(AdSize.SMART_BANNER);
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        adsLayout.addView(adView);

        //AdMob Banner Ad========================================================================================================
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(adListenerBannerADMob);
        adView.loadAd(adRequest);

        //AdMob FullPage Ad========================================================================================================
        fullPageAd = new FullScreenAd(this, AllElementsActivity.am_interstitial);
        // The listener is set before loading so that its onAdClosed can open the pending item.
        fullPageAd.interstitialAd.setAdListener(adListenerInterstialADMob);
        fullPageAd.StartLoadingAds();
    }

    private void loadAdViewFB() {
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        bannerAdViewFB = new com.facebook.ads.AdView(this, AllElementsActivity.fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adsLayout.addView(bannerAdViewFB);
        bannerAdViewFB.setAdListener(bannerADFBListener);
        bannerAdViewFB.loadAd();
    }

    /**
     * Any earlier interstitial is destroyed before a new one is created and loaded.
     */
    private void loadIntertialFB() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, AllElementsActivity.fb_interstitial);
        interstitialAdFB.setAdListener(interstitialAdFBListener);
        interstitialAdFB.loadAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        getIntent();

        searchView_Hit = findViewById(R.id.searchView_Hit);
        searchView_Hit.setOnQueryTextListener(queryTextListener);
        searchView_Hit.setVisibility(View.VISIBLE);
        searchView_Hit.setFocusable(true);
        // setIconified(false) expands the search view, and requestFocusFromTouch puts the cursor
        // in it as soon as the screen opens.
        searchView_Hit.setIconified(false);
        searchView_Hit.requestFocusFromTouch();

        ImageView closeButton = searchView_Hit.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting an empty query without submitting triggers onQueryTextChange with "",
                // which resets the adapter's filter.
                searchView_Hit.setQuery("", false);
            }
        });

        adsLayout = findViewById(R.id.adsLayout);
        pDialog = new ProgressDialog(SearchActivity.this, R.style.AlertDialogTheme);
        pDialog.setTitle("Loading");
        pDialog.setMessage("Please wait..");
        pDialog.setCancelable(false);
        // The dialog stays up until onPostExecute dismisses it after the grid is built.
        pDialog.show();

        // The list is recreated before the task is posted, so the background loop appends to an
        // empty list.
        arrayListForeShow = new ArrayList<>();

        // The Handler is bound to the main thread's looper, so the task starts from there 20 ms
        // later, after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTaskRunner().execute("");
            }
        }, 20);
    }

    @Override
    public void stateChangedCatVideos(int position) {
        clickedPosition = position;
        isBackPressed = false;
        if (AllElementsActivity.isAdShownOnScreen == 1) {
            callFullPage();
        } else {

            if (isAdTappedSearch == 1) {
                isAdTappedSearch = 0;
                callFullPage();
            } else {
                isAdTappedSearch = 1;
                openNewActivity();
            }
        }
    }

    private void callFullPage() {
        // With no ad available, each display method falls back to openNewActivity, as do the
        // other ad modes, so the tap is never lost.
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
     * Shows the AdMob interstitial only once it has loaded, and its onAdClosed then opens the
     * item. Each other branch opens the item at once.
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
     * Shows the Facebook interstitial only once it has loaded, and onInterstitialDismissed then
     * opens the item. Otherwise the item opens at once.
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
     * Reached from a tap or a back press. After a back press it only finishes; otherwise it reads
     * the item at clickedPosition, so a tap must have set that index first.
     */
    private void openNewActivity() {
        if (isBackPressed) {
            finish();
        } else {
            String packageName = arrayListForeShow.get(clickedPosition).getRedirection_package();
            // An item without a redirection package is opened in-app. random_categories "0" uses
            // passData for result sources 2, 4 or 5 and passDataBySelection for any other source;
            // any other random_categories value uses passDataBySelectionFromNative.
            if (TextUtils.isEmpty(packageName)) {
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
                // An item with a package name opens that package's store listing through an
                // ACTION_VIEW intent instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                startActivity(intent);
            }
        }
        // Runs on every path so the search view gives up focus before the next screen or finish.
        searchView_Hit.clearFocus();
    }

    /**
     * Splits spacing among columns so every cell keeps the same width. With includeEdge, spanCount
     * 2 and spacing 10, column 0 gets left 10 and right 5, column 1 gets left 5 and right 10, and
     * the first row also gets top 10.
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

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and appends to the static list, dropping entries whose
            // image is empty. The returned value is not read by onPostExecute.
            for (int i = 0; i < AllElementsActivity.completeDataList.size(); i++) {
                Categories_Model categories_model = AllElementsActivity.completeDataList.get(i);
                if (!TextUtils.isEmpty(categories_model.getImage()))
                    arrayListForeShow.add(categories_model);
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // cat_per_rows sets the column count with two remaps: 1 becomes 3 and 0 becomes 2. An
            // empty value keeps the default of 2, and any other number is used as is; for example,
            // "4" gives 4 columns.
            int columns = 2;
            if (!TextUtils.isEmpty(AllElementsActivity.cat_per_rows)) {
                columns = Integer.parseInt(AllElementsActivity.cat_per_rows);
                if (columns == 1) {
                    columns = 3;
                } else if (columns == 0) {
                    columns = 2;
                }
            }
            RecyclerView recyclerView = findViewById(R.id.searchList);
            mAdapter = new SearchAdapter(SearchActivity.this, arrayListForeShow);
            recyclerView.setLayoutManager(new GridLayoutManager(SearchActivity.this, columns));
            // The decoration is built with span count 1 and zero spacing, so every offset it sets
            // works out to 0 whatever the column count.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }

    /**
     * Converts density-independent pixels to whole pixels for this display, rounded; 0 stays 0.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    public AdListener adListenerBannerADMob = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdClosed() {
        }
    };

    public AdListener adListenerInterstialADMob = new AdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdClosed() {
            // Closing the AdMob interstitial opens the pending item, or finishes the activity if
            // the ad came from a back press.
            openNewActivity();
        }
    };


    com.facebook.ads.AdListener bannerADFBListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ad loaded callback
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

    InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            openNewActivity();
            // After the pending item opens, the used interstitial is destroyed and nulled. Until
            // onResume loads a new one, displayInterstitialFB then opens items directly.
            interstitialAdFB.destroy();
            interstitialAdFB = null;

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            if (AllElementsActivity.whichAdShow == 2) {
                isAMInterstialLoaded = false;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            if (AllElementsActivity.whichAdShow == 2) {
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

    /**
     * Set by onBackPressed and cleared by each tap. It tells openNewActivity whether to finish or
     * to open an item.
     */
    private boolean isBackPressed = false;

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        if (AllElementsActivity.isAdShownOnActivityBack == 1) {
            // Utilities.overAllCount is a static counter. An ad is tried once it reaches
            // adsShowenBackCount, and the counter is then reset. Example: with adsShowenBackCount
            // 2, the back presses at counts 0 and 1 increment and finish, and the third press
            // resets the counter and tries an ad.
            if (AllElementsActivity.adsShowenBackCount <= Utilities.overAllCount) {
                Utilities.overAllCount = 0;
                // When no ad is tried here the activity finishes at once; if one is shown, its
                // close callback finishes through openNewActivity.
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
            // With back-press ads off, the default back handling runs.
            super.onBackPressed();
        }
    }
}
