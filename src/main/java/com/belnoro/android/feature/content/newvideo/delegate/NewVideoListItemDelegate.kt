/*
 * Renders one video topic row for the episode list: thumbnail, title, an optional post date with
 * the view count, the duration, and a highlighted style for the video now playing. It matches
 * every item, so it is the only layout its adapter uses. Row clicks go to the adapter's Listener
 * and to the click tracker.
 */
package com.belnoro.android.feature.content.newvideo.delegate

import android.graphics.Color
import android.widget.TextView

import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.adapter.NewVideoListAdapter
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 录像页面-录像选集
 *
 */
class NewVideoListItemDelegate(private val listener : NewVideoListAdapter.Listener?) : ItemViewDelegate<Topic> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.new_video_list_item_layout
    }

    override fun isForViewType(item: Topic?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder, topic: Topic, position: Int) {
        // Only the first attachment is used; the topic must have at least one, and it must be a
        // VideoAttach or the cast throws.
        val videoAttach = topic.videoAttachList[0] as VideoAttach

        val aiv_image: AImageView = holder.getView(R.id.aiv_image)
        aiv_image.setImageUrl(videoAttach.showImage)

        val tv_subject: TextView = holder.getView(R.id.tv_subject)
        val tv_view_count: TextView = holder.getView(R.id.tv_view_count)
        tv_subject.text = videoAttach.showName
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        // The post time is parsed and reformatted as year-month-day, so a longer timestamp is cut
        // to its date; without a post time only the view count is shown.
        if (!StringUtils.isBlank(videoAttach.postTime)) {
            val date = sdf.parse(videoAttach.postTime)
            val time = sdf.format(date)
            tv_view_count.text = String.format(
                Locale.CHINA,"%s  %s阅",time, NumberUtil.getViewCountW(
                    NumberUtil.stringToInt(
                        videoAttach.viewCount
                    )
                )
            )
        } else {
            tv_view_count.text = String.format(
                Locale.CHINA,"%s阅", NumberUtil.getViewCountW(
                    NumberUtil.stringToInt(
                        videoAttach.viewCount
                    )
                )
            )
        }

        // The duration is in seconds and is scaled to milliseconds for TimeUtils, e.g. 125 becomes
        // 125000 before it is formatted as HH:mm:ss.
        holder.setText(
            R.id.tv_video_time,
            TimeUtils.parseTime(
                "HH:mm:ss",
                videoAttach.duration
                    .toLong() * 1000
            )
        )

        // Both branches set the full style, because recycled views keep the previous row's colors
        // and bold state.
        if (VideoAgent.isPlay(videoAttach)) {
            tv_subject.setTextColor(Color.parseColor("#e7a000"))
            tv_view_count.setTextColor(Color.parseColor("#e7a000"))
            tv_subject.paint.isFakeBoldText = true
        } else {
            tv_subject.paint.isFakeBoldText = false
            tv_subject.setTextColor(Color.parseColor("#000000"))
            tv_view_count.setTextColor(Color.parseColor("#999999"))
        }

        holder.convertView.setOnClickListener {
            listener?.onClickVideoItem(topic)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
