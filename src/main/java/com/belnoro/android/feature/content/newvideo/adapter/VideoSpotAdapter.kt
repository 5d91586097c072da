/*
 * Shows the video highlight spots as one mixed list: setData rebuilds it as a VideoSpotBean
 * header, then each entry of its list, then a closing String notice. Each of the three registered
 * delegates claims its rows by item type.
 */
package com.belnoro.android.feature.content.newvideo.adapter

import android.content.Context

import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.VideoSpotBean
import com.belnoro.android.feature.content.newvideo.delegate.VideoSpotDelegate
import com.belnoro.android.feature.content.newvideo.delegate.VideoSpotFooterDelegate
import com.belnoro.android.feature.content.newvideo.delegate.VideoSpotHeaderDelegate
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class VideoSpotAdapter(
    private val context: Context,
    arraylist: List<Any>,
    videoListener: VideoSpotListener,
) : MultiItemTypeAdapter<Any>(context, arraylist) {


    private var videoSpotDelegate = VideoSpotDelegate(videoListener)
    private var videoSpotHeaderDelegate = VideoSpotHeaderDelegate(videoListener)

    init {
        addItemViewDelegate(videoSpotDelegate)
        addItemViewDelegate(videoSpotHeaderDelegate)
        addItemViewDelegate(VideoSpotFooterDelegate())
    }

    fun getContext(): Context {
        return this.context
    }


    fun setData(videoSpotBean: VideoSpotBean) {
        mDatas.clear()
        mDatas.add(videoSpotBean)
        mDatas.addAll(videoSpotBean.list)
        // The footer delegate matches any String, so VideoSpotFooterDelegate renders this notice,
        // as it would any other String in the list.
        mDatas.add("以上内容由AI生成，仅供参考")
        notifyDataSetChanged()
    }

    interface VideoSpotListener {
        fun clickReviewSpot(reviewSplitItemBean: ReviewSplitBean.ReviewSplitItemBean)
    }
}
