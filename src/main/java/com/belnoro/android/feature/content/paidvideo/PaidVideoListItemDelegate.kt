/*
 * Binds one PlayListItem row: its image, name and formatted duration, with styling that marks the
 * playing item and dims items that cannot be previewed. A row tap goes to the adapter listener.
 */
package com.belnoro.android.feature.content.paidvideo

import android.graphics.Color
import android.widget.TextView

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class PaidVideoListItemDelegate(private val listener: PaidVideoListAdapter.Listener?) : ItemViewDelegate<PlayListItem> {
    override fun getItemViewLayoutId() = R.layout.paid_video_list_item_layout

    override fun convert(holder: ViewHolder, item: PlayListItem, position: Int) {
        val aivImg = holder.getView<AImageView>(R.id.aiv_image)
        aivImg.setImageUrl(item.showImage)
        val subject = holder.getView<TextView>(R.id.tv_subject)
        val videoTime = holder.getView<TextView>(R.id.tv_video_time)
        subject.text = item.showName
        videoTime.text = TimeUtils.parsePlayTimeBySecond(item.musicTime)
        // The row whose itemId PaidResourceAgent reports as playing gets the highlight color and
        // fake bold. Other rows are reset, which matters because recycled views keep their earlier
        // paint state.
        val isPlay = PaidResourceAgent.isPlay(item.itemId)
        if (isPlay) {
            subject.setTextColor(Color.parseColor("#e7a000"))
            subject.paint.let { p ->
                p.isFakeBoldText = true
            }
        } else {
            subject.paint.let { p ->
                p.isFakeBoldText = false
            }
            subject.setTextColor(Color.parseColor("#000000"))
        }
        // Secret items and items with canAudition "1" get full opacity; all others get half
        // opacity.
        holder.convertView.alpha = if (item.isSecret || item.canAudition == "1") 1f else 0.5f
        holder.convertView.setOnClickListener {
            listener?.onClickVideoItem(item)
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Claims every item, so the adapter has just this one row type.
     */
    override fun isForViewType(item: PlayListItem?, position: Int) = true
}
