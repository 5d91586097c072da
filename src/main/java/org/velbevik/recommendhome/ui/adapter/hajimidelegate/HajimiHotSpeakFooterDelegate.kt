/*
 * Supplies the footer row layout for the hot-speak section; convert only runs the inherited
 * ZisDefault binding, so this class adds nothing beyond choosing the layout.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

class HajimiHotSpeakFooterDelegate(listener: HomeHajimiAdapter.HajimiAdapterListener) :
    ZisDefault(
        listener
    ) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_hot_speak_footer
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
    }
}
