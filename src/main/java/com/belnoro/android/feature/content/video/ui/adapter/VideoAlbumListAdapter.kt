/*
 * A single-type adapter: every row is bound by VideoAlbumDelegate, which receives the optional
 * listener passed at construction.
 */
package com.belnoro.android.feature.content.video.ui.adapter

import android.content.Context

import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class VideoAlbumListAdapter(mContext: Context, datas: ArrayList<VideoAttach>, listener: Listener?) : MultiItemTypeAdapter<VideoAttach>(mContext,datas) {

    interface Listener {
        fun onClickVideoItem(attach: VideoAttach?) {}
    }


    init {
        addItemViewDelegate(VideoAlbumDelegate(listener))
    }


    /**
     * Empty or missing input is ignored and the current rows are kept; otherwise the backing list
     * is replaced in place.
     */
    fun setData(data: List<VideoAttach>) {
        if (!ListUtil.exist(data)) {
            return
        }
        mDatas.clear()
        mDatas.addAll(data)

    }

}
