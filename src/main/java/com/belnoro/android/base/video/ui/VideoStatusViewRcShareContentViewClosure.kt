package com.belnoro.android.base.video.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Adapter for the share items that sizes every cell from itemSize and paddingSize and sends clicks
 * back to the status view.
 */
class VideoStatusViewRcShareContentViewClosure(private val itemSize: Int,private val paddingSize: Int, private val videoStatusView: VideoStatusView, context: Context, layoutId: Int, list: ArrayList<LocalShareBean>?) : CommonAdapter<LocalShareBean>(context, layoutId, list) {

        override fun convert(holder: ViewHolder, item: LocalShareBean, position: Int) {
            val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
            val layoutParams = ivIcon.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = itemSize
            // Keeps the icon at a 210:246 width-to-height ratio. For example, itemSize 210 gives
            // 246, and 100 gives 117.14, which toInt cuts to 117.
            val height = itemSize * 1f * 246 / 210
            layoutParams.height = height.toInt()
            layoutParams.rightMargin = paddingSize
            layoutParams.leftMargin = paddingSize
            ivIcon.layoutParams = layoutParams
            ivIcon.setImageResource(item.mResId)
            val tvName = holder.getView<TextView>(R.id.tv_name)
            tvName.text = item.name()
            val nameLayoutParams = tvName.layoutParams as LinearLayout.LayoutParams
            nameLayoutParams.width = itemSize
            // The name only gets a right margin, while the icon has margins on both sides.
            nameLayoutParams.rightMargin = paddingSize

            // The listener is reset on each bind, so a recycled holder never keeps the previous
            // item.
            ivIcon.setOnClickListener { view ->
                videoStatusView.viewListener?.didOnClickShare(item)
                // Only fullscreen mode closes the share panel, and the play button comes back only
                // when playback has finished, paused or stopped.
                if (videoStatusView.videoShowType == VideoView.VideoShowType.FULLSCREEN) {
                    videoStatusView.llShare.visibility = View.GONE
                    videoStatusView.isClickShare = true
                    videoStatusView.isShowShare = false
                    if (videoStatusView.isPlayComplete || videoStatusView.isPauseOrStop) {
                        videoStatusView.ivPlay.visibility = View.VISIBLE
                    }
                }
                ClickTracker.trackViewOnClick(view)
            }
        }
    }
