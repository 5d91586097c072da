/*
 * Offers two permission requests on top of PermissionUtils: one for a fixed set of three manifest
 * permissions and one for storage. Both pass their permissions to one private helper, which runs
 * the request and maps its granted and denied results to optional lambdas.
 */
package org.velbevik.feature.rongyao.ext

import com.blankj.utilcode.util.PermissionUtils

/**
 * 融耀基础权限集合
 */
fun requestAjBasePermission(onGrantedMethod: (() -> Unit)? = null,
                            onDeniedMethod: (() -> Unit)? = null) {
    requestPermission(onGrantedMethod, onDeniedMethod,
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_PHONE_STATE")
}

/**
 * 存储权限
 */
fun requestStoragePermission(onGrantedMethod: (() -> Unit)? = null,
                             onDeniedMethod: (() -> Unit)? = null) {
    // Passes a single group name instead of individual android.permission strings.
    requestPermission(onGrantedMethod, onDeniedMethod,
            "STORAGE")
}

/**
 * Either callback may be null, and then that outcome is ignored. Permissions are a trailing
 * vararg, so callers pass both callbacks by position before them.
 */
private fun requestPermission(onGrantedMethod: (() -> Unit)? = null,
                              onDeniedMethod: (() -> Unit)? = null,
                              vararg permissions: String) {
    PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    onGrantedMethod?.invoke()
                }

                override fun onDenied() {
                    onDeniedMethod?.invoke()
                }
            })
            .request()
}
