package com.java.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.TimeZone;

/**
 * Device facts for Global.getSystemInfo, each read from Android's own APIs.
 */
class SystemInfo {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/system/su"};

    static String SystemVersion() {
        return Build.VERSION.RELEASE;
    }

    static int SystemSDK() {
        return Build.VERSION.SDK_INT;
    }

    static String SystemLanguage(Context ctx) {
        return ctx.getResources().getConfiguration().locale.toLanguageTag();
    }

    static String SystemFrom() {
        return Build.MANUFACTURER;
    }

    static String SystemModel() {
        return Build.MODEL;
    }

    // The active network's type as a word, such as "WIFI" or "MOBILE"; "NONE" when there is none.
    static String getNetWorkStates(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    // Display size in pixels, as "WIDTHxHEIGHT".
    static String getScreenInfo(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    // 1 when an su binary stands in one of the usual system paths, else 0.
    static int isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    static String SystemTimeZone() {
        return TimeZone.getDefault().getID();
    }

    // The subscriber id, or "" when it is refused or absent.
    static String getIMSI(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    // The system's HTTP proxy as "host:port", or "" when none is set.
    static String NetConfig() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            return "";
        }
        return host + ":" + System.getProperty("http.proxyPort");
    }

    static String AndroidID() {
        return Settings.Secure.getString(Global.App.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String UID() {
        return String.valueOf(android.os.Process.myUid());
    }
}
