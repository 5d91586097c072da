/*
 * Binds a radio-program chat card. It sizes the card background from the screen width, then reads
 * the first entry of the message's list and shows its cover, bold title with a type icon, first
 * description line and publisher. A play or pause state comes from BrandAgent. The card row and
 * the play icon each get a listener that passes the entry and adapter position to
 * RadioAssistantInterface and then records the click with ClickTracker. Play state is read only
 * while binding, so the icon and label change only when the row is bound again.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.graphics.Rect
import android.text.SpannableString
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.utils.Str
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantProgramDelegate(val mListener: RadioAssistantInterface?) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_program_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val relativeLayout = holder?.getView(R.id.radio_assistant_program_bg) as RelativeLayout?
        val relativeParams = relativeLayout?.layoutParams as RelativeLayout.LayoutParams
        //设置消息背景宽度
        relativeParams.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        relativeLayout?.layoutParams = relativeParams
        if (t != null) {
            // An empty or null list gives a null bean, and clicks then only reach the tracker.
            val bean = t.list?.firstOrNull()
            val look = holder!!.getView<ImageView>(R.id.play_view)
            // A channel_id that converts to a value above zero marks a channel program, so
            // playback is checked by channel; otherwise the entry's id is checked as a brand id.
            val isChannelPrograme = NumberUtil.stol(bean?.channel_id) > 0
            val isPlaying = if (isChannelPrograme)
                BrandAgent.Checker().setChannelId(NumberUtil.stol(bean?.channel_id)).isPlay()
            else BrandAgent.Checker().setBrandId(NumberUtil.stol(bean?.id)).isPlay()
            if (isPlaying) { //当前播放是否是data里面的节目，是否在播放
                // While the entry plays, the pause icon and label are shown; otherwise the play
                // icon and label are shown.
                look.setImageResource(R.mipmap.ic_play_pause_new)
                holder.setText(R.id.play_word, mContext!!.getString(R.string.tb_pause))
            } else {
                look.setImageResource(R.mipmap.ic_playing_new)
                holder.setText(R.id.play_word, mContext!!.getString(R.string.tb_play))
            }
            val aImageView = holder.getView<AImageView>(R.id.aiv_image)
            aImageView.showSmallImage(bean?.img_path)
            val aTextView = holder.getView<ATextView>(R.id.atv_name)
            // Bold is set before this paint is passed to Str.from below, so that call sees the
            // bold setting.
            aTextView.paint.isFakeBoldText = true
            //节目名称
            val maxWidth =
                (ScreenSize.width - mContext!!.resources.getDimensionPixelOffset(R.dimen.x_245_00))
            val subjectSpecial = " " //末尾占位，用于插入类型图片
            // Str.from receives the subject, the width limit, a count of 1 and the title paint,
            // and a space is appended after it, so "News" becomes "News " with length 5.
            val ageText = Str.from(bean?.subject, maxWidth, 1, aTextView.paint) + subjectSpecial
            val programNameBuilder = SpannableString(ageText)
            // The type icon is placed at ageText.length - 1, which is the index of the appended
            // space (4 in the example), so it follows the title text.
            aTextView.addImage(
                programNameBuilder,
                bean?.type_img,
                ageText.length - 1,
                Rect(
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.x_4_00),
                    0,
                    0,
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.x_14_00)
                )
            )
            // Only the first line of the description is shown; if the list is empty, the intro
            // is cleared.
            val list = bean?.description?.split("\n")
            if (ListUtil.exist<String>(list)) {
                // For a description "Morning show\nDaily news" the intro shows "Morning show".
                holder?.setText(R.id.atv_intro, list?.first().toString())
            } else {
                holder?.setText(R.id.atv_intro, "")
            }
            // 节目人
            holder?.setText(R.id.atv_producer, bean?.publisher)
            val view = holder?.getView<LinearLayout>(R.id.ll_item)
            // The row opens the entry with the "brand_home" tag; with no entry the click is only
            // tracked.
            view?.setOnClickListener { v ->
                if (bean != null) {
                    mListener?.radioAssistantJumpToSchema(
                        bean, "brand_home",
                        position
                    )
                }
                ClickTracker.trackViewOnClick(v)
            }
            // The play icon passes the entry to the radio-play callback, but the icon and label
            // are not changed here, so they update only on the next bind.
            look.setOnClickListener { v ->
                if (bean != null) {
                    mListener?.radioAssistantDidClickRadioPlay(bean, position)
                }
                ClickTracker.trackViewOnClick(v)
            }
        }
    }
}
