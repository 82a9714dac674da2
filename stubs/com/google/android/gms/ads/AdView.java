// Stand-in for the Google Mobile Ads SDK, under the SDK's own names: no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place in a layout; it stays empty. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the SDK requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
