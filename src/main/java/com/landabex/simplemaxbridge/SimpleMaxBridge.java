/*
 * Static entry point for the MAX ad bridge. It holds one interstitial, one rewarded and one banner
 * wrapper and initializes the AppLovin SDK against SimpleSDKBase.mainActive. Each wrapper is
 * created only after initialization completes, and only for ids that were supplied. The show, has
 * and hide methods forward straight to the wrappers, so calls made before that point find nothing
 * ready and do nothing. callMaxCocos is the return path every wrapper uses to reach JavaScript on
 * the GL thread.
 */
package com.landabex.simplemaxbridge;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.landabex.simplesdk.SimpleSDKBase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SimpleMaxBridge {
    static String LogTag = "SimpleMax";
    /**
     * The wrappers are constructed eagerly but hold no ad until the initialization callback calls
     * their create methods.
     */
    private static SimpleMaxInterAd simpleMaxInterAd = new SimpleMaxInterAd();
    private static SimpleMaxRewardAd simpleMaxRewardAd = new SimpleMaxRewardAd();
    private static SimpleMaxBannerAd simpleMaxBannerAd = new SimpleMaxBannerAd();
    public static void debugLog(String log){
        Log.d(LogTag, log);
    }

    public static void init(final String sdkKey, final String rewardId, final String interId, final String bannerId, final boolean debug){

        // In debug mode the mediation debugger is opened before initialization starts.
        if(debug){
            AppLovinSdk.getInstance(SimpleSDKBase.mainActive).showMediationDebugger();
        }

        AppLovinSdk sdk = AppLovinSdk.getInstance(SimpleSDKBase.mainActive);
        sdk.setMediationProvider( "max" );
        sdk.getSettings().setVerboseLogging(debug);
        debugLog("ready to init the max sdk");
        AppLovinSdk.initializeSdk(SimpleSDKBase.mainActive, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                // An id counts only if it is longer than two characters, so null, "" or "ab" skips
                // that ad format entirely; the same rule applies to all three ids.
                if(interId != null && interId.length() > 2){

                    debugLog("star to create inter ad");
                    simpleMaxInterAd.createInterstitialAd(SimpleSDKBase.mainActive, interId);
                }

                if(rewardId != null && rewardId.length() > 2){

                    debugLog("star to create reward ad");
                    simpleMaxRewardAd.createRewardedAd(SimpleSDKBase.mainActive, rewardId);
                }

                if(bannerId != null && bannerId.length() > 2){

                    debugLog("star to create banner ad");
                    simpleMaxBannerAd.createBannerAd(SimpleSDKBase.mainActive, bannerId);
                }
            }
        });


    }
    public static boolean hasReward(){
        return simpleMaxRewardAd.isReady();
    }

    public static void showReward(){
        simpleMaxRewardAd.showAd();
    }

    public static boolean hasInter(){
        return simpleMaxInterAd.isReady();
    }

    public static void showInter(){
        simpleMaxInterAd.showAd();
    }

    public static void showBanner(){
        simpleMaxBannerAd.showBanner();
    }

    public static void hideBanner(){
        simpleMaxBannerAd.hideBanner();
    }

    /**
     * Builds a call like get_max_callback().onInterstitialAdLoadFail('unitA','2'). Every argument
     * becomes a quoted string and arguments are joined by commas without spaces; zero params gives
     * methodName().
     */
    public static void callMaxCocos(final String methodName, final String... params) {
        SimpleSDKBase.mainActive.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                final String callbackScript = buildScript();
                debugLog("ready to run js: " + callbackScript);
                Cocos2dxJavascriptJavaBridge.evalString(callbackScript);
            }

            public String buildScript() {
                StringBuilder scriptBuilder = new StringBuilder();
                scriptBuilder.append("get_max_callback().");
                scriptBuilder.append(methodName);
                scriptBuilder.append("(");

                for (int i = 0; i < params.length; i++) {
                    if (i != 0) {
                        scriptBuilder.append(",");
                    }

                    // Escape each argument so it stays inside its single-quoted JS string literal
                    String param = params[i];
                    // Backslashes are doubled before quotes are escaped so the quote's escape is
                    // not doubled. A null param is appended as the text null between quotes,
                    // giving 'null'.
                    if (param != null) {
                        param = param.replace("\\", "\\\\").replace("'", "\\'");
                    }
                    scriptBuilder.append("'");
                    scriptBuilder.append(param);
                    scriptBuilder.append("'");
                }
                scriptBuilder.append(");");

                return scriptBuilder.toString();
            }
        });

    }
}
