/*
 * Lets a page hand its Fragment and statistics properties to page tracking, and both defaults
 * return null until overridden.
 */
package com.belnoro.android.base.stat.analyse

import androidx.fragment.app.Fragment

import java.util.HashMap

/**
 * 需做统计的Fragment自行实现
 */

interface IPageInfo {


    /**
     * 获取当前页面
     */
    fun getCurrentPage(): Fragment? {
        return null
    }

    /**
     * 获取页面属性
     */
    fun getPageInfo(): HashMap<String, Any>? {
        return null
    }
}
