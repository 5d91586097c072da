/*
 * Adapts a list of reply beans for a RecyclerView. Each item is drawn by whichever of three
 * registered delegates accepts it: the sort header, the empty placeholder or the comment row. The
 * list starts empty and setData replaces it as a whole.
 */
package com.belnoro.android.feature.content.comment.adapter

import android.content.Context

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.belnoro.android.feature.content.comment.delegate.AudioCommentDelegate
import com.belnoro.android.feature.content.comment.delegate.AudioCommentEmptyDelegate
import com.belnoro.android.feature.content.comment.delegate.AudioCommentTitleDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class AudioCommentAdapter(context: Context?, listener: OnCommentListener?) : MultiItemTypeAdapter<BaseReplyBean>(context, ArrayList()) {

    init {
        addItemViewDelegate(AudioCommentTitleDelegate(listener))
        addItemViewDelegate(AudioCommentEmptyDelegate(listener))
        addItemViewDelegate(AudioCommentDelegate(listener))
    }

    fun setData(data: List<BaseReplyBean>) {
        // If ListUtil.exist rejects the data, the method returns before touching mDatas, so the
        // old items remain; clear() is the way to empty the list.
        if (!ListUtil.exist(data)) {
            return
        }
        // Neither setData nor clear notifies the adapter, so callers must refresh the view
        // afterwards.
        mDatas.clear()
        mDatas.addAll(data)
    }

    fun clear() {
        mDatas.clear()
    }
}
