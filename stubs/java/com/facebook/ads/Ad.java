/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), holding only the members this
 * app calls. No served Audience Network version runs under Robolectric: 5.6 and 5.8 keep their code
 * in a dex asset that the JVM cannot load, so no listener is ever called; 5.1 fails bytecode
 * verification. Here there is no ad network: every load answers with an error (no fill), posted on
 * the main looper to the listener that was set, as the SDK would report a failed request.
 */
package com.facebook.ads;

/**
 * The ad a listener call is about (an AdView or an InterstitialAd).
 */
public interface Ad {
}
