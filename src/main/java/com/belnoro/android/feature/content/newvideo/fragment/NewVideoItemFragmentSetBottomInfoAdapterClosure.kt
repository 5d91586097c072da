/*
 * Binds each ReviewSplitItemBean of a video to one list row. The first row gets a left margin.
 * Tapping a row passes the item and the fragment's mTopic to clickVideoSpot and records the click.
 * The label shows the formatted start point followed by the title.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.NumberUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList
import java.util.Locale

/**
 *@Description 底部信息列表栏。
 */
class NewVideoItemFragmentSetBottomInfoAdapterClosure(
    private val fragment: NewVideoItemFragment
    , context: Context
    , layoutId: Int
    , list: ArrayList<ReviewSplitBean.ReviewSplitItemBean>?
) : CommonAdapter<ReviewSplitBean.ReviewSplitItemBean>(context, layoutId, list) {

    override fun convert(
        holder2: ViewHolder?,
        t: ReviewSplitBean.ReviewSplitItemBean?,
        position: Int
    ) {
        // A margin is written for every position, with 0 for all but the first, so a reused holder
        // does not keep the first row's margin.
        val layoutParams = holder2?.convertView?.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            layoutParams.leftMargin =
                if (position == 0) mContext.resources.getDimensionPixelSize(R.dimen.x_18_00) else 0
        }
        holder2?.convertView?.setOnClickListener {
            // If the fragment has no mTopic, a tap only records the click.
            fragment.mTopic?.let { topic -> fragment.clickVideoSpot(t, topic) }
            ClickTracker.trackViewOnClick(it)
        }
        // startPoint is parsed by NumberUtil.stod, multiplied by 1000 and truncated to a long
        // before TimeUtils formats it; for example, "90.5" gives 90500.
        holder2?.setText(
            R.id.tv_spot_subject, String.format(
                Locale.CHINA, "%s %s", TimeUtils.parsePlayTimeWithOutDecimal(
                    (NumberUtil.stod(t?.startPoint) * 1000).toLong()
                ), t?.title
            )
        )
    }
}
