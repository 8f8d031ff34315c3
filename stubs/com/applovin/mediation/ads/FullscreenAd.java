package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin MAX's full screen ads (an ad service, not rebuilt here): a load fills at
 * once; showing a loaded ad displays it, plays it through and hides it, and it is then used up.
 */
abstract class FullscreenAd {
    final String adUnitId;
    MaxAdListener listener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = new FilledAd(adUnitId);
        listener.onAdLoaded(loaded);
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        if (ad == null) {
            return;
        }
        loaded = null;
        listener.onAdDisplayed(ad);
        play(ad);
        listener.onAdHidden(ad);
    }

    void play(MaxAd ad) {
    }
}
