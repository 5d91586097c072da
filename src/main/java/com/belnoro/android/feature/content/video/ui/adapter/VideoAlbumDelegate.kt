/*
 * Binds one VideoAttach into an album list row: cover, name, view count, duration, play icon and
 * index number. VideoAgent picks the play icon and whether the row is highlighted as the current
 * item. A row click goes to the adapter's Listener and is then reported to ClickTracker.
 */
package com.belnoro.android.feature.content.video.ui.adapter

import android.graphics.Color
import android.widget.TextView

import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Locale

class VideoAlbumDelegate(private val listener: VideoAlbumListAdapter.Listener?) : ItemViewDelegate<VideoAttach> {


    override fun getItemViewLayoutId() = R.layout.item_video_album


    override fun convert(holder: ViewHolder, t: VideoAttach, position: Int) {
        val image = holder.getView<AImageView>(R.id.aiv_image)
        image.setImageUrl(t.showImage)
        val subject = holder.getView<TextView>(R.id.tv_subject)
        val viewCount = holder.getView<TextView>(R.id.tv_view_count)

        subject.text = t.showName
        // The raw view count goes through NumberUtil.stringToInt, then getViewCountW, and is
        // formatted with a fixed suffix under Locale.CHINA.
        viewCount.text =
            String.format(Locale.CHINA, "%s阅", NumberUtil.getViewCountW(NumberUtil.stringToInt(t.viewCount)))
        // toLong comes before the multiply so the product is a Long and cannot overflow Int; a
        // duration of 90 becomes 90000 before HH:mm:ss formatting.
        holder.setText(R.id.tv_video_time, TimeUtils.parseTime("HH:mm:ss", t.duration.toLong() * 1000))
        holder.setImageResource(
            R.id.iv_video_play,
            if (VideoAgent.isPlay(t)) R.mipmap.ic_video_album_delegate_playing2 else R.mipmap.radio_assistant_video_pause
        )
        holder.getView<TextView>(R.id.tv_number).text = t.indexPosition.toString()


        // Both branches set bold and both colors, so a recycled row never keeps the highlight of
        // an item bound to it earlier.
        if (VideoAgent.isSame(t)) {
            subject.setTextColor(Color.parseColor("#e7a000"))
            viewCount.setTextColor(Color.parseColor("#e7a000"))
            subject.paint.isFakeBoldText = true
        } else {
            subject.paint.isFakeBoldText = false
            subject.setTextColor(Color.parseColor("#000000"))
            viewCount.setTextColor(Color.parseColor("#999999"))
        }



        holder.convertView.setOnClickListener { view ->
            listener?.onClickVideoItem(t)
            ClickTracker.trackViewOnClick(view)
        }


    }

    /**
     * Accepts every item, so this is the only row type its adapter needs.
     */
    override fun isForViewType(item: VideoAttach?, position: Int) = true
}
