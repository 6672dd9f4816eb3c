// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the stand-in's ads
// carry no video, so the options are only kept.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
