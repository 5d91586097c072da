/*
 * Decides whether setRequestedOrientation may be called: on exactly API 26 it returns false when
 * the activity's window theme is translucent or floating. That check reads the internal Window
 * styleable array and ActivityInfo.isTranslucentOrFloating by reflection. Any failure there counts
 * as not translucent, so the call is then allowed.
 */
package org.velbevik.feature.rongyao.ext

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import java.lang.reflect.Field
import java.lang.reflect.Method
import timber.log.Timber

fun Activity.canSetRequestedOrientation(): Boolean {

    try {
        // Android 8.0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
            && isTranslucentOrFloating()
        ) {
            Timber.tag("").d("avoid calling setRequestedOrientation when Oreo.")
            return false
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return true
}

private fun Activity.isTranslucentOrFloating(): Boolean {
    var result = false
    try {
        val styleableClass = Class.forName("com.android.internal.R\$styleable")
        val styleableFiled: Field = styleableClass.getField("Window")
        val styleable: IntArray = styleableFiled.get(null) as IntArray
        // This TypedArray is recycled in finally, so it is released even if the reflective lookup
        // or call throws.
        val typedArray: TypedArray = this.obtainStyledAttributes(styleable)
        try {
            val method: Method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            method.isAccessible = true
            // The method is static, so the receiver passed is null.
            result = method.invoke(null, typedArray) as Boolean
            method.isAccessible = false
        } finally {
            typedArray.recycle()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}
