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

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    /**
     * context and placementId are ignored here; the SDK uses the placement for requests.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails with no fill, reported on the main looper after the call returns; nothing is reported
     * once the ad is destroyed.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * No load ever succeeds here.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /**
     * There is never a loaded ad to show, so nothing shows and the listener hears nothing.
     */
    public boolean show() {
        return false;
    }

    /**
     * Drops the listener, so a failure still on its way is not reported.
     */
    public void destroy() {
        adListener = null;
    }
}
