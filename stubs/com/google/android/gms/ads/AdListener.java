// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever fetched.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void a() {
    }
}
