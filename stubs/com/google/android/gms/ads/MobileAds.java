// Stand-in for the Google Mobile Ads SDK, under the SDK's own names: no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the ads SDK for the app id; the stand-in has nothing to set up. */
    public static void initialize(Context context, String appId) {
    }
}
