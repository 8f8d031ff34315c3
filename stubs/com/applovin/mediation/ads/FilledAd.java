package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;

/** Stand-in for an ad that AppLovin MAX filled for one ad unit. */
class FilledAd implements MaxAd {
    private final String adUnitId;

    FilledAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
