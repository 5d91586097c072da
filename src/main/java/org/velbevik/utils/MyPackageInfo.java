/*
 * Answers questions about installed packages. A lazily created singleton holds three flags that
 * queryFilterAppInfo fills from a background thread by probing three fixed package names; the
 * getters only read those flags, so they report false until that thread has run. The static
 * getVersionName and the instance getAPKSize ask PackageManager about the app's own package: its
 * version name and the size of its installed APK.
 */
package org.velbevik.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class MyPackageInfo {
	public static MyPackageInfo myPackageInfo;
	private boolean isWeixinExit = false;
	private boolean isQQExit = false;
	private boolean isZfbExit = false;
	private static final String WX_PACK_NAME = "com.tencent.mm";
	private static final String QQ_PACK_NAME = "com.tencent.mobileqq";
	private static final String ZHB_PACK_NAME = "com.eg.android.AlipayGphone";
	private MyPackageInfo() {
		
	}
	
	public static  MyPackageInfo getInstance() {
		if (myPackageInfo == null) {
			// The instance is created on the first call and kept in a public static field.
			myPackageInfo = new MyPackageInfo();
		}
		return myPackageInfo;
	}
	
	public boolean getIsWeixinExit() {
		return isWeixinExit;
	}
	
	public boolean getIsZfbExit() {
		return isZfbExit;
	}
	
	public boolean getIsQQExit() {
		return isQQExit;
	}
	
	/**
	 * 在后台线程中判断是否安装了QQ、微信和支付宝
	 *
	 * @param context
	 */
	public void queryFilterAppInfo(Context context) {
		if (context != null) {
			final PackageManager pm = context.getPackageManager();
			// The three lookups run off the calling thread, the results land in the fields when
			// the thread gets to them, and nothing signals completion.
			new Thread(new Runnable() {
				@Override
				public void run() {
					//判断qq
					isQQExit = isInstalled(QQ_PACK_NAME, pm);
					//判断微信
					isWeixinExit = isInstalled(WX_PACK_NAME, pm);
					//判断支付宝
					isZfbExit = isInstalled(ZHB_PACK_NAME, pm);
				}
			}).start();
		}
	}
	
	private boolean isInstalled(String packageName, PackageManager pm) {
		boolean isInstalled = false;
		if (packageName != null && !"".equals(packageName)) {
		try {
			// Only whether this throws matters: a return means installed, NameNotFoundException
			// means not. A null or empty name gives false without a lookup.
			pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		}
		return isInstalled;
	}
	
	/**
	 * 获取版本名
	 * 
	 * @return 当前应用的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			String version = "";
			if (context != null) {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				version = info.versionName;
			}
			// A null context gives "", as does a missing package.
			return version;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";

	}
	
	/*
	 * android 获取当前应用的大小
	 */
	public String getAPKSize(Context context){
		String APKName = "";
		PackageManager mPackageManager = context.getPackageManager();
		try {
			PackageInfo pInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
			// 这里就能得到该APK的包名了
			APKName = pInfo.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String strReturn = "get size fall"; 
		List<ApplicationInfo> installList = mPackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < installList.size(); i++) {
			ApplicationInfo ai = installList.get(i);
			// Scans installed apps for the app's own package name; if none matches, the "get size
			// fall" text is returned.
			if (!ai.packageName.equals(APKName)) {
				continue;
			}
			String sourceDir = ai.publicSourceDir;
			File f = new File(sourceDir);
			Integer size = (int)f.length();
			BigDecimal  mb =parseApkSize(size);
			strReturn = "apk大小:" + mb + "M";
			return strReturn;
		}
		return strReturn;
	}
	
	private BigDecimal parseApkSize(int size) {
		// Bytes become megabytes truncated to two decimals: 5,000,000 bytes is 4.768… MB, shown as
		// 4.76.
		BigDecimal mb = new BigDecimal(size/(1024*1024.0));
		mb = mb.setScale(2, BigDecimal.ROUND_DOWN);
		return mb;
	}
}
