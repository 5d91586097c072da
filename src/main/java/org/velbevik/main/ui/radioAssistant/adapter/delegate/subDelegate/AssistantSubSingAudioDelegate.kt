/*
 * Binds one single-audio entry of the nested list. It sizes and offsets the card, then shows the
 * image, bold title and publisher. It sets the play icon and label from VoiceAgent's playing state
 * for the entry id. isFlag only chooses the card's left margin. A tap anywhere on the row reports
 * a play request first and then asks to jump with the "audio" tag.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

import android.widget.ImageView
import android.widget.RelativeLayout

import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubSingAudioDelegate(val mListener: RadioAssistantInterface?, val isFlag : Boolean, val parentPosition: Int) : ZisDefault() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_single_audio_layout
    }

    override fun convert(holder: ViewHolder?, info: RadioAssistantResultBean?, position: Int) {
        super.convert(holder, info, position)
        val rlBg = holder?.getView<RelativeLayout>(R.id.radio_assistant_single_audio_bg)
        val lp = rlBg?.layoutParams as RelativeLayout.LayoutParams
        lp.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        // When isFlag is true, the left margin is x_5_00; when false, it is x_0_33. Either falls
        // back to 0 when resources can't be reached.
        if (isFlag) {
            lp.leftMargin = holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_5_00)?:0
        } else {
            lp.leftMargin = holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_0_33)?:0
        }
        rlBg?.layoutParams = lp

        info?.let {
            holder!!.getView<AImageView>(R.id.aiv_image).showSmallImage(it.img_path)
            holder.getView<ATextView>(R.id.atv_name).apply {
                text = it.subject
                paint.isFakeBoldText = true
            }
            holder?.setText(R.id.atv_producer, it.publisher)

            // Both listener calls pass parentPosition, the outer row index, and both run before
            // the click is tracked.
            holder.convertView.setOnClickListener { v ->
                mListener?.radioAssistantDidClickAudioPlay(it, parentPosition)
                mListener?.radioAssistantJumpToSchema(it, "audio", parentPosition)
                ClickTracker.trackViewOnClick(v)
            }

            val playBtn = holder?.getView<ImageView>(R.id.play_view)
            // VoiceAgent.isPlay is asked once for the icon and again for the label; playing shows
            // the pause icon and text, and idle shows the play ones.
            playBtn?.setImageResource(if (VoiceAgent.isPlay(it.id)) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
            holder?.setText(R.id.play_word, mContext!!.getString(if (VoiceAgent.isPlay(it.id)) R.string.tb_pause else R.string.tb_play))
        }
    }
}
