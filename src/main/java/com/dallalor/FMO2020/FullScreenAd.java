package com.dallalor.FMO2020;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps an AdMob interstitial bound to the given unit id. The caller must call StartLoadingAds
 * before isLoaded can become true.
 */
public class FullScreenAd {

    public InterstitialAd interstitialAd;
    private Context context = null;

    public FullScreenAd(Context _context,String _am_interstitial) {
        context = _context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(_am_interstitial);
    }

    /**
     * This listener is never attached by this class; callers set their own on interstitialAd.
     */
    public AdListener adListener = new AdListener() {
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
            // Code to be executed when the interstitial ad is closed.

        }
    };

    public void StartLoadingAds() {
        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Start loading the ad for the next interstitial.
        interstitialAd.loadAd(adRequestBuilder.build());
    }

    /**
     * Does nothing if the ad has not loaded, so the caller gets no fallback signal.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
