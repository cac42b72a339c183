/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), holding only the members this
 * app calls. No served Audience Network version runs under Robolectric: 5.6 and 5.8 keep their code
 * in a dex asset that the JVM cannot load, so no listener is ever called; 5.1 fails bytecode
 * verification. Here there is no ad network: every load answers with an error (no fill), posted on
 * the main looper to the listener that was set, as the SDK would report a failed request.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads up to a number of native ads for one placement. Here the load always fails with no fill.
 */
public class NativeAdsManager {
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    /**
     * All arguments are ignored here; the SDK asks for up to numAdsRequested ads.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reports no fill on the main looper after the call returns.
     */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * The next loaded ad, or null when none is left; none ever loads here.
     */
    public NativeAd nextNativeAd() {
        return null;
    }
}
