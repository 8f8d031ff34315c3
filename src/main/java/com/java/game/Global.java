/*
 * Static helpers behind Cocos that share the activity in App and act through Android intents,
 * system services and Umeng analytics. getVerInfo and getSystemInfo build JSON strings from fixed
 * versions, SystemInfo queries, the signing-certificate digest from sHA1 and the IDFA field.
 * getIDFA fills that field on a background thread, so getSystemInfo reports it empty until the
 * lookup has finished. The clipboard and toast helpers each start a thread with its own Looper and
 * pass their text through a static field. The remaining helpers check installed packages or start
 * activities for share, mail, URLs and store pages.
 */
package com.java.game;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.shake.austree.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Global {
    /**
     * Every method dereferences this activity, so it must be assigned before the first call or the
     * call throws NullPointerException.
     */
    static AppActivity App;

    /**
     * Written by getIDFA's background task and read by getSystemInfo, which reports whatever value
     * is stored at that moment.
     */
    static String IDFA = "";
    static String copyStr = "";
    static boolean alInit = false;
    static String myAID = "";
    /**
     * showToast's thread reads this field when it runs rather than at call time, so it shows
     * whatever text was stored most recently.
     */
    static String toastStr = "";

    /**
     * Returns {"ver":"2.0.0","ver_code":200}; HashMap does not fix key order, so the keys may come
     * out in either order.
     */
    public static String getVerInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ver", "2.0.0");
        map.put("ver_code", 200);
        return new JSONObject(map).toString();
    }

    /**
     * Reuses the version pair from getVerInfo, and pg_hash is "" whenever sHA1 fails.
     */
    public static String getSystemInfo() {
        String version = SystemInfo.SystemVersion();
        int sdkVersion = SystemInfo.SystemSDK();
        String language = SystemInfo.SystemLanguage(App);
        String mrf = SystemInfo.SystemFrom();
        String model = SystemInfo.SystemModel();
        String network = SystemInfo.getNetWorkStates(App);
        String resolution = SystemInfo.getScreenInfo(App);
        int root = SystemInfo.isRoot();
        String timeZone = SystemInfo.SystemTimeZone();
        String imsi = SystemInfo.getIMSI(App);
        String nwc = SystemInfo.NetConfig();
        String aid = SystemInfo.AndroidID();
        String uid = SystemInfo.UID();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sdk_ver", sdkVersion);
        map.put("os_ver", version);
        map.put("lang", language);
        map.put("mrf", mrf);
        map.put("model", model);
        map.put("network", network);
        map.put("resolution", resolution);
        map.put("root", root);
        map.put("tz", timeZone);
        map.put("imsi", imsi);
        map.put("network_config", nwc);
        map.put("aid", aid);
        map.put("uid", uid);
        map.put("ver", "2.0.0");
        map.put("ver_code", 200);
        map.put("pg_hash", sHA1());
        map.put("idfa", IDFA);
        map.put("isLog", Config.IS_LOG);
        map.put("cheack", true);

        return new JSONObject(map).toString();
    }

    /**
     * Uppercase hex SHA-1 digest, all 40 digits, of the first signing certificate. Returns "" if
     * the package or algorithm lookup fails.
     */
    public static String sHA1() {
        PackageInfo info;
        try {
            info = App.getPackageManager().getPackageInfo(App.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            // Masking with 0xFF turns a negative byte into 0–255, so -1 becomes "FF" rather than
            // "FFFFFFFF"; a one-digit result gets a leading zero, e.g. 0x0A gives "0A".
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
            }
            String result = hexString.toString();

            Logs.d("获取SHA1",result);
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lowercase hex of the raw certificate bytes rather than of a digest, two characters per byte;
     * returns "" if the package is not found.
     */
    public static String getHex() {
        PackageInfo info = null;
        try {
            info = App.getPackageManager().getPackageInfo(App.getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder builder = new StringBuilder();
            for (byte b : info.signatures[0].toByteArray()) {
                int value = b & 0xFF;
                if (value < 16) {
                    builder.append('0');
                }
                builder.append(Integer.toHexString(value));
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Toast needs a Looper on the calling thread, so this thread prepares one; Looper.loop then
     * keeps it running, and nothing in this method quits it.
     */
    static void showToast(String msg) {
        toastStr = msg;
        System.out.print("这个是弹窗");
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(App, toastStr, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Same thread-and-Looper pattern as showToast, but the loop ends once the clip is set. The
     * clip text is read from copyStr when the thread runs.
     */
    static void copy(String a_str) {
        copyStr = a_str;
        new Thread() {
            public void run() {
                Looper.prepare();
                ClipboardManager cm = (ClipboardManager) App.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪切板服务
                //创建并设置剪切数据
                cm.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
                // quitSafely before loop lets loop handle the messages already queued and then
                // return, which ends the thread.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }

    /**
     * The ACTION_VIEW set by the constructor is replaced with ACTION_SEND; the chooser is titled
     * with the app name, and request code 10 comes back to the activity's onActivityResult.
     */
    static void openShare(String msg) {
        /**
         * 使用Intent.ACTION_SEND action来调用系统自带的分享功能
         */
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_SEND);
        /**
         *  设置数据类型为纯文本
         */
        intent.setType("text/plain");
        // 分享内容是msg 文本内容
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        /**
         * 设置分享选择框的标题，使用应用名称
         */
        App.startActivityForResult(Intent.createChooser(intent, App.getText(R.string.app_name)), 10);
    }

    /**
     * Shows the first clip item's text as a toast; the toast has its own thread, so this one's
     * loop ends at once. Returns before Looper.loop when the clipboard has no primary clip.
     */
    static void paste() {
        new Thread() {
            public void run() {
                Looper.prepare();
                //创建ClipboardManager对象
                ClipboardManager clipboard = (ClipboardManager) App.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!clipboard.hasPrimaryClip()) {
                    return;
                }

                ClipData cd = clipboard.getPrimaryClip();

                ClipDescription md = clipboard.getPrimaryClipDescription();

                md.getLabel().toString();
                CharSequence text = cd.getItemAt(0).getText();

                showToast(text.toString());
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 谷歌跳转
     *
     * @param packageName
     * @param marketPkg
     */
    static void launchAppDetail(String packageName, String marketPkg) {
        try {
            if (TextUtils.isEmpty(packageName)) return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已经安装的应用
     */
    public static String getAvilible() {

        // Joins the names, each followed by "/", e.g. "a.b/c.d/"; an empty or null list gives "".
        PackageManager pckMan = App.getPackageManager();
        List<PackageInfo> packageInfo = pckMan.getInstalledPackages(0);
        String ret = "";

        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                PackageInfo pakg = packageInfo.get(i);
                ret = ret + pakg.packageName + "/";
            }
        }
        return ret;
    }

    /**
     * 判断是否已安装
     */
    public static int isAvilible(String packageName) {

        // Returns 1 on an exact name match and 0 otherwise, an int rather than a boolean.
        PackageManager pckMan = App.getPackageManager();
        List<PackageInfo> packageInfo = pckMan.getInstalledPackages(0);

        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                PackageInfo pakg = packageInfo.get(i);
                if (pakg.packageName.equals(packageName))
                    return 1;
            }

        }
        return 0;
    }

    public static void sendEmail(String address, String subject, String content) {
        // ACTION_SENDTO with a mailto: URI limits the choice to email apps; there is no catch, so
        // ActivityNotFoundException reaches the caller when none is installed.
        Intent emailIntent=new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"+address));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT,content);
        App.startActivity(emailIntent);
    }

    /**
     * 打开应用程序
     *
     * @param packageName 程序的包名
     */
    public static void openApp(String packageName) {
        // Does nothing when there is no launch intent, unlike Cocos.openApp, which falls back to
        // the store.
        Intent intent = App.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            App.startActivity(intent);
        }
    }

    //打开url
    public static void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // No catch: a URL that no app can open throws ActivityNotFoundException to the caller.
        App.startActivity(it);  //意图
    }

    /**
     * 初始化友盟
     *
     * @param ctx
     * @param chanelId
     */
    public static void initUmeng(Context ctx, String chanelId) {
        //友盟初始化
        UMConfigure.init(ctx, Config.UMENG_KEY, chanelId, UMConfigure.DEVICE_TYPE_PHONE, null);
        //跟踪activity
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    // 友盟事件上报，参数为空时不带参数
    public static void UmengOnEvent(String name, String param) {
        // An empty param sends the event without a value; null is not equal to "" and so takes the
        // first branch.
        if (!"".equals(param)) {
            MobclickAgent.onEvent(App, name, param);
            return;
        }
        MobclickAgent.onEvent(App, name);
    }

    static void getIDFA() {
        // Each call creates a new single-thread executor; an exception leaves IDFA unchanged, and
        // the value is written only after the lookup ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IDFA = AdvertisingIdClient.getAdvertisingIdInfo(App.getApplicationContext()).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a type code to a short tag, e.g. getADFrom(10) gives "tp"; any code not listed, such as
     * 3, gives "".
     */
    static String getADFrom(int type) {
        String from = "";
        switch (type) {
            case 1:
                from = "fb";
                break;
            case 5:
                from = "al";
                break;
            case 6:
                from = "mig";
                break;
            case 10:
                from = "tp";
                break;
            case 11:
                from = "is";
                break;
            case 12:
                from = "un";
                break;
            case 2:
                from = "adm";
                break;
            case 15:
                from = "csj";
                break;
        }
        return from;
    }

    static void initTopOnSdk(Application application) {}

    /**
     * Cocos.isLoadInters returns this value unchanged.
     */
    static int isLoadInters() {
        return 0;
    }
}
