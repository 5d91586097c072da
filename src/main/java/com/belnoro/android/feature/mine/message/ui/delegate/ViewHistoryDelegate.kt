/*
 * Binds the history-trigger item that the other action delegates reject, and makes its
 * rl_view_history view tappable.
 */
package com.belnoro.android.feature.mine.message.ui.delegate

import android.view.View
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.MessageActionBean
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ViewHistoryDelegate(private val listener: (() -> Unit)?) :
    ItemViewDelegate<MessageActionBean> {

    override fun getItemViewLayoutId() = R.layout.item_view_history

    override fun isForViewType(item: MessageActionBean?, position: Int) =
        item != null && item.isHistoryTrigger

    /**
     * The item and position are ignored. A tap calls the no-argument listener, if one was given,
     * and then reports the view to ClickTracker.
     */
    override fun convert(holder: ViewHolder, item: MessageActionBean?, position: Int) {
        holder.getView<View>(R.id.rl_view_history).setOnClickListener { view ->
            listener?.let { it() }
            ClickTracker.trackViewOnClick(view)
        }
    }

}
