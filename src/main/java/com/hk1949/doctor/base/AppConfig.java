/*
 * Holds app-wide constants and a few persisted settings. The first-launch flag and the version
 * code live in the "LAUNCH_INFO" preferences; the speech switch lives in "APP_CONFIG". Every
 * accessor gets its preferences through BaseApplication.getInstance().getBaseContext(), so the
 * application object must exist first. Paths are built under external storage with
 * CACHE_FOLDER_ROOT.
 */
package com.hk1949.doctor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.hk1949.doctor.utils.Logger;

public class AppConfig {
	/**
	 * 是否是debug模式
	 */
	public static final boolean DEBUG = false;
	public static final String IFLYTECH_APPID = "YOUR_IFLYTEK_APP_ID";
	// 推送key配置
	public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
	public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

	public static final String ROOT_FOLDER_NAME = "hkanycare";// 本应用需要存储的文件的根目录名
	public static final String IM_FOLDER_NAME = "im";// 聊天模块的本地文件存储目录
	public static final String IM_DOWNLOADED_VOICE_FOLDER_NAME = "downloadedvoice";// 聊天模块已下载语音的存储目录
	/**
	 * The leading slash is needed because getRootPath appends this directly to the external
	 * storage directory.
	 */
	public static final String CACHE_FOLDER_ROOT = "/hkanycare";// SD卡上的根目录

	public static final boolean initDiseaseLocalDB = false;
	public static final boolean initDrugLocalDB = false;

	public static final String APP_CONFIG = "APP_CONFIG";

	// 是否翻看了引导页
	public static boolean GUIDE_MODE = false;

	public static boolean isGuideMode() {
		return GUIDE_MODE;
	}

	// 是否进行了版本监测
	public static boolean doneVersionCheck = false;

	/**
	 * Gives the root path plus "/ERROR_LOG/", i.e. <external storage>/hkanycare/ERROR_LOG/.
	 */
	public static String getErrorLogFolderName(Context context) {
		return getRootPath() + "/ERROR_LOG/";
	}

	/**
	 * 返回手机SD卡上的根目录
	 * 
	 * @return 根目录路径
	 */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory() + CACHE_FOLDER_ROOT;
	}

	/**
	 * 判断是否是第一启动app
	 * 
	 * @return
	 */
	public static boolean isFirstLaunch() {
		SharedPreferences launchInfo = BaseApplication.getInstance()
				.getBaseContext()
				.getSharedPreferences("LAUNCH_INFO", Context.MODE_PRIVATE);
		// Defaults to true until setFirstLaunch(false) has been stored.
		return launchInfo.getBoolean("first_launch", true);
	}

	/**
	 * 设置是否是第一启动app
	 * 
	 * @param isFirstLaunch
	 */
	public static void setFirstLaunch(boolean isFirstLaunch) {
		SharedPreferences launchInfo = BaseApplication.getInstance()
				.getBaseContext()
				.getSharedPreferences("LAUNCH_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = launchInfo.edit();
		editor.putBoolean("first_launch", isFirstLaunch);
		// commit() writes synchronously on the calling thread. Its boolean result is ignored.
		editor.commit();
	}

	/**
	 * 描述：存储语音合成是否开启.
	 *
	 * @param open
	 */
	public static void setSpeechOpen(boolean open) {
		SharedPreferences launchInfo = BaseApplication
				.getInstance()
				.getBaseContext()
				.getSharedPreferences(AppConfig.APP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = launchInfo.edit();
		editor.putBoolean("ttsenable", open);
		editor.commit();
	}

	public static boolean isSpeechOpen() {
		SharedPreferences launchInfo = BaseApplication
				.getInstance()
				.getBaseContext()
				.getSharedPreferences(AppConfig.APP_CONFIG, Context.MODE_PRIVATE);
		// Speech counts as enabled until it is explicitly turned off.
		return launchInfo.getBoolean("ttsenable", true);
	}

	public static void setVersionCode(int code) {
		// Codes below 1 are ignored. With the default of 1 in getVersionCode, the value read back
		// is never below 1.
		if (code >= 1 ) {
			SharedPreferences launchInfo = BaseApplication
					.getInstance()
					.getBaseContext()
					.getSharedPreferences("LAUNCH_INFO", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = launchInfo.edit();
			editor.putInt("versionCode", code);
			editor.commit();
		}
	}

	public static int getVersionCode() {
		SharedPreferences launchInfo = BaseApplication
				.getInstance()
				.getBaseContext()
				.getSharedPreferences("LAUNCH_INFO", Context.MODE_PRIVATE);
		return launchInfo.getInt("versionCode", 1);
	}

	/**
	 * 获取本应用的包信息. 获取程序的版本号,软件名等
	 * 
	 * @param context
	 * @return 返回包含包信息的PackageInfo对象,失败时返回null
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			// A failed lookup, such as NameNotFoundException, is logged and null is returned, so
			// callers must check for null.
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception ex) {
			Logger.e("VersionInfo", ex.getMessage());
		}
		return info;
	}

}
