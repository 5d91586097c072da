/*
 * Handles permission results. Grant and deny do nothing here, and the never-ask-again case may
 * show a dialog. The dialog opens over the last Activity passed to setActivity, names the missing
 * permissions and offers the app settings screen. permissionDenied is the fallback whenever the
 * dialog is not shown or is dismissed with cancel, so overriding it covers every refusal path.
 */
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
	 * Static and weak, so every listener shares the one Activity and holds no strong reference to
	 * it; setActivity must run before permissionNotHint can show a dialog.
	 */
	private static WeakReference<Activity> actRef;

	private Dialog dialog;

	public static void setActivity(Activity activity) {
		// A PermissionActivity is ignored, so the reference stays on the Activity behind it.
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
			permissionDenied(permission);
			return;
		}
		// Stored opt-out written by the dialog's checkbox; once true, refusals go straight to
		// permissionDenied.
		boolean noHint = SPUtil.readBoolean(PERMISSION_NO_HINT, false);
		if (noHint) {
			permissionDenied(permission);
			return;
		}

		// The dialog is kept per listener instance, so repeated calls while it is open do nothing.
		if (dialog != null && dialog.isShowing()){
			return;
		}

		dialog = DialogBuilder.create(actRef.get())
				.setMessageText(getHint(actRef.get(), permission))
				.setCheckBoxText("不再提示")
				.setOnCheckListener(view -> {
					// The flag follows the checkbox, so unchecking clears it again.
					SPUtil.write(PERMISSION_NO_HINT, ((CheckBox) view).isChecked());
					ClickTracker.trackViewOnClick(view);
				})
				.setCancelText("不需要")
				.setOnCancelListener(view -> {
					// Only cancel reports denial; confirm opens settings without calling
					// permissionDenied.
					permissionDenied(permission);
					ClickTracker.trackViewOnClick(view);
				})
				.setConfirmText("去打开")
				.setOnConfirmListener(view -> {
					// The reference is read again at click time; gotoSetting ignores a cleared
					// one.
					gotoSetting(actRef.get());
					ClickTracker.trackViewOnClick(view);
				}).buildNormal();
			dialog.show();
	}

	private void gotoSetting(Context context) {
		if (context != null) {
			// Opens this app's details page in system settings, where the user can grant the
			// permission by hand.
			Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(localIntent);
		}
	}

	private String getHint(Context context, String... permissions) {
		// With no permissions the generic prompt is returned.
		if (permissions == null || permissions.length == 0) {
			return "请打开对应权限";
		}
		StringBuilder permissionSb = new StringBuilder();
		for (String str : permissions) {
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			// Permissions already granted are left out of the prompt.
			if (PermissionsUtil.hasPermission(context, str)) {
				continue;
			}
			// Unmapped permissions and names already listed add nothing, not even a comma.
			String name = null;
			if (str.equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
				name = "麦克风";
			} else if (str.equalsIgnoreCase("android.permission.CAMERA")) {
				name = "摄像头";
			} else if (str.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
				name = "定位";
			} else if (str.equalsIgnoreCase("android.permission.READ_MEDIA_VIDEO")
					|| str.equalsIgnoreCase("android.permission.READ_MEDIA_IMAGES")
					|| str.equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")
					|| str.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
				name = "本地文件";
			} else if (str.equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {
				name = "手机信息";
			}
			// Removes duplicates: READ_MEDIA_IMAGES and READ_EXTERNAL_STORAGE both map to one
			// name, which appears once.
			if (name == null || permissionSb.indexOf(name) >= 0) {
				continue;
			}
			if (permissionSb.length() > 0) {
				permissionSb.append(",");
			}
			permissionSb.append(name);
		}
		// If nothing mapped, the prompt names only the suffix.
		permissionSb.append("权限");
		return String.format(Locale.CHINA, "是否需要打开%s", permissionSb.toString());
	}

}
