// Stand-in for the Google Mobile Ads SDK, under the SDK's own names: no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. loadAd marks one ad as loaded; showing it uses it up and reports it closed at
 * once.
 */
public class InterstitialAd {

    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; SDK loading is asynchronous.
        loaded = true;
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void show() {
        loaded = false;
        if (listener != null) {
            // Closed at once; the SDK awaits the user.
            listener.onAdClosed();
        }
    }
}
