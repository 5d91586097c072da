/*
 * Fallback delegate for paid resources whose good_id is null or empty. A null item also matches,
 * because the safe call yields null. It binds them to an empty default layout and does no view
 * work.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import android.text.TextUtils

import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.feature.mine.R
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Description  : 兜底的空布局
 */
class MinePaidDefault : ItemViewDelegate<PaidResourceDetail> {

    override fun getItemViewLayoutId(): Int = R.layout.item_default

    override fun isForViewType(item: PaidResourceDetail?, position: Int): Boolean {
        return TextUtils.isEmpty(item?.good_id)
    }

    override fun convert(holder: ViewHolder?, t: PaidResourceDetail?, position: Int) {

    }
}
