package com.belnoro.android.feature.content.video.ui

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.NumberUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//视频分段列表，点击时间点跳转播放
class VideoDetailHeaderFragmentOnCreateViewClosure2(val headerFragment: VideoDetailHeaderFragment, context: Context?, layoutId: Int, datas: java.util.ArrayList<ReviewSplitBean.ReviewSplitItemBean>)
    : CommonAdapter<ReviewSplitBean.ReviewSplitItemBean>(context, layoutId, datas) {

    override fun convert(holder: ViewHolder, item: ReviewSplitBean.ReviewSplitItemBean, position: Int) {
        var tvTime = holder.getView<TextView>(R.id.tv_time)
        var tvTitle = holder.getView<TextView>(R.id.tv_title)
        // startPoint is in seconds and is scaled to milliseconds for display, so "90" shows as one
        // minute thirty.
        val time = TimeUtils.parsePlayTimeWithOutDecimal((NumberUtil.stod(item.startPoint) * 1000).toLong())
        tvTime.text = time
        // Assigning flags replaces every other paint flag, so anti-aliasing is set again on the
        // next line.
        tvTime.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tvTime.paint.isAntiAlias = true //抗锯齿
        // The time and title are joined with two spaces; the first span covers only the time text,
        // the second covers the spaces and the title.
        val valuepoint = SpannableString(time + "  " + item.title)
        valuepoint.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.trans)), 0, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        valuepoint.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.black)), time.length, valuepoint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.setText(valuepoint)
        var fragment = headerFragment
        tvTime.setOnClickListener {
            // The chosen point is written into the attach before the same-media check.
            fragment.videoView.getVideoAttach()?.startPoint = item.startPoint
            if (VideoAgent.isSame(fragment.videoView.getVideoAttach())) {
                if (VideoAgent.isPlay(fragment.videoView.getVideoAttach())) {
                    // When this video is already loaded and playing, only the position changes.
                    MediaManager.sharedInstance().seek(NumberUtil.stod(item.startPoint).toLong())
                } else {
                    MediaManager.sharedInstance().seek(NumberUtil.stod(item.startPoint).toLong())
                    // When it is loaded but not playing, the seek comes first and then playback
                    // resumes from the new position.
                    MediaManager.sharedInstance().resume()
                }
            } else {
                // For a different video, an empty startPoint skips playback, so the non-null
                // assertion below is never reached with null.
                if (!TextUtils.isEmpty(item.startPoint)) {
                    fragment.videoView.getVideoAttach()?.let { attach ->
                        attach.startTime = item.startPoint!!.toDouble()
                        fragment.videoView.play()
                    }
                }
            }
        }

    }
}
