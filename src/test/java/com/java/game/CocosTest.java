/*
 * Drives the static Cocos and Global bridge methods the way the script calls them, after
 * Robolectric starts AppActivity fully, and checks what each leaves in Robolectric's shadows:
 * started intents, the vibrator, the clipboard, toasts and log lines. startApp gives the package
 * one known signing certificate before each test, so the hash and hex checks have fixed bytes to
 * compare. Work the bridges hand to the main looper is waited for by await, which idles that
 * looper while polling a condition; UmengEventTest reuses it.
 */
package com.java.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The script's calls into Cocos and Global, with AppActivity started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class CocosTest {
    /**
     * Raw bytes for the package's only Signature; certificateHexAndDigest and
     * getSystemInfoReportsTheDevice compute their expected values from these same bytes, so only
     * their identity matters, not their content.
     */
    private static final byte[] CERT = "the app's signing certificate".getBytes();

    private AppActivity activity;
    private ShadowActivity shadowActivity;

    @Before
    public void startApp() {
        // setup() runs the whole start sequence, so onCreate has already set Global.App before any
        // bridge method below is called.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        // Editing the shadow's stored PackageInfo in place means later package lookups for this
        // app return a single signature built from CERT.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[] {new Signature(CERT)};
    }

    @Test
    public void getVerInfoGivesVersionAndCode() throws Exception {
        // The JSON must parse with ver as a string and ver_code as an int; SimpleAFSDKTest checks
        // the same 2.0.0 as appVersion, so a version change touches both.
        JSONObject ver = new JSONObject(Cocos.getVerInfo());
        assertEquals("2.0.0", ver.getString("ver"));
        assertEquals(200, ver.getInt("ver_code"));
    }

    @Test
    public void getSystemInfoReportsTheDevice() throws Exception {
        final String adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // AppActivity starts the ad id lookup in onCreate; waiting for Global.IDFA first keeps the
        // idfa check below from racing that lookup.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return adId.equals(Global.IDFA);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // getNetWorkStates returns getTypeName() as it is, so the network field reads WIFI only
        // because mTypeName is set here by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device's NetworkInfo names its type
        shadowOf(cm).setActiveNetworkInfo(wifi);
        JSONObject info = new JSONObject(Cocos.getSystemInfo());

        // Presence is checked for every key the script reads, with each key spelled as the code
        // has it; only some values are compared below, since the rest depend on the host and the
        // emulated device.
        for (String key : new String[] {"sdk_ver", "os_ver", "lang", "mrf", "model", "network", "resolution", "root",
                "tz", "imsi", "network_config", "aid", "uid", "ver", "ver_code", "pg_hash", "idfa", "isLog", "cheack"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdk_ver"));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels + "x" + dm.heightPixels, info.getString("resolution"));
        assertEquals("WIFI", info.getString("network"));
        assertEquals(String.valueOf(android.os.Process.myUid()), info.getString("uid"));
        // pg_hash must be the uppercase SHA-1 hex of the certificate installed in startApp,
        // computed on its own by sha1Hex.
        assertEquals(sha1Hex(), info.getString("pg_hash"));
        assertEquals(adId, info.getString("idfa"));
    }

    @Test
    public void shakeVibratesForTheGivenMilliseconds() {
        Cocos.shake(300);
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void openAppLaunchesAnInstalledPackageElseItsStorePage() {
        // The test's own package is installed, so openApp starts its launch intent, whose
        // component is AppActivity.
        Cocos.openApp(activity.getPackageName());
        assertEquals(AppActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());

        // A package that is not installed falls back to its store details page aimed at
        // com.android.vending, in a new task.
        Cocos.openApp("com.example.absent");
        assertStorePage(shadowActivity.getNextStartedActivity(), "com.example.absent", "com.android.vending");
    }

    @Test
    public void openUrlViewsTheAddress() {
        Cocos.openUrl("https://example.com/page");
        Intent intent = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndPasteShowsIt() {
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Cocos.copy("invite code 42");
        // The clipboard is polled rather than read at once, so the copy may be posted to the main
        // looper without breaking the test.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return clipboard.hasPrimaryClip();
            }
        });
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // paste shows the current clipboard text as a toast, so this check relies on the copy
        // above having landed.
        Global.paste();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "invite code 42".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void jumpShopOpensThePlayStorePageAndNothingForAnEmptyName() {
        // An empty package name starts no activity at all, so the next started activity is null.
        Cocos.jumpShop("");
        assertNull(shadowActivity.getNextStartedActivity());

        Cocos.jumpShop("com.example.game");
        assertStorePage(shadowActivity.getNextStartedActivity(), "com.example.game", "com.android.vending");
    }

    @Test
    public void launchAppDetailOpensTheGivenStore() {
        // launchAppDetail takes the store package as given; jumpShop and openApp's fallback both
        // pass com.android.vending.
        Global.launchAppDetail("com.example.game", "com.example.market");
        assertStorePage(shadowActivity.getNextStartedActivity(), "com.example.game", "com.example.market");
    }

    @Test
    public void openShareStartsAChooserTitledWithTheAppName() {
        Cocos.openShare("come and play");
        // openShare starts a chooser for a result with request code 10, titled with the app_name
        // string; the text intent inside comes back through EXTRA_INTENT.
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(activity.getString(com.shake.austree.R.string.app_name),
                started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent shared = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come and play", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendHandsTheScriptToTheEngine() {
        Cocos.send("cc.game.emit('resume');");
        // In this test setup the engine bridge records each evaluated script as a log line under
        // its TAG, so the first such line must be the script unchanged.
        assertEquals("cc.game.emit('resume');", ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).get(0).msg);
    }

    @Test
    public void getSKeyGivesTheConfiguredKey() {
        assertEquals(Config.C_KEY, Cocos.getSKey());
    }

    @Test
    public void sendEmailWritesToTheAddress() {
        // The address becomes a mailto URI, and subject and body go into the standard subject and
        // text extras.
        Cocos.sendEmail("help@example.com", "Stuck", "On level 3");
        Intent intent = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:help@example.com", intent.getDataString());
        assertEquals("Stuck", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("On level 3", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAppFinishesTheActivityAndEndsTheProcess() {
        // exitApp ends the process with status 0; a temporary SecurityManager records the status
        // and throws from checkExit, so the test JVM keeps running.
        SecurityManager previous = System.getSecurityManager();
        final List<Integer> exits = new ArrayList<Integer>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }

            // Every other permission check is allowed, so installing this manager and restoring
            // the previous one are not refused.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            Cocos.exitApp();
        } catch (SecurityException expected) {
        } finally {
            // Restoring in finally matters: a manager left installed would make every later exit
            // in this JVM throw.
            System.setSecurityManager(previous);
        }
        // The activity is finishing even though the exit threw, which shows exitApp finishes it
        // before ending the process.
        assertTrue(activity.isFinishing());
        assertEquals("[0]", exits.toString());
    }

    @Test
    public void installedPackagesAreSeen() {
        // The package name appears in getAvilible's text followed by a slash; isAvilible gives 1
        // for an installed package and 0 for one that is not.
        assertTrue(Global.getAvilible().contains(activity.getPackageName() + "/"));
        assertEquals(1, Global.isAvilible(activity.getPackageName()));
        assertEquals(0, Global.isAvilible("com.example.absent"));
    }

    @Test
    public void certificateHexAndDigest() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : CERT) {
            // Two lowercase hex digits per byte; %02x treats a Byte as unsigned, so -1 prints ff
            // and 10 prints 0a.
            hex.append(String.format("%02x", b));
        }
        // getHex is expected in lowercase, while sHA1 and pg_hash are compared with the uppercase
        // %02X form from sha1Hex.
        assertEquals(hex.toString(), Global.getHex());
        assertEquals(sha1Hex(), Global.sHA1());
    }

    @Test
    public void showToastShowsTheText() {
        Global.showToast("saved");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "saved".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void globalOpenAppLaunchesThePackage() {
        Global.openApp(activity.getPackageName());
        assertEquals(AppActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getADFromNamesKnownNetworksOnly() {
        assertEquals("al", Global.getADFrom(5));
        assertEquals("", Global.getADFrom(3));
    }

    /**
     * Shared check for store-page intents: a market details URI for the package, the given store
     * package as target, and FLAG_ACTIVITY_NEW_TASK tested with a mask so other flags may also be
     * set.
     */
    private static void assertStorePage(Intent intent, String packageName, String market) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
        assertEquals(market, intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Reference digest: SHA-1 of CERT gives 20 bytes, so 40 uppercase hex characters.
     */
    private static String sha1Hex() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(CERT)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Shared with UmengEventTest. Each round idles the main looper so posted work runs, then
     * sleeps 20 ms for work on other threads; 250 rounds bound the wait at about 5 s.
     */
    static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 250 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Checked once more after the loop so a condition met on the last round passes; the
            // catch takes only Exceptions, so this AssertionError passes through unchanged while
            // exceptions from the condition are wrapped.
            assertTrue("condition not met within 5 s", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
