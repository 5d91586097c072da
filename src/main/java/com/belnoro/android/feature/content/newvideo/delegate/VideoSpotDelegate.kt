/*
 * Binds a single highlight entry (ReviewSplitItemBean) in the spot list: a bold line with the
 * start time and the title colored separately, plus an optional description. When the description
 * is empty, the title is centered and the row gets a minimum height. Otherwise each of those
 * changes is undone, since holders are reused. Clicking the row hands the entry to the listener
 * and records the click.
 */
package com.belnoro.android.feature.content.newvideo.delegate

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.adapter.VideoSpotAdapter
import com.belnoro.android.support.frame.utils.NumberUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class VideoSpotDelegate(private val mListener: VideoSpotAdapter.VideoSpotListener) :
    ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_new_video_spot_2
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is ReviewSplitBean.ReviewSplitItemBean
    }

    override fun convert(holder: ViewHolder, t: Any?, position: Int) {
        val tv_spot_subject = holder.getView<TextView>(R.id.tv_spot_subject)
        val tv_spot_content = holder.getView<TextView>(R.id.tv_spot_content)
        val rl_container = holder.getView<RelativeLayout>(R.id.rl_container)

        //加粗
        tv_spot_subject.paint.isFakeBoldText = true

        val reviewSplitItemBean = t as ReviewSplitBean.ReviewSplitItemBean
        // startPoint is read as seconds and converted to milliseconds, e.g. "12.5" becomes 12500
        // before formatting.
        val timeStr = TimeUtils.parsePlayTimeWithOutDecimal(
            (NumberUtil.stod(reviewSplitItemBean.startPoint) * 1000).toLong()
        )
        //设置文案的颜色，时间的颜色，和内容的颜色分开设置
        val spannableString = SpannableString(timeStr + "   " + reviewSplitItemBean.title);
        val colorSpan1 = ForegroundColorSpan(
            holder.convertView.context.resources.getColor(
                R.color
                    .new_video_spot_time_color
            )
        )
        val colorSpan2 = ForegroundColorSpan(
            holder.convertView.context.resources.getColor(
                R.color.black
            )
        )
        // The time color covers indices 0 until timeStr.length, and black covers the rest,
        // including the three spaces and the title; e.g. with a five-character time, the spans are
        // 0–5 and 5 to the end.
        spannableString.setSpan(colorSpan1, 0, timeStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            colorSpan2,
            timeStr.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_spot_subject?.text = spannableString

        //没有描述时标题垂直居中
        if (TextUtils.isEmpty(reviewSplitItemBean.description)) {
            val layoutParams =
                tv_spot_subject.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            tv_spot_content.visibility = View.GONE
            //背景设置最小高度
            rl_container.minimumHeight = holder.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_80_00)
        } else {
            // Reverses every change made in the empty-description branch, because a recycled view
            // may still carry the centering rule, the hidden description and the minimum height.
            val layoutParams =
                tv_spot_subject.layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL)
            tv_spot_content.text = reviewSplitItemBean.description
            tv_spot_content.visibility = View.VISIBLE
            rl_container.minimumHeight = 0
        }
        // The listener receives the same cast entry, so it gets the bean that was bound to this
        // row.
        holder.convertView.setOnClickListener {
            mListener.clickReviewSpot(t)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
