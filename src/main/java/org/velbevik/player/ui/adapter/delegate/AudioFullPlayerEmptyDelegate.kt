/*
 * Binds items whose type is 3 or 4 to an empty-image layout. Tapping the image calls the
 * listener's comment callback first and then records the click with the click tracker.
 */
package org.velbevik.player.ui.adapter.delegate

import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.view.FullPlayerDetailView

class AudioFullPlayerEmptyDelegate(
    private val listener: FullPlayerDetailView.ViewListener?
) : ItemViewDelegate<PlayerDetailBean> {

    override fun getItemViewLayoutId(): Int = R.layout.layout_audio_empty_img

    override fun isForViewType(item: PlayerDetailBean?, position: Int): Boolean {
        // A null item makes both comparisons false, so a null item is never claimed by this
        // delegate.
        return item?.type == 3 || item?.type == 4
    }

    override fun convert(holder: ViewHolder, playerDetailBean: PlayerDetailBean?, position: Int) {
        holder.setVisible(R.id.iv_empty, true)
        // The listener is nullable, so with no listener a tap is still tracked but nothing else
        // happens.
        holder.setOnClickListener(R.id.iv_empty) { view ->
            listener?.onClickComment()
            ClickTracker.trackViewOnClick(view)
        }
    }
}
