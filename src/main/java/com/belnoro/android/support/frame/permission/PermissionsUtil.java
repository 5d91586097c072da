/*
 * Checks and requests runtime permissions. requestPermission answers at once when every permission
 * is held or the API level is below 23; otherwise it keeps the listener in a static map under a
 * fresh key and starts PermissionActivity with the permissions and that key. fetchListener removes
 * and returns the listener for a key, so each stored listener can be fetched only once.
 */
package com.belnoro.android.support.frame.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.belnoro.android.support.frame.utils.ToastUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * @ClassName: PermissionsUtil
 * @Description:权限申请工具类
 */
public class PermissionsUtil {
    public static final String TAG = "PermissionGrantor";

    private static HashMap<String, PermissionListener> listenerMap = new HashMap<>();

    private static final AtomicLong keySeq = new AtomicLong();

    /**
     * 请求权限
     */
    public static void requestPermission(Context context, PermissionListener mListener, String... permissions) {
        if (mListener == null) return;
        // hasPermission is false for a null context or an empty list, so such a request never
        // reports granted straight away.
        if (hasPermission(context, permissions)) {
            mListener.permissionGranted(permissions);
        } else if (Build.VERSION.SDK_INT < 23) {
            ToastUtil.showToast(context,"请打开对应权限");
            mListener.permissionDenied(permissions);
        } else {
            // The key combines the current millisecond with a sequence number, so each request
            // gets its own key.
            String key = System.currentTimeMillis() + "_" + keySeq.incrementAndGet();
            // The entry stays in the map until fetchListener removes it.
            listenerMap.put(key, mListener);
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra("permission", permissions);
            intent.putExtra("key", key);
            // Needed because context may not be an Activity, and starting an activity from such a
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 判断是否所有权限都需要显示申请说明
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissionNotHint(Activity context, String... permissions) {
        // An empty array gives false; empty strings are skipped, so an array of only empty strings
        // gives true, and otherwise true means every permission would show a rationale.
        if (permissions.length == 0) {
            return false;
        }

        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 判断是否有权限
     *
     * @param context context (简单说，就是上下文)
     * @param permissions 权限
     */
    public static boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }

        if (permissions.length == 0) {
            return false;
        }

        for (String permission : permissions) {
            // Any result other than PERMISSION_GRANTED counts as missing, including a denial
            // through app ops that PermissionChecker reports.
            int res = PermissionChecker.checkSelfPermission(context, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判定结果是否赋予权限
     * @param grantResults 结果
     */
    public static boolean isGranted(@NonNull int... grantResults){
        // An empty result array, which Android passes when a request is cancelled, counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes as it returns, so a second call with the same key gets null.
     */
    static PermissionListener fetchListener(String key) {
        return listenerMap.remove(key);
    }

}
