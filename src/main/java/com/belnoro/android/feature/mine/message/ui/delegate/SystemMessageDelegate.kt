/*
 * Binds a system notice row with a bold subject, the date part of its send time, and its content,
 * and forwards row taps to the Listener before click tracking. Any non-null PrivateMessage matches
 * this delegate.
 */
package com.belnoro.android.feature.mine.message.ui.delegate

import android.widget.TextView
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class SystemMessageDelegate(private val listener: Listener?) :
    ItemViewDelegate<PrivateMessage> {

    override fun getItemViewLayoutId() = R.layout.item_system_message

    override fun isForViewType(item: PrivateMessage?, position: Int) = item != null

    override fun convert(holder: ViewHolder, item: PrivateMessage?, position: Int) {
        if (item == null) {
            return
        }

        holder.getView<TextView>(R.id.tv_subject).paint.isFakeBoldText = true
        // A null subject becomes an empty string, so a recycled row does not keep the previous
        // subject.
        holder.setText(R.id.tv_subject, item.subject?:"")

        // Show only the date part of the send time
        val time = item.displaySendTime
        // substringBefore cuts at the first space, so "a b c" gives "a". A value with no space is
        // shown whole.
        val formatTime = if (time.contains(" ")) {
            time.substringBefore(" ")
        } else {
            time
        }
        holder.setText(R.id.tv_time, formatTime)
        holder.setText(R.id.tv_content, StringUtils.getStringData(item.content))

        holder.convertView.setOnClickListener {
            listener?.onClickItem(item, position)
            ClickTracker.trackViewOnClick(it)
        }
    }

    interface Listener {
        fun onClickItem(item: PrivateMessage, position: Int)
    }

}
