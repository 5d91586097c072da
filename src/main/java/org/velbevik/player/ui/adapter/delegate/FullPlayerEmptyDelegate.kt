/*
 * Fills type 3 and type 4 rows of the player detail list with the empty-state image layout;
 * convert only makes iv_empty visible and ignores the bean, so a null bean still binds.
 */
package org.velbevik.player.ui.adapter.delegate

import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.model.localBean.PlayerDetailBean

class FullPlayerEmptyDelegate : ItemViewDelegate<PlayerDetailBean> {
    override fun isForViewType(item: PlayerDetailBean?, position: Int): Boolean {
        return (item != null && item.type == 3)
                || (item != null && item.type == 4)
    }

    override fun convert(holder: ViewHolder, playerDetailBean: PlayerDetailBean?, position: Int) {
        holder.setVisible(R.id.iv_empty, true)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_empty_img
    }
}
