/*
 * Binds one program row, claiming non-null items flagged isProgramFreq. convert recolours the row
 * and asks a BrandAgent.Checker built from brandId and programId whether it is playing. It then
 * chooses a live or a recorded state, each with its own label, badge and play-area background. The
 * play icon and its text are hidden for channelType 1. A tap on the cover requests playback, and a
 * tap on the row opens the item.
 */
package com.belnoro.android.feature.mine.newMine.history.ui.delegate

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.history.ui.PlayHistoryAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 节目历史记录
 */
class ProgramHistoryDelegate(private val callBack: PlayHistoryAdapter.PlayHistoryCallBack?) : ItemViewDelegate<PlayHistory> {

    override fun getItemViewLayoutId(): Int = R.layout.item_program_history_layout

    override fun isForViewType(item: PlayHistory?, position: Int): Boolean {
        return item != null && item.isProgramFreq
    }

    override fun convert(holder: ViewHolder, bean: PlayHistory?, position: Int) {
        if (bean == null) return
        val historyImagsHav = holder.getView<AImageView>(R.id.history_images)
        val historySubjectTv= holder.getView<TextView>(R.id.history_subject)
        val programLiveIv= holder.getView<ImageView>(R.id.program_live)
        historyImagsHav.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.picDefaultImgResId)
        historySubjectTv.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        holder.setBackgroundColor(R.id.line_view,DarkModeManager.getInstance().currentSkin.mineLineColor)
        // The checker is configured by chained setters before isPlay is called; programId is a
        // string converted to a long.
        val isPlay = BrandAgent.Checker().setBrandId(bean.brandId).setProgramId(NumberUtil.stringToLong(bean.programId)).isPlay()
        holder.setImageResource(R.id.history_play,if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
        holder.setText(R.id.history_play_word, holder.convertView.context.getString(if (isPlay) R.string.tb_pause else R.string.tb_play))
        historySubjectTv.text = bean.programName
        val rlPlay = holder.getView<RelativeLayout>(R.id.rl_play)
        // An entry counts as live when it is flagged isFrequency or when its duration parses to
        // zero, e.g. audioTime "0". A live row shows the fixed live label, the live badge and the
        // skin's live background.
        if (bean.isFrequency || NumberUtil.stringToLong(bean.audioTime) == 0L) {
            holder.setText(R.id.history_time,"直播中")
            programLiveIv.visibility = View.VISIBLE
            rlPlay.setBackgroundResource(DarkModeManager.getInstance().currentSkin.liveBgImgResId)
        } else {
            // Recorded entries show their duration, e.g. "3600" seconds becomes 3600000 ms in
            // HH:mm:ss. The badge is set to GONE so it takes no space.
            holder.setText(R.id.history_time,TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(bean.audioTime) * 1000))
            programLiveIv.visibility = View.GONE
            rlPlay.setBackgroundResource(DarkModeManager.getInstance().currentSkin.commonLiveBgImgResId)
        }
        // Both views are set on every bind, so a recycled row that once had channelType 1 shows
        // them again.
        holder.setVisible(R.id.history_play, bean.channelType != 1)
        holder.setVisible(R.id.history_play_word, bean.channelType != 1)
        historyImagsHav.showSmallImage(bean.imgPath)
        historyImagsHav.setOnClickListener {
            callBack?.onItemPlayClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
        holder.convertView.setOnClickListener {
            callBack?.onItemClick(position, bean)
            ClickTracker.trackViewOnClick(it)
        }
    }

}
