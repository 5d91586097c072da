/*
 * Binds the "more hot radio" entry. It claims only items of type hotRadioMore, shows the current
 * skin's "more" image, and on tap forwards the bean to the listener and records the click for
 * analytics.
 */
package org.velbevik.radiostation.ui.adapter.radiostation

import android.widget.ImageView
import com.belnoro.android.base.darkMode.DarkModeManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.ui.RadioStationListener

/**
 * 更多热门广播
 */
class HotRadioMoreDelegate(listener: RadioStationListener?) : ZisDefault(listener) {

    /**
     * A null item gives a null type, which never equals hotRadioMore, so this returns false.
     */
    override fun isForViewType(item: LocalRadioBean?, position: Int): Boolean {
        return item?.type == LocalRadioBean.LocalRadioType.hotRadioMore
    }

    override fun convert(holder: ViewHolder?, localRadioBean: LocalRadioBean?, position: Int) {
        super.convert(holder, localRadioBean, position)
        // The image comes from the skin active at bind time, so a skin change shows only after the
        // row is bound again.
        holder?.getView<ImageView>(R.id.iv_more)?.setImageResource(
            DarkModeManager.getInstance().currentSkin.hotRadioMoreImgResId
        )
        holder?.getView<ImageView>(R.id.iv_more)?.setOnClickListener {
            if (listener != null) {
                listener?.onClickHotRadioMore(localRadioBean)
            }
            // The click is tracked even when no listener is set.
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hot_radio_more_layout
    }
}
