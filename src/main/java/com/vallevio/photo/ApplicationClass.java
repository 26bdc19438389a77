/*
 * Creates one interstitial ad when the process starts and loads it at once, so any screen can
 * later call showInterstialAd, which shows that ad and loads the next.
 */
package com.vallevio.photo;

import android.app.Application;

import adnetwork.InterstitialAd;

/**
 * The app's Application. It prepares an interstitial ad at start, so that a screen can show it
 * through showInterstialAd.
 */
public class ApplicationClass extends Application {
    private static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.load();
    }

    /** Shows the prepared ad and prepares the next one. */
    public static void showInterstialAd() {
        interstitialAd.show();
        interstitialAd.load();
    }
}
