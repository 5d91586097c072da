package com.belnoro.android.feature.content.video.ui

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.belnoro.android.base.bean.ReviewSplitBean.ReviewSplitItemBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.NumberUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 回看 视频 分段
 */
class VideoDetailHeaderFragment2OnCreateViewClosure2 internal constructor(
    private val fragment: VideoDetailHeaderFragment2,
    context: Context,
    layoutId: Int,
    datas: ArrayList<ReviewSplitItemBean>
) : CommonAdapter<ReviewSplitItemBean>(context, layoutId, datas) {



    override fun convert(holder: ViewHolder, bean: ReviewSplitItemBean, position: Int) {

        val timeView = holder.getView<TextView>(R.id.tv_time)
        val titleView = holder.getView<TextView>(R.id.tv_title)


        // startPoint is in seconds, scaled to milliseconds for the formatter; for example "12.5"
        // becomes 12500 ms.
        val time =
            TimeUtils.parsePlayTimeWithOutDecimal((NumberUtil.stod(bean.startPoint) * 1000).toLong())
        timeView.text = time

        // Assigning flags replaces every paint flag with underline alone, so anti-aliasing is set
        // again on the next line.
        timeView.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        timeView.paint.isAntiAlias = true

        // The title line repeats the time text ahead of the title, with two spaces between them.
        val string = SpannableString("$time  ${bean.title}")

        // The time prefix is coloured with R.color.trans so it keeps its width in the title while
        // the span offsets stay aligned with timeView.
        string.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.trans)),0,time.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.black)),time.length,string.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        titleView.text=string
        // The click listener is set again on every bind, so a recycled row always reports its
        // current bean.
        timeView.setOnClickListener { view ->
            fragment.listener?.let {
                it.onClickSplit(bean)
            }
            ClickTracker.trackViewOnClick(view)
        }

    }
}
