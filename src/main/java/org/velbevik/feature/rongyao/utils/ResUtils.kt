package org.velbevik.feature.rongyao.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belnoro.android.base.manager.AppManager

/**
 * Reads resources through the application context, for code that has no context of its own
 * (dividers, dimensions computed at class load). Needs the application to be set on AppManager.
 */
object ResUtils {

    private val context: Context
        get() = AppManager.getInstance().application!!

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /** 像素值 */
    @JvmStatic
    fun getDimension(@DimenRes id: Int): Float = context.resources.getDimension(id)

    @JvmStatic
    fun getString(@StringRes id: Int): String = context.getString(id)
}
