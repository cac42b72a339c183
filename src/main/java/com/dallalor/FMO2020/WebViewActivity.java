/*
 * Shows a remote page in a WebView, picked from Intent extras as an item page, a genre list or a
 * play page, and routes each link tap inside it to another page load or to one of two player
 * screens. Taps reach shouldOverrideUrlLoading, which hands the link to loadWebView or
 * openPlayerActivity and, on every tap or on every second tap, schedules an interstitial 150 ms
 * later and then starts loading the next one. whichAdShow picks the ad network: 0 uses Google, 1
 * uses Facebook, and 2 uses Google with a Facebook fallback when a Google load fails.
 * isBackPressed and isClickedSearch hold the user's pending action so that openNewActivity can
 * carry it out when an interstitial closes or when none is ready. WebView callbacks post their
 * dialog work through handler.
 */
package com.dallalor.FMO2020;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity implements OnClickListener {
	/**
	 * Set by onReceivedError and not reset in this class, so once true, onProgressChanged hides
	 * the WebView for every later page that reaches 100%.
	 */
	boolean netWorkError = false;
	WebView webview;
	ProgressDialog pDialog;
	Dialog dialog;
	Button btnOk;
	Button btnCancel;
	/**
	 * Both default to "" but are overwritten in onCreate with the Intent extras, which are null
	 * when the extra is absent.
	 */
	String movieItemID = "";
	String movieName = "";

	String search_bar;

	private AdView adView;

	private InterstitialAd interstitialAdFB;

	private com.facebook.ads.AdView bannerAdViewFB;
	private LinearLayout adsLayout;

	/**
	 * Ad unit ids read from the Intent; they are passed on unchanged to the player screens.
	 */
	private String am_banner = "";
	private String am_interstitial = "";
	private String fb_banner = "";
	private String fb_interstitial = "";
	private String pro_resolution = "";
	/**
	 * The WebView from the latest shouldOverrideUrlLoading call; loadWebView loads into it, so it
	 * is null until the first link tap.
	 */
	private WebView innerWeb;
	private String URL = "";
	
	/**
	 * Last tapped link, read by loadWebView and openPlayerActivity to pick the target and parse
	 * the play parameters.
	 */
	private String innerURL = "";
	private LinearLayout container_toolbar;

	/**
	 * Used to post dialog work from WebView callbacks; handlerWithIN carries the delayed
	 * interstitial runnables.
	 */
	private Handler handler;
	private Handler handlerWithIN;
	/**
	 * Google interstitial wrapper, replaced by a fresh instance on each loadAdInterstialG call.
	 */
	private FullScreenAd fullPageAd=null;
	/**
	 * Gates callFullPage. It starts true, the Google listener sets it true on load, and in mode 2
	 * the Facebook listener sets it from each Facebook load result.
	 */
	private boolean isAMInterstialLoaded=true;

	/**
	 * Makes onResume load ads once; it is cleared when a player screen is launched, so returning
	 * from the player loads fresh ads.
	 */
	boolean ifAdsShown = false;
	// Alternates between taps so that an interstitial follows every second link
	private static int isAdTappedWeb = 0;
	/**
	 * When true, the next onResume skips its ad load and clears the flag.
	 */
	boolean ifStartAdInterTialCalled = false;

	private boolean isClickedSearch = false;
	/**
	 * -1 only until onCreate reads the extra, which defaults to 0 when absent.
	 */
	private int whichAdShow = -1;

	@Override
	protected void onResume() {
		super.onResume();
		// If there is no network, ifAdsShown stays false, so a later resume tries again.
		if(!ifAdsShown) {
			if (Utilities.isNetworkAvailable(this)) {
				ifAdsShown = true;
				if (!ifStartAdInterTialCalled) {
					if (whichAdShow == 0 || whichAdShow == 2) {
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
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent i = getIntent();
		String movieGenre = i.getStringExtra("movieGenre");
		movieItemID = i.getStringExtra("itemID");
		movieName = i.getStringExtra("movieName");
		am_banner = i.getStringExtra("am_banner");
		am_interstitial = i.getStringExtra("am_interstitial");
		fb_banner = i.getStringExtra("fb_banner");
		fb_interstitial = i.getStringExtra("fb_interstitial");
		search_bar = i.getStringExtra("search_bar");
		String pro_type = i.getStringExtra("pro_type");
		pro_resolution = i.getStringExtra("pro_resolution");
		// Defaults to 0, the Google-only mode, when the extra is missing.
		whichAdShow = i.getIntExtra("whichAdShow", 0);

		String movieURL = i.getStringExtra("movieURL");

		pDialog = new ProgressDialog(this, R.style.AlertDialogTheme);

		getResources().getConfiguration();
		container_toolbar = findViewById(R.id.container_toolbar);

		handler = new Handler();

		handlerWithIN= new Handler();

		ImageView shareApppImage = findViewById(R.id.shareApppImage);

		// The search button becomes visible only when search_bar is "1"; otherwise the layout's
		// own visibility stands.
		if (search_bar.equals("1")) {
			shareApppImage.setVisibility(View.VISIBLE);
		}

		shareApppImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag stays true until the next link tap, so an interstitial that closes
				// before then also reopens search through openNewActivity.
				isClickedSearch = true;
				Intent i = new Intent(WebViewActivity.this, SearchActivity.class);
				startActivity(i);
			}
		});

		adsLayout = findViewById(R.id.adsLayout);

		webview = findViewById(R.id.webview);

		// A null or empty movieURL loads the item info page, or the genre list when pro_type is
		// "3"; otherwise the play page gets movieURL appended.
		if (TextUtils.isEmpty(movieURL)) {
			if (!pro_type.equalsIgnoreCase("3"))
				URL = "http://media-host.example/webview2/mov_info1.php?appPreId=05&itemID="+movieItemID+"&itemGenre="+movieGenre+"&pro_type="+pro_type+"&video_results_from="+AllElementsActivity.video_results_from;
			else {
				URL = "http://media-host.example/webview2/genre_list.php?itemGenre="+movieGenre+"&appPreId=05&pro_type="+pro_type+"&video_results_from="+AllElementsActivity.video_results_from;
			}
		} else
			URL = "http://media-host.example/webview2/mov_play.php?movurl=" + movieURL;

		// With no connection the page is never loaded, and the dialog's OK button finishes the
		// activity.
		if (!haveNetworkConnection()) {
			errorCustomDialog("No internet connection available.");
		} else {
			webURLLoad();
		}
	}

	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	private void callFullPage(){
		if(isAMInterstialLoaded) {
			if (whichAdShow == 0 || whichAdShow == 2) {
				displayInterstitial();
			}else if (whichAdShow == 1) {
				displayInterstitialFB();
			}
		}
	}

	public void webURLLoad() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Posted so the progress dialog is shown on the main thread; onPageFinished and
				// onReceivedError dismiss it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						createDialog();
					}
				});

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Clears pending actions so that an interstitial closing after this tap neither
				// repeats a back step nor reopens search.
				isClickedSearch = false;
				isBackPressed = false;
				innerURL = url;
				innerWeb = view;

				// Links containing "dcma" load with no ad, and play links go to
				// openPlayerActivity.
				if (innerURL.contains("dcma")) {
					loadWebView();
				} else if (innerURL.contains("movurl=")) {
					openPlayerActivity();
				} else {
					// When isAdShownOnScreen is 1, every tap schedules an interstitial. Otherwise
					// isAdTappedWeb alternates: starting at 0, the first tap sets it to 1 with no
					// ad, and the second resets it to 0 and shows one.
					if(AllElementsActivity.isAdShownOnScreen==1){
						loadWebView();
						// After 150 ms callFullPage shows the loaded interstitial or runs the
						// pending action, then loadAds starts loading the next ad.
						handlerWithIN.postDelayed(new Runnable() {
							@Override
							public void run() {
								callFullPage();
								loadAds();

							}
						}, 150);

					}else if(isAdTappedWeb == 1) {
						isAdTappedWeb = 0;
						loadWebView();
						handlerWithIN.postDelayed(new Runnable() {
							@Override
							public void run() {
								callFullPage();
								loadAds();

							}
						}, 150);

					} else {
						isAdTappedWeb = 1;
						loadWebView();
					}

				}
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				netWorkError = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismiss();
						webview.setVisibility(View.INVISIBLE);

						// The message separates "no connectivity at all" from "connected but the
						// page failed".
						if (!haveNetworkConnection()) {
							errorCustomDialog("No internet connection available.");
						} else {
							errorCustomDialog("Cannot connect to server.");
						}
					}
				});

			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				});

			}

		});

		webview.loadUrl(URL);
		// Visibility is decided only when progress reaches 100, using netWorkError.
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					if (netWorkError) {
						webview.setVisibility(View.INVISIBLE);
					} else {
						webview.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Expects links shaped like "...movurl=abc&Pro_resolution=3". That one gives pro_resolution
	 * "3" and videoid "abc" and opens PlayerActivity. Code "-1" opens VideoViewActivity, and "0"
	 * or "2" go through the ad alternation to loadWebView. Returns true only when a player is
	 * started here.
	 */
	private boolean openPlayerActivity() {

		if (innerURL.contains("movurl=")) {
			String videoid = null;

			// Everything after the first "&Pro_resolution=" is taken as the code.
			pro_resolution = innerURL.split("&Pro_resolution=")[1];
			if (pro_resolution.equals("-1")) {
				videoid = innerURL
						.split("movurl=")[1]
						.split("&Pro_resolution=")[0];

				Intent i = new Intent(WebViewActivity.this, VideoViewActivity.class);
				i.putExtra("videoId", videoid);
				i.putExtra("am_banner", am_banner);
				i.putExtra("fb_banner", fb_banner);
				i.putExtra("whichAdShow", whichAdShow);
				i.putExtra("am_interstitial", am_interstitial);
				i.putExtra("fb_interstitial", fb_interstitial);
				i.putExtra("is_video_screen_ad", AllElementsActivity.is_video_screen_ad);
				i.putExtra("isAdShownOnActivityBack", AllElementsActivity.isAdShownOnActivityBack);
				startActivityForResult(i, 1);
				// Cleared so that onResume reloads ads when the player screen returns.
				ifAdsShown = false;
				return true;
			} else if (pro_resolution.equals("3")) {
				videoid = innerURL
						.split("movurl=")[1]
						.split("&Pro_resolution=")[0];

				Intent i = new Intent(WebViewActivity.this, PlayerActivity.class);

				i.putExtra("movieURL", videoid);
				// The alternate URL extras are sent empty; only movieURL carries the link.
				i.putExtra("movieURL1", "");
				i.putExtra("movieURL2", "");
				i.putExtra("movieURL3", "");
				i.putExtra("am_banner", am_banner);
				i.putExtra("fb_banner", fb_banner);
				i.putExtra("movieName", movieName);
				i.putExtra("itemID", movieItemID);
				i.putExtra("am_interstitial", am_interstitial);
				i.putExtra("fb_interstitial", fb_interstitial);
				i.putExtra("is_video_screen_ad", AllElementsActivity.is_video_screen_ad);
				i.putExtra("isAdShownOnActivityBack", AllElementsActivity.isAdShownOnActivityBack);
				i.putExtra("whichAdShow", whichAdShow);
				startActivityForResult(i, 1);
				ifAdsShown = false;
				return true;
			} else if (pro_resolution.equals("0") || pro_resolution.equals("2")) {
				if(AllElementsActivity.isAdShownOnScreen==1){
					loadWebView();
					handlerWithIN.postDelayed(new Runnable() {
						@Override
						public void run() {
							callFullPage();
							loadAds();

						}
					}, 150);

				}else if(isAdTappedWeb == 1) {
					isAdTappedWeb = 0;
					loadWebView();
					handlerWithIN.postDelayed(new Runnable() {
						@Override
						public void run() {
							callFullPage();
							loadAds();

						}
					}, 150);

				} else {
					isAdTappedWeb = 1;
					loadWebView();
				}
			}

		}
		return false;
	}

	/**
	 * Counts only networks typed WIFI or MOBILE; a connection of any other type yields false.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	protected void errorCustomDialog(String msg) {
		// A load can still report after the screen was left; no dialog then.
		if (isFinishing())
			return;
		// The OK button routes through onClick, which finishes the activity rather than just
		// closing the dialog.
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.error_dialog);

		TextView tvErrorMsg = dialog.findViewById(R.id.errorTv);
		tvErrorMsg.setText(msg);
		btnOk = dialog.findViewById(R.id.btnok);
		btnOk.setOnClickListener(this);
		dialog.show();
	}

	private void createDialog() {
		// Skipped once the screen is finishing, as a load can still start after it was left.
		if (pDialog != null && !isFinishing()) {
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait..");
			pDialog.setCancelable(false);
			pDialog.show();
			pDialog.setCanceledOnTouchOutside(true);
		}
	}

	private void dismiss() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	public void onClick(View view) {
		// Handles the error dialog buttons; the activity is registered as their listener in
		// errorCustomDialog.
		switch (view.getId()) {
			case R.id.btncancel:
				dialog.dismiss();
				break;
			case R.id.btnok:
				finish();
				break;
		}
	}

	private void loadAdViewG() {
		// Counts each Google banner request in the shared Constant counter.
		Constant.BRequest++;
		// The old banner is destroyed and the layout emptied, so only one banner sits in
		// adsLayout.
		if (adView != null) {
			adView.destroy();
		}
		adView = new AdView(this);
		adView.setAdUnitId(am_banner);
		adView.setAdSize(AdSize.SMART_BANNER);
		if (adsLayout.getParent() != null) {
			adsLayout.removeAllViews();
		}
		adsLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		// The listener is attached only in mode 2, where a failed load falls back to a Facebook
		// banner.
		if (whichAdShow == 2) {
			adView.setAdListener(adListenerBannerADMob);
		}
		adView.loadAd(adRequest);
	}

	private void loadAdInterstialG() {
		Constant.IRequest++;
		fullPageAd = new FullScreenAd(this,am_interstitial);
		// The listener is set before loading starts so that the load result and the close event
		// reach this activity.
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
		// A fixed 50 dp Facebook banner replaces whatever adsLayout held.
		bannerAdViewFB = new com.facebook.ads.AdView(this, fb_banner,
				com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adsLayout.addView(bannerAdViewFB);

		bannerAdViewFB.setAdListener(bannerADFBListener);

		bannerAdViewFB.loadAd();
	}

	private void loadIntertialFB() {
		interstitialAdFB = new InterstitialAd(this, fb_interstitial);
		interstitialAdFB.setAdListener(interstitialAdFBListener);
		interstitialAdFB.loadAd();
	}

	public AdListener adListenerBannerADMob = new AdListener() {
		@Override
		public void onAdLoaded() {
		}

		// Counts the failure and, in mode 2, swaps in a Facebook banner.
		public void onAdFailedToLoad(int errorCode) {
			Constant.bAdsNotShown++;
			if(whichAdShow == 2)
				loadAdViewFB();
		}

		@Override
		public void onAdClosed() {

		}
	};

	public AdListener adListenerInterstialADMob = new AdListener() {
		@Override
		public void onAdLoaded() {
			isAMInterstialLoaded = true;
		}

		// In mode 2 a failed Google interstitial starts a Facebook interstitial load instead.
		public void onAdFailedToLoad(int errorCode) {
			Constant.iAdsNotShown++;
			if(whichAdShow == 2)
				loadIntertialFB();
		}

		@Override
		public void onAdClosed() {
			// Closing the ad resumes the action the user took before it appeared.
			openNewActivity();
		}
	};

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

	InterstitialAdListener interstitialAdFBListener = new InterstitialAdListener() {

		@Override
		public void onError(Ad ad, AdError adError) {
			// In mode 2 the flag follows the Facebook fallback: an error makes callFullPage skip
			// ads until a later load succeeds.
			if(whichAdShow == 2)
				isAMInterstialLoaded = false;
		}

		@Override
		public void onAdLoaded(Ad ad) {
			if(whichAdShow == 2)
				isAMInterstialLoaded = true;
		}

		@Override
		public void onAdClicked(Ad ad) {
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// After the pending action runs, the ad is destroyed and nulled, so
			// displayInterstitialFB goes straight to openNewActivity until another ad loads.
			openNewActivity();
			interstitialAdFB.destroy();
			interstitialAdFB = null;
		}

		@Override
		public void onLoggingImpression(Ad ad) {

		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}
	};

	/**
	 * Back takes priority over search; with neither flag set, nothing happens.
	 */
	public void openNewActivity() {
		if(isBackPressed) {
			onPressedBack();
		} else if (isClickedSearch) {
			Intent i = new Intent(WebViewActivity.this, SearchActivity.class);
			startActivity(i);
		}
	}

	/**
	 * For play links, "-1" opens VideoViewActivity, "2" opens PlayerActivity, and "0" loads in
	 * place fullscreen with the toolbar hidden and the banner shown or hidden by
	 * is_video_screen_ad; other codes do nothing. Other links restore the normal chrome and load.
	 * Returns true only when a player is started.
	 */
	private boolean loadWebView() {
		if (innerURL.contains("movurl=")) {
			String videoid = null;

			pro_resolution = innerURL.split("&Pro_resolution=")[1];
			if (pro_resolution.equals("-1")) {
				videoid = innerURL
						.split("movurl=")[1]
						.split("&Pro_resolution=")[0];

				Intent i = new Intent(WebViewActivity.this, VideoViewActivity.class);
				i.putExtra("videoId", videoid);
				i.putExtra("am_banner", am_banner);
				i.putExtra("fb_banner", fb_banner);
				i.putExtra("whichAdShow", whichAdShow);
				i.putExtra("am_interstitial", am_interstitial);
				i.putExtra("fb_interstitial", fb_interstitial);
				i.putExtra("is_video_screen_ad", AllElementsActivity.is_video_screen_ad);
				i.putExtra("isAdShownOnActivityBack", AllElementsActivity.isAdShownOnActivityBack);
				startActivityForResult(i, 1);
				ifAdsShown = false;
				return true;
			} else if (pro_resolution.equals("2")) {
				videoid = innerURL
						.split("movurl=")[1]
						.split("&Pro_resolution=")[0];


				Intent i = new Intent(WebViewActivity.this, PlayerActivity.class);

				i.putExtra("movieURL", videoid);
				i.putExtra("movieURL1", "");
				i.putExtra("movieURL2", "");
				i.putExtra("movieURL3", "");
				i.putExtra("am_banner", am_banner);
				i.putExtra("fb_banner", fb_banner);
				i.putExtra("movieName", movieName);
				i.putExtra("itemID", movieItemID);
				i.putExtra("am_interstitial", am_interstitial);
				i.putExtra("fb_interstitial", fb_interstitial);
				i.putExtra("is_video_screen_ad", AllElementsActivity.is_video_screen_ad);
				i.putExtra("isAdShownOnActivityBack", AllElementsActivity.isAdShownOnActivityBack);
				i.putExtra("whichAdShow", whichAdShow);
				startActivityForResult(i, 1);
				ifAdsShown = false;
				return true;
			} else if (pro_resolution.equals("0")) {

				if(AllElementsActivity.is_video_screen_ad.equals("0"))
					adsLayout.setVisibility(View.GONE);
				else
					adsLayout.setVisibility(View.VISIBLE);

				innerWeb.loadUrl(innerURL);
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				container_toolbar.setVisibility(View.GONE);
			}

		} else {
			// Undoes the fullscreen state a "0" play link may have set.
			adsLayout.setVisibility(View.VISIBLE);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			container_toolbar.setVisibility(View.VISIBLE);
			innerWeb.loadUrl(innerURL);
		}
		return false;
	}


	private boolean isBackPressed = false;
	public void onBackPressed() {

		// Recorded so that an interstitial closing later repeats the back step through
		// openNewActivity.
		isBackPressed = true;

		// Restores the toolbar, banner and window flags that fullscreen playback in loadWebView
		// may have changed.
		adsLayout.setVisibility(View.VISIBLE);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		container_toolbar.setVisibility(View.VISIBLE);

		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			// With no history left, the WebView cache is cleared before the activity closes.
			webview.clearCache(true);
			this.finish();
			this.finish();
		}
	}

	/**
	 * Prepares the next interstitial; mode 2 starts with Google and falls back from its listener.
	 */
	private void loadAds(){
		if(whichAdShow == 0 || whichAdShow == 2)
			loadAdInterstialG();
		else if(whichAdShow == 1 )
			loadIntertialFB();
	}

	/**
	 * Same history step as onBackPressed but leaves the chrome as it is; called when an
	 * interstitial is closed or skipped.
	 */
	private void onPressedBack(){
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			webview.clearCache(true);
			this.finish();
			this.finish();
		}
	}

	public void displayInterstitial() {
		// A missing or not-yet-loaded ad runs openNewActivity at once, so the pending action is
		// not lost waiting for an ad.
		if (fullPageAd != null) {
			if (fullPageAd.interstitialAd != null) {
				if (fullPageAd.interstitialAd.isLoaded()) {
					fullPageAd.interstitialAd.show();
				} else
					openNewActivity();
			}else
				openNewActivity();
		} else
			openNewActivity();
	}

	public void displayInterstitialFB() {
		// Same fallback as displayInterstitial, for the Facebook interstitial.
		if (interstitialAdFB != null) {
			if (interstitialAdFB.isAdLoaded()) {
				interstitialAdFB.show();
			} else
				openNewActivity();
		} else
			openNewActivity();
	}


	@Override
	public void onPause() {
		super.onPause();
		// The progress dialog is dismissed on pause so it is not left showing over a hidden
		// screen.
		if (pDialog != null)
			pDialog.dismiss();
	}

	@Override
	public void onDestroy() {
		// Both dialogs and every ad view are released before super.onDestroy runs.
		if (pDialog != null)
			pDialog.dismiss();
		if (dialog != null)
			dialog.dismiss();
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
