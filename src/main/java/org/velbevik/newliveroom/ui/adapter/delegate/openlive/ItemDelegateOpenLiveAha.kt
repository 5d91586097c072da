/*
 * Binds the start-live row with item index 4, showing the selected option count and a one-time
 * "new" badge, and forwards row taps to the listener. The badge state is a per-user boolean in
 * shared preferences. It is read once per bind by isAhaNewClicked and written by markAhaNewClicked
 * on a tap, which also hides the badge at once. A user id of zero or less never stores the flag,
 * so for such users the badge shows on every bind.
 */
package org.velbevik.newliveroom.ui.adapter.delegate.openlive

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener

/**
 * 开播页 阿哈 设置项
 */
class ItemDelegateOpenLiveAha(private val mListener: OpenLiveListener) : ItemViewDelegate<OpenLiveBean> {
    override fun isForViewType(item: OpenLiveBean?, position: Int): Boolean =
            item?.openliveItemIndex == 4

    override fun convert(holder: ViewHolder?, openLiveBean: OpenLiveBean?, position: Int) {
        holder?.getView<TextView>(R.id.open_live_aha_action)?.apply {
            // A null or zero count shows the enable prompt; a count of 3 becomes "已选3项".
            text = if ((openLiveBean?.ahaSelectedCount ?: 0) > 0) {
                String.format("已选%d项", openLiveBean?.ahaSelectedCount)
            } else {
                "去开启"
            }
        }

        val ahaNewLabel = holder?.getView<ImageView>(R.id.iv_open_live_aha_new).also {
            // 这里新增 new 标
            val clp = it?.layoutParams as LinearLayout.LayoutParams
            // The negative top margin from a dimension resource lifts the badge; it is assigned
            // rather than added, so rebinding a recycled row does not shift it further.
            clp.topMargin = -holder!!.convertView.context.resources.getDimensionPixelOffset(R.dimen.x_6_67)
        }
        // Read once per bind and captured by the click listener, which only clears the badge while
        // this bind still sees it as unclicked.
        val newClicked = isAhaNewClicked()
        ahaNewLabel?.visibility = if (newClicked) View.GONE else View.VISIBLE
        holder?.convertView?.setOnClickListener {
            if (!newClicked) {
                markAhaNewClicked()
                ahaNewLabel?.visibility = View.GONE
            }
            mListener.OnClickOpenLiveAha()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.open_live_aha_item_layout
    }

    companion object {
        /**
         * Prefix of the per-user key: user 42 gets "open_live_aha_new_clicked_42".
         */
        private const val SP_OPEN_LIVE_AHA_NEW_CLICKED: String = "open_live_aha_new_clicked_"

        // 当前用户是否点过 new 标
        private fun isAhaNewClicked(): Boolean {
            val userId = UserCenter.getInstance().user.userId
            return if (userId > 0) SPUtil.readBoolean(SP_OPEN_LIVE_AHA_NEW_CLICKED + userId, false) else false
        }

        private fun markAhaNewClicked() {
            val userId = UserCenter.getInstance().user.userId
            if (userId > 0) {
                SPUtil.write(SP_OPEN_LIVE_AHA_NEW_CLICKED + userId, true)
            }
        }
    }

}
