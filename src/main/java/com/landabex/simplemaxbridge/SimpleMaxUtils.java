/*
 * Holds the ad-type strings shared by the three wrappers and builds the JSON description they
 * attach to click, show, close and reward callbacks.
 */
package com.landabex.simplemaxbridge;

import com.applovin.mediation.MaxAd;

import org.json.JSONObject;

public class SimpleMaxUtils {
    public static String AD_TYPE_BANNER = "banner";
    public static String AD_TYPE_INTERSTITIAL = "interstitial";
    public static String AD_TYPE_REWARD = "reward";


    /**
     * Any exception while putting values is caught and the keys added so far are returned. A
     * banner click yields keys network_firm_id, adsource_id, adtype "banner" and unitId.
     */
    public static String buildCallback(String adtype, String unitid, MaxAd ad) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("network_firm_id", ad.getNetworkName());
            jo.put("adsource_id", ad.getAdUnitId());
            jo.put("adtype", adtype);
            jo.put("unitId", unitid);
        }catch (Exception e){

        }

        return jo.toString();
    }
}
