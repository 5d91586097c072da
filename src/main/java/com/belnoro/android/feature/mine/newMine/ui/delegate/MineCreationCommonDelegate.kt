/*
 * Binds a list row for a creation topic flagged as a common topic, or for a null item. convert
 * reads the dark-mode setting for colours and asks the listener for the total count so it can hide
 * the divider on the last row. It then uses topicType to pick the cover image, the title line
 * count and whether the duration and play views show, before it fills in the title and subtitle. A
 * tap on the row calls the listener's onClickPlay and then onClickJumpTopicDetail with the same
 * item, followed by click tracking.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineCreationAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * @Description: 通用字段的
 */
class MineCreationCommonDelegate(private val mListener:MineCreationAdapter.OnClickListener?) : ItemViewDelegate<BrandTopic> {


    override fun getItemViewLayoutId(): Int = R.layout.item_mine_creation_common_layout

    /**
     * A null item also matches, because the elvis operator falls back to true.
     */
    override fun isForViewType(item: BrandTopic?, position: Int): Boolean {
        return item?.creationCommonTopic ?: true
    }

    override fun convert(holder: ViewHolder?, t: BrandTopic?, position: Int) {
        val mImageView = holder?.getView<AImageView>(R.id.mine_aiv_image)

        val playView = holder?.getView<ImageView>(R.id.iv_play)
        val title = holder?.getView<TextView>(R.id.mine_creation_title)
        val tiem = holder?.getView<TextView>(R.id.mine_creation_duration)
        val subtitle = holder?.getView<TextView>(R.id.mine_creation_subTitle)
        val bottomView = holder?.getView<ImageView>(R.id.mine_creation_icon)
        val line = holder?.getView<View>(R.id.mine_line)

        t?.let {
            //默认图背景
            mImageView?.setPlaceholderImage(
                if (AppConfig.get().isDarkMode) R.mipmap.dark_pic_default_face
                else R.mipmap.pic_default_face
            )
            title?.setTextColor(if (AppConfig.get().isDarkMode) Color.WHITE else Color.BLACK)
            line?.setBackgroundColor(Color.parseColor(if (AppConfig.get().isDarkMode) "#333333" else "#F4F4F4"))
           // getTotalCount is compared with the one-based position, so with 5 rows only position 4
           // hides the divider. Both branches set visibility because a recycled row keeps whatever
           // state it had before.
           if (mListener?.getTotalCount() == position + 1){
               line?.visibility = View.GONE
           } else {
               line?.visibility = View.VISIBLE
           }
            var streamUrl = ""
            // topicType 0 gets a two-line title and no duration or play button. Its cover is the
            // first content attachment URL, or brandImgPath when that URL is blank.
            if (t.topicType == 0){
                title?.maxLines = 2
                tiem?.visibility = View.GONE
                playView?.visibility = View.GONE
                streamUrl = t.contentAttach.firstUrl
                if (StringUtils.isBlank(streamUrl)){
                    streamUrl = t.brandImgPath
                }
            } else {
                // Any other type takes its cover and duration from the first audio attachment;
                // with no attachments the cover stays empty and the duration and play views are
                // hidden.
                var l = t.audioAttach
                if (ListUtil.exist(l)) {
                    streamUrl = l[0].imageUrl
                    // time is taken as seconds and multiplied by 1000 before formatting, so 75
                    // becomes 75000 ms, which is passed to parseTime with the HH:mm:ss pattern.
                    tiem?.text = TimeUtils.parseTime("HH:mm:ss", (l[0].time * 1000).toLong())
                    tiem?.visibility = View.VISIBLE
                    playView?.visibility = View.VISIBLE
                    // The icon reflects VoiceAgent's state for this attachment at bind time: the
                    // pause icon while it reports playing, the play icon otherwise.
                    if (VoiceAgent.isPlay(l[0])) {
                        playView?.setImageResource(R.mipmap.aj_audio_pause_icon)
                    } else {
                        playView?.setImageResource(R.mipmap.aj_audio_play_icon)
                    }
                } else {
                    tiem?.visibility = View.GONE
                    playView?.visibility = View.GONE
                }
                title?.maxLines = 1
            }

            // The bottom icon shows only for topicType 8 with subType "1". Every other row hides
            // it explicitly, so recycled rows do not keep it.
            if (t.topicType == 8 && t.subType == "1"){
                bottomView?.visibility = View.VISIBLE
            } else {
                bottomView?.visibility = View.GONE
            }
            // streamUrl stays at its initial value for a non-zero type with no audio attachments.
            mImageView?.showSmallImage(streamUrl)
            title?.let {
                // The title width is capped at the screen width minus the x_156_00 dimension, and
                // this cap is reapplied on every bind.
                it.maxWidth = ScreenSize.width - it.context?.resources?.getDimensionPixelOffset(R.dimen.x_156_00)!!
            }
            title?.text = t.subject
            val s =
                TimeUtils.convertTimeFormatByDate(t.postTime.toLong(), false)

            val pName = t.producer
            // The subtitle joins the formatted post date and the producer with two spaces. When
            // the date string is blank, only the producer is shown.
            if (StringUtils.isBlank(s)) {
                subtitle?.text = pName
            } else {
                subtitle?.text = s + "  " + pName
            }
        }

        holder?.convertView?.let {
            // The listener is attached even when t is null, so both callbacks can receive null.
            // Playback and navigation fire together on a single row tap.
            it.setOnClickListener { v ->
                if (mListener != null){

                    mListener?.let {
                        it.onClickPlay(t)
                    }

                    mListener?.onClickJumpTopicDetail(t)
                }
                ClickTracker.trackViewOnClick(v)
            }
        }
    }
}
