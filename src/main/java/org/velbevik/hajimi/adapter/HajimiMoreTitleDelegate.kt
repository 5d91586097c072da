/*
 * Binds a date header row that shows a bold weekday and a month-day, both taken from the row's
 * moreTitle map. This delegate only ever receives rows whose moreTitle is set.
 */
package org.velbevik.hajimi.adapter

import android.widget.TextView
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.support.http.util.StringUtils
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R

class HajimiMoreTitleDelegate(val listener: HajimiMoreAdapter.HajimiMoreAdapterListener) :
        ItemViewDelegate<HajimiTabPreviewBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_more_title
    }

    override fun isForViewType(item: HajimiTabPreviewBean?, position: Int): Boolean {
        // This is the complement of the preview delegate's test, which keeps the two view types
        // from overlapping.
        return item != null && item.moreTitle != null
    }

    override fun convert(holder: ViewHolder, t: HajimiTabPreviewBean, position: Int) {
        val tvWeek = holder.getView<TextView>(R.id.tv_week)
        tvWeek.paint.isFakeBoldText = true
        val tvDay = holder.getView<TextView>(R.id.tv_day)

        // The non-null assertion relies on isForViewType sending this delegate only those rows
        // whose moreTitle is present.
        val moreTitle = t.moreTitle!!
        tvWeek.text = StringUtils.getString(moreTitle["weekdayDisplay"])
        tvDay.text = StringUtils.getString(moreTitle["monthDay"])
    }
}
