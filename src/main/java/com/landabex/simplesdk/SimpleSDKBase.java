/*
 * Keeps the main Cocos activity and its Application in static fields that setMainContext sets, and
 * the other methods read mainActive, so setMainContext must be called first. getJo builds a JSON
 * object of package, version, advertising and Android IDs, brand, model, OS version and network
 * state from the private helpers. getNetworkStatus sorts connectivity into the three constants.
 * getJo calls AdvertisingIdClient, which throws IllegalStateException on the main thread; getGaid
 * does not catch that, so getJo should run on a background thread.
 */
package com.landabex.simplesdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SimpleSDKBase {

    public static Cocos2dxActivity mainActive;

    public static Application mainApplication;

    public static void setMainContext(Cocos2dxActivity context){
        mainActive = context;
        mainApplication = context.getApplication();
    }

    public static final int NO_NET_WORK = 0;
    public static final int WIFI = 1;
    public static final int NO_WIFI = 2;

    /**
     * No active or available network gives NO_NET_WORK; otherwise a connected or connecting Wi-Fi
     * link gives WIFI, and any other active network, such as mobile data, gives NO_WIFI.
     */
    public static int getNetworkStatus() {

        ConnectivityManager manager = (ConnectivityManager) mainActive.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = manager.getActiveNetworkInfo();
        if (activeNet == null || ! activeNet.isAvailable()) {
            return NO_NET_WORK;
        }
        else {
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
                return WIFI;
            }
            else {
                return NO_WIFI;
            }
        }
    }

    /**
     * The catch discards any exception and returns the keys put so far; deviceId and android_id
     * both hold the ANDROID_ID value, and idfa holds the advertising ID.
     */
    public static JSONObject getJo(String appId,String attrVers){
        JSONObject jo = new JSONObject();

        try {
            String packageName = mainActive.getApplicationContext().getPackageName();
            jo.put("package",packageName);
            jo.put("appVersion",getAppVersion(mainActive,packageName));

            String idfa = getGaid(mainActive);
            String deviceid = getAndroidId(mainActive);
            jo.put("deviceId", deviceid);
            jo.put("idfa", idfa);
            jo.put("android_id",deviceid);
            jo.put("idfv", "");
            jo.put("attrid",appId);
            jo.put("attr_version",attrVers);
            jo.put("band", getBrand());
            jo.put("model",getModel());
            jo.put("deviceName", "");
            jo.put("systemVersion",getAndroidVersion());
            jo.put("network",getNetworkStatus());
        }catch (Exception e){

        }

        return jo;
    }

    static String getAppVersion(Context context,String packageName){
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned when the package lookup fails, instead of throwing.
            return "unknow";
        }
    }

    static String getGaid(Context context) {
        AdvertisingIdClient.Info adInfo = null;

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the lookup failed, adInfo is still null, and the NullPointerException below leaves
        // gaid as "".
        String gaid = "";
        try {
            gaid = adInfo.getId();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return gaid;
    }

    static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }



    /**
     * For example, "acme" becomes "Acme", while null or "" gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private static String getModel() {
        String manu = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-insensitive prefix check avoids repeating the maker: manufacturer "acme" with
        // model "acme X1" gives "Acme X1", and with model "X1" gives "Acme X1".
        if (model.toLowerCase().startsWith(manu.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manu) + " " + model;
        }
    }

    private static String getBrand() {
        return capitalize(Build.MANUFACTURER);
    }

    public static String getAndroidVersion(){
        String version = Build.VERSION.RELEASE;
        // For example, SDK 30 with release "11" gives "30 11".
        return Build.VERSION.SDK_INT+" "+version;
    }
}
