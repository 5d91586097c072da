/*
 * Lists system messages through a single delegate. setData replaces the rows, addData appends only
 * messages whose message_id is new, and getOldestMessageId returns the smallest positive id held.
 */
package com.belnoro.android.feature.mine.message.ui.adapter

import android.content.Context

import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.feature.mine.message.ui.delegate.SystemMessageDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class SystemMessageAdapter(context: Context?, datas: List<PrivateMessage>?, listener: SystemMessageDelegate.Listener?) :
    MultiItemTypeAdapter<PrivateMessage>(context, datas) {

    init {
        addItemViewDelegate(SystemMessageDelegate(listener))
    }

    /**
     * 设置数据（替换）
     */
    fun setData(list: List<PrivateMessage>?) {
        // Copies the input so later changes to the caller's list do not reach mDatas; a null or
        // empty list clears the rows.
        val d: MutableList<PrivateMessage> = if (ListUtil.exist(list)) {
            ArrayList(list)
        } else {
            ArrayList()
        }
        mDatas.clear()
        mDatas.addAll(d)
    }

    /**
     * 添加数据
     */
    fun addData(list: List<PrivateMessage>?) {
        if (!ListUtil.exist(list)) {
            return
        }
        // Each new item is added to mDatas at once, so a repeated id later in the same list is
        // also skipped. The labeled return only ends the current inner step, and the flag already
        // set keeps the item out.
        list!!.forEach { data ->
            var isExsit = false
            mDatas.forEach { oldData ->
                if (oldData.message_id == data.message_id) {
                    isExsit = true
                    return@forEach
                }
            }
            if (!isExsit) {
                mDatas.add(data)
            }
        }
    }

    /**
     * 是否为空
     */
    val isEmpty: Boolean
        get() = !ListUtil.exist(mDatas)

    /**
     * 获取最早（最小的正数）消息Id
     */
    fun getOldestMessageId(): Int {
        if (!ListUtil.exist(mDatas)) {
            return 0
        }
        // For ids [0,7,3] this returns 3; if no id is positive, the first row's id is returned.
        var messageId: Int = mDatas[0].message_id
        mDatas.forEach { data ->
            if (data.message_id > 0) {
                if (messageId <= 0 || data.message_id < messageId) {
                    messageId = data.message_id
                }
            }
        }
        return messageId
    }
}
