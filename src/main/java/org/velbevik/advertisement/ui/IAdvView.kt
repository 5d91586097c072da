package org.velbevik.advertisement.ui

import android.view.View

/**
 * 显示 T 的广告弹窗
 */
interface IAdvView<T> {

    /**
     * 显示广告弹窗
     */
    fun show(advContent: T)

    /**
     * 隐藏广告弹窗
     *
     * @param delay 延迟隐藏ms
     */
    fun hide(delay: Long)

    /**
     * 隐藏广告弹窗
     */
    fun hide()

    /**
     * 点击跳转
     */
    fun clickJump(view: View)

    /**
     * 点击关闭
     */
    fun clickClose(view: View)
}
