/*
 * Lazily created singleton that checks on a background thread whether the packages named by
 * QQ_PACK_NAME and WX_PACK_NAME are installed, and exposes the results as volatile flags. Callers
 * start the check with queryFilterAppInfo and read the flags afterwards. The PackageManager comes
 * from the context passed to the first getInstance call; later contexts are ignored.
 */
package org.velbevik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/*********************************************************************
 * 
 * description : 查询包安装信息
 *
 */
public class GetPackageInfo {
	private static final String WX_PACK_NAME = "com.tencent.mm";//微信包名
	private static final String QQ_PACK_NAME = "com.tencent.mobileqq";
	
	private volatile boolean isWeixinExit = false;//微信
	private volatile boolean isQQExit = false;
	private PackageManager pm;
	
	public static GetPackageInfo getPackageInfo;
	public static GetPackageInfo getInstance(Context context){
		if(getPackageInfo == null){
			getPackageInfo = new GetPackageInfo(context);
		}
		return getPackageInfo;
	}
	
	private GetPackageInfo(Context context){
		pm = context.getPackageManager();
	}
	
	public boolean getIsWeixinExit(){
		return isWeixinExit;
	}
	
	
	public boolean getIsQQExit(){
		return isQQExit;
	}
	
	/**
	 * Runs on a background thread, so the getters return false until the query has finished. The
	 * fields are volatile.
	 */
	public void queryFilterAppInfo() {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 查询QQ和微信是否已安装
				isQQExit = isInstalled(QQ_PACK_NAME);
				isWeixinExit = isInstalled(WX_PACK_NAME);
				
			}
		}).start();
	}
	
	private boolean isInstalled(String packageName) {
		boolean hasInstalled = false;
		// A null or empty name reports false without querying.
		if(packageName!=null&&!"".equals(packageName)){
			try {
				// getApplicationInfo throws NameNotFoundException for an unknown package, so
				// reaching the next line means it exists; GET_UNINSTALLED_PACKAGES also matches
				// packages removed with their data kept.
				pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				hasInstalled= true;
			} catch (PackageManager.NameNotFoundException e) {}
		}
		return hasInstalled;
	}
}
