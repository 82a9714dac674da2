// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Marks a device as a test device; the stand-in serves no ads to any device. */
        public Builder b(String testDeviceId) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
