/*
 * Item delegate for play-history lists that inflates a fixed layout and binds nothing, claiming
 * items flagged as default.
 */
package com.belnoro.android.feature.mine.newMine.history.ui.delegate

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.feature.mine.R
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ZisDefault: ItemViewDelegate<PlayHistory> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default
    }

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        // A null item also yields true, so this delegate takes null entries too.
        return item?.isDefault ?: true
    }

    override fun convert(holder: ViewHolder?, t: PlayHistory?, position: Int) {
    }
}
