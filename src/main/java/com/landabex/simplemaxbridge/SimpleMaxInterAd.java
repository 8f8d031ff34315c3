/*
 * Wraps one MAX interstitial. createInterstitialAd builds and loads it, and isReady and showAd
 * check that it exists and is loaded. The listener callbacks keep an ad loading and forward events
 * to Cocos through callMaxCocos. After a failed load it retries with doubling delays counted in
 * retryAttempt, which a successful load resets. After the ad is hidden or fails to display, it
 * loads the next one at once.
 */
package com.landabex.simplemaxbridge;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class SimpleMaxInterAd implements MaxAdListener {
    private MaxInterstitialAd interstitialAd;
    private String adtype = SimpleMaxUtils.AD_TYPE_INTERSTITIAL;
    private String interId;
    /**
     * Count of consecutive load failures, reset to 0 by onAdLoaded and used as the exponent of the
     * retry delay.
     */
    private int retryAttempt;

    void createInterstitialAd(final Activity activity, String interId){
        this.interId = interId;

        interstitialAd = new MaxInterstitialAd( interId, activity );
        interstitialAd.setListener( this );

        // Load the first ad
        interstitialAd.loadAd();
    }

    public boolean isReady(){
        if(interstitialAd != null){
            return interstitialAd.isReady();
        }else {
            return false;
        }

    }

    public void showAd(){
        if(interstitialAd != null && interstitialAd.isReady()){

                interstitialAd.showAd();
        }
    }


    @Override
    public void onAdLoaded(final MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdLoaded");
        // Interstitial ad is ready to be shown

        // Reset retry attempt

        retryAttempt = 0;
        SimpleMaxBridge.callMaxCocos("onInterstitialAdLoaded", interId);

    }

    public void onAdLoadFailed(final String adUnitId, final int errorCode) {


        SimpleMaxBridge.debugLog(adtype + " onAdLoadFailed");
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay of 64 seconds

        retryAttempt++;
        // Delay is 2^min(6, attempts) seconds: the first failure waits 2s, then 4, 8, 16 and 32.
        // From the sixth failure on it stays at 64s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // new Handler() binds to the calling thread's Looper, so this callback must arrive on a
        // thread that has one.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                SimpleMaxBridge.debugLog("retry to load ad");
                interstitialAd.loadAd();
            }
        }, delayMillis );

        // The failure is reported to Cocos immediately, before the retry fires, so JavaScript sees
        // one onInterstitialAdLoadFail per failed attempt.
        SimpleMaxBridge.callMaxCocos("onInterstitialAdLoadFail", interId, Integer.toString(errorCode));

    }

    public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
        SimpleMaxBridge.debugLog(adtype + " onAdDisplayFailed");

        // Interstitial ad failed to display; load the next ad
        interstitialAd.loadAd();
        SimpleMaxBridge.callMaxCocos("onInterstitialAdFailedToShow", interId, SimpleMaxUtils.buildCallback(adtype,interId, ad));
    }

    /**
     * Display reports onInterstitialAdShow; loading the next ad waits until onAdHidden.
     */
    @Override
    public void onAdDisplayed(final MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdDisplayed");
        SimpleMaxBridge.callMaxCocos("onInterstitialAdShow", interId, SimpleMaxUtils.buildCallback(adtype,interId, ad));
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdClicked");
        SimpleMaxBridge.callMaxCocos("onInterstitialAdClick", interId,  SimpleMaxUtils.buildCallback(adtype,interId,ad));

    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdHidden");
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
        SimpleMaxBridge.callMaxCocos("onInterstitialAdClose", interId, SimpleMaxUtils.buildCallback(adtype,interId,ad));
    }



}
