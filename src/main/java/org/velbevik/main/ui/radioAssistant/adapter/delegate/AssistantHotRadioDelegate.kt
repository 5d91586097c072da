/*
 * Binds one chat row as a hot radio card with a screen-relative width, the first result's image,
 * bold title and description, and a play button whose icon and label follow whether that result is
 * playing. Tapping the row body asks the listener to open the result with an empty tag, while the
 * play button reports a play toggle with the row position. Both taps are recorded for analytics.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantHotRadioDelegate(val mListener: RadioAssistantInterface?) :
    ZisDefault() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_hot_radio_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        // The adapter always passes a holder; with it known non-null the views below are too.
        if (holder == null) return
        val rlHof: RelativeLayout? = holder.getView(R.id.radio_assistant_hot_radio_bg)
        val params = rlHof?.layoutParams as RelativeLayout.LayoutParams
        // This uses the same width rule as the other cards: screen width minus a fixed offset, or
        // the full width when the resources are unavailable.
        params.width = ScreenSize.width - (holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        rlHof?.layoutParams = params

        if (t != null) {
            // Only the first result is shown; an empty list yields null.
            val itemBean: RadioAssistantResultBean? = t?.list?.firstOrNull()
            val aivImg = holder.getView<AImageView>(R.id.aiv_image)
            aivImg.showSmallImage(itemBean?.img_path)
            val atvTitle = holder.getView<ATextView>(R.id.atv_name)
            atvTitle.text = itemBean?.subject
            atvTitle.getPaint().setFakeBoldText(true)
            // The description goes into the producer view, which serves as this card's subtitle.
            holder.setText(R.id.atv_producer, itemBean?.description)

            val rlItemLayout = holder.getView<RelativeLayout>(R.id.ll_item)
            rlItemLayout.setOnClickListener {
                if (itemBean != null) {
                    mListener?.radioAssistantJumpToSchema(itemBean,"",position)
                }
                ClickTracker.trackViewOnClick(it)
            }

            val ivPlay = holder.getView<ImageView>(R.id.play_view)
            // When HotRadioFlowAgent reports this id as playing, the pause icon and pause label
            // are shown; otherwise the play ones. The state is read only at bind time.
            ivPlay.setImageResource(if (HotRadioFlowAgent.isPlay(itemBean?.id)) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
            holder.setText(R.id.play_word, mContext!!.getString(if (HotRadioFlowAgent.isPlay(itemBean?.id)) R.string.tb_pause else R.string.tb_play))
            // Only the play button reaches radioAssistantDidClickHotRadioPlay; taps elsewhere on
            // ll_item go to the schema jump instead.
            ivPlay.setOnClickListener {
                if (itemBean != null) {
                    mListener?.radioAssistantDidClickHotRadioPlay(itemBean,position)
                }
                ClickTracker.trackViewOnClick(it)
           }

        }
    }
}
