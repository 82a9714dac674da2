// Stand-in for the Google Mobile Ads SDK, under the SDK's own names: no ad is ever fetched.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }
}
