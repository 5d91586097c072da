/*
 * Default chat row for items flagged isDefault: it inflates item_default and binds nothing, so the
 * row shows only what that layout defines.
 */
package org.velbevik.newliveroom.ui.adapter.delegate

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LcMsgInfo

class ItemDelegateLiveRoomDefault : ItemDelegateBase() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default
    }

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isDefault
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {

    }
}
