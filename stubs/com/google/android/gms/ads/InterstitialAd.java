/* Stand-in for AdMob's InterstitialAd, with no network: a loaded ad, once shown, is closed at once as if the person
   had closed it. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loaded");
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike AdMob, this shows even when no ad is loaded.
     */
    public void show() {
        Log.i(TAG, "shown");
        loaded = false;
        adListener.onAdClosed();
    }
}
