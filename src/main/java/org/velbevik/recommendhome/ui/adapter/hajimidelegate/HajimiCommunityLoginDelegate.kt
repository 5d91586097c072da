/*
 * Binds the community login row. A tap on its login image asks the adapter listener to start the
 * community login and then records the click with the analytics tracker. View-type matching is
 * left to the inherited single-argument check.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.widget.ImageView

import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

class HajimiCommunityLoginDelegate(
    val listener: HomeHajimiAdapter.HajimiAdapterListener
)  : ZisDefault(listener) {
    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_community_login
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)

        // The click listener is set again on every bind, so a recycled holder does not keep a
        // handler from an earlier item.
        holder.getView<ImageView>(R.id.iv_login).setOnClickListener { view ->
            listener.onClickCommunityLogin()
            ClickTracker.trackViewOnClick(view)
        }
    }
}
