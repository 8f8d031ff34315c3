package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for AppsFlyer's attribution SDK (an ad service, not rebuilt here). It knows no
 * campaign, so after start it answers, later on the main thread, that the install is organic.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        final AppsFlyerConversionListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> conversionData = new HashMap<String, Object>();
                conversionData.put("af_status", "Organic");
                target.onConversionDataSuccess(conversionData);
            }
        });
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}
