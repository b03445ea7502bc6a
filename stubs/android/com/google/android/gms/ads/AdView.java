// Stand-in for Google Mobile Ads' banner AdView (the ad service is not rebuilt here): an empty view; no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Listener dropped; the real view calls it on ad events.
     */
    public void setAdListener(AdListener adListener) {
    }
}
