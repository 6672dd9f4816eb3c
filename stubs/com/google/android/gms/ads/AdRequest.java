// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members the
// app calls. A request carries nothing; the stand-in serves blank ads.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
