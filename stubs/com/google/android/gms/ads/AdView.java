// Stand-in for the ad service's banner view (not served here): an empty view that loads no ad;
// loadAd only logs the request under the tag "AdView".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Nothing is fetched here, unlike the real AdView, which requests an ad and shows it.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adSize + " " + adUnitId + ": stand-in, no ad is loaded");
    }
}
