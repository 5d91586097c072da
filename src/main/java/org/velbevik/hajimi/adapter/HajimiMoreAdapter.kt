/*
 * Builds a multi-type list adapter over HajimiTabPreviewBean rows. It hands each row to one of two
 * delegates that share one listener: date header rows, which carry moreTitle, and preview rows,
 * which have no moreTitle.
 */
package org.velbevik.hajimi.adapter

import android.content.Context
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter

class HajimiMoreAdapter(context: Context, datas: MutableList<HajimiTabPreviewBean>, listener: HajimiMoreAdapterListener) :
    MultiItemTypeListAsycAdapter<HajimiTabPreviewBean>(context, datas) {

    interface HajimiMoreAdapterListener {
        fun onClickPreView(hajimiTabPreviewBean: HajimiTabPreviewBean?)
        fun onClickPreViewAction(hajimiTabPreviewBean: HajimiTabPreviewBean?)
    }

    init {
        addItemViewDelegate(HajimiMoreDelegate(listener))
        addItemViewDelegate(HajimiMoreTitleDelegate(listener))
    }

}
