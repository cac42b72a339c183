/*
 * Shows one video's details passed in through the launching Intent (title, rating, director,
 * duration, poster) plus two small shuffled lists drawn from AllElementsActivity's shared data:
 * items of the same genre and recently added items. Every navigation tap (poster, play text,
 * search icon, list item) first records what was tapped in isClickedSearch, isListClicked and
 * clickedPosition, then either navigates at once or shows a Google Mobile Ads or Facebook
 * interstitial whose close callback calls openNewActivity. openNewActivity reads those recorded
 * fields to pick the destination. Banners and interstitials are rebuilt on onResume and released
 * in onDestroy, and back presses follow a shared counter that decides when an interstitial comes
 * before finishing.
 */
package com.dallalor.FMO2020;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dallalor.FMO2020.adapters.Cat_One_Adapter;
import com.dallalor.FMO2020.adapters.ReleatedVideosAdapter;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.listeners.RelatedClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.utils.BabushkaText;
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
 * Implements both click-listener interfaces so the shared RelatedClickListener and
 * MainScreenClickListener singletons can route list taps here; each is re-registered in onResume
 * so the instance currently on screen receives them.
 */
public class VideoInfoActivity extends AppCompatActivity implements RelatedClickListener.CustomStateRelatedClickListener, MainScreenClickListener.CustomStateCategoryClickListener {


    String APPYTKEY, ItemID;
    ProgressDialog pDialog;

    private String category_content;

    private LinearLayout adsLayout;
    private AdView adView;
    private InterstitialAd interstitialAdFB;
    private com.facebook.ads.AdView bannerAdViewFB;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private RecyclerView moreMoviesList, recentlyMoviesList;
    private ArrayList<Categories_Model> allCatList, justForCount;
    private ArrayList<Categories_Model> allCatListRecently, justForCountRecently;
    private Intent extrasIntent;
    private RelativeLayout relatedAppsLayout, recentlyAddedLayout;


    /**
     * Initialised to "0" and not read by the methods here.
     */
    String isCatLikedDisLiked = "0";


    /**
     * All of these come from the launching Intent in onCreate and are forwarded unchanged to
     * NextVideosInfoActivity by openNewActivity.
     */
    private String movieRating, movieDirector, movieStarts, movieImage, movieName, movieGenre, movieType, movieURL;
    private String am_banner = "";
    private String am_interstitial = "";
    private String fb_banner = "";
    private String fb_interstitial = "";
    private String search_bar, videoId, pro_resolution;
    /**
     * Overwritten in onCreate from the "whichAdShow" extra, which defaults to 0. Value 0 selects
     * the Google interstitial and banner, 1 the Facebook ones, and any other value skips ads and
     * navigates directly.
     */
    private int whichAdShow = -1;

    boolean ifStartAdInterTialCalled = false;
    /**
     * Gates callFullPage and the back-press ad path: while false, neither shows an ad nor
     * navigates. It changes only in the Facebook interstitial callbacks, and only when whichAdShow
     * is 2.
     */
    private boolean isAMInterstialLoaded = true;
    private FullScreenAd fullPageAd = null;

    private boolean isClickedSearch = false;
    /**
     * isListClicked records the tap source for openNewActivity: 0 for poster, play text or search,
     * 1 for the related grid, 2 for the recent row; -1 means nothing tapped yet, in which case
     * openNewActivity starts nothing. clickedPosition is the tapped index within the matching
     * list.
     */
    private int isListClicked = -1, clickedPosition = -1;


    /**
     * Static, so the alternation is shared by every instance of this activity: a tap that sets it
     * to 1 on one screen makes the next tap on another screen show the interstitial.
     */
    private static int isAdTappedOneInfo = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on each resume so that, after returning from another screen, list
        // callbacks reach this instance again.
        RelatedClickListener.getInstance().setListener(this);
        MainScreenClickListener.getInstance().setListener(this);

        // Ads are requested only when a network is available; without one, no banner or
        // interstitial is built and the display methods later fall through to openNewActivity.
        if (Utilities.isNetworkAvailable(VideoInfoActivity.this)) {
            if (!ifStartAdInterTialCalled) {
                if (whichAdShow == 0) {
                    // AM ADs
                    loadAdViewG();


                } else if (whichAdShow == 1) {
                    // FB ADs
                    loadAdViewFB();
                    loadIntertialFB();

                }
            } else {
                // When the flag is set, this resume only clears it and leaves the existing ads in
                // place.
                ifStartAdInterTialCalled = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoinfoactivity);
        // Every extra below is read as a String except whichAdShow; a missing extra gives null.
        extrasIntent = getIntent();

        movieRating = extrasIntent.getStringExtra("movieRating");
        movieDirector = extrasIntent.getStringExtra("movieDirector");
        movieStarts = extrasIntent.getStringExtra("movieStarts");
        movieImage = extrasIntent.getStringExtra("movieImage");
        movieName = extrasIntent.getStringExtra("movieName");
        category_content = extrasIntent.getStringExtra("category_content");
        pro_resolution = extrasIntent.getStringExtra("pro_resolution");
        movieGenre = extrasIntent.getStringExtra("movieGenre");
        movieType = extrasIntent.getStringExtra("movieType");
        am_banner = extrasIntent.getStringExtra("am_banner");
        am_interstitial = extrasIntent.getStringExtra("am_interstitial");
        fb_banner = extrasIntent.getStringExtra("fb_banner");
        movieURL = extrasIntent.getStringExtra("movieURL");
        fb_interstitial = extrasIntent.getStringExtra("fb_interstitial");
        search_bar = extrasIntent.getStringExtra("search_bar");
        videoId = extrasIntent.getStringExtra("videoId");
        APPYTKEY = extrasIntent.getStringExtra("APPYTKEY");
        whichAdShow = extrasIntent.getIntExtra("whichAdShow", 0);
        ItemID = extrasIntent.getStringExtra("ItemID");

        adsLayout = findViewById(R.id.adsLayout);

        imageLoader = ImageLoader.getInstance();
        relatedAppsLayout = findViewById(R.id.relatedAppsLayout);
        recentlyAddedLayout = findViewById(R.id.recentlyAddedLayout);

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);

        // Initialises the shared ImageLoader singleton with default settings before displayImage
        // is used below.
        imageLoader.init(config);

        // Enables disk caching for the poster so it is not re-downloaded when the screen is
        // reopened.
        options = new DisplayImageOptions.Builder().cacheOnDisc().build();

        ImageView videoIcon = findViewById(R.id.videoIcon);
        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three fields are set before any ad may show because the ad close callbacks
                // call openNewActivity, which reads them later; isBackPressed is cleared so that
                // closing the ad navigates instead of finishing.
                isClickedSearch = false;
                isListClicked = 0;
                isBackPressed = false;

                // When isAdShownOnScreen is 1 every tap goes through callFullPage; otherwise taps
                // alternate, the first opening the next screen directly and the second going
                // through the interstitial.
                if (AllElementsActivity.isAdShownOnScreen == 1) {

                    callFullPage();

                } else {

                    // every second tap shows the interstitial
                    if (isAdTappedOneInfo == 1) {
                        isAdTappedOneInfo = 0;
                        callFullPage();
                    } else {
                        isAdTappedOneInfo = 1;
                        openNewActivity();
                    }
                }
            }
        });

        // Opens GenreVideosActivity with the fixed genre label "Recently Added".
        TextView recentAll = findViewById(R.id.textViewAll);
        recentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent genreIntent = new Intent(VideoInfoActivity.this, GenreVideosActivity.class);
                genreIntent.putExtra("genreMovie", "Recently Added");
                startActivity(genreIntent);
            }
        });

        TextView movieNameText = findViewById(R.id.movieNameText);
        TextView playText = findViewById(R.id.playTEXT);
        BabushkaText movieRatingText = findViewById(R.id.movieRatingText);
        BabushkaText movieDirectorText = findViewById(R.id.movieDirectorText);
        BabushkaText movieStartsText = findViewById(R.id.movieStarsText);


        moreMoviesList = findViewById(R.id.moreMoviesList);
        recentlyMoviesList = findViewById(R.id.recentlyMoviesList);
        // Nested scrolling is switched off so both lists scroll with their enclosing layout.
        moreMoviesList.setNestedScrollingEnabled(false);
        recentlyMoviesList.setNestedScrollingEnabled(false);


        ProgressBar videoProgress = findViewById(R.id.videoProgress);

        // Same flow as the poster tap: both lead to NextVideosInfoActivity with isListClicked 0.
        playText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickedSearch = false;
                isListClicked = 0;
                isBackPressed = false;

                if (AllElementsActivity.isAdShownOnScreen == 1) {

                    callFullPage();

                } else {

                    // every second tap shows the interstitial
                    if (isAdTappedOneInfo == 1) {
                        isAdTappedOneInfo = 0;
                        callFullPage();
                    } else {
                        isAdTappedOneInfo = 1;
                        openNewActivity();
                    }
                }
            }
        });

        movieNameText.setText(movieName);

        // Each info row is built from two pieces, a bold black label and the value in black_color,
        // and display() renders the pieces added so far.
        movieRatingText.addPiece(new BabushkaText.Piece.Builder("Rating: ")
                .textColor(Color.parseColor("#000000"))
                .textSizeRelative(1.0f).style(Typeface.BOLD)
                .build());
        movieRatingText.addPiece(new BabushkaText.Piece.Builder(movieRating)
                        .textColor(ContextCompat.getColor(this, R.color.black_color))
                        .build()
        );
        movieRatingText.display();

        movieDirectorText.addPiece(new BabushkaText.Piece.Builder("Directed By: ")
                .textColor(Color.parseColor("#000000"))
                .textSizeRelative(1.0f).style(Typeface.BOLD)
                .build());
        movieDirectorText.addPiece(new BabushkaText.Piece.Builder(movieDirector)
                        .textColor(ContextCompat.getColor(this, R.color.black_color))
                        .build()
        );
        movieDirectorText.display();

        movieStartsText.addPiece(new BabushkaText.Piece.Builder("Duration: ")
                .textColor(Color.parseColor("#000000"))
                .textSizeRelative(1.0f).style(Typeface.BOLD)
                .build());
        // The duration row shows category_content; movieStarts is read from the Intent but not
        // displayed.
        movieStartsText.addPiece(new BabushkaText.Piece.Builder(category_content)
                        .textColor(ContextCompat.getColor(this, R.color.black_color))
                        .build()
        );
        movieStartsText.display();
        // The progress spinner is visible only while the poster loads and is hidden on failure,
        // completion or cancellation alike; progress updates are ignored.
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
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

        ImageView searchImageView = findViewById(R.id.searchImage);
        // Only the value "1" makes the search icon visible here.
        if (search_bar.equals("1")) {
            searchImageView.setVisibility(View.VISIBLE);
        }
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClickedSearch takes priority over isListClicked in openNewActivity, so this
                // tap always leads to SearchActivity once navigation happens.
                isClickedSearch = true;
                isListClicked = 0;
                isBackPressed = false;

                if (AllElementsActivity.isAdShownOnScreen == 1) {

                    callFullPage();

                } else {

                    // every second tap shows the interstitial
                    if (isAdTappedOneInfo == 1) {
                        isAdTappedOneInfo = 0;
                        callFullPage();
                    } else {
                        isAdTappedOneInfo = 1;
                        openNewActivity();
                    }
                }
            }
        });

        moreMovies();
    }

    /**
     * When the interstitial is shown, navigation is deferred to the ad's close callback; when no
     * ad can be shown, openNewActivity runs right away.
     */
    private void callFullPage() {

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


    private void moreMovies() {
        // The related list needs AllElementsActivity.completeDataList; when it is empty the whole
        // related section is hidden and no dialog is created.
        if (AllElementsActivity.completeDataList.size() > 0) {
            // The dialog is not cancelable, so the screen stays blocked until
            // AsyncTaskRunner.onPostExecute or onPause dismisses it.
            pDialog = new ProgressDialog(VideoInfoActivity.this, R.style.AlertDialogTheme);
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();

            // Fresh lists are created on each call so results from an earlier load are not mixed
            // in.
            allCatList = new ArrayList<>();
            justForCount = new ArrayList<>();

            // Starting the task from a Handler post lets onCreate finish and the dialog appear
            // before the background work begins.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTaskRunner().execute("");
                }
            }, 20);
        } else {
            relatedAppsLayout.setVisibility(View.GONE);
        }


        // The recent section is handled independently: it is hidden when completeDataListNew is
        // empty, whatever happened with the related list.
        if (AllElementsActivity.completeDataListNew.size() > 0) {
            allCatListRecently = new ArrayList<>();
            justForCountRecently = new ArrayList<>();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTaskRunnerRecently().execute("");
                }
            }, 20);
        } else {
            recentlyAddedLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Filters the shared data list by genre on a background thread, then builds the related grid
     * on the main thread.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        /**
         * Never assigned, so doInBackground returns null and onPostExecute does not use its
         * argument.
         */
        private String resp;

        @Override
        protected String doInBackground(String... params) {

            for (int i = 0; i < AllElementsActivity.completeDataList.size(); i++) {
                String pro_genr = AllElementsActivity.completeDataList.get(i).getPro_genr();
                // Items with a null or empty genre are skipped; matching ignores case, so "Drama"
                // matches "drama".
                if (!TextUtils.isEmpty(pro_genr)) {
                    if (pro_genr.equalsIgnoreCase(movieGenre)) {
                        justForCount.add(AllElementsActivity.completeDataList.get(i));
                    }
                }
            }

            // Shuffling before taking the first items gives a different selection each time the
            // screen opens.
            Collections.shuffle(justForCount);

            // The result holds at most six items: with 7 or more matches the first six shuffled
            // ones are taken, and with 6 or fewer all of them are. For example, 10 matches give 6
            // items and 4 matches give 4.
            if (justForCount.size() >= 7) {
                for (int i = 0; i <= 5; i++) {
                    allCatList.add(justForCount.get(i));
                }
            } else {
                allCatList.addAll(justForCount);
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation

            GridLayoutManager gridLayoutManager = new GridLayoutManager(VideoInfoActivity.this, 3);
            // Each item takes one of the three columns, so six items fill two rows.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });

            ReleatedVideosAdapter releatedVideosAdapter = new ReleatedVideosAdapter(VideoInfoActivity.this, allCatList);

            moreMoviesList.setLayoutManager(gridLayoutManager);
            // With one span and 0 dp spacing, every offset this decoration computes is zero.
            moreMoviesList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
            moreMoviesList.setItemAnimator(new DefaultItemAnimator());
            moreMoviesList.setAdapter(releatedVideosAdapter);

            // pDialog is always set here, because this task is started only from the branch of
            // moreMovies that creates it.
            if (pDialog.isShowing())
                pDialog.dismiss();

            relatedAppsLayout.setVisibility(View.VISIBLE);
        }


        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Same selection as AsyncTaskRunner but without a genre filter: all of completeDataListNew is
     * copied, shuffled and cut to at most six items for the horizontal recent row.
     */
    private class AsyncTaskRunnerRecently extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < AllElementsActivity.completeDataListNew.size(); i++) {
                justForCountRecently.add(AllElementsActivity.completeDataListNew.get(i));
            }

            Collections.shuffle(justForCountRecently);

            if (justForCountRecently.size() >= 7) {
                for (int i = 0; i <= 5; i++) {
                    allCatListRecently.add(justForCountRecently.get(i));
                }
            } else {
                allCatListRecently.addAll(justForCountRecently);
            }

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoInfoActivity.this, LinearLayoutManager.HORIZONTAL, false);

            // Each item is shown in one horizontal row.
            Cat_One_Adapter recentlyAddedAdapter = new Cat_One_Adapter(VideoInfoActivity.this, allCatListRecently);

            recentlyMoviesList.setLayoutManager(linearLayoutManager);
            recentlyMoviesList.setItemAnimator(new DefaultItemAnimator());
            recentlyMoviesList.setAdapter(recentlyAddedAdapter);

            // the dialog is only created when the related list is loaded
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            recentlyAddedLayout.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Handles a tap in the related grid; position indexes allCatList, the list given to
     * ReleatedVideosAdapter.
     */
    @Override
    public void stateChangedRelatedVideos(int position) {
        // The selection is recorded even when the Play Store branch runs, so a later ad close
        // still has a valid clickedPosition.
        clickedPosition = position;
        isListClicked = 1;
        isClickedSearch = false;
        isBackPressed = false;

        String redirection_package = allCatList.get(position).getRedirection_package();
        // Items without a redirection package follow the ad flow; items with one open its Play
        // Store details page directly, with no ad and no change to the tap counter.
        if (TextUtils.isEmpty(redirection_package)) {


            if (AllElementsActivity.isAdShownOnScreen == 1) {

                callFullPage();

            } else {

                // every second tap shows the interstitial
                if (isAdTappedOneInfo == 1) {
                    isAdTappedOneInfo = 0;
                    callFullPage();
                } else {
                    isAdTappedOneInfo = 1;
                    openNewActivity();
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + redirection_package));
            startActivity(intent);
        }

    }


    /**
     * Handles a tap in the recent row; position indexes allCatListRecently and the id argument is
     * not used.
     */
    @Override
    public void stateChangedCategoryVideos(int position, int id) {
        clickedPosition = position;
        isListClicked = 2;
        isClickedSearch = false;
        isBackPressed = false;

        // Same ad or Play Store choice as stateChangedRelatedVideos, applied to the recent list.
        String redirection_package = allCatListRecently.get(position).getRedirection_package();
        if (TextUtils.isEmpty(redirection_package)) {


            if (AllElementsActivity.isAdShownOnScreen == 1) {
                callFullPage();
            } else {

                // every second tap shows the interstitial
                if (isAdTappedOneInfo == 1) {
                    isAdTappedOneInfo = 0;
                    callFullPage();
                } else {
                    isAdTappedOneInfo = 1;
                    openNewActivity();
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + redirection_package));
            startActivity(intent);
        }
    }


    /**
     * Splits a fixed spacing among the columns of a grid so the gaps come out even. Positions are
     * counted row by row, so column is position modulo spanCount.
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
                // Integer arithmetic: with spanCount 3 and spacing 10, column 1 gets left 10 -
                // 10/3 = 7 and right 20/3 = 6, and column 0 gets left 10 and right 3.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, so rows are not separated twice; every item
                // gets bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get no spacing: with spanCount 3 and spacing 10,
                // column 0 gets left 0 and right 7, and column 2 gets left 6 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales by screen density and rounds; for example 8 dp at density 2.0 gives 16 px, and 0
        // dp always gives 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Rebuilds the Google banner and interstitial; onResume can call this many times, so the
     * earlier banner is destroyed first.
     */
    private void loadAdViewG() {
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(am_banner);
        adView.setAdSize(AdSize.SMART_BANNER);

        // Clears the container before adding, so only one banner is ever attached to it.
        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }

        adsLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(adListenerBannerADMob);
        adView.loadAd(adRequest);


        // A new interstitial wrapper replaces any earlier one; its close listener is what performs
        // the pending navigation.
        fullPageAd = new FullScreenAd(VideoInfoActivity.this, am_interstitial);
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

    //FB starts
    private void loadAdViewFB() {

        // The Facebook banner is destroyed and nulled before replacement so that onDestroy never
        // releases it twice.
        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }

        if (adsLayout.getParent() != null) {
            adsLayout.removeAllViews();
        }

        // Uses the fixed 50 dp banner height.
        bannerAdViewFB = new com.facebook.ads.AdView(this, fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        adsLayout.addView(bannerAdViewFB);

        bannerAdViewFB.setAdListener(bannerADFBListener);

        // Request an ad
        bannerAdViewFB.loadAd();

    }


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


    /**
     * Navigation after a Facebook interstitial happens in onInterstitialDismissed, not where
     * show() is called.
     */
    InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial displayed callback
        }

        // openNewActivity runs first and reads the tap state recorded before the ad was shown.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            openNewActivity();

            // After this the interstitial is null, so a further display request before the next
            // onResume goes straight to openNewActivity.
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }

        // Changes isAMInterstialLoaded only when whichAdShow is 2; with 0 or 1 a load failure
        // leaves it as it was.
        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            if (whichAdShow == 2) {
                isAMInterstialLoaded = false;
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            if (whichAdShow == 2) {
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

    public AdListener adListenerInterstialADMob = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdClosed() {
            // Closing the Google interstitial completes the navigation that was deferred when it
            // was shown.
            openNewActivity();
        }
    };

    private void loadIntertialFB() {
        // Releases the earlier interstitial before replacing it; each onResume that reaches this
        // builds a new one.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, fb_interstitial);

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(interstitialAdFBListener);

        // Load a new interstitial ad

        interstitialAdFB.loadAd();

    }
    //FB ends

    private boolean isBackPressed = false;

    @Override
    public void onBackPressed() {

        // Set first so that openNewActivity, called directly or from an ad close callback,
        // finishes the activity instead of opening a screen.
        isBackPressed = true;

        if (AllElementsActivity.isAdShownOnActivityBack == 1) {

            // The back ad is spaced by a counter shared through Utilities: with adsShowenBackCount
            // 2 and overAllCount starting at 0, the first two back presses only raise it to 1 and
            // then 2 and finish, and the third resets it to 0 and shows the interstitial.
            if (AllElementsActivity.adsShowenBackCount <= Utilities.overAllCount) {
                Utilities.overAllCount = 0;

                // When no ad type applies, the screen finishes directly; when an ad shows,
                // finishing waits for its close callback.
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
                Utilities.overAllCount += 1;
                finish();
            }
        } else {
            // With back ads turned off, the default back behaviour applies and the counter is
            // untouched.
            super.onBackPressed();
        }
    }

    /**
     * Single exit point for every navigation, called directly or from an ad close callback. It
     * depends on the fields set by the tap that started it: isBackPressed first, then
     * isClickedSearch, then isListClicked.
     */
    public void openNewActivity() {

        if (isBackPressed) {
            finish();
        } else {
            if (isClickedSearch) {
                Intent intent = new Intent(VideoInfoActivity.this, SearchActivity.class);
                startActivity(intent);
            } else {

                // Opens the next details screen with the same video and ad settings this screen
                // received, so it can repeat the same ad flow.
                if (isListClicked == 0) {

                    Intent intent = new Intent(VideoInfoActivity.this, NextVideosInfoActivity.class);
                    intent.putExtra("movieImage", movieImage);
                    intent.putExtra("movieName", movieName);
                    intent.putExtra("movieGenre", movieGenre);
                    intent.putExtra("movieType", movieType);
                    intent.putExtra("movieRating", movieRating);
                    intent.putExtra("movieURL", movieURL);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("APPYTKEY", APPYTKEY);
                    intent.putExtra("am_banner", am_banner);
                    intent.putExtra("am_interstitial", am_interstitial);
                    intent.putExtra("fb_banner", fb_banner);
                    intent.putExtra("fb_interstitial", fb_interstitial);
                    intent.putExtra("whichAdShow", whichAdShow);
                    intent.putExtra("search_bar", search_bar);
                    intent.putExtra("pro_resolution", pro_resolution);
                    intent.putExtra("ItemID", ItemID);
                    intent.putExtra("category_content", category_content);

                    startActivity(intent);

                } else if (isListClicked == 1) {

                    // clickedPosition indexes allCatList here and allCatListRecently in the next
                    // branch, matching the callback that set isListClicked.
                    Utilities.passDataBySelectionFromNative(VideoInfoActivity.this, allCatList, clickedPosition,
                            whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar,
                            AllElementsActivity.video_results_from);
                } else if (isListClicked == 2) {

                    Utilities.passDataBySelectionFromNative(VideoInfoActivity.this, allCatListRecently, clickedPosition,
                            whichAdShow, am_banner, am_interstitial, fb_banner, fb_interstitial, search_bar,
                            AllElementsActivity.video_results_from);
                }
            }
        }
    }

    /**
     * Each missing or not-yet-loaded stage of the Google interstitial falls back to immediate
     * navigation, so a tap never goes unanswered for lack of an ad.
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
     * If the Facebook interstitial is missing or not yet loaded, navigation happens immediately;
     * otherwise it waits for onInterstitialDismissed.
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

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving a screen that has moved to the
        // background; onPostExecute checks isShowing before dismissing again.
        if (pDialog != null)
            pDialog.dismiss();
    }


    @Override
    public void onDestroy() {
        // Dismiss the progress dialog when activity is not active anymore
        if (pDialog != null)
            pDialog.dismiss();

        // The Google banner is destroyed but the field keeps its reference; loadAdViewG checks it
        // in the same way before reuse.
        if (adView != null) {
            adView.destroy();
        }

        if (bannerAdViewFB != null) {
            bannerAdViewFB.destroy();
            bannerAdViewFB = null;
        }

        // Nulled after destroy so the dismissed callback and display methods see no interstitial.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }

        super.onDestroy();
    }


}
