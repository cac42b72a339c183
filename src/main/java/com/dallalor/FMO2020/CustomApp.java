/*
 * Starts the Audience Network ad SDK when the application process is created, before any activity
 * loads ads.
 */
package com.dallalor.FMO2020;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class CustomApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
