/*
 * Static entry points that mostly forward to Global, which holds the activity every call here
 * dereferences, so Global.App must be set before any of them run. The app helpers work with
 * installed packages: openApp launches an installed app and otherwise falls back to jumpShop's
 * store page. send goes the other way, handing a string to the Cocos JavaScript bridge to run as
 * script. The ad methods are empty, and isLoadInters passes on Global.isLoadInters, which returns
 * 0.
 */
package com.java.game;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Cocos {

	//返回当前游戏版本信息（json
	public static String getVerInfo() {

		return Global.getVerInfo();
	}

	//系统信息接口
	public static String getSystemInfo(){

		return Global.getSystemInfo();
	}

	//震动
	public static void shake(int milliseconds) {

		((Vibrator) Global.App.getSystemService(Global.App.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	//打开应用，未安装则跳转商店
	public static void openApp(String str) {
		// Looks for an exact package name match. On a match with a launch intent it launches that
		// app, otherwise it falls through to the store page.
		PackageManager pckMan = Global.App.getPackageManager();
		// The loop is a linear scan over every installed package with an exact string match. For
		// example, openApp("com.example.x") with no such package installed ends in
		// jumpShop("com.example.x").
		List<PackageInfo> packageInfo = pckMan.getInstalledPackages(0);
		if (packageInfo != null) {
			for (int i = 0; i < packageInfo.size(); i++) {
				if (packageInfo.get(i).packageName.equals(str)) {
					Intent intent = Global.App.getPackageManager().getLaunchIntentForPackage(str);
					if (intent == null) {
						break;
					}
					Global.App.startActivity(intent);
					return;
				}
			}
		}
		jumpShop(str);
	}

	//打开网址
	public static void openUrl(String str) {
		Global.openUrl(str);
	}

	// 复制到剪切板
	public static void copy(String str) {
		Global.copy(str);
	}

	//跳转商店
	public static void jumpShop(String packageName ){
		try {
			// A null or empty name returns here, so no store intent is started.
			if (TextUtils.isEmpty(packageName)) return;
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			String appMarket = "com.android.vending";

			if (!TextUtils.isEmpty(appMarket)) {
				intent.setPackage(appMarket);
			}

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// startActivity throws ActivityNotFoundException when nothing handles the market link;
			// the catch below prints it and the method returns normally.
			Global.App.startActivity(intent);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 调用安卓自带分享
	 * @param str
	 */
	public static void openShare(String str){
		Global.openShare(str);
	}

	//发送到js层
	public static void send(String str) {
		// evalString runs str as script in the JavaScript engine, so the caller must pass valid
		// script source, not plain data.
		Cocos2dxJavascriptJavaBridge.evalString(str);
	}

	// 获取秘钥
	public static String getSKey(){return Config.C_KEY;}

	public  static  void UmengOnEvent(String name,String param){
		Global.UmengOnEvent(name,param);
	}

	/**
	 * 发送邮件
	 * @param subject
	 * @param content
	 * @param address
	 */
	public static void sendEmail(String address,String subject,String content){
		Global.sendEmail(address,subject,content);
	}

	/**
	 * 退出程序
	 */
	public static void exitApp(){
		Global.App.finish();
		// System.exit(0) ends the process right after finish, so nothing after this call runs.
		System.exit(0);
	}

	public static int isLoadInters() {
		return Global.isLoadInters();
	}

	// 以下广告接口为空实现
	public static void closeBanner() {}

	public static void openBanner(String str) {}

	public static void openInters() {}

	public static void openVideo() {}

	public static void preloadInters(String str) {}

	public static void preloadVideo(String str) {}

	public static void setMaxUID(String uid) {}
}
