package com.belnoro.android.feature.mine.newMine.ui.delegate

import com.belnoro.android.base.bean.BrandTopic

/**
 * Callbacks for comment history rows. Unlike the collect listener, item is never null.
 */
interface OnCommentHistoryDelegateListener {

    /**
     * 点击播放
     *
     * @param item
     * @param position
     */
    fun onHistoryPlayItemClick(item: BrandTopic, position: Int)

    /**
     * 点击item
     *
     * @param item
     */
    fun onHistoryItemClick(item: BrandTopic)

    /**
     * 点击名字
     *
     * @param item
     */
    fun onHistoryItemNameClick(item: BrandTopic)

}
