package org.velbevik.feature.rongyao.ext

import com.blankj.utilcode.util.ToastUtils
import org.velbevik.feature.rongyao.utils.ResUtils

/**
 * 显示弹窗。
 * @param resId 内容的字符串资源
 */
fun toast(resId: Int?) = toast(resId?.let { ResUtils.getString(it) })

/**
 * 显示弹窗。
 * @param value 内容
 */
fun toast(value: () -> String) = toast(value())

/**
 * 显示弹窗。
 * @param text 内容
 */
fun toast(text: String?) {
    // Null and empty text show nothing.
    if (!text.isNullOrEmpty()) {
        ToastUtils.showLong(text)
    }
}
