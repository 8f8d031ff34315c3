/*
 * Wraps one MAX rewarded ad with the same cycle as the interstitial wrapper: create and load, show
 * only when isReady, reload after hide or display failure, and back off exponentially between
 * failed loads. Besides load and close events, it forwards playback start, completion and the
 * reward grant to Cocos. onReward, sent from onUserRewarded, is a separate event from
 * onRewardedVideoAdPlayEnd.
 */
package com.landabex.simplemaxbridge;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class SimpleMaxRewardAd implements MaxRewardedAdListener {
    private MaxRewardedAd rewardedAd;
    private String adtype = SimpleMaxUtils.AD_TYPE_REWARD;
    private String rewardId;
    /**
     * Count of consecutive load failures, reset to 0 by onAdLoaded and used as the exponent of the
     * retry delay.
     */
    private int retryAttempt;

    public void createRewardedAd(Activity activity, String rewardid){
        this.rewardId = rewardid;
        rewardedAd = MaxRewardedAd.getInstance(rewardid, activity);
        rewardedAd.setListener(this);

        rewardedAd.loadAd();
    }

    public boolean isReady(){
        if(rewardedAd != null){
            return  rewardedAd.isReady();
        }else{
            return false;
        }

    }

    public void showAd(){
        if(rewardedAd != null && rewardedAd.isReady()){
                rewardedAd.showAd();
        }
    }
    @Override
    public void onAdLoaded(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdLoaded");
        SimpleMaxBridge.callMaxCocos("onRewardedVideoAdLoaded", rewardId);
        // The reset comes after the Cocos call here, but both run in the same callback, so the
        // next failure still starts again at a 2s delay.
        retryAttempt = 0;
    }

    public void onAdLoadFailed(String adUnitId, int errorCode) {
        SimpleMaxBridge.debugLog(adtype + " onAdLoadFailed");
        retryAttempt++;
        // Same backoff as the interstitial: 2, 4, 8, 16 and 32 seconds, then 64 for every later
        // failure until a load succeeds.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        }, delayMillis );

        // Reports the adUnitId passed in by the SDK rather than the stored rewardId, with the
        // error code as a decimal string.
        SimpleMaxBridge.callMaxCocos("onRewardedVideoAdFailed", adUnitId, Integer.toString(errorCode));
    }

    /**
     * onRewardedVideoAdPlayFailed carries three arguments: the unit id, the error code as a
     * string, and the ad's JSON description.
     */
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        SimpleMaxBridge.debugLog(adtype + " onAdDisplayFailed");

        rewardedAd.loadAd();

        // Rewarded ad failed to display; the next ad is already loading
        SimpleMaxBridge.callMaxCocos("onRewardedVideoAdPlayFailed", rewardId, Integer.toString(errorCode), SimpleMaxUtils.buildCallback(adtype, rewardId, ad));
    }

    /**
     * Display itself is only logged; onRewardedVideoStarted is what sends
     * onRewardedVideoAdPlayStart.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdDisplayed");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdClicked");
        SimpleMaxBridge.callMaxCocos("onRewardedVideoAdPlayClicked", rewardId, SimpleMaxUtils.buildCallback(adtype, rewardId, ad));
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdHidden");
        SimpleMaxBridge.callMaxCocos("onRewardedVideoAdClosed", rewardId, SimpleMaxUtils.buildCallback(adtype, rewardId, ad));
        // Rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onRewardedVideoStarted");
        SimpleMaxBridge.callMaxCocos("onRewardedVideoAdPlayStart", rewardId, SimpleMaxUtils.buildCallback(adtype, rewardId, ad));
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onRewardedVideoCompleted");
        SimpleMaxBridge.callMaxCocos("onRewardedVideoAdPlayEnd", rewardId, SimpleMaxUtils.buildCallback(adtype, rewardId, ad));
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        SimpleMaxBridge.debugLog(adtype + " onUserRewarded");
        SimpleMaxBridge.callMaxCocos("onReward", rewardId, SimpleMaxUtils.buildCallback(adtype, rewardId, ad));
    }

}
