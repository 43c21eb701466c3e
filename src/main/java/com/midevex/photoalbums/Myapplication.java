/*
 * Sets up app-wide services once per process: starts crash reporting, loads the AsyncTask class
 * while ignoring any failure, then initializes mobile ads with the app id and mutes ad audio.
 */
package com.midevex.photoalbums;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        MobileAds.initialize(getApplicationContext(), getString(R.string.App_id));
        MobileAds.setAppMuted(true);
    }
}
