package com.applovin.mediation;

/** Stand-in for AppLovin MAX's loaded ad (an ad service, not rebuilt here). */
public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();
}
