/*
 * Shows a scrolling list of videos for either a playlist or a keyword search, as chosen by the
 * launching intent, and fetches more pages as the user nears the end of the list. onCreate reads
 * the extras, builds the first request URL and starts GetVideoListing. That task parses category
 * XML into completeList, runs YoutubeSearch on a background thread, then appends the videos to
 * videoList and stores nextPageToken for onScroll to use on the next page. A video tap arrives in
 * stateChangedVideos, and the search icon has its own click handler. Both may show an AdMob or
 * Facebook interstitial, chosen by whichAdShow, before openNewActivity runs. openNewActivity picks
 * its destination from the flags isBackPressed and isClickedSearch and from clickedPosition, so
 * those must be set before an ad is shown.
 */
package com.dallalor.FMO2020;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dallalor.FMO2020.adapters.VideoListingAdapter;
import com.dallalor.FMO2020.listeners.VideoClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.models.Video;
import com.dallalor.FMO2020.models.VideoList;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;
import com.dallalor.FMO2020.webservice.GetWebService;
import com.dallalor.FMO2020.webservice.XMLParser;
import com.dallalor.FMO2020.webservice.YoutubeSearch;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as the scroll listener that drives paging and as the callback through which the shared
 * VideoClickListener reports taps on list rows.
 */
public class VideosResultActivity extends Activity implements AbsListView.OnScrollListener, VideoClickListener.CustomStateVideoClickListener {
	/**
	 * Shown only while the first page loads, when nextPageToken is still null, and dismissed on
	 * pause and destroy so the dialog cannot outlive the window.
	 */
	ProgressDialog pDialog;

	private ListView videosLV;
	private VideoListingAdapter listingAdapter;
	private GetVideoListing getListingTask;
	private ArrayList<Video> videoList;
	/**
	 * Set true once a next-page request is started and cleared in onPostExecute, so repeated
	 * scroll events do not start overlapping requests.
	 */
	private boolean loading = false;
	private ArrayList<NameValuePair> nameValuePairs;
	/**
	 * Null until the first successful response. Once set, later loads skip the progress dialog and
	 * report failures with a toast instead of the retry dialog.
	 */
	private String nextPageToken;
	/**
	 * The value "15" applies only to playlists; search mode replaces it with the max_records
	 * extra.
	 */
	private String maxRecords = "15";
	private String searchText = "";
	private String ParsingType;
	private String IsPlayList;
	private String Keyword;
	private String PlayListCode;
	private String searchPageToken;
	public static Activity mainActivityContext;
	private String ContentCategory;
	/**
	 * Filled by parseXml with the active categories from each response; nothing in this class
	 * clears it, so it grows with every page loaded.
	 */
	private ArrayList<Categories_Model> completeList = new ArrayList<Categories_Model>();
	private AdView adView;
	private String apiCallUrl;
	private Intent extrasIntent;
	private ImageView headerImage;
	private String movieRating;
	private String movieDirector;
	private String movieStarts;
	private String movieImage;
	private String movieName;
	private String movieGenre;
	private String movieType;
	private String ItemID;
	private String movieURL;
	String APPYTKEY;

	private FullScreenAd fullPageAd = null;
	private LinearLayout adsLayout;
	private String category_content = "";
	private boolean isStartAppToShow = false;
	/**
	 * Starts true, and only the Facebook interstitial listener changes it, and only when
	 * whichAdShow is 2. While it is false, callFullPage and the ad branch of onBackPressed open
	 * nothing.
	 */
	private boolean isAMInterstialLoaded = true;
	boolean ifStartAdLoaded = false;
	boolean ifStartAdInterTialCalled = false;
	private int whichAdShow = -1; // google (0), facebook (1)
	private String am_banner = ""; // admob banner
	private String am_interstitial = ""; // admob interstital
	private String fb_banner = ""; // facebook banner
	private String fb_interstitial = ""; // facebook interstital
	private com.facebook.ads.AdView bannerAdViewFB;
	private InterstitialAd interstitialAdFB;

	private boolean isClickedSearch = false;
	/**
	 * Static, so its value carries across instances of this screen. It alternates between 0 and 1
	 * on successive taps, so an interstitial appears on every second tap when the per-screen ad
	 * flag is off.
	 */
	private static int isAdTappedMain = 0;
	/**
	 * Index into videoList recorded by stateChangedVideos; the video branch of openNewActivity
	 * reads it, so it must be valid before that branch runs.
	 */
	public int clickedPosition = -1;

	// ad mob
	public AdListener adListenerBannerADMob = new AdListener() {
		// Adds banner load failures to a counter shared through Constant.
		public void onAdFailedToLoad(int errorCode) {
			Constant.bAdsNotShown++;
		}

		public void onAdClosed() {
		}

		@Override
		public void onAdLoaded() {
		}

	};

	// ad mob
	public AdListener adListenerInterstialADMob = new AdListener() {
		// Closing the AdMob interstitial continues to whatever destination the user chose before
		// the ad appeared.
		public void onAdClosed() {
			openNewActivity();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		}

		@Override
		public void onAdLoaded() {
		}

	};

	// FACEBOOK ADS
	com.facebook.ads.AdListener bannerADFBListener = new com.facebook.ads.AdListener() {

		@Override
		public void onError(Ad ad, AdError error) {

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

	// FACEBOOK ADS
	InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {

		@Override
		public void onError(Ad ad, AdError error) {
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

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// After dismissal the destination opens and the ad is destroyed. With the field null,
			// displayInterstitialFB goes straight to openNewActivity until the next resume loads a
			// new one.
			openNewActivity();
			interstitialAdFB.destroy();
			interstitialAdFB = null;
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}

	};

	private boolean isBackPressed = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen with the shared click listener on each resume, so video taps
		// arrive in stateChangedVideos of the list in front.
		VideoClickListener.getInstance().setListener(this);
		if (Utilities.isNetworkAvailable(this)) {
			// When the flag is set, this resume skips loading ads once and clears the flag, so the
			// following resume loads them again.
			if (!ifStartAdInterTialCalled) {
				// Each resume builds a fresh banner and interstitial for the chosen network; any
				// value other than 0 or 1 loads no ads.
				if (whichAdShow == 0) {
					loadAdViewG();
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
		setContentView(R.layout.videos_result_activity);

		// Stored in a static field so other classes can reach this screen as its current instance;
		// onDestroy clears it.
		mainActivityContext = this;
		extrasIntent = getIntent();
		// Defaults to 0, AdMob, when the extra is absent.
		whichAdShow = extrasIntent.getIntExtra("whichAdShow", 0);
		movieRating = extrasIntent.getStringExtra("movieRating");
		movieDirector = extrasIntent.getStringExtra("movieDirector");

		movieStarts = extrasIntent.getStringExtra("movieStarts");
		movieImage = extrasIntent.getStringExtra("movieImage");
		movieName = extrasIntent.getStringExtra("movieName");
		movieGenre = extrasIntent.getStringExtra("movieGenre");
		movieType = extrasIntent.getStringExtra("movieType");
		ItemID = extrasIntent.getStringExtra("ItemID");
		movieURL = extrasIntent.getStringExtra("movieURL");
		am_banner = extrasIntent.getStringExtra("am_banner");
		pro_resolution = extrasIntent.getStringExtra("pro_resolution");
		am_interstitial = extrasIntent.getStringExtra("am_interstitial");
		fb_banner = extrasIntent.getStringExtra("fb_banner");
		fb_interstitial = extrasIntent.getStringExtra("fb_interstitial");
		search_bar = extrasIntent.getStringExtra("search_bar");
		IsPlayList = extrasIntent.getStringExtra("IsPlayList");
		headerImage = findViewById(R.id.headerImage);
		isStartAppToShow = extrasIntent.getBooleanExtra("isStartAppToShow", false);
		category_content = extrasIntent.getStringExtra("category_content");
		APPYTKEY = AllElementsActivity.yt_key;

		// The IsPlayList extra must be present, because calling equalsIgnoreCase on a null value
		// throws here.
		if (IsPlayList.equalsIgnoreCase("1")) {
			PlayListCode = extrasIntent.getStringExtra("PlayListCode");
			// For example, a playlist code P gives apiUrl +
			// "playlistItems?part=snippet&playlistId=P&key=<key>&maxResults=15".
			apiCallUrl = Constant.apiUrl + "playlistItems?part=snippet&playlistId=" + PlayListCode + "&key=" + APPYTKEY + "&maxResults=" + maxRecords;
			ParsingType = "playlist";
		} else {

			String maxRecordsGet = extrasIntent.getStringExtra("max_records");
			// For example, an extra of "0" or an empty one gives "10", while "25" is kept as it
			// is.
			if (TextUtils.isEmpty(maxRecordsGet) || maxRecordsGet.equals("0")) {
				maxRecordsGet = "10";
			}
			maxRecords = maxRecordsGet;
			ParsingType = "search";
			// The keyword is URL-encoded so it fits in the query string, e.g. "funny cats" becomes
			// "funny+cats" and "rock & roll" becomes "rock+%26+roll".
			try {
				Keyword = URLEncoder.encode(extrasIntent.getStringExtra("Keyword"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("Exception", e.toString());
			}
			apiCallUrl = Constant.apiUrl + "search?part=snippet&q=" + Keyword + "&key=" + APPYTKEY + "&maxResults=" + maxRecords;
		}

		videoList = new ArrayList<Video>();
		ExpandableHeightListView expandLV = findViewById(R.id.videoLV);
		txtcategory = findViewById(R.id.txtcontent);

		if (TextUtils.isEmpty(category_content)) {
			txtcategory.setVisibility(View.GONE);
		} else {
			txtcategory.setVisibility(View.VISIBLE);
		}
		txtcategory.setText(category_content);
		adsLayout = findViewById(R.id.adsLayout);
		// The adapter wraps this same videoList, so appending to the list and calling
		// notifyDataSetChanged is enough to refresh the rows.
		listingAdapter = new VideoListingAdapter(this, videoList);
		expandLV.setAdapter(listingAdapter);
		expandLV.setOnScrollListener(this);

		pDialog = new ProgressDialog(this, R.style.AlertDialogTheme);
		// This first request runs with nextPageToken still null, so the progress dialog shows and
		// a failure opens the retry dialog.
		getListingTask = new GetVideoListing();
		getListingTask.execute(apiCallUrl);

		ImageView searchImage = findViewById(R.id.shareApppImage);
		// The search_bar extra must be non-null. Only "1" makes the icon visible; otherwise it
		// keeps its visibility from the layout.
		if (search_bar.equals("1")) {
			searchImage.setVisibility(View.VISIBLE);
		}
		searchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the search path so that openNewActivity, called directly or after an ad
				// closes, starts SearchActivity.
				isClickedSearch = true;
				// When the shared per-screen flag is 1, every tap goes through the interstitial.
				// Otherwise the first tap opens directly and sets the counter to 1, and the next
				// tap shows the ad and resets it to 0.
				if (AllElementsActivity.isAdShownOnScreen == 1) {
					callFullPage();
				} else if (isAdTappedMain == 1) {
					isAdTappedMain = 0;
					callFullPage();
				} else {
					isAdTappedMain = 1;
					openNewActivity();
				}

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pDialog != null)
			pDialog.dismiss();
	}

	@Override
	public void onDestroy() {
		if (pDialog != null)
			pDialog.dismiss();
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
		// Clears the static reference only when it still points to this instance, so a newer
		// instance created before this one is destroyed keeps its own reference.
		if (mainActivityContext == this)
			mainActivityContext = null;
		super.onDestroy();
	}

	/*
	 * Shows an error dialog offering to retry the request or to close the screen.
	 */
	public void displayAlertWithRetry(String msg, Activity activity) {
		// Cancel closes the screen. Retry starts a new GetVideoListing on apiCallUrl, first
		// appending the page token when one exists and the URL does not already carry one.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage(msg).setTitle(R.string.app_name).setCancelable(false).setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.dismiss();
						finish();
					}
				});

				alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (nextPageToken != null && !apiCallUrl.contains("pageToken"))
								apiCallUrl += "&pageToken=" + nextPageToken;
							getListingTask = new GetVideoListing();
							getListingTask.execute(apiCallUrl);
						} catch (Exception e) {
							Log.e("Exception", e.toString());
						}
					}
				}).setCancelable(false).show();
	}

	/*
	 * Load the next page of videos when the end of the list is reached.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// No new page is requested while a previous request is still in flight.
		if (!loading) {
			if (searchPageToken != null) {
				// Fires when the last visible row is within two rows of the end.
				if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
					apiCallUrl = Constant.apiUrl + "search?part=snippet&q=" + searchText.replaceAll(" ", "+") + "&key=" + APPYTKEY + "&maxResults=" + maxRecords + "&pageToken=" + searchPageToken;
					loading = true;
				}
			} else {
				// A null or empty token means the last page was reached, so paging stops. Playlist
				// mode pages through playlistId, and search mode uses the already-encoded Keyword.
				if (nextPageToken != null && !nextPageToken.equals("") && firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
					if (this.ParsingType.equalsIgnoreCase("playlist"))
						apiCallUrl = Constant.apiUrl + "playlistItems?part=snippet&playlistId=" + PlayListCode + "&key=" + APPYTKEY + "&maxResults=" + maxRecords + "&pageToken=" + nextPageToken;
					else
						apiCallUrl = Constant.apiUrl + "search?part=snippet&q=" + Keyword + "&key=" + APPYTKEY + "&maxResults=" + maxRecords + "&pageToken=" + nextPageToken;
					getListingTask = new GetVideoListing();
					getListingTask.execute(apiCallUrl);
					loading = true;
				}
			}
		}
	}

	/**
	 * Destinations are checked in order: a pending back press finishes the screen, a search tap
	 * opens SearchActivity, and otherwise the tapped video opens. isRedirection "0" opens
	 * VideoViewActivity with the video id; any other value opens the video's redirection URI with
	 * ACTION_VIEW.
	 */
	public void openNewActivity() {

		if (isBackPressed) {
			finish();
		} else if (isClickedSearch) {
			Intent goToSearch = new Intent(this, SearchActivity.class);
			startActivity(goToSearch);

		} else {
			if (videoList.get(this.clickedPosition).getIsRedirection().equals("0")) {
				Intent intent = new Intent(this, VideoViewActivity.class);
				intent.putExtra("videoId", videoList.get(this.clickedPosition).getVideoId());
				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(videoList.get(this.clickedPosition).getRedirectionURL());
				startActivity(intent);
			}
		}
	}

	/**
	 * Each instance runs once. Callers create a new one per request and pass apiCallUrl as the
	 * only parameter.
	 */
	private class GetVideoListing extends AsyncTask<String, Void, ArrayList<VideoList>> {

		private GetWebService webService;

		private YoutubeSearch searchService;

		private String xmlString;

		/**
		 * Error text used when the search service reports none. It is set by an IOException or by
		 * an Exception element in the XML response.
		 */
		private String exceptionInloading = "";

		public GetVideoListing() {

			webService = new GetWebService();

		}

		@Override
		protected void onPreExecute() {
			if (nextPageToken == null) {
				pDialog.setTitle("Loading");
				pDialog.setMessage("Please wait..");
				pDialog.setCancelable(false);

				pDialog.show();
			}
		}

		@Override
		protected ArrayList<VideoList> doInBackground(String... params) {
			try {
				// The request reads the apiCallUrl field, while the search call below uses
				// params[0]; the shown callers pass that same field.
				xmlString = webService.callWebService(apiCallUrl, nameValuePairs);

				parseXml(); // Populate completeList

				searchService = new YoutubeSearch();
				// The mode "playlist" or "search" tells the service how to read the response for
				// this screen.
				searchService.setParsingMethod(ParsingType, VideosResultActivity.this);

				return searchService.callWebService(params[0]);

			} catch (IOException e) {
				// Only IOException is caught here; its message is shown if the service has not set
				// an error of its own.
				exceptionInloading = "Error: Internet connection problem.";

			}

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoList> result) {

			if (nextPageToken == null && pDialog.isShowing())
				pDialog.dismiss();

			// Cleared before the result is checked, so a failed page can be requested again on the
			// next scroll.
			loading = false;

			// Treated as a failure when an exception occurred before the service was created, the
			// service reported an Error, or it returned null. The service's error text takes
			// precedence over exceptionInloading.
			if (searchService == null || searchService.Error != null || result == null) {
				String error = (searchService != null && searchService.Error != null) ? searchService.Error : exceptionInloading;
				if (nextPageToken != null) {
					Toast.makeText(getApplicationContext(), "Internet problem, unable to load more videos..", Toast.LENGTH_SHORT).show();
				} else {
					displayAlertWithRetry(error, VideosResultActivity.this);
				}
			} else {

				// The first VideoList carries both the next token and the page's videos. A null or
				// empty token ends paging in onScroll.
				nextPageToken = result.get(0).getNextPageToken();

				videoList.addAll(result.get(0).getVideoList());

				listingAdapter.notifyDataSetChanged();

			}

		}

		/*
		 * parse the xml, get the values of tags category, isActive, isPlaylist,
		 * sortOrder, isRedirect, redirection_package.
		 */

		private void parseXml() {

			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(xmlString);

			NodeList exceptionNodes = doc.getElementsByTagName("Exception");
			if (exceptionNodes.getLength() > 0) {
				exceptionInloading = exceptionNodes.item(0).getTextContent();
			} else {
				exceptionInloading = "";
			}

			if (exceptionInloading.equals("")) {

				NodeList categoryNodes = doc.getElementsByTagName("category");

				for (int i = 0; i < categoryNodes.getLength(); i++) {

					Categories_Model model = new Categories_Model();

					Element e = (Element) categoryNodes.item(i);

					model.setIsActive(parser.getValue(e, "isActive"));

					if (model.getIsActive().equalsIgnoreCase("1")) {
						if (parser.getValue(e, "isPlaylist").equals("1")) {
							model.setIsPlaylist("true");
						} else {
							model.setIsPlaylist("false");
						}
						model.setSortOrder(parser.getValue(e, "sortOrder"));
						if (parser.getValue(e, "isRedirect").equals("1")) {
							model.setIsRedirect("true");
						} else {
							model.setIsRedirect("false");
						}
						model.setRedirection_package(parser.getValue(e, "redirection_package"));
						completeList.add(model);
					}
				}
			}

		}

	}

	String search_bar;
	private String pro_resolution;
	private TextView txtcategory;

	/**
	 * Left empty; paging depends on onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Records the position and clears the search and back flags, so openNewActivity takes the
	 * video branch. Redirect rows open their URI at once with no ad; other rows use the same ad
	 * rule as the search icon.
	 */
	@Override
	public void stateChangedVideos(int clickedPosition) {
		this.clickedPosition = clickedPosition;
		isClickedSearch = false;
		isBackPressed = false;
		if (videoList.get(this.clickedPosition).getIsRedirection().equals("0")) {
			if (AllElementsActivity.isAdShownOnScreen == 1) {
				callFullPage();

			} else if (isAdTappedMain == 1) {
				isAdTappedMain = 0;
				callFullPage();
			} else {
				isAdTappedMain = 1;
				openNewActivity();
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(videoList.get(this.clickedPosition).getRedirectionURL());
			startActivity(intent);
		}
	}

	private void callFullPage() {
		if (isAMInterstialLoaded) {
			// 0 means AdMob and 1 means Facebook; any other value opens the destination without an
			// ad.
			if (whichAdShow == 0) {
				displayInterstitial();
			} else if (whichAdShow == 1) {
				displayInterstitialFB();
			} else {
				openNewActivity();
			}
		}
	}

	/**
	 * Falls back to opening the destination when no ad object exists or the ad has not loaded.
	 * Once the ad is shown, adListenerInterstialADMob.onAdClosed continues the flow.
	 */
	public void displayInterstitial() {
		if (fullPageAd != null && fullPageAd.interstitialAd != null) {
			if (fullPageAd.interstitialAd.isLoaded()) {
				fullPageAd.interstitialAd.show();
			} else
				openNewActivity();
		} else
			openNewActivity();
	}

	/**
	 * Same fallback for Facebook; a shown ad continues through onInterstitialDismissed.
	 */
	public void displayInterstitialFB() {

		if (interstitialAdFB != null) {
			if (interstitialAdFB.isAdLoaded())
				interstitialAdFB.show();
			else
				openNewActivity();
		} else
			openNewActivity();
	}

	/**
	 * Adds one to the shared banner and interstitial request counters, replaces any earlier banner
	 * with a new SMART_BANNER, then creates and starts loading a FullScreenAd for the interstitial
	 * unit.
	 */
	private void loadAdViewG() {
		Constant.BRequest++;
		Constant.IRequest++;
		if (adView != null) {
			adView.destroy();
		}
		adView = new AdView(this);
		adView.setAdUnitId(am_banner);
		adView.setAdSize(AdSize.SMART_BANNER);

		// Empties the container so it holds only the newly created banner.
		if (adsLayout.getParent() != null) {
			adsLayout.removeAllViews();
		}

		adsLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdListener(adListenerBannerADMob);
		adView.loadAd(adRequest);

		fullPageAd = new FullScreenAd(this, am_interstitial);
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
		bannerAdViewFB = new com.facebook.ads.AdView(this, fb_banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adsLayout.addView(bannerAdViewFB);
		bannerAdViewFB.setAdListener(bannerADFBListener);
		bannerAdViewFB.loadAd();
	}

	private void loadIntertialFB() {
		// The previous interstitial is destroyed before it is replaced, so only one stays alive.
		if (interstitialAdFB != null) {
			interstitialAdFB.destroy();
		}
		interstitialAdFB = new InterstitialAd(this, fb_interstitial);
		interstitialAdFB.setAdListener(interstitialAdFBListener);
		interstitialAdFB.loadAd();

	}

	/**
	 * Sets isBackPressed so that an ad closing afterwards finishes the screen. With the back-ad
	 * flag on, the shared counter spaces the ads: with adsShowenBackCount 2, presses at counts 0
	 * and 1 just finish and increment it, and at 2 the counter resets to 0 and the ad shows. That
	 * is one ad every third press.
	 */
	@Override
	public void onBackPressed() {
		isBackPressed = true;

		if (AllElementsActivity.isAdShownOnActivityBack == 1) {
			if (AllElementsActivity.adsShowenBackCount <= Utilities.overAllCount) {
				Utilities.overAllCount = 0;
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
				finish(); // finishes the current activity.
			}

		} else
			super.onBackPressed();
	}

}
