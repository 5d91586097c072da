/*
 * Fallback delegate for a creation topic that is neither a common topic nor has video, or for a
 * null item. It uses an empty default layout and its convert touches no views.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.feature.mine.R
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * @Description: 兜底的空布局
 */
class MineCreationDefault : ItemViewDelegate<BrandTopic> {


    override fun getItemViewLayoutId(): Int = R.layout.item_default

    override fun isForViewType(item: BrandTopic?, position: Int): Boolean {
        return item?.let {
            !(it.creationCommonTopic || it.hasVideo())
        } ?: true
    }

    override fun convert(holder: ViewHolder?, t: BrandTopic?, position: Int) {
    }
}
