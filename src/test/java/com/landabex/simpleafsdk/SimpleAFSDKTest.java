/*
 * Exercises SimpleAFSDK and SimpleSDKBase after AppActivity starts: AppsFlyer start-up, the device
 * payload sent as sdkInitSuccess, conversion data turned into one getAttributionInfo call,
 * escaping of script arguments, network status and model naming. Every check reads the scripts
 * handed to the engine from the bridge's log lines; scripts() collects them and attributions()
 * cuts out the JSON argument of each getAttributionInfo call. hasCallbackAttr is a static
 * once-per-process flag, so startApp clears it and tests that need several attributions clear it
 * between calls.
 */
package com.landabex.simpleafsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.java.game.AppActivity;
import com.landabex.simplesdk.SimpleSDKBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The script's attribution calls, with AppActivity started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SimpleAFSDKTest {
    /**
     * Prefixes of the two scripts the SDK emits; argument() strips one of these and the trailing
     * quote, bracket and semicolon to leave the JSON.
     */
    private static final String INIT = "get_simple_callback().sdkInitSuccess('";
    private static final String ATTR = "get_simple_callback().getAttributionInfo('";

    private AppActivity activity;
    private String uid;

    @Before
    public void startApp() {
        SimpleAFSDK.hasCallbackAttr = false; // as in a new process
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // a device has one
        // The payload's attrid and the attribution's attr_id must both equal this AppsFlyer UID.
        uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }

    @Test
    public void initStartsAppsFlyerAndSendsTheDevicePayload() throws Exception {
        SimpleAFSDK.initWithAppsflyer("dev-key", false);

        List<String> scripts = scripts();
        // Exactly one script, and without idling the main looper: init sends the payload before
        // any attribution.
        assertTrue(scripts.toString(), scripts.size() == 1 && scripts.get(0).startsWith(INIT));
        JSONObject jo = new JSONObject(argument(scripts.get(0), INIT));
        String androidId = "9774d56d682e549c";
        assertEquals(activity.getPackageName(), jo.getString("package"));
        assertEquals("2.0.0", jo.getString("appVersion"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), jo.getString("idfa"));
        // deviceId and android_id both carry the ANDROID_ID put into the settings in startApp.
        assertEquals(androidId, jo.getString("deviceId"));
        assertEquals(androidId, jo.getString("android_id"));
        assertEquals(uid, jo.getString("attrid"));
        assertEquals("1.6", jo.getString("attr_version"));
        // systemVersion joins the SDK level and the release with one space, so level 30 and
        // release 11 give 30 11.
        assertEquals(Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE, jo.getString("systemVersion"));
        assertTrue(jo.has("band") && jo.has("model") && jo.has("network"));
    }

    @Test
    public void initWithoutMainContextOnlyLogsAnError() {
        // With no main context, init sends nothing to the script and writes exactly one error line
        // under the simplesdk tag.
        SimpleSDKBase.mainActive = null;
        SimpleAFSDK.initWithAppsflyer("dev-key", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), scripts());
        assertEquals(1, ShadowLog.getLogsForTag("simplesdk").stream().filter(l -> l.type == android.util.Log.ERROR).count());
    }

    @Test
    public void organicConversionReachesTheScriptOncePerProcess() throws Exception {
        SimpleAFSDK.initWithAppsflyer("dev-key", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The second init and idle add no second getAttributionInfo, because hasCallbackAttr is
        // still set from the first.
        SimpleAFSDK.initWithAppsflyer("dev-key", false);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> attributions = attributions();
        assertEquals(1, attributions.size());
        JSONObject jo = new JSONObject(attributions.get(0));
        // The conversion delivered in this test setup maps to network Organic, with attr_id taken
        // from the AppsFlyer UID.
        assertEquals("Organic", jo.getString("network"));
        assertEquals(uid, jo.getString("attr_id"));
    }

    @Test
    public void conversionDataIsMappedByStatus() throws Exception {
        SimpleAFSDK.initWithAppsflyer("dev-key", false);
        // The conversion listener AppsFlyer holds is fetched by reflection so conversion maps can
        // be fed to it directly.
        AppsFlyerConversionListener listener = ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "listener");

        Map<String, Object> paid = new HashMap<String, Object>();
        // For a Non-organic status, network comes from media_source, campaign from campaign and
        // adgroup from af_siteId.
        paid.put("af_status", "Non-organic");
        paid.put("media_source", "ads_network");
        paid.put("campaign", "spring");
        paid.put("af_siteId", "site7");
        listener.onConversionDataSuccess(paid);
        // Cleared before each later call, since only the first callback while the flag is clear
        // reaches the script.
        SimpleAFSDK.hasCallbackAttr = false;
        // An empty map has no af_status, so it maps to Organic with empty fields;
        // absentKeyReadsAsEmpty shows a missing key reads as the empty string.
        listener.onConversionDataSuccess(new HashMap<String, Object>());
        paid.put("campaign", null); // AppsFlyer sends null for a field it has no value for
        SimpleAFSDK.hasCallbackAttr = false;
        // The null campaign must come out as an empty string while network still comes from
        // media_source.
        listener.onConversionDataSuccess(paid);

        List<String> attributions = attributions();
        JSONObject nonOrganic = new JSONObject(attributions.get(0));
        assertEquals("ads_network", nonOrganic.getString("network"));
        assertEquals("spring", nonOrganic.getString("campaign"));
        assertEquals("site7", nonOrganic.getString("adgroup"));
        JSONObject noStatus = new JSONObject(attributions.get(1));
        assertEquals("Organic", noStatus.getString("network"));
        assertEquals("", noStatus.getString("campaign"));
        JSONObject nullCampaign = new JSONObject(attributions.get(2));
        assertEquals("ads_network", nullCampaign.getString("network"));
        assertEquals("", nullCampaign.getString("campaign"));
    }

    @Test
    public void callAttrSendsOnlyTheFirstPayload() {
        // callAttr sends its text unchanged and drops every later call once hasCallbackAttr is
        // set.
        SimpleAFSDK.callAttr("{\"n\":1}");
        SimpleAFSDK.callAttr("{\"n\":2}");
        assertEquals(1, attributions().size());
        assertEquals("{\"n\":1}", attributions().get(0));
    }

    @Test
    public void callCocosEscapesQuotesAndBackslashes() {
        // The Java literal holds the text it's a\b; the script gets a backslash before the quote
        // and the backslash doubled, so the single-quoted JS argument reads back the same text.
        SimpleAFSDK.callCocos("onNote", "it's a\\b");
        assertEquals("get_simple_callback().onNote('it\\'s a\\\\b');", scripts().get(0));
    }

    @Test
    public void networkStatusTellsNoneWifiAndOther() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo wifiOn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

        // Each case sets both the active network and the TYPE_WIFI entry so they agree, as on a
        // device: none, mobile with wifi disconnected, then wifi connected.
        cm.setActiveNetworkInfo(null);
        assertEquals(SimpleSDKBase.NO_NET_WORK, SimpleSDKBase.getNetworkStatus());
        cm.setActiveNetworkInfo(mobile);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
        assertEquals(SimpleSDKBase.NO_WIFI, SimpleSDKBase.getNetworkStatus());
        cm.setActiveNetworkInfo(wifiOn);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOn);
        assertEquals(SimpleSDKBase.WIFI, SimpleSDKBase.getNetworkStatus());
    }

    @Test
    public void modelNamesTheMakerOnce() throws Exception {
        // Google and Pixel 5 join as Google Pixel 5; with HTC and htc one the model already begins
        // with the maker, ignoring case, so it is only capitalized to Htc one, while band keeps
        // the maker as given.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 5");
        assertEquals("Google Pixel 5", SimpleSDKBase.getJo("uid", "1.6").getString("model"));
        ShadowBuild.setManufacturer("HTC");
        ShadowBuild.setModel("htc one");
        JSONObject jo = SimpleSDKBase.getJo("uid", "1.6");
        assertEquals("Htc one", jo.getString("model"));
        assertEquals("HTC", jo.getString("band"));
    }

    @Test
    public void absentKeyReadsAsEmpty() {
        assertEquals("", SimpleAFSDK.getStringFromMap(new HashMap<String, Object>(), "af_status"));
    }

    /**
     * Each evaluated script is logged under the bridge's TAG in this setup, so these lines are
     * everything sent to the script, in order.
     */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    private static List<String> attributions() {
        List<String> attributions = new ArrayList<String>();
        for (String script : scripts()) {
            if (script.startsWith(ATTR)) {
                attributions.add(argument(script, ATTR));
            }
        }
        return attributions;
    }

    private static String argument(String script, String prefix) {
        // For get_simple_callback().getAttributionInfo('{"n":1}'); with the ATTR prefix this
        // leaves {"n":1}.
        return script.substring(prefix.length(), script.length() - "');".length());
    }
}
