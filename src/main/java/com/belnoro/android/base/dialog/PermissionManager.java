/*
 * Checks and requests runtime permissions by permission type and reports the outcome through a
 * callback. hasPermission only checks. hasOperationPermisson also acts when the permission is
 * missing. On the first request for a type it shows the top explanation fragment and fires the
 * system request. After that it shows a dialog leading to the app's system settings and reports a
 * refusal. A per-type boolean in SPUtil records whether the request was already made. The
 * singleton's context, set through setContext, is used by every check.
 */
package com.belnoro.android.base.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType;
import com.belnoro.android.base.listener.SimplePermissionListener;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.permission.PermissionsUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class PermissionManager {

    /**
     * The explanation fragment on screen. It is replaced when that fragment recreates itself after
     * a configuration change.
     */
    private PermissionDialogFragment dialogFragment;
    /**
     * Must be set through setContext before either check method runs; it is passed to
     * PermissionsUtil and to the dialogs.
     */
    private Context context;
    private static final PermissionManager mInstance = new PermissionManager();

    public static PermissionManager getInstance() {
        return mInstance;
    }

    private PermissionManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Pure check with no prompts. Location needs only coarse access. Storage checks both media
     * read permissions on API 33 and later, and external storage write on older versions.
     */
    public boolean hasPermission(AJPermissionType permissionType) {
        String[] permissions = null;
        switch (permissionType) {
            case AJLocationPermission:
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            case AJDevicePermission:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case AJCameraPermission:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case AJMicrophonePermission:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case AJStoragePermission:
                permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        new String[]{Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_IMAGES} :
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case AJNotificationPermission:
                // Below API 33 notifications need no runtime permission, so they count as granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                else
                    return true;
                break;
        }
        if (permissions == null) {
            return false;
        }
        return PermissionsUtil.hasPermission(context, permissions);
    }

    private PermissionFeedBackListener feedBackListener;

    /**
     * Reports true when the permission is already held or is granted. It reports false when the
     * request is denied, when the system will not prompt again, or when the request was made
     * before.
     */
    public void hasOperationPermisson(AJPermissionType permissionType, PermissionFeedBackListener feedBackListener) {
        String[] permissions = null;
        // Names this type's SPUtil flag. The flag defaults to true, meaning the system request has
        // not yet been made.
        String finalKey = "";
        switch (permissionType) {
            case AJLocationPermission:
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                finalKey = "AJLOCATIONPERMISSION";
                break;
            case AJDevicePermission:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                finalKey = "AJDEVICEPERMISSION";
                break;
            case AJCameraPermission:
                permissions = new String[]{Manifest.permission.CAMERA};
                finalKey = "AJCAMERAPERMISSION";
                break;
            case AJMicrophonePermission:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                finalKey = "AJMICROPHONEPERMISSION";
                break;
            case AJStoragePermission:
                permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        new String[]{Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_IMAGES} :
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                finalKey = "AJSTORAGEPERMISSION";
                break;
            case AJNotificationPermission:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                    finalKey = "AJPOSTNOTIFICATIONPERMISSION";
                } else {
                    // The listener is null-checked only here. Every later path calls it directly,
                    // so callers must pass one.
                    if (feedBackListener != null)
                        feedBackListener.permissionGranted(permissionType, true);
                    return;
                }
                break;
        }
        if (permissions == null) {
            return;
        }
        // Stored on the shared singleton, so a newer call overwrites it. The request callbacks
        // below use a captured local copy instead.
        this.feedBackListener = feedBackListener;
        if (!PermissionsUtil.hasPermission(context, permissions)) {
            if (SPUtil.readBoolean(finalKey, true)) {
                this.feedBackListener = feedBackListener;
                final PermissionFeedBackListener requestListener = feedBackListener;
                // A one-element array gives the lambda and the anonymous listener a shared,
                // changeable reference. When the fragment recreates itself, the lambda stores the
                // new copy so the callbacks dismiss the one actually showing.
                final PermissionDialogFragment[] requestFragment = new PermissionDialogFragment[1];
                dialogFragment = PermissionDialogFragment.newInstance(permissionType, dialogFragment -> {
                    this.dialogFragment = dialogFragment;
                    requestFragment[0] = dialogFragment;
                });
                // Set after newInstance returns, since the lambda runs only on a later
                // configuration change.
                requestFragment[0] = dialogFragment;
                dialogFragment.showAllowingStateLoss(context);
                String finalKey1 = finalKey;
                // All three outcomes dismiss the banner and clear the flag. If the permission is
                // still missing, the next call for this type goes straight to the settings dialog.
                // permissionNotHint reports false, like a denial.
                PermissionsUtil.requestPermission(context, new SimplePermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        requestFragment[0].dismissAllowingStateLoss();
                        SPUtil.write(finalKey1, false);
                        requestListener.permissionGranted(permissionType, true);
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        requestFragment[0].dismissAllowingStateLoss();
                        SPUtil.write(finalKey1, false);
                        requestListener.permissionGranted(permissionType, false);
                    }

                    @Override
                    public void permissionNotHint(String[] permission) {
                        requestFragment[0].dismissAllowingStateLoss();
                        SPUtil.write(finalKey1, false);
                        requestListener.permissionGranted(permissionType, false);
                    }
                }, permissions);
            } else {
                // Later requests land here. Confirm opens the system app details page with data
                // "package:" plus the current activity's package name. Cancel has no listener, so
                // it only closes the dialog.
                if (context != null) {
                    PermissionDialog permissionDialog = PermissionDialog.newInstance(context, permissionType);
                    permissionDialog.setOnConfirmListener(v -> {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.parse("package:" + AppManager.getInstance().getCurrentActivity().getPackageName());
                        intent.setData(uri);
                        AppManager.getInstance().getCurrentActivity().startActivity(intent);
                        ClickTracker.trackViewOnClick(v);
                    });
                    permissionDialog.show();
                }
                // Reported at once, without waiting for the user to act on the dialog or come back
                // from settings.
                this.feedBackListener.permissionGranted(permissionType, false);
            }

        } else {
            this.feedBackListener.permissionGranted(permissionType, true);
        }

    }

    /**
     * isAccept is true only when the permission was already held or has just been granted.
     */
    public interface PermissionFeedBackListener {
        void permissionGranted(AJPermissionType permissionType, boolean isAccept);
    }
}
