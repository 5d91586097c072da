/*
 * Binds a preview row: cover image, bold subject, producer nick, formatted start time and a
 * booking button on the right. Its view-type test is the exact complement of the title delegate's,
 * so every row matches exactly one delegate.
 */
package org.velbevik.hajimi.adapter

import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import org.velbevik.R

class HajimiMoreDelegate(val listener: HajimiMoreAdapter.HajimiMoreAdapterListener) :
    ItemViewDelegate<HajimiTabPreviewBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_more
    }

    /**
     * A null item also falls to this delegate, because the title delegate rejects null.
     */
    override fun isForViewType(item: HajimiTabPreviewBean?, position: Int): Boolean {
        return item?.moreTitle == null
    }

    override fun convert(holder: ViewHolder, previewBaseBean: HajimiTabPreviewBean, position: Int) {
        val aivImage = holder.getView<AImageView>(R.id.aiv_image)
        aivImage.setImageUrl(previewBaseBean.uimgPath)

        val tvSubject = holder.getView<TextView>(R.id.tv_subject)
        tvSubject.paint.isFakeBoldText = true
        tvSubject.text = previewBaseBean.title

        val tvProducer = holder.getView<TextView>(R.id.tv_producer)
        tvProducer.text = previewBaseBean.nick

        val rlRight = holder.getView<RelativeLayout>(R.id.rl_right)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        // start_time arrives as a string, is converted to a long by NumberUtil.stol, and is then
        // formatted as a date.
        tvTime.text =
            TimeUtils.convertTimestampToDate2(NumberUtil.stol(previewBaseBean.start_time))
        val tvHint = holder.getView<TextView>(R.id.tv_hint)
        tvHint.paint.isFakeBoldText = true
        // Both branches set alpha, text and background, because recycled holders would otherwise
        // keep the previous row's booked or unbooked look. A booked row shows the time and hint at
        // half opacity with the booked label and a transparent background.
        if (previewBaseBean.hasAppointment()) {
            tvTime.alpha = 0.5F
            tvHint.alpha = 0.5F
            tvHint.text = "已预约"
            rlRight.setBackgroundColor(Color.TRANSPARENT)
        } else {
            tvTime.alpha = 1F
            tvHint.alpha = 1F
            tvHint.text = "预约"
            rlRight.setBackgroundResource(R.drawable.hajimi_tab_right_back)
        }
        // The right area has its own click listener and consumes its own taps, so tapping it fires
        // the booking action instead of the row-wide preview click.
        rlRight.setOnClickListener {
            listener.onClickPreViewAction(previewBaseBean)
            ClickTracker.trackViewOnClick(it)
        }
        holder.convertView.setOnClickListener {
            listener.onClickPreView(previewBaseBean)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
