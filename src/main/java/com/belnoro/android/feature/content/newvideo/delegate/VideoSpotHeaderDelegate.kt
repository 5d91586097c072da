/*
 * Binds the summary header of the spot list and collapses text longer than six lines behind an
 * expand control. The line count is measured against the screen width minus a fixed margin. That
 * count sets both the maximum lines and the background that setBackRes chooses.
 */
package com.belnoro.android.feature.content.newvideo.delegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.bean.VideoSpotBean
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.adapter.VideoSpotAdapter
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ViewUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class VideoSpotHeaderDelegate(private val mListener: VideoSpotAdapter.VideoSpotListener) :
    ItemViewDelegate<Any> {

    /**
     * Kept on the delegate rather than the holder, so once the summary is expanded, every later
     * bind of any header stays expanded.
     */
    private var isOpen = false

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_new_video_spot_header
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is VideoSpotBean
    }

    override fun convert(holder: ViewHolder, t: Any?, position: Int) {
        val spot_summary = holder.getView<TextView>(R.id.tv_spot_summary)
        // The picture and its word 展开 under it are one control.
        val spot_open = holder.getView<ImageView>(R.id.iv_spot_open).parent as View

        spot_summary.text = (t as VideoSpotBean).summary

        //收起和打开的分级
        //通过屏幕宽度计算出最大值的行数
        val width = ScreenSize.width - holder.convertView.context.resources
            .getDimensionPixelSize(R.dimen.x_57_33)
        val lines: Int = ViewUtil.getTextViewLines(spot_summary, width)
        if (lines > 6 && !isOpen) {
            spot_summary.maxLines = 6
        } else {
            spot_summary.maxLines = Int.MAX_VALUE
        }
        // The expand control is hidden rather than removed, so it still takes up space; e.g. 8
        // unopened lines show it, and 5 lines hide it.
        spot_open.visibility = if (isOpen or (lines <= 6)) View.INVISIBLE else View.VISIBLE
        spot_open.setOnClickListener {
            //记录展开状态
            isOpen = true
            spot_open.visibility = View.INVISIBLE
            spot_summary.maxLines = Int.MAX_VALUE
            setBackRes(holder, lines + 1)
            ClickTracker.trackViewOnClick(it)
        }

        setBackRes(holder, lines)
    }

    private fun setBackRes(holder: ViewHolder, lines: Int) {
        // Under six lines the first background is used; otherwise the expanded flag picks the
        // third over the second, e.g. 6 unopened lines get the second.
        if (lines < 6) holder.convertView.setBackgroundResource(
            R.mipmap
                .bg_new_video_spot_header_1
        ) else if (isOpen) holder.convertView.setBackgroundResource(
            R.mipmap
                .bg_new_video_spot_header_3
        ) else holder.convertView.setBackgroundResource(R.mipmap.bg_new_video_spot_header_2)
    }
}
