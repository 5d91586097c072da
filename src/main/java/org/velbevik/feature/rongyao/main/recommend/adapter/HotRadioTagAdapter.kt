/*
 * Shows a row of hot radio tags, sized to the same widths as the radio icons, with one tag marked
 * selected by position; changeSelect moves that mark and rebinds the old and new rows.
 */
package org.velbevik.feature.rongyao.main.recommend.adapter

import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.feature.rongyao.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.velbevik.feature.rongyao.ext.horizontalHotRadioWidth
import org.velbevik.feature.rongyao.ext.portraitHotRadioWidth
import org.velbevik.feature.rongyao.main.recommend.bean.HotRadioTagBean

class HotRadioTagAdapter : BaseQuickAdapter<HotRadioTagBean, HotRadioTagAdapter.ViewHolder>(R.layout.radio_station_tag_item_layout) {
    /**
     * Position of the selected tag, starting at the first one. It is not checked against the list
     * size.
     */
    var selectIndex = 0

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val flHotRadioTagLayout: FrameLayout = getView(R.id.flHotRadioTagLayout)
        val tvHotRadioTagName: TextView = getView(R.id.tvHotRadioTagName)
    }

    override fun convert(holder: ViewHolder, item: HotRadioTagBean) {
        val tempTagLayoutParams = holder.flHotRadioTagLayout.layoutParams
        // Orientation is read from the current activity, and there is no multi-window branch, so
        // in split screen the width follows orientation alone.
        if (AppManager.getInstance().currentActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tempTagLayoutParams.width = horizontalHotRadioWidth()
        } else {
            tempTagLayoutParams.width = portraitHotRadioWidth()
        }
        holder.flHotRadioTagLayout.layoutParams = tempTagLayoutParams

        holder.tvHotRadioTagName.text = item.tagName
        // The selection is matched against layoutPosition, so it follows display position, not the
        // tag's identity.
        holder.tvHotRadioTagName.isSelected = selectIndex == holder.layoutPosition
    }

    /**
     * Rebinds the old and new positions, for example 2 then 5; choosing the current position
     * rebinds that row twice.
     */
    fun changeSelect(position: Int) {
        val oldSelectIndex = selectIndex
        selectIndex = position
        notifyItemChanged(oldSelectIndex)
        notifyItemChanged(selectIndex)
    }
}
