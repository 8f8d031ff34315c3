/*
 * Package-private static settings shared by Global and Cocos: IS_LOG becomes getSystemInfo's
 * "isLog", C_KEY is returned by Cocos.getSKey, and UMENG_KEY goes to UMConfigure.init.
 */
package com.java.game;

class Config {
    static boolean IS_LOG = false;
    static String C_KEY = "";

    static String TOPON_APPID = "YOUR_TOPON_APP_ID";
    static String TOPON_APPKEY = "YOUR_TOPON_APP_KEY";
    static String UMENG_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Ad event names for interstitials, banners and videos; each value is the same text as its
     * field name.
     */
    static String inter_click="inter_click";
    static String inter_load="inter_load";
    static String inter_fail="inter_fail";
    static String inter_show="inter_show";
    static String inter_apply="inter_apply";

    static String banner_click="banner_click";
    static String banner_load="banner_load";
    static String banner_fail="banner_fail";
    static String banner_show="banner_show";
    static String banner_apply="banner_apply";

    static String video_suc="video_suc";
    static String video_click="video_click";
    static String video_load="video_load";
    static String video_fail="video_fail";
    static String video_show="video_show";
    static String video_apply="video_apply";
}
