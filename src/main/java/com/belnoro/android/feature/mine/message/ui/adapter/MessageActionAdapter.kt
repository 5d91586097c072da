/*
 * Feeds message-action rows into a multi-type RecyclerView adapter that picks either the content
 * delegate or the view-history delegate per item. The adapter starts from an empty backing list,
 * which setData fills later.
 */
package com.belnoro.android.feature.mine.message.ui.adapter

import android.content.Context

import com.belnoro.android.feature.mine.message.model.bean.MessageActionBean
import com.belnoro.android.feature.mine.message.ui.delegate.ViewHistoryDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate

class MessageActionAdapter(context: Context, contentDelegate: ItemViewDelegate<MessageActionBean>, historyDelegate: ViewHistoryDelegate) : MultiItemTypeAdapter<MessageActionBean>(context, ArrayList<MessageActionBean>()) {
    init {
        addItemViewDelegate(contentDelegate)
        addItemViewDelegate(historyDelegate)
    }

    /**
     * Replaces the rows only when data has elements; an empty list leaves the current rows as they
     * were. No change notification is sent here.
     */
    fun setData(data: ArrayList<MessageActionBean>) {
        if (ListUtil.exist(data)) {
            mDatas.clear()
            mDatas.addAll(data)
        }
    }
}
