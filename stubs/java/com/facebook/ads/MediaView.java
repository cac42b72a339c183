/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), holding only the members this
 * app calls. No served Audience Network version runs under Robolectric: 5.6 and 5.8 keep their code
 * in a dex asset that the JVM cannot load, so no listener is ever called; 5.1 fails bytecode
 * verification. Here there is no ad network: every load answers with an error (no fill), posted on
 * the main looper to the listener that was set, as the SDK would report a failed request.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where a native ad's image or video goes; inflated from the native-ad row's layout. With no ad
 * loaded it stays empty.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
