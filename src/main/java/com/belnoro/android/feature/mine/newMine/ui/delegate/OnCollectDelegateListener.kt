package com.belnoro.android.feature.mine.newMine.ui.delegate

import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem

/**
 * Callbacks for collect list rows. item may be null.
 */
interface OnCollectDelegateListener {

    /**
     * 点击播放
     *
     * @param item
     * @param position
     */
    fun onCollectPlayItemClick(item: CollectItem?, position: Int)

    /**
     * 点击item
     *
     * @param item
     */
    fun onCollectItemClick(item: CollectItem?)

    /**
     * 点击名字
     *
     * @param item
     */
    fun onCollectItemNameClick(item: CollectItem?)

    /**
     * 长按item
     *
     * @param item
     */
    fun onCollectItemLongClick(item: CollectItem?)
}
