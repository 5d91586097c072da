/*
 * Binds one program entry of the assistant's nested list. It sizes the card from the screen width
 * and shows play or pause depending on whether the program is playing. It also fills the image, a
 * bold single-line title with a trailing type badge, the first description line and the publisher.
 * ZisDefault.convert runs first so that mContext is set before the !! uses below. Both tap
 * handlers report parentPosition, the outer row index, rather than position.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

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
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubProgramDelegate(val mListener: RadioAssistantInterface?, val parentPosition : Int) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_program_layout
    }

    override fun convert(holder: ViewHolder?, info: RadioAssistantResultBean?, position: Int) {
        super.convert(holder, info, position)

        val rlBg = holder?.getView<RelativeLayout>(R.id.radio_assistant_program_bg)
        val lp = rlBg?.layoutParams as RelativeLayout.LayoutParams
        // Card width is the screen width minus the x_125_00 offset; if the resources can't be
        // reached, the offset falls back to 0 and the card spans the full screen.
        lp.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        rlBg?.layoutParams = lp

        info?.let {
            val playBtn = holder!!.getView<ImageView>(R.id.play_view)

            // A positive parsed channel id selects the check by channel; otherwise the entry's own
            // id is checked as a brand id. In both branches, playing shows the pause icon and
            // label, and idle shows the play ones.
            if (NumberUtil.stol(it.channel_id) > 0) {
                val isPlaying =
                    BrandAgent.Checker().setChannelId(NumberUtil.stol(it.channel_id))
                        .isPlay()
                if (isPlaying) {
                    playBtn.setImageResource(R.mipmap.ic_play_pause_new)
                    holder.setText(R.id.play_word, mContext!!.getString(R.string.tb_pause))
                } else {
                    playBtn.setImageResource(R.mipmap.ic_playing_new)
                    holder.setText(R.id.play_word, mContext!!.getString(R.string.tb_play))
                }
            } else {
                val isPlaying =
                    BrandAgent.Checker().setBrandId(NumberUtil.stol(it.id)).isPlay()
                if (isPlaying) {
                    playBtn.setImageResource(R.mipmap.ic_play_pause_new)
                    holder.setText(R.id.play_word, mContext!!.getString(R.string.tb_pause))
                } else {
                    playBtn.setImageResource(R.mipmap.ic_playing_new)
                    holder.setText(R.id.play_word, mContext!!.getString(R.string.tb_play))
                }
            }
            holder.getView<AImageView>(R.id.aiv_image).showSmallImage(it.img_path)

            holder.getView<ATextView>(R.id.atv_name).apply {
                paint.isFakeBoldText = true
                var w = ScreenSize.width - mContext!!.resources.getDimensionPixelOffset(
                    R.dimen.x_250_00)

                var retentionLength = 0
                // Str.from gets the width w, a line count of 1 and the view's paint; only the
                // length of its result is kept, as the badge offset.
                val text = Str.from(it.subject, w, 1, paint)
                retentionLength = text.length

                // the type image is placed on the trailing space
                val spannableString = SpannableString("$text ");
                addImage(
                    spannableString,
                    it.type_img,
                    retentionLength,
                    Rect(mContext!!.resources.getDimensionPixelOffset(R.dimen.x_4_00), 0, 0, mContext!!.resources.getDimensionPixelOffset(R.dimen.x_14_00))
                )
            }

            // split always yields at least one element, so an empty description gives [""] and an
            // empty intro; only the text before the first line break is shown.
            var descList = it.description.split("\n")
            if (ListUtil.exist(descList)) {
                holder?.setText(R.id.atv_intro, descList[0])
            }

            holder?.setText(R.id.atv_producer, it.publisher)

            var itemView = holder?.getView<LinearLayout>(R.id.ll_item)
            // A row tap jumps with the "brand_home" tag, while the play button reports a play
            // request; both then record the click.
            itemView?.setOnClickListener { v ->
                mListener?.radioAssistantJumpToSchema(it, "brand_home", parentPosition)
                ClickTracker.trackViewOnClick(v)
            }
            playBtn.setOnClickListener { v ->
                mListener?.radioAssistantDidClickRadioPlay(it, parentPosition)
                ClickTracker.trackViewOnClick(v)
            }
        }

    }

}
