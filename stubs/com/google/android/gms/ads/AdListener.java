// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members the
// app calls. No network, nothing fetched.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
