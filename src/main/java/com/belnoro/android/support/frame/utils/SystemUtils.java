/*
 * Helpers for the clipboard, process identity, package info and installing a package file. Each
 * one asks the context for a system service or the package manager, and falls back to a fixed
 * result when a lookup fails.
 */
package com.belnoro.android.support.frame.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import java.io.File;
import java.util.List;

/**
 * 系统相关
 */
public class SystemUtils {
	private SystemUtils() {}

	/**
	 * 复制到系统剪贴板. A null text copies nothing.
	 */
	public static void systemCopy(String text, Context context) {
		if (text == null || context == null) {
			return;
		}
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// The clip gets no label, only the text.
			cm.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}

	/**
	 * 当前进程是否主进程: the process name equals the package name.
	 */
	public static boolean isMainProcess(Context context) {
		// If the process isn't found the name is null, so the result is false.
		return context.getPackageName().equals(getProcessName(context));
	}

	private static String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			// The running processes are matched by pid to find this process's name.
			List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
			if (infos != null) {
				int pid = Process.myPid();
				for (ActivityManager.RunningAppProcessInfo info : infos) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		}
		return null;
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty name, not null, when the package can't be found.
			return "";
		}
	}

	/** True on a fresh install, false after an update of an installed app. */
	public static boolean isNewInstall(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Both times match until the first update changes lastUpdateTime.
			return info.firstInstallTime == info.lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package can't be read, the install is treated as new.
			return true;
		}
	}

	/** Opens the system installer on the downloaded package. */
	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that isn't an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
