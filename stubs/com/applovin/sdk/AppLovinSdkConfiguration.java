package com.applovin.sdk;

/** Stand-in for AppLovin MAX's SDK configuration, handed to the initialisation listener. */
public class AppLovinSdkConfiguration {
}
