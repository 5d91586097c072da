/*
 * Adapts a mixed list to a four-column drag-and-drop grid of tabs. Entries in datas are either
 * marker integers (1 for the first header, 2 for the second) or CustomTab.Tab objects, and each
 * delegate claims its entries by that test. setCustomTab rebuilds the list as header 1 followed by
 * the tabs. isEditing and moreThan15 steer dragging and what each row shows, and tab clicks go to
 * listener.
 */
package org.velbevik.main.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.widget.adapter.DragAdapter
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.main.model.bean.CustomTab

class CustomTabAdapter(context: Context?, recy: RecyclerView, datas: MutableList<Any>) :
        DragAdapter<Any>(context!!, recy, datas) {

    private val mTabs = ArrayList<CustomTab.Tab>()

    /**
     * Enables dragging through canDrag and switches header text and icons; as a plain property,
     * setting it redraws nothing until the adapter is notified.
     */
    var isEditing: Boolean = false

    /**
     * When true, the second header shows its hint, and tabs marked more lose their action icon
     * while editing.
     */
    var moreThan15: Boolean = false

    var listener: Listener? = null

    init {
        val layoutManager = CustomGridLayoutManager(context, 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Tabs take one of the four columns; header markers take all four, so each header
                // sits on its own row.
                return if (datas[position] is CustomTab.Tab) 1 else 4
            }
        }
        recy.layoutManager = layoutManager

        addItemViewDelegate(Header1())
        addItemViewDelegate(Header2())
        addItemViewDelegate(Item())
    }

    override fun canDrag(): Boolean {
        return isEditing
    }

    fun setCustomTab(tabs: ArrayList<CustomTab.Tab>) {
        mTabs.clear()
        mTabs.addAll(tabs)
        datas.clear()
        // Header marker first, so the first header sits at position 0 with the tabs after it in
        // their given order.
        datas.add(1)
        datas.addAll(mTabs)
        notifyDataSetChanged()
    }

    inner class Header1 : ItemViewDelegate<Any> {
        override fun isForViewType(item: Any?, position: Int): Boolean {
            return item == 1
        }

        override fun convert(holder: ViewHolder, t: Any, position: Int) {
            val tvMine = holder.getView<TextView>(R.id.tv_mine)
            val tvMineInfo = holder.getView<TextView>(R.id.tv_mine_info)
            val tvAction = holder.getView<TextView>(R.id.tv_action)

            tvMine.paint?.isFakeBoldText = true

            tvMineInfo.text = if (isEditing) "拖动排序" else "点击进入版块"
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_custom_tab_header1
        }
    }

    inner class Header2 : ItemViewDelegate<Any> {
        override fun isForViewType(item: Any?, position: Int): Boolean {
            return item == 2
        }

        override fun convert(holder: ViewHolder, t: Any, position: Int) {
            val tvHintInfo = holder.getView<TextView>(R.id.tv_hint_info)
            val rlMore = holder.getView<RelativeLayout>(R.id.rl_more)
            val tvMore = holder.getView<TextView>(R.id.tv_more)
            val tvMoreInfo = holder.getView<TextView>(R.id.tv_more_info)

            // 版块超过15个时显示提示
            tvHintInfo.visibility = if (moreThan15) View.VISIBLE else View.INVISIBLE
            tvMore.paint?.isFakeBoldText = true
            // The hint above becomes INVISIBLE and keeps its space, while this info line becomes
            // GONE and frees its space outside edit mode.
            tvMoreInfo.visibility = if (isEditing) View.VISIBLE else View.GONE
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_custom_tab_header2
        }
    }

    inner class Item : ItemViewDelegate<Any> {
        override fun isForViewType(item: Any, position: Int): Boolean {
            return item is CustomTab.Tab
        }

        override fun convert(holder: ViewHolder, t: Any, position: Int) {
            val tab: CustomTab.Tab = t as CustomTab.Tab
            holder.setText(R.id.tv_tab_name, tab.tab_name)

            // 1是不可编辑
            if (tab.fixed == 1) {
                holder.convertView.setBackgroundResource(R.mipmap.bg_custom_tab_diseditable)
            } else {
                holder.convertView.setBackgroundResource(R.mipmap.bg_custom_tab_editable)
            }

            val ivAction = holder.getView<ImageView>(R.id.iv_action)
            // The icon shows only while editing, and not for a more tab once the limit is reached;
            // for example, isEditing true, moreThan15 true and tab.more true hide it. Otherwise
            // more tabs get the add icon, unlocked tabs get the delete icon, and locked tabs get a
            // visible but blank icon.
            if (isEditing && !(moreThan15 && tab.more)) {
                ivAction.visibility = View.VISIBLE
                if (tab.more) {
                    ivAction.setImageResource(R.mipmap.ic_custom_tab_add)
                } else if (!tab.isLocked()) {
                    ivAction.setImageResource(R.mipmap.ic_custom_tab_delete)
                } else {
                    ivAction.setImageResource(0)
                }
            } else {
                ivAction.visibility = View.INVISIBLE
            }

            // Set on every bind, replacing the listener that a recycled view held for its previous
            // tab.
            holder.convertView.setOnClickListener {
                listener?.onClickItem(tab)
                ClickTracker.trackViewOnClick(it)
            }
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_custom_tab
        }
    }

    /**
     * Implemented by the hosting fragment; onClickItem receives the tab bound to the clicked row.
     */
    interface Listener {
        fun onClickItem(t: CustomTab.Tab)
        fun onClickFinish(ct: CustomTab)
    }
}
