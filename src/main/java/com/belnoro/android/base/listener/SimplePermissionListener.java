package com.belnoro.android.base.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.permission.PermissionActivity;
import com.belnoro.android.support.frame.permission.PermissionListener;
import com.belnoro.android.support.frame.permission.PermissionsUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 权限申请结果监听
 *
 */
public class SimplePermissionListener implements PermissionListener {

	private static final String PERMISSION_NO_HINT = "PERMISSION_NO_HINT";
	/**
	 * Static and weak, so one Activity is shared across all listeners and is not kept alive by
	 * them.
	 */
	private static WeakReference<Activity> actRef;

	private Dialog dialog;

	/**
	 * PermissionActivity is skipped so the settings dialog is shown over the Activity that asked,
	 * not the transient permission screen.
	 */
	public static void setActivity(Activity activity) {
		if (activity instanceof PermissionActivity) {
			return;
		}
		actRef = new WeakReference<>(activity);
	}

	@Override
	public void permissionGranted(String[] permission) {
		// 权限被允许
	}

	@Override
	public void permissionDenied(String[] permission) {

	}

	@Override
	public void permissionNotHint(String[] permission) {
		// 权限拒绝并且不再提示
		if (actRef == null || actRef.get() == null) {
			// Without a live Activity no dialog can be shown, so this falls back to a plain
			// denial.
			permissionDenied(permission);
			return;
		}
		// One app-wide flag, set from the checkbox, that silences this dialog for every permission
		// from then on.
		boolean noHint = SPUtil.readBoolean(PERMISSION_NO_HINT, false);
		if (noHint) {
			permissionDenied(permission);
			return;
		}

		// Stops a second dialog being stacked when several denials arrive while one is open.
		if (dialog != null && dialog.isShowing()){
			return;
		}

		dialog = DialogBuilder.create(actRef.get())
				.setMessageText(getHint(actRef.get(), permission))
				.setCheckBoxText("不再提示")
				.setOnCheckListener(view -> {
					if (((CheckBox) view).isChecked()) {
						// The flag is only ever set to true here; unchecking never clears it.
						SPUtil.write(PERMISSION_NO_HINT, true);
					}
					ClickTracker.trackViewOnClick(view);
				})
				.setCancelText("不需要")
				.setOnCancelListener(view -> {
					permissionDenied(permission);
					ClickTracker.trackViewOnClick(view);
				})
				.setConfirmText("去打开")
				.setOnConfirmListener(view -> {
					// The Activity is read again when clicked; if it is gone by then, gotoSetting
					// does nothing.
					gotoSetting(actRef.get());
					ClickTracker.trackViewOnClick(view);
				}).buildNormal();
			dialog.show();
	}

	private void gotoSetting(Context context) {
		if (context != null) {
			Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(localIntent);
		}
	}

	/**
	 * Builds a prompt naming only the permissions still not granted, joined by commas, e.g.
	 * "是否需要打开麦克风,摄像头权限".
	 */
	private String getHint(Context context, String... permissions) {
		if (permissions == null || permissions.length == 0) {
			return "请打开对应权限";
		}
		StringBuilder permissionSb = new StringBuilder();
		for (String str : permissions) {
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			// Granted permissions are left out, so only those still missing are named.
			if (PermissionsUtil.hasPermission(context, str)) {
				continue;
			}
			// Unmapped permissions add no name, yet the comma before them is already written,
			// which can leave stray commas.
			if (permissionSb.toString().length() > 0) {
				permissionSb.append(",");
			}
			if (str.equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
				permissionSb.append("麦克风");
			} else if (str.equalsIgnoreCase("android.permission.CAMERA")) {
				permissionSb.append("摄像头");
			} else if (str.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
				permissionSb.append("定位");
			} else if (str.equalsIgnoreCase("android.permission.READ_MEDIA_VIDEO")
					|| str.equalsIgnoreCase("android.permission.READ_MEDIA_IMAGES")
					|| str.equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")
					|| str.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
				permissionSb.append("本地文件");
			} else if (str.equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {
				permissionSb.append("手机信息");
			}
		}
		// If nothing was appended, the prompt names no specific permission.
		permissionSb.append("权限");
		return String.format(Locale.CHINA, "是否需要打开%s", permissionSb.toString());
	}

}
