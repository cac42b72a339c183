/*
 * Shows a detail screen for one video, with its thumbnail, rating and title, a shuffled grid of
 * genres and up to 18 shuffled related items. It also places a banner and loads an interstitial
 * from AdMob or Facebook, chosen by the whichAdShow extra. Every navigation action (thumbnail,
 * server buttons, search icon, genre pick, related item, back) first records its target in the
 * isListClicked, isClickedSearch and isBackPressed flags, then either navigates at once or shows
 * an interstitial. openNewActivity reads those flags to pick the destination and is reached either
 * directly or from an ad's close callback, so the flags must be set before any ad is shown. Ads
 * are rebuilt in onResume, so each return to this screen gets a fresh interstitial.
 */
package com.dallalor.FMO2020;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.dallalor.FMO2020.adapters.GenreItemAdapter;
import com.dallalor.FMO2020.adapters.LatestItemAdapter;
import com.dallalor.FMO2020.listeners.GenreClickListener;
import com.dallalor.FMO2020.listeners.RelatedClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Genre taps arrive through GenreClickListener as stateChangedGenre, and related-item taps arrive
 * through RelatedClickListener as stateChangedRelatedVideos.
 */
public class NextVideosInfoActivity extends AppCompatActivity implements GenreClickListener.CustomStateGenreListener, RelatedClickListener.CustomStateRelatedClickListener {

    private LinearLayout adsLayout;
    private String movieImage, movieName, movieGenre, movieRating, movieDirector, movieStarts, movieType, movieURL;
    private RecyclerView genreVideosList, latestVideosList;
    private Intent extrasIntent;
    String APPYTKEY, ItemID;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String pro_resolution;
    /**
     * allCatList holds the related items given to LatestItemAdapter, and stateChangedRelatedVideos
     * and openNewActivity index it by adapter position, so it must stay that same list.
     * justForCount is the shuffled full copy it is cut from.
     */
    private ArrayList<Categories_Model> allCatList, justForCount;

    private AdView adView;
    private InterstitialAd interstitialAdFB;
    private com.facebook.ads.AdView bannerAdViewFB;
    /**
     * Ad network selector read from the intent, defaulting to 0. A value of 0 means AdMob, 1 means
     * Facebook, and any other value skips ads and navigates directly.
     */
    private int whichAdShow = -1;
    private String am_banner = "", am_interstitial = "", fb_banner = "", fb_interstitial = "";
    String search_bar;
    private String FromScreen, category_content;
    String videoId;
    /**
     * Every click resets this to false, and the AdMob close callback navigates only while it is
     * false.
     */
    private boolean isAdShown = false;
    /**
     * When true, the next onResume skips reloading ads and clears this flag instead.
     */
    boolean ifStartAdInterTialCalled = false;
    /**
     * Gates callFullPage and the back-press ad path, and while it is false those calls do nothing.
     * It starts true and is changed only by the Facebook interstitial callbacks when whichAdShow
     * is 2.
     */
    private boolean isAMInterstialLoaded = true;
    private FullScreenAd fullPageAd = null;
    private boolean isClickedSearch = false;
    /**
     * Destination code read by openNewActivity: -1 means none, 0 plays this video, 1 opens the
     * selected genre, and 2 opens the related item at clickedPosition.
     */
    private int isListClicked = -1;
    private String selectedGenre = "";
    private int clickedPosition = -1;
    /**
     * Static, so the alternation is shared by every instance of this screen. At 0 the next tap
     * navigates directly and at 1 it shows an ad, so taps go direct, ad, direct, ad.
     */
    private static int isAdTappedThirdInfo = 0;
    /**
     * Set only by onBackPressed and cleared by every click handler; when true, openNewActivity
     * finishes the screen instead of opening another.
     */
    private boolean isBackPressed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so related-item taps reach this instance again after another
        // screen has been in front.
        RelatedClickListener.getInstance().setListener(this);
        if (Utilities.isNetworkAvailable(NextVideosInfoActivity.this)) {
            if (!ifStartAdInterTialCalled) {
                // Reloads both the banner and the interstitial for the chosen network, and each
                // loader destroys its previous ad object first.
                if (whichAdShow == 0) {
                    loadAdViewG();
                    loadAdInterstialG();
                } else if (whichAdShow == 1) {
                    loadAdViewFB();
                    loadIntertialFB();
                }
            } else {
                ifStartAdInterTialCalled = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nextvideoinfoactivity);
        extrasIntent = getIntent();
        adsLayout = findViewById(R.id.adsLayout);
        movieImage = extrasIntent.getStringExtra("movieImage");
        movieName = extrasIntent.getStringExtra("movieName");
        movieGenre = extrasIntent.getStringExtra("movieGenre");
        movieRating = extrasIntent.getStringExtra("movieRating");
        movieType = extrasIntent.getStringExtra("movieType");
        am_banner = extrasIntent.getStringExtra("am_banner");
        movieURL = extrasIntent.getStringExtra("movieURL");
        pro_resolution = extrasIntent.getStringExtra("pro_resolution");
        am_interstitial = extrasIntent.getStringExtra("am_interstitial");
        fb_banner = extrasIntent.getStringExtra("fb_banner");
        fb_interstitial = extrasIntent.getStringExtra("fb_interstitial");
        search_bar = extrasIntent.getStringExtra("search_bar");
        FromScreen = extrasIntent.getStringExtra("FromScreen");
        category_content = extrasIntent.getStringExtra("category_content");
        videoId = extrasIntent.getStringExtra("videoId");
        APPYTKEY = extrasIntent.getStringExtra("APPYTKEY");
        ItemID = extrasIntent.getStringExtra("ItemID");
        // A missing whichAdShow extra falls back to 0, so AdMob is used by default.
        whichAdShow = extrasIntent.getIntExtra("whichAdShow", 0);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(NextVideosInfoActivity.this));
        // Images are cached on disk, so the thumbnail is not fetched again on each visit.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc().build();

        final ProgressBar videoProgress = findViewById(R.id.videoProgress);
        ImageView videoIcon = findViewById(R.id.videoIcon);
        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four flags are reset before deciding, so a stale value from an earlier
                // search or back press cannot redirect openNewActivity; 0 routes to video
                // playback.
                isListClicked = 0;
                isBackPressed = false;
                isClickedSearch = false;
                isAdShown = false;
                // With isAdShownOnScreen at 1 every tap shows an interstitial; otherwise taps
                // alternate through isAdTappedThirdInfo, so only every second tap shows one.
                if (AllElementsActivity.isAdShownOnScreen == 1) {
                    callFullPage();
                } else {
                    if (isAdTappedThirdInfo == 1) {
                        isAdTappedThirdInfo = 0;
                        callFullPage();
                    } else {
                        isAdTappedThirdInfo = 1;
                        openNewActivity();
                    }
                }
            }
        });
        ImageView searchImage = findViewById(R.id.searchImage);
        // The search icon is made visible only for the value "1"; otherwise it keeps its layout
        // visibility but still has a click handler.
        if (search_bar.equals("1")) {
            searchImage.setVisibility(View.VISIBLE);
        }
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search takes priority in openNewActivity, and isListClicked is set to -1 so no
                // list route applies.
                isClickedSearch = true;
                isAdShown = false;
                isListClicked = -1;
                isBackPressed = false;
                if (AllElementsActivity.isAdShownOnScreen == 1) {
                    callFullPage();
                } else {
                    if (isAdTappedThirdInfo == 1) {
                        isAdTappedThirdInfo = 0;
                        callFullPage();
                    } else {
                        isAdTappedThirdInfo = 1;
                        openNewActivity();
                    }
                }
            }
        });

        TextView ratingTXT = findViewById(R.id.ratingTXT);
        TextView durationTXT = findViewById(R.id.textViewDuration);
        // The duration label is hidden entirely when category_content is null or empty, so no
        // blank row is left.
        if (!TextUtils.isEmpty(category_content)) {
            durationTXT.setVisibility(View.VISIBLE);
        } else {
            durationTXT.setVisibility(View.GONE);
        }
        durationTXT.setText(category_content);
        ratingTXT.setText(movieRating);
        TextView videoTitle = findViewById(R.id.videoTitle);
        videoTitle.setText(movieName);

        genreVideosList = findViewById(R.id.genreVideosList);
        latestVideosList = findViewById(R.id.latestVideosList);
        genreVideosList.setNestedScrollingEnabled(false);
        latestVideosList.setNestedScrollingEnabled(false);

        // When FromScreen is set, the passed image URL is replaced by a thumbnail URL built from
        // videoId.
        if (!TextUtils.isEmpty(FromScreen)) {
            movieImage = Constant.videoThumbUrl + videoId + "/hqdefault.jpg";
        }
        // The progress bar shows while the image loads and is hidden on success, failure or
        // cancellation, so it does not stay visible after any of those callbacks.
        imageLoader.displayImage(movieImage, videoIcon, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                videoProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                videoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                videoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                videoProgress.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });

        // Randomly hide the second server option
        ArrayList<Integer> serverList = new ArrayList<>();
        serverList.add(1);
        serverList.add(2);
        serverList.add(3);
        // After shuffling, position 0 holds 2 in one of three equally likely outcomes, so server
        // two is hidden about a third of the time while server one always stays.
        Collections.shuffle(serverList);

        TextView serverOneTEXT = findViewById(R.id.serverOneTEXT);
        TextView serverTwoTEXT = findViewById(R.id.serverTwoTEXT);

        if (serverList.get(0) == 2) {
            serverTwoTEXT.setVisibility(View.GONE);
        }

        serverOneTEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both server buttons route the same way as the thumbnail: isListClicked is 0,
                // then the player is chosen by pro_resolution.
                isListClicked = 0;
                isBackPressed = false;
                isClickedSearch = false;
                isAdShown = false;
                if (AllElementsActivity.isAdShownOnScreen == 1) {
                    callFullPage();
                } else {
                    if (isAdTappedThirdInfo == 1) {
                        isAdTappedThirdInfo = 0;
                        callFullPage();
                    } else {
                        isAdTappedThirdInfo = 1;
                        openNewActivity();
                    }
                }
            }
        });
        serverTwoTEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isListClicked = 0;
                isBackPressed = false;
                isClickedSearch = false;
                isAdShown = false;
                if (AllElementsActivity.isAdShownOnScreen == 1) {
                    callFullPage();
                } else {
                    if (isAdTappedThirdInfo == 1) {
                        isAdTappedThirdInfo = 0;
                        callFullPage();
                    } else {
                        isAdTappedThirdInfo = 1;
                        openNewActivity();
                    }
                }
            }
        });
        // Registered once in onCreate, unlike the related listener, which is set again in every
        // onResume.
        GenreClickListener.getInstance().setListener(this);
        // genreList in turn calls latestList, so both grids are built here.
        genreList();
    }

    private void genreList() {
        // Three columns, each item spanning one column, so items fill rows of three.
        GridLayoutManager mLayoutManager = new GridLayoutManager(NextVideosInfoActivity.this, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        ArrayList<String> allGenreList = new ArrayList<>();
        // Copies the shared genre list from AllElementsActivity without "Documentary", and the
        // copy is shuffled, so genre order changes each time this screen opens.
        for (int i = 0; i < AllElementsActivity.completeGenreList.size(); i++) {
            if (!AllElementsActivity.completeGenreList.get(i).equals("Documentary")) {
                allGenreList.add(AllElementsActivity.completeGenreList.get(i));
            }
        }
        Collections.shuffle(allGenreList);
        GenreItemAdapter genreItemAdapter = new GenreItemAdapter(NextVideosInfoActivity.this, allGenreList);
        genreVideosList.setLayoutManager(mLayoutManager);
        // With spanCount 1 and spacing dpToPx(0), which is 0 pixels, every offset computed by the
        // decoration is 0.
        genreVideosList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
        genreVideosList.setItemAnimator(new DefaultItemAnimator());
        genreVideosList.setAdapter(genreItemAdapter);

        latestList();
    }

    private void latestList() {
        RelativeLayout latestLayOut = findViewById(R.id.latestLayOut);
        // The whole related section is hidden when the shared list is empty, and allCatList stays
        // unset in that case.
        if (AllElementsActivity.completeDataListNew.size() > 0) {
            latestLayOut.setVisibility(View.VISIBLE);
            GridLayoutManager mLayoutManager = new GridLayoutManager(NextVideosInfoActivity.this, 3);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            allCatList = new ArrayList<>();
            justForCount = new ArrayList<>();
            // Works on a copy so shuffling does not reorder the shared list in
            // AllElementsActivity.
            justForCount.addAll(AllElementsActivity.completeDataListNew);
            Collections.shuffle(justForCount);

            // Caps the grid at 18 items, six rows of three. After the shuffle, 25 items give the
            // first 18 and 19 items give 18, while 18 or fewer are all shown.
            if (justForCount.size() >= 19) {
                for (int i = 0; i < 18; i++) {
                    allCatList.add(justForCount.get(i));
                }
            } else {
                allCatList.addAll(justForCount);
            }
            LatestItemAdapter latestItemAdapter = new LatestItemAdapter(NextVideosInfoActivity.this, allCatList);
            latestVideosList.setLayoutManager(mLayoutManager);
            latestVideosList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
            latestVideosList.setItemAnimator(new DefaultItemAnimator());
            latestVideosList.setAdapter(latestItemAdapter);
        } else {
            latestLayOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void stateChangedGenre(String genre) {
        // The genre is stored before any ad is shown, so openNewActivity can pass it on even when
        // it is called from the ad's close callback.
        selectedGenre = genre;
        isListClicked = 1;
        isBackPressed = false;
        isClickedSearch = false;
        isAdShown = false;
        if (AllElementsActivity.isAdShownOnScreen == 1) {
            callFullPage();
        } else {
            if (isAdTappedThirdInfo == 1) {
                isAdTappedThirdInfo = 0;
                callFullPage();
            } else {
                isAdTappedThirdInfo = 1;
                openNewActivity();
            }
        }
    }

    /**
     * Shows an interstitial from the network chosen by whichAdShow. Navigation then continues from
     * the ad's close callback, or directly when no ad is ready or no network is chosen.
     */
    private void callFullPage() {
        // While isAMInterstialLoaded is false nothing happens at all, neither an ad nor
        // navigation.
        if (isAMInterstialLoaded) {
            if (whichAdShow == 0) {
                displayInterstitial();
            } else if (whichAdShow == 1) {
                displayInterstitialFB();
            } else {
                openNewActivity();
            }
        }
    }

    @Override
    public void stateChangedRelatedVideos(int position) {
        // clickedPosition is kept so openNewActivity can find the same item after an ad closes.
        clickedPosition = position;
        isBackPressed = false;
        isListClicked = 2;
        isClickedSearch = false;
        isAdShown = false;
        // An item with a non-empty redirection package opens the Play Store details page for that
        // package instead. That path shows no ad and leaves the isAdTappedThirdInfo alternation
        // unchanged.
        String packageName = allCatList.get(position).getRedirection_package();
        if (TextUtils.isEmpty(packageName)) {
            if (AllElementsActivity.isAdShownOnScreen == 1) {
                callFullPage();
            } else {
                if (isAdTappedThirdInfo == 1) {
                    isAdTappedThirdInfo = 0;
                    callFullPage();
                } else {
                    isAdTappedThirdInfo = 1;
                    openNewActivity();
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }

    /**
     * Adds per-item offsets to a grid so columns share spacing evenly; with includeEdge the outer
     * edges also get spacing.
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
                // Uses integer arithmetic. With spanCount 3 and spacing 12, column 0 gets left 12
                // and right 4, column 1 gets 8 and 8, and column 2 gets 4 and 12, so each gap
                // between items totals 12 like the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing while every row gets bottom spacing, so
                // vertical gaps are not doubled.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spanCount 3 and spacing 12, column 0 gets left 0 and right
                // 8, column 1 gets 4 and 4, and column 2 gets 8 and 0. That leaves 12 between
                // neighbours and none at the sides.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get top spacing, so the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Converts dp to pixels with the screen density and rounds the result; at density 2.0, 8
        // dp gives 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private void loadAdViewG() {
        // Destroys the banner from a previous resume before replacing it.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(NextVideosInfoActivity.this);
        adView.setAdUnitId(am_banner);
        adView.setAdSize(AdSize.SMART_BANNER);
        // Clears the container so that only the new banner is shown after repeated resumes.
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }
        adsLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(adListenerBannerADMob);
        adView.loadAd(adRequest);
    }

    private void loadAdInterstialG() {
        // Counts interstitial requests in the shared Constant.IRequest counter.
        Constant.IRequest++;
        // A new FullScreenAd is created on each load, so displayInterstitial always checks the
        // most recently requested ad.
        fullPageAd = new FullScreenAd(NextVideosInfoActivity.this, am_interstitial);
        fullPageAd.interstitialAd.setAdListener(adListenerInterstialADMob);
        fullPageAd.StartLoadingAds();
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
            // Closing the AdMob interstitial continues to the destination recorded by the click
            // that showed it.
            if (!isAdShown) {
                openNewActivity();
            }
        }
    };

    private void loadAdViewFB() {
        // The banner is replaced on each resume, the same way as in loadAdViewG.
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }

        bannerAdViewFB = new com.facebook.ads.AdView(NextVideosInfoActivity.this, fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adsLayout.addView(bannerAdViewFB);
        bannerAdViewFB.setAdListener(bannerADFBListener);
        bannerAdViewFB.loadAd();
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

    private void loadIntertialFB() {
        // Destroys the previous interstitial before a new one is requested.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(NextVideosInfoActivity.this, fb_interstitial);
        interstitialAdFB.setAdListener(interstitialAdFBListener);
        interstitialAdFB.loadAd();
    }

    InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Navigates first, then releases the ad. With interstitialAdFB null, later taps
            // navigate directly until onResume loads a new one.
            openNewActivity();
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (whichAdShow == 2) {
                isAMInterstialLoaded = false;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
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

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        // When back-press ads are on, adsShowenBackCount sets how many plain back presses come
        // before an ad. With a count of 2, a shared counter at 0 or 1 is incremented and the
        // screen finishes; at 2 it resets to 0 and an ad is shown.
        if (AllElementsActivity.isAdShownOnActivityBack == 1) {
            if (AllElementsActivity.adsShowenBackCount <= Utilities.overAllCount) {
                Utilities.overAllCount = 0;
                // The ad's close callback calls openNewActivity, which finishes the screen because
                // isBackPressed is true; if no ad is ready, the display methods call it directly.
                if (isAMInterstialLoaded) {
                    if (whichAdShow == 0) {
                        displayInterstitial();
                    } else if (whichAdShow == 1) {
                        displayInterstitialFB();
                    } else {
                        finish();
                    }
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

    public void openNewActivity() {
        // A back press wins over any earlier click flags.
        if (isBackPressed) {
            finish();
        } else {
            if (isClickedSearch) {
                Intent search = new Intent(NextVideosInfoActivity.this, SearchActivity.class);
                startActivity(search);
            } else if (isListClicked == 0) {
                // pro_resolution "0" plays through VideoViewActivity using videoId, and "2" plays
                // movieURL through PlayerActivity; any other value opens nothing.
                if (pro_resolution.equals("0")) {
                    Intent intent = new Intent(NextVideosInfoActivity.this, VideoViewActivity.class);
                    intent.putExtra("APPYTKEY", APPYTKEY);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("am_interstitial", am_interstitial);
                    intent.putExtra("fb_interstitial", fb_interstitial);
                    intent.putExtra("whichAdShow", whichAdShow);
                    intent.putExtra("is_video_screen_ad", AllElementsActivity.is_video_screen_ad);
                    intent.putExtra("isAdShownOnActivityBack", AllElementsActivity.isAdShownOnActivityBack);
                    startActivity(intent);
                } else if (pro_resolution.equals("2")) {
                    Intent intent = new Intent(NextVideosInfoActivity.this, PlayerActivity.class);
                    intent.putExtra("movieURL", movieURL);
                    intent.putExtra("am_banner", am_banner);
                    intent.putExtra("fb_banner", fb_banner);
                    intent.putExtra("whichAdShow", whichAdShow);
                    intent.putExtra("movieName", movieName);
                    intent.putExtra("itemID", ItemID);
                    intent.putExtra("am_interstitial", am_interstitial);
                    intent.putExtra("fb_interstitial", fb_interstitial);
                    intent.putExtra("is_video_screen_ad", AllElementsActivity.is_video_screen_ad);
                    intent.putExtra("isAdShownOnActivityBack", AllElementsActivity.isAdShownOnActivityBack);
                    startActivity(intent);
                }
            } else if (isListClicked == 1) {
                Intent i = new Intent(NextVideosInfoActivity.this, GenreVideosActivity.class);
                i.putExtra("genreMovie", selectedGenre);
                startActivity(i);
            } else if (isListClicked == 2) {
                // Passes the related list, the clicked index and the ad settings to
                // Utilities.passDataBySelectionFromNative, which starts the next screen for that
                // item.
                Utilities.passDataBySelectionFromNative(NextVideosInfoActivity.this, allCatList, clickedPosition, whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar, AllElementsActivity.video_results_from);
            }
        }
    }

    public void displayInterstitial() {
        // Each missing or unloaded step falls back to openNewActivity, so a tap still navigates
        // when no AdMob ad is ready.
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

    public void displayInterstitialFB() {
        // Uses the same fallback for Facebook: without a loaded ad, navigation happens at once.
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

    @Override
    public void onDestroy() {
        // Releases the ad objects before super.onDestroy so they do not outlive the activity.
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
}
