// Stand-in for AdMob's AdRequest (ad service, not rebuilt): built and handed to AdView.loadAd.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
