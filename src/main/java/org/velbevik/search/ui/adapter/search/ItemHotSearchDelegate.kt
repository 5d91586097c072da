/*
 * Renders search groups of type 1 as a TagFlowLayout of tag chips, or hides the layout and shows a
 * text tip when the group's tag list is empty. For each tag, the inflated chip takes its colours
 * and background from the current skin, shortens long names and shows a hot icon for hot tags.
 * Taps on a chip's title are routed to the listener: hot tags by schema, all others by name, with
 * a statistic pushed for the latter.
 */
package org.velbevik.search.ui.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagAdapter
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagFlowLayout
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.search.model.bean.HotTag
import org.velbevik.search.model.local.LocalSearchGroup
import org.velbevik.search.ui.listener.OnSearchListener

class ItemHotSearchDelegate(val mlistener: OnSearchListener) : ItemViewDelegate<LocalSearchGroup> {

    private var tagAdapter: TagAdapter<HotTag>? = null


    override fun isForViewType(item: LocalSearchGroup?, position: Int): Boolean {
        return item?.isThis(1) ?: false
    }

    override fun convert(holder: ViewHolder?, t: LocalSearchGroup?, position: Int) {

        val layout: TagFlowLayout? = holder?.getView(R.id.flow_layout)
        val tagList = t?.tagList
        // Only an empty, non-null list takes this branch; a null tagList falls into the else
        // branch and is handed to TagAdapter as is.
        if (tagList != null && tagList.isEmpty()) {
            layout!!.visibility = View.GONE
            holder!!.setVisible(R.id.tv_empty_tip, true)
            holder.setTextColor(R.id.tv_empty_tip, DarkModeManager.getInstance().currentSkin.searchLightColor)
            // The wording depends on whether the group also matches type 3.
            if (t != null && t.isThis(3)) holder.setText(R.id.tv_empty_tip, "没有搜索记录~~") else holder.setText(R.id.tv_empty_tip, "没有标签~~再试试")
        } else {
            holder?.setVisible(R.id.tv_empty_tip, false)
            layout!!.visibility = View.VISIBLE
            // A new adapter is created on every bind, so this field only ever holds the one for
            // the most recently bound row.
            tagAdapter = object : TagAdapter<HotTag>(tagList) {
                override fun getView(parent: FlowLayout?, position: Int, t: HotTag?): View {
                    // Inflating with a null parent means the layout params of the XML root are not
                    // applied to the chip.
                    val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_hot_search_key_layout, null)
                    view.findViewById<RelativeLayout>(R.id.hot_search_bg).setBackgroundResource(DarkModeManager.getInstance().currentSkin.searchTagBgResId)
                    // Names longer than 8 characters keep their first 8 plus an ellipsis, e.g. a
                    // 10-character name shows 8 characters and "…"; an 8-character name is shown
                    // unchanged, and a null tag shows empty text.
                    val hots = if (t == null) "" else if (t.name.length > 8) t.name.substring(0, 8) + "…" else t.name
                    view.findViewById<TextView>(R.id.hot_search_title).setTextColor(DarkModeManager.getInstance().currentSkin.searchTagColor)
                    view.findViewById<TextView>(R.id.hot_search_title).text = hots
                    val imgView = view.findViewById<ImageView>(R.id.hot_search_img)
                    if (t != null && t.isHot) imgView.visibility = View.VISIBLE else imgView.visibility = View.GONE
                    val titleView = view.findViewById<TextView>(R.id.hot_search_title)
                    // Only the title view is clickable, not the whole chip background.
                    titleView.setOnClickListener { v ->
                        if (t != null && t.isHot)
                            // Hot tags pass their schema; other tags pass their name with source
                            // "recommend" and also push a search statistic with an empty first
                            // argument.
                            mlistener.onClickHotTag(t.schema) else {
                            //统计标签的名称
                            mlistener.onClickTag(t?.name, "recommend")
                            StatisticManager.getInstance().pushDataSearchValue("", t?.name);
                        }
                        // The click is reported to ClickTracker after the listener call, for hot
                        // and ordinary tags alike.
                        ClickTracker.trackViewOnClick(v)
                    }
                    return view
                }
            }
            layout.adapter = tagAdapter

        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hot_search_layout
    }
}
