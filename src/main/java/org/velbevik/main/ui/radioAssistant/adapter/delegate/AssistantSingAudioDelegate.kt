/*
 * Binds a single-audio chat card. The background width is set from the screen width, and the first
 * entry of the message's list supplies the cover, bold title and publisher. A tap anywhere on the
 * card sends the entry first to the audio-play callback and then to the schema jump with the
 * "audio" tag, and then tracks the click. The play icon and label both follow VoiceAgent.isPlay
 * for the entry's id, read at bind time.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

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
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantSingAudioDelegate(val mListener: RadioAssistantInterface?) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_sing_audio_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val relativeLayout = holder?.getView(R.id.radio_assistant_single_audio_bg) as RelativeLayout?
        val relativeParams = relativeLayout?.layoutParams as RelativeLayout.LayoutParams
        //设置消息背景宽度
        relativeParams.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        relativeLayout?.layoutParams = relativeParams
        if (t != null) {
            // Only the first list entry is used; an empty list gives a null bean.
            val bean = t?.list?.firstOrNull()
            val aImageView = holder!!.getView<AImageView>(R.id.aiv_image)
            aImageView.showSmallImage(bean?.img_path)
            val aTextView = holder.getView<ATextView>(R.id.atv_name)
            aTextView.setText(bean?.subject)
            aTextView.paint.isFakeBoldText = true
            holder?.setText(R.id.atv_producer, bean?.publisher)
            // One tap fires both callbacks in this order; neither fires when the list had no
            // entry, but the click is still tracked.
            holder.convertView.setOnClickListener { v ->
                if (bean != null) {
                    mListener?.radioAssistantDidClickAudioPlay(bean, position)
                    mListener?.radioAssistantJumpToSchema(
                        bean,
                        "audio", position
                    )
                }
                ClickTracker.trackViewOnClick(v)
            }
            holder.getView<ImageView>(R.id.play_view).setImageResource(
                if (VoiceAgent.isPlay(bean?.id))
                    R.mipmap.ic_play_pause_new
                else
                    R.mipmap.ic_playing_new)
            // The label follows the same isPlay check as the icon: pause text while the entry
            // plays, play text otherwise.
            holder.setText(R.id.play_word, mContext!!.getString(if (VoiceAgent.isPlay(bean?.id)) R.string.tb_pause else R.string.tb_play))
        }
    }


}
