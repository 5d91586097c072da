/*
 * Binds the header row of the follows list: its text colour follows dark mode, and a change-batch
 * button shows unless the item asks to hide it. Taps on that button go to the adapter's listener.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineAttentionAdapter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 我的--关注（提示模块）
 */
class MineAttentionTipsDelegate(private val mListener: MineAttentionAdapter.OnClickListener?) : ItemViewDelegate<LocProgramItem> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_mine_attention_tips_layout
    }

    override fun isForViewType(item: LocProgramItem?, position: Int): Boolean {
        // Claims only rows whose type is AisHeader.
        return LocProgramItem.Type.AisHeader == item?.type
    }

    override fun convert(holder: ViewHolder?, t: LocProgramItem?, position: Int) {
        if (t == null) return
        val changeBtn = holder?.getView<LinearLayout>(R.id.mine_attention_change)
        val tipsTv = holder?.getView<TextView>(R.id.tv_header)
        tipsTv?.setTextColor(if (AppConfig.get().isDarkMode) -0x1 else -0x1000000)

        // Visibility is set in both branches, so a recycled header never keeps the previous item's
        // state.
        if (t.isHideChange) {
            //隐藏换一批按钮
            changeBtn?.visibility = View.GONE
        } else {
            changeBtn?.visibility = View.VISIBLE
        }
        // The listener is attached even while the button is hidden, but a view set to GONE
        // receives no taps.
        changeBtn?.setOnClickListener { view ->
            mListener?.onClickChangeAttention()
            ClickTracker.trackViewOnClick(view)
        }
    }
}
