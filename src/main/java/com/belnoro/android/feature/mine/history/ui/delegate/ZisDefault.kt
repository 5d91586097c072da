/*
 * Fallback row delegate that claims null history entries and entries flagged isDefault. It
 * inflates the item_default layout and binds nothing, because convert is left empty and ignores
 * its arguments.
 */
package com.belnoro.android.feature.mine.history.ui.delegate

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.feature.mine.R
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ZisDefault : ItemViewDelegate<PlayHistory> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default
    }

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item == null || item.isDefault
    }

    override fun convert(holder: ViewHolder, t: PlayHistory?, position: Int) {

    }

}
