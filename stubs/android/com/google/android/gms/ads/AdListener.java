// Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt here): callbacks the app overrides; no ad ever calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
