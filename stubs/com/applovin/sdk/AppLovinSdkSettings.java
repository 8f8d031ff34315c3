package com.applovin.sdk;

/** Stand-in for AppLovin MAX's SDK settings (an ad service, not rebuilt here): nothing to log to. */
public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verboseLogging) {
    }
}
