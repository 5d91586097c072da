/*
 * Binds each review split item to a row with an underlined start time and a title line that is
 * prefixed by that time. Tapping the time writes the point into the fragment's audioDetail and
 * then starts playback there. VoiceAgent is asked whether the fragment's phId is already loaded:
 * if so the player only seeks, and resumes when paused; otherwise a one-item play list is built
 * from audioDetail and played from its start.
 */
package com.belnoro.android.feature.content.audio.ui

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.belnoro.android.base.bean.ReviewSplitBean.ReviewSplitItemBean
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaInfo
import com.belnoro.android.support.frame.utils.NumberUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList

class AudioDetailHeaderFragmentSplitAdapter(private val fragment: AudioDetailHeaderFragment,
        context: Context, layoutId: Int, list:ArrayList<ReviewSplitItemBean>): CommonAdapter<ReviewSplitItemBean>(context, layoutId, list) {
    override fun convert(holder: ViewHolder, bean: ReviewSplitItemBean, position: Int) {
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        // startPoint is scaled by 1000 before formatting, so "90.5" is formatted from 90500.
        var timeStr: String = TimeUtils.parsePlayTimeWithOutDecimal((NumberUtil.stod(bean.startPoint) * 1000).toLong())

        tvTime.text = timeStr
        // Assigning flags replaces every paint flag with underline alone, which clears
        // anti-aliasing; that is why the next line sets it again.
        tvTime.paint.flags = Paint.UNDERLINE_TEXT_FLAG // 给tvTime文字加下划线
        tvTime.paint.isAntiAlias = true // 抗锯齿
        // The two spaces separate time and title. With a time of "01:30", characters 0–5 get the
        // trans colour and everything after, the spaces included, is black.
        val spannableString = SpannableString(timeStr + "  " + bean.title)
        spannableString.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.trans)),
            0, timeStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.black)),
            timeStr.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.text = spannableString

        tvTime.setOnClickListener { v: View? ->
            if (fragment.audioDetail != null) {
                fragment.audioDetail!!.startTime = NumberUtil.stod(bean.startPoint)
            }

            if(VoiceAgent.isSame(fragment.phId)){
                if(VoiceAgent.isPlay(fragment.phId)) {
                    // The seek gets startPoint truncated to a whole number without the ×1000 used
                    // for display, so "90.5" seeks to 90.
                    MediaManager.sharedInstance().seek(NumberUtil.stod(bean.startPoint).toLong())
                }else{
                    MediaManager.sharedInstance().seek(NumberUtil.stod(bean.startPoint).toLong())
                    MediaManager.sharedInstance().resume()
                }
            }else{
                // Author id and name are copied from the detail's author_info onto the item, and
                // play position 0 is the only entry in this list.
                val playList = arrayListOf<MediaInfo>()
                val playListItem = ConvertHelper.convertToItem(fragment.audioDetail,fragment.vm?.originAlbumPhId)
                playListItem.author_id=fragment.audioDetail?.author_info?.user_id
                playListItem.author_name=fragment.audioDetail?.author_info?.nick
                playList.add(playListItem)
                val voiceAgent = VoiceAgent()
                voiceAgent.setPlayList(playList)
                voiceAgent.setPlayPosition(0)
                MediaManager.sharedInstance().play(voiceAgent)
            }
        }
    }

}
