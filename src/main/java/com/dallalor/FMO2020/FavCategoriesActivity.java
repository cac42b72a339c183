/*
 * Shows the user's favourite categories, read from the local database, as a grid, and opens a
 * category when it is tapped, sometimes putting an interstitial ad in front of it. A tap arrives
 * through stateChangedCatVideos, which stores clickedPosition and then goes either straight to
 * openNewActivity or to callFullPage. In callFullPage an interstitial may be shown, and
 * openNewActivity then runs from that ad's close callback. A heart tap arrives through
 * stateChangedFavUnFav, which deletes the row from the database and from arrayListForeShow. Which
 * ad network's banner and interstitial get loaded depends on AllElementsActivity.whichAdShow: 0
 * loads AdMob through FullScreenAd and 1 loads the Facebook Audience Network.
 */
package com.dallalor.FMO2020;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dallalor.FMO2020.adapters.ViewAll_ItemAdapter;
import com.dallalor.FMO2020.dbhelper.DatabaseHandler;
import com.dallalor.FMO2020.listeners.CategoryFavUnFavListener;
import com.dallalor.FMO2020.listeners.ViewAllCatClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives category taps and favourite toggles as callbacks from the ViewAllCatClickListener and
 * CategoryFavUnFavListener singletons, which this fragment registers itself with.
 */
public class FavCategoriesActivity extends Fragment implements ViewAllCatClickListener.CustomStateViewAllCatClickListener, CategoryFavUnFavListener.CustomStateCategoryFavListener {

    public FavCategoriesActivity() {
    }


    ViewAll_ItemAdapter mAdapter;
    RecyclerView favList;
    /**
     * Backing list shared by the adapter, openNewActivity and stateChangedFavUnFav, so a removal
     * here shifts the positions that later taps refer to.
     */
    ArrayList<Categories_Model> arrayListForeShow;
    TextView notextfound;

    /**
     * Stays -1 until the first tap, and openNewActivity passes whatever value it holds.
     */
    int clickedPosition = -1;

    private LinearLayout adsLayout;
    private AdView adView;

    private com.facebook.ads.AdView bannerAdViewFB;

    private InterstitialAd interstitialAdFB;

    /**
     * Static, so the alternating tap counter carries over between instances of this fragment; it
     * toggles between 0 and 1.
     */
    private static int isAdTappedFav = 0;

    public static Activity favCategoriesAc;

    /**
     * When true, the next onResume skips reloading ads and only clears the flag.
     */
    boolean ifStartAdInterTialCalled = false;
    /**
     * Checked by callFullPage before any interstitial is shown; the Facebook interstitial listener
     * changes it only when whichAdShow is 2.
     */
    private boolean isAMInterstialLoaded = true;

    /**
     * Null until loadAdViewG runs, which displayInterstitial handles by opening the category
     * directly.
     */
    private FullScreenAd fullPageAd = null;


    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on every resume so favourite toggles are delivered to this instance.
        CategoryFavUnFavListener.getInstance().setListener(this);

        if (Utilities.isNetworkAvailable(getActivity())) {
            if (!ifStartAdInterTialCalled) {
                // Any whichAdShow value other than 0 or 1 loads no ads here.
                if(AllElementsActivity.whichAdShow == 0) {
                    loadAdViewG();
                }else if(AllElementsActivity.whichAdShow == 1) {
                    loadAdViewFB();
                    // Create an interstitial instance.
                    loadIntertialFB();
                }
            } else {
                ifStartAdInterTialCalled = false;
            }
        }
    }


    private void loadAdViewG() {
        // Create the banner view.
        if (adView != null) {
            // Destroys the banner from an earlier resume before a new one replaces it.
            adView.destroy();
        }
        adView = new AdView(getActivity());
        adView.setAdUnitId(AllElementsActivity.am_banner);
        adView.setAdSize(AdSize.SMART_BANNER);

        // Clears the container so repeated resumes do not stack banners.
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        adsLayout.addView(adView);

        if (AllElementsActivity.whichAdShow == 2) {
            // Set the adListener
            adView.setAdListener(adListenerBannerADMob);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // A fresh interstitial is built on each load, and its listener reopens the flow in
        // openNewActivity when it is closed.
        fullPageAd = new FullScreenAd(getActivity(), AllElementsActivity.am_interstitial);
        fullPageAd.interstitialAd.setAdListener(adListenerInterstialADMob);
        // Start loading the interstitial.
        fullPageAd.StartLoadingAds();
    }

    public AdListener adListenerBannerADMob = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Code to be executed when an ad request fails.
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
        }
    };

    /**
     * The close callback is where navigation is deferred to when an AdMob interstitial was shown.
     */
    public AdListener adListenerInterstialADMob = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdClosed() {
            // Open the selected category once the interstitial is closed.
            openNewActivity();
        }
    };

    private void loadAdViewFB() {
        // Releases and drops the previous Facebook banner so a resume replaces it rather than
        // adding a second one.
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }

        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }

        // Create the banner view.
        bannerAdViewFB = new com.facebook.ads.AdView(getActivity(), AllElementsActivity.fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        adsLayout.addView(bannerAdViewFB);

        // Set the adListener
        bannerAdViewFB.setAdListener(bannerADFBListener);

        // Start loading the ad in the background
        bannerAdViewFB.loadAd();
    }

    com.facebook.ads.AdListener bannerADFBListener = new com.facebook.ads.AdListener() {
        @Override
        public void onError(com.facebook.ads.Ad ad, AdError adError) {
            // Ad error callback
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            // Ad loaded callback
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            // Ad clicked callback
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
            // Ad impression logged callback
        }
    };

    private void loadIntertialFB() {
        // Any earlier Facebook interstitial is released before a new one is requested.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(getActivity(), AllElementsActivity.fb_interstitial);

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(interstitialAdFBListener);

        // Load a new interstitial ad
        interstitialAdFB.loadAd();
    }


    InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            // Interstitial displayed callback
        }

        @Override
        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            // Interstitial dismissed callback
            openNewActivity();
            // After dismissal the ad is released and nulled, so displayInterstitialFB falls back
            // to opening directly until the next onResume loads another.
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, AdError adError) {
            // Ad error callback
            if(AllElementsActivity.whichAdShow == 2) {
                isAMInterstialLoaded = false;
            }
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            if(AllElementsActivity.whichAdShow == 2) {
            isAMInterstialLoaded = true;
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            // Ad clicked callback
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
            // Ad impression logged callback
        }
    };

    @Override
    public void onDestroy() {
        // Releases every ad view this fragment created before the fragment itself is torn down.
        if (adView != null)
            adView.destroy();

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fav_cat_activity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        arrayListForeShow = new ArrayList<>();
        notextfound = view.findViewById(R.id.notextfound);
        adsLayout = view.findViewById(R.id.adsLayout);

        favList = view.findViewById(R.id.favList);
        int columns;
// categories per row sets the column count
        if (!TextUtils.isEmpty(AllElementsActivity.cat_per_rows)) {
            columns = Integer.parseInt(AllElementsActivity.cat_per_rows);
            columns = columns == 0 ? 2 : columns == 1 ? 3 : columns;
        } else {
            columns = 2;
        }
        DatabaseHandler db = new DatabaseHandler(getActivity());
        List<Categories_Model> arrayListCatFavUnFav = db.getAllFavUnFav();
        // With no favourites the empty-state text is shown, and the RecyclerView gets no adapter
        // or layout manager.
        if (arrayListCatFavUnFav.size() > 0) {
            notextfound.setVisibility(View.GONE);
            for (Categories_Model category : arrayListCatFavUnFav) {
                arrayListForeShow.add(category);
            }
            // The database is closed on both branches, once the rows have been copied into
            // arrayListForeShow.
            db.close();
            mAdapter = new ViewAll_ItemAdapter(getActivity(), arrayListForeShow);
            favList.setLayoutManager(new GridLayoutManager(getActivity(), columns));
            // With span count 1 and spacing dpToPx(0), which is 0, every offset this decoration
            // sets is zero.
            favList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
            favList.setItemAnimator(new DefaultItemAnimator());
            favList.setAdapter(mAdapter);
        } else {
            notextfound.setVisibility(View.VISIBLE);
            db.close();
        }

        // Registered after the list is built so a tap can be resolved against arrayListForeShow.
        ViewAllCatClickListener.getInstance().setListener(this);
    }

    @Override
    public void stateChangedCatVideos(int position) {
        clickedPosition = position;
        // When isAdShownOnScreen is 1, every tap goes through callFullPage.
        if (AllElementsActivity.isAdShownOnScreen == 1) {
            callFullPage();
        } else {
            // Otherwise taps alternate: with the counter at 0, the first tap sets it to 1 and
            // opens directly, and the second tap resets it to 0 and tries an ad.
            if (isAdTappedFav == 1) {
                isAdTappedFav = 0;
                callFullPage();
            } else {
                // counter
                isAdTappedFav = 1;
                openNewActivity();
            }
        }
    }

    private void callFullPage() {
        // If this flag is false, or whichAdShow is neither 0 nor 1, the category opens with no
        // ad.
        if(isAMInterstialLoaded) {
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

    // for admob intertitial ad
    public void displayInterstitial() {
        // Each missing or not-yet-loaded step falls back to opening the category, so a tap
        // navigates either now or from onAdClosed after the ad is shown.
        if (fullPageAd != null) {
            if (fullPageAd.interstitialAd != null) {
                if (fullPageAd.interstitialAd.isLoaded()) {
                    fullPageAd.interstitialAd.show();
                } else
                    openNewActivity();
            } else
                openNewActivity();
        } else
            openNewActivity();
    }

    public void displayInterstitialFB() {
        // The interstitial is null after a dismissal until onResume loads another, and in that
        // case the category opens directly.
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

    public void openNewActivity() {
        // A value of "1" routes through Utilities.passData, and any other value is forwarded to
        // passDataBySelection, together with the list, the tapped position and the ad settings.
        if (AllElementsActivity.video_results_from.equals("1"))
            Utilities.passData(getActivity(), arrayListForeShow, clickedPosition, AllElementsActivity.whichAdShow, AllElementsActivity.am_banner, AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial, AllElementsActivity.search_bar);
        else {
            Utilities.passDataBySelection(getActivity(), arrayListForeShow, clickedPosition, AllElementsActivity.whichAdShow, AllElementsActivity.am_banner, AllElementsActivity.am_interstitial, AllElementsActivity.fb_banner, AllElementsActivity.fb_interstitial, AllElementsActivity.search_bar, AllElementsActivity.video_results_from);
        }
    }

    @Override
    public void stateChangedFavUnFav(String stateType, int position, int favType) {
// For heart Fav Clicked in single Adapter
// Deleting From Fav Table  And Apply On UI
        DatabaseHandler db = new DatabaseHandler(getActivity());
        // position must be valid in arrayListForeShow. The row is removed from the database
        // first, then from the in-memory list.
        Categories_Model category = new Categories_Model(arrayListForeShow.get(position).getItem_ID());
        // The delete uses a model built only from the item ID of the row at that position.
        db.deleteFavUnFaveCategories(category);
        arrayListForeShow.remove(position);
        // The recycled view pool is cleared before the adapter is notified, so rows are rebuilt
        // rather than reused from the pool.
        favList.getRecycledViewPool().clear();
        mAdapter.notifyDataSetChanged();
        // Emptiness is judged from the database count rather than from arrayListForeShow.
        if (db.getFavUnfavCategoriesCount() == 0) {
            notextfound.setVisibility(View.VISIBLE);
        }
        db.close();
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Converts density-independent pixels with the screen's display metrics and rounds to the
        // nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits a fixed spacing across the columns so the gaps between neighbouring cells equal
     * spacing. For example, with spanCount 3 and spacing 30 including edges, column 0 gets left 30
     * and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30, making each inner gap
     * 10+20=30.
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
                // Integer division truncates, so when spacing is not a multiple of spanCount the
                // gaps can differ by a pixel.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing; later rows are separated by the bottom
                // spacing of the row above them.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0: with spanCount 3 and spacing 30, column 0
                // gets left 0 and right 20, and column 2 gets left 20 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
