/*
 * Renders the community header row, which holds a horizontal scroller of community choices. On
 * each bind it marks the item's community_type as selected and forwards taps on a choice to the
 * adapter listener. The delegate keeps the last bound scroller so callers can read and restore its
 * horizontal offset. Before the first bind, setting the offset does nothing and reading it returns
 * null.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiCommunityType
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter
import org.velbevik.recommendhome.ui.view.HajimiCommunityHorScrollView

class HajimiCommunityHeadChoiceDelegate(
    val listener: HomeHajimiAdapter.HajimiAdapterListener
) : ZisDefault(listener) {
    /**
     * Only the most recently bound row's scroller is held; each bind replaces it.
     */
    private var scrollView: HajimiCommunityHorScrollView? = null

    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_community_head_choice
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)

        scrollView = holder.getView(R.id.hajimi_hs)

        scrollView?.run {
            setSelectPage(t?.community_type)
            setListener(object : HajimiCommunityHorScrollView.HajimiCommunityChangeListener {
                override fun onClickCommunityChange(type: HajimiCommunityType) {
                    this@HajimiCommunityHeadChoiceDelegate.listener.onClickCommunityChange(type)
                }
            })
        }
    }

    /**
     * Restores an offset saved earlier through getScrollDistance, for example after the list is
     * rebuilt.
     */
    fun setScrollDistance(scrollX: Int) {
        scrollView?.safeScrollTo(scrollX, false)
    }

    fun getScrollDistance(): Int? {
        return scrollView?.scrollX
    }
}
