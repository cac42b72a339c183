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
import android.widget.RelativeLayout;

/**
 * A banner view. No banner ever loads, so it stays an empty view in its parent.
 */
public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    /**
     * placementId and adSize are ignored here; the SDK uses them for the request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails with no fill, reported on the main looper after the call returns; nothing is reported
     * once the view is destroyed.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Drops the listener, so a failure still on its way is not reported.
     */
    public void destroy() {
        adListener = null;
    }
}
