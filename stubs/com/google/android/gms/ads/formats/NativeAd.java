// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the type of a native
// ad's image assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
