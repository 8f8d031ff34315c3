package com.applovin.sdk;

/** Stand-in for AppLovin MAX's SDK settings (an ad service, not rebuilt here). */
public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
