// Stand-in for the Google Mobile Ads SDK, under the SDK's own names: no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Marks a device as a test device; the stand-in serves no ads to any device. */
        public Builder addTestDevice(String testDeviceId) {
            // The id is dropped; the SDK keeps it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
