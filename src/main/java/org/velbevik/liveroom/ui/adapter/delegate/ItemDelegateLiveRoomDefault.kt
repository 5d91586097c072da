/*
 * Matches items flagged isDefault and inflates item_default; convert binds nothing, so the row
 * shows only what that layout defines.
 */
package org.velbevik.liveroom.ui.adapter.delegate

import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.liveroom.model.localbean.LcMsgInfo

class ItemDelegateLiveRoomDefault : ItemDelegateBase() {

    override fun isForViewType(item: LcMsgInfo, position: Int): Boolean {
        return item.isDefault
    }

    override fun convert(holder: ViewHolder, item: LcMsgInfo, position: Int) {

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default
    }
}
