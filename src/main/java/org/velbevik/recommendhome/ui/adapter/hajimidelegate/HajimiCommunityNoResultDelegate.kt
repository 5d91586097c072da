/*
 * Supplies the empty-state layout shown when the community list has no results. Item matching and
 * binding rely entirely on the inherited behaviour, with nothing specific to this row set here.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

class HajimiCommunityNoResultDelegate(
    val listener: HomeHajimiAdapter.HajimiAdapterListener
) : ZisDefault(listener) {
    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_community_empty
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
    }
}
