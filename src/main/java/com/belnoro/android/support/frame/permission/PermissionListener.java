package com.belnoro.android.support.frame.permission;

import androidx.annotation.NonNull;

/**
 * Results of a permission request; each callback receives the permissions that were requested.
 */
public interface PermissionListener {

    /**
     * 权限通过
     * @param permission
     * 权限名称
     */
    void permissionGranted(@NonNull String[] permission);

    /**
     * 权限以后不再提醒
     * @param permission
     * 权限名称
     */
    void permissionNotHint(@NonNull String[] permission);

    /**
     * 权限拒绝
     * @param permission
     * 权限名称
     */
    void permissionDenied(@NonNull String[] permission);

}
