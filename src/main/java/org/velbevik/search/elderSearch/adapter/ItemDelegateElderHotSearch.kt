/*
 * Shows a row of search tags in a flow layout, or an empty-state tip when the group's tag list is
 * empty. The host multi-type adapter routes LocalSearchGroup items for which isThis(1) holds to
 * this delegate, inflates item_elder_search_hot_layout, then calls convert. On each bind, convert
 * builds a new TagAdapter and hands it to the TagFlowLayout. A tap on a tag goes back through the
 * OnElderSearchListener given at construction: a hot tag passes its schema, and any other tag
 * passes its name with the source "recommend".
 */
package org.velbevik.search.elderSearch.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagAdapter
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagFlowLayout
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.search.elderSearch.listener.OnElderSearchListener
import org.velbevik.search.model.bean.HotTag
import org.velbevik.search.model.local.LocalSearchGroup

class ItemDelegateElderHotSearch(private val mlistener: OnElderSearchListener) :
    ItemViewDelegate<LocalSearchGroup> {
    /**
     * Replaced on every convert call, so it only holds the adapter of the row bound most recently.
     */
    private var tagAdapter: TagAdapter<HotTag>? = null
    override fun isForViewType(item: LocalSearchGroup?, position: Int): Boolean {
        return item?.isThis(1) ?: false
    }

    override fun convert(holder: ViewHolder?, t: LocalSearchGroup?, position: Int) {
        val tagList = t?.getTagList()
        val layout = holder?.getView<TagFlowLayout>(R.id.flow_layout)
        // Only a non-null, empty list takes the empty branch, and the tip text depends on whether
        // the group also satisfies isThis(3). A null list falls through to the tag branch.
        if (tagList != null && tagList.isEmpty()) {
            layout!!.visibility = View.GONE
            holder!!.setVisible(R.id.tv_empty_tip, true)
            holder.setText(
                R.id.tv_empty_tip,
                if (t?.isThis(3) == true) "没有搜索记录~~" else "没有标签~~再试试"
            )
        } else {
            holder!!.setVisible(R.id.tv_empty_tip, false)
            layout!!.visibility = View.VISIBLE
            // Because a new adapter is created on each bind, every tag view is inflated again
            // whenever the row rebinds.
            tagAdapter = object : TagAdapter<HotTag>(tagList) {
                override fun getView(parent: FlowLayout?, position: Int, t: HotTag?): View? {
                    val view = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.item_elder_search_hot_key_layout, null)
                    val layout = view.findViewById<RelativeLayout>(R.id.hot_key_bg)
                    val params = layout.layoutParams as RelativeLayout.LayoutParams
                    // two tags per row
                    params.width =
                        (ScreenSize.width - view.resources.getDimensionPixelOffset(R.dimen.x_8_67) * 2) / 2
                    layout.layoutParams = params
                    view.findViewById<TextView>(R.id.hot_search_title).text = t?.name
                    val hotImg: ImageView = view.findViewById(R.id.hot_search_img)
                    // hot_search_img is visible only when isHot is true. A null tag or a null flag
                    // counts as not hot.
                    if (t?.isHot ?: false) {
                        hotImg.visibility = View.VISIBLE
                    } else {
                        hotImg.visibility = View.GONE
                    }
                    // The click listener sits on the title text rather than on the whole tag view,
                    // and it reads isHot again from the same tag when the tap happens.
                    view.findViewById<TextView>(R.id.hot_search_title).setOnClickListener { view3 ->
                        val isHot: Boolean = t?.isHot ?: false
                        if (isHot) {
                            mlistener.onClickHotTag(t?.schema)
                        } else {
                            // A non-hot tap also pushes a search statistic, with an empty first
                            // argument and the tag name.
                            mlistener.onClickTag(t?.name, "recommend")
                            StatisticManager.getInstance()
                                .pushDataSearchValue("", t?.name)
                        }
                        // Runs after either branch, so every tap on a title is tracked.
                        ClickTracker.trackViewOnClick(view3)
                    }
                    return view
                }
            }
            layout.adapter = tagAdapter
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_elder_search_hot_layout
    }
}
