/*
 * Backs a RecyclerView of video topics with a multi-type adapter whose only delegate is
 * NewVideoListItemDelegate, which renders every item and forwards row clicks to the optional
 * Listener.
 */
package com.belnoro.android.feature.content.newvideo.adapter

import android.content.Context

import com.belnoro.android.base.bean.Topic
import com.belnoro.android.feature.content.newvideo.delegate.NewVideoListItemDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 录像页面-录像选集
 *
 */
class NewVideoListAdapter(context: Context, datas: ArrayList<Topic>, listener : Listener?) :
    MultiItemTypeAdapter<Topic>(
        context,
        datas
    ) {

    init {
        addItemViewDelegate(NewVideoListItemDelegate(listener))
    }

    fun setData(data: List<Topic>) {
        // When ListUtil.exist rejects the new list, the old items are kept unchanged.
        if (!ListUtil.exist(data)) {
            return
        }
        mDatas.clear()
        mDatas.addAll(data)
    }

    interface Listener {

        /**
         * 点击视频item
         */
        fun onClickVideoItem(topic : Topic) {}
    }
}
