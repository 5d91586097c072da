/*
 * Binds the type 2 reply bar row of the player detail list: tapping the bar's event view calls
 * onClickDetail on the optional listener and tracks the click.
 */
package org.velbevik.player.ui.adapter.delegate

import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.view.FullPlayerDetailView

class FullPlayerReplyBarDelegate(private val listener: FullPlayerDetailView.ViewListener?) : ItemViewDelegate<PlayerDetailBean> {

    override fun isForViewType(item: PlayerDetailBean?, position: Int): Boolean {
        return item != null && item.type == 2
    }

    override fun convert(holder: ViewHolder, playerDetailBean: PlayerDetailBean?, position: Int) {
        // A null bean leaves the holder untouched.
        if (null == playerDetailBean)
            return
        holder.setOnClickListener(R.id.player_bar_event_view) { v ->
            listener?.onClickDetail()
            ClickTracker.trackViewOnClick(v)
        }
        // The event view shows only from five replies up, so 4 hides it and 5 shows it; the click
        // listener is attached either way.
        holder.setVisible(R.id.player_bar_event_view, playerDetailBean.replyNumber >= 5)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_full_player_bar
    }
}
