/*
 * Supplies the layout for the community header row. Item matching is left to the inherited
 * single-argument isForViewType, and binding adds nothing beyond the inherited convert.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

class HajimiCommunityHeadDelegate(
    val listener: HomeHajimiAdapter.HajimiAdapterListener
) : ZisDefault(listener) {
    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_community_head
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
    }
}
