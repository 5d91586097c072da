/*
 * Lifecycle and action hooks for content fragments, each with an empty default body, so
 * implementers override only the ones they need.
 */
package com.belnoro.android.feature.content.base.ui

interface IBaseContentFragment {
    /**
     * 初始化数据
     */
    fun initData() {}

    /**
     * 初始化观察者/onClick
     */
    fun initObserver() {}

    /**
     * 刷新页面成功
     */
    fun onRefreshSuccess() {}

    /**
     * 刷新页面失败
     */
    fun onRefreshFailure() {}

    /**
     * 点击刷新框架页面
     */
    fun refresh() {}

    /**
     * 内容点赞
     */
    fun like() {}

    /**
     * 内容收藏
     */
    fun collection() {}

    /**
     * 动态数据刷新成功
     */
    fun onRefreshDynamicSuccess() {}
}
