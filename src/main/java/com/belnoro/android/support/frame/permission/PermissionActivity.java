package com.belnoro.android.support.frame.permission;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * A window-less activity that asks for the permissions in the "permission" extra and hands the
 * answer to the listener stored under the "key" extra, then finishes.
 */
public class PermissionActivity extends Activity {

	private static final int REQUEST_CODE = 64;

	private String[] permissions;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() == null || !getIntent().hasExtra("permission")) {
			finish();
			return;
		}
		permissions = getIntent().getStringArrayExtra("permission");
		key = getIntent().getStringExtra("key");
		ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CODE) {
			return;
		}
		PermissionListener listener = PermissionsUtil.fetchListener(key);
		if (listener != null) {
			if (PermissionsUtil.isGranted(grantResults) && PermissionsUtil.hasPermission(this, this.permissions)) {
				listener.permissionGranted(this.permissions);
			} else if (!PermissionsUtil.hasPermissionNotHint(this, this.permissions)) {
				// The user chose "don't ask again": only the settings page can grant it now.
				listener.permissionNotHint(this.permissions);
			} else {
				listener.permissionDenied(this.permissions);
			}
		}
		finish();
	}
}
