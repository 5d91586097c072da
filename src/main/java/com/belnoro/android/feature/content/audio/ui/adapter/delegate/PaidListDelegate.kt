/*
 * Binds a PaidResourceItem into the paid-list row, driven by string flags on the item:
 * resourceState, hasTry and resourceType. PaidResourceAgent decides which row is highlighted and
 * which one shows the pause icon. DarkModeManager's current skin supplies the plain title colour,
 * the divider colour and the play icons. A row tap goes to onClickItem before the click is
 * tracked.
 */
package com.belnoro.android.feature.content.audio.ui.adapter.delegate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.ui.adapter.PaidListAdapter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class PaidListDelegate(private val listener: PaidListAdapter.Listener?) : ItemViewDelegate<PaidResourceItem> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_paid_list
    }

    /**
     * Returning true for every item makes this the row type for the whole list.
     */
    override fun isForViewType(item: PaidResourceItem?, position: Int): Boolean {
        return true
    }

    override fun convert(viewHolder: ViewHolder, item: PaidResourceItem?, position: Int) {

        val tvSubject = viewHolder.getView<TextView>(R.id.tv_subject)
        val tvTag = viewHolder.getView<TextView>(R.id.tv_tag)
        val ivPlay = viewHolder.getView<ImageView>(R.id.iv_play)
        val container = viewHolder.getView<RelativeLayout>(R.id.rl_container)

        // Bold is set back to false in the other branch because a recycled row may still carry it
        // from a highlighted item.
        if (PaidResourceAgent.isSame(item?.item_id)) {
            tvSubject.setTextColor(Color.parseColor("#e7a000"))
            tvSubject.paint.setFakeBoldText(true)
        } else {
            tvSubject.paint.setFakeBoldText(false)
            tvSubject.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        }
        viewHolder.getView<View>(R.id.line_view).apply {
            setBackgroundColor(DarkModeManager.getInstance().currentSkin.lineColor)
        }


        val isSold = item?.resourceState == "1"

        // Alpha stays 1 for sold items (resourceState "1") or items with hasTry "1", and is 0.5
        // otherwise, e.g. state "0" with hasTry "0". A null item also ends at 0.5, since every
        // comparison is then false.
        var alpha = 1f
        if (!isSold) {
            val isTry = item?.hasTry == "1"
            if (!isTry) {
                alpha = 0.5f
            }
        }
        container.alpha = alpha


        tvSubject.text = item?.name

        val isAudio = item?.resourceType == "1"
        // Only audio (resourceType "1") with resourceState "0" reads 试听; everything else reads 试看.
        val tag = if (isAudio) if (item?.resourceState == "0") "试听" else "试看" else "试看"
        tvTag.text = tag

        val isTry = item?.hasTry == "1"
        // The tag shows only when hasTry is "1" and resourceState is "0", e.g. resourceType "2",
        // state "0", hasTry "1" shows 试看. INVISIBLE rather than GONE keeps the tag's layout space
        // when hidden.
        if (!isTry || item?.resourceState != "0") {
            tvTag.visibility = View.INVISIBLE
        } else {
            tvTag.visibility = View.VISIBLE
        }

        if (PaidResourceAgent.isPlay(item?.item_id)) {
            ivPlay.setImageResource(DarkModeManager.getInstance().currentSkin.playListPauseImgResId)
        } else {
            ivPlay.setImageResource(DarkModeManager.getInstance().currentSkin.playListPlayImgResId)
        }

        viewHolder.getConvertView().setOnClickListener {

            listener?.onClickItem(item)

            ClickTracker.trackViewOnClick(it)
        }

    }

}
