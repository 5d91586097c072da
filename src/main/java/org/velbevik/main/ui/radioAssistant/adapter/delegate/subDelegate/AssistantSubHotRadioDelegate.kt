/*
 * Binds one "audio" card for a hot radio item in a nested assistant list. It sizes the card
 * background from the screen width and isFlag, fills the image, bold title and description, and
 * shows a play or pause control. Taps on the item body and on the play icon go to the shared
 * RadioAssistantInterface with parentPosition. The icon and label reflect HotRadioFlowAgent's
 * state only at bind time.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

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
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubHotRadioDelegate(val mListener: RadioAssistantInterface?, val isFlag: Boolean,val parentPosition: Int): ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_hot_radio_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantResultBean?, position: Int) {
        super.convert(holder, t, position)
        val radioAssistantHotRadioBg = holder?.getView<RelativeLayout>(R.id.radio_assistant_hot_radio_bg)
        val llParams = radioAssistantHotRadioBg?.layoutParams as RelativeLayout.LayoutParams
        // Uses the same width rule as the home page card: screen width minus x_125_00, or the full
        // width when resources are unavailable.
        llParams.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)
                ?: 0)
        // The isFlag value picks the left inset: x_5_00 when set, x_0_33 otherwise. Both fall back
        // to 0 when resources cannot be reached.
        if (isFlag) {
            llParams.leftMargin = holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_5_00)
                    ?: 0
        } else {
            llParams.leftMargin = holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_0_33)
                    ?: 0
        }
        radioAssistantHotRadioBg?.layoutParams = llParams
        t?.let {
            val aImgView = holder?.getView<AImageView>(R.id.aiv_image)
            aImgView!!.showSmallImage(it.img_path)
            val atvName = holder!!.getView<ATextView>(R.id.atv_name)
            atvName.text = it.subject
            atvName.paint.isFakeBoldText = true
            // The view named atv_producer shows the bean's description here, not its publisher.
            holder.setText(R.id.atv_producer, it.description)
            val llItem = holder.getView<RelativeLayout>(R.id.ll_item)
            llItem.setOnClickListener { view ->
                mListener?.radioAssistantJumpToSchema(t, "audio", parentPosition)
                ClickTracker.trackViewOnClick(view)
            }
            val playImageView = holder.getView<ImageView>(R.id.play_view)
            // While this id is playing, the pause icon and tb_pause label are shown; otherwise the
            // play icon and tb_play label are shown. The icon and the label each query the agent
            // separately.
            playImageView.setImageResource(if (HotRadioFlowAgent.isPlay(it.id)) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
            holder.setText(R.id.play_word, mContext!!.getString(if (HotRadioFlowAgent.isPlay(it.id)) R.string.tb_pause else R.string.tb_play))
            // Nothing here changes the icon or label after the tap, so the item must be rebound to
            // show the new playing state.
            playImageView.setOnClickListener { view ->
                mListener?.radioAssistantDidClickHotRadioPlay(t, parentPosition)
                ClickTracker.trackViewOnClick(view)
            }
        }
    }

}
