package com.applovin.mediation;

/** Stand-in for AppLovin MAX's reward of a rewarded ad (an ad service, not rebuilt here). */
public interface MaxReward {
}
