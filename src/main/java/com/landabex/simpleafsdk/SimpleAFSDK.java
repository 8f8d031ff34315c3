/*
 * Starts AppsFlyer attribution and forwards its results into the Cocos2d-x JavaScript runtime.
 * initWithAppsflyer builds a conversion listener, configures and starts the AppsFlyer singleton
 * against SimpleSDKBase.mainActive, then reports sdkInitSuccess. When conversion data arrives, the
 * listener reduces it to a small JSON object and hands it to callAttr, which lets only the first
 * result through by using the static hasCallbackAttr flag. callCocos posts each message to the GL
 * thread as a call on get_simple_callback(). SimpleSDKBase.mainActive and mainApplication must
 * both be set before initWithAppsflyer runs.
 */
package com.landabex.simpleafsdk;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.landabex.simplesdk.SimpleSDKBase;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SimpleAFSDK {
    /**
     * Set by the first callAttr and never cleared, so getAttributionInfo reaches JavaScript at
     * most once per process, even if AppsFlyer reports conversion data again.
     */
    static boolean hasCallbackAttr = false;
	
	static void initWithAppsflyer(String appsId, boolean debug){
        Log.i("simplesdk", "init sdk with appsflyer " + appsId + " " + debug + " 1.6");
		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
		    @Override
		        public void onConversionDataSuccess(Map<String, Object> conversionData) {
                try {
                    JSONObject jo = new JSONObject();
                    // Any af_status other than Non-organic takes the organic branch, including an
                    // absent status that getStringFromMap turns into "". That branch sends network
                    // Organic with empty campaign and adgroup.
                    if (getStringFromMap(conversionData, "af_status").equals("Non-organic")) {
                        jo.put("network", getStringFromMap(conversionData, "media_source"));
                        jo.put("campaign", getStringFromMap(conversionData, "campaign"));
                        // adgroup is filled from af_siteId, and the createive key is sent empty in
                        // both branches.
                        jo.put("adgroup", getStringFromMap(conversionData, "af_siteId"));
                        jo.put("createive", "");

                    } else {
                        jo.put("network", "Organic");
                        jo.put("campaign", "");
                        jo.put("adgroup", "");
                        jo.put("createive", "");
                    }
                    // attr_id is added after either branch, so every attribution payload carries
                    // the AppsFlyer device ID read through mainApplication.
                    jo.put("attr_id", AppsFlyerLib.getInstance().getAppsFlyerUID(SimpleSDKBase.mainApplication));
                    callAttr(jo.toString());
                } catch (Exception e) {
                    Log.e("simplesdk", "could not forward conversion data", e);
                }
		        }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("simplesdk", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    for (String attrName : attributionData.keySet()) {
                        Log.d("simplesdk", "attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("simplesdk", "error onAttributionFailure : " + errorMessage);
                }
            };

            try {
		        // Without mainActive there is nothing to pass to init and start, or to run
		        // callCocos on. Setup is skipped, only an error is logged, and sdkInitSuccess is
		        // never sent.
		        if(SimpleSDKBase.mainActive != null) {
		            AppsFlyerLib.getInstance().setDebugLog(debug);
		            AppsFlyerLib.getInstance().setCollectAndroidID(true);
                    AppsFlyerLib.getInstance().setCollectIMEI(false);
                    AppsFlyerLib.getInstance().init(appsId,
                            conversionListener, SimpleSDKBase.mainActive);
                    AppsFlyerLib.getInstance().start(SimpleSDKBase.mainActive);

		        	// Sent right after start and before any conversion data arrives; the payload
		        	// comes from SimpleSDKBase.getJo with the AppsFlyer ID and the same version
		        	// string that is logged above.
		        	callCocos("sdkInitSuccess", SimpleSDKBase.getJo(AppsFlyerLib.getInstance().getAppsFlyerUID(SimpleSDKBase.mainApplication), "1.6").toString());
		        }else {
		        	Log.e("simplesdk", "context is not set.Please insert  SimpleSDKBase.setMainContext(this); to onCreate function; ");
		        }
        	}catch (Exception e) {
        		Log.e("simplesdk", "find unknow exception",e);
        	}
	}

    static void callAttr(String info){
        if(!hasCallbackAttr){
            hasCallbackAttr = true;
            callCocos("getAttributionInfo", info);
        }
    }

    static  void callCocos(final String methodName, final String params) {
        SimpleSDKBase.mainActive.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                // Escape the argument so it stays inside the single-quoted JS string literal
                String safeParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the backslash added for a
                // quote is not doubled again: a'b becomes a\'b. A null params is formatted as the
                // text null, giving the JS string 'null'.
                String callbackScript = String.format("get_simple_callback().%s('%s');", methodName, safeParams);
                Log.i("simplesdk", "ready to run js: " + callbackScript);
                Cocos2dxJavascriptJavaBridge.evalString(callbackScript);
            }
        });
    }

    /**
     * Returns "" for an absent key or a key mapped to null, so callers can use equals without a
     * null check.
     */
    static String getStringFromMap(Map<String, Object> map, String key){
        // Non-string values come back through toString, so a Boolean.TRUE entry yields "true".
        if(map.get(key) != null){
            return map.get(key).toString();
        }

        return "";
    }
}
