package org.velbevik.hotradio.ui

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R

/**
 * Binds one hot-radio row; every call resets images, text, colors, visibility and height, so a
 * recycled view keeps nothing from the item it showed before.
 */
class HotRadioListFragmentInitAdapterClosure(
    private val fragment: HotRadioListFragment,
    context: Context?,
    list: ArrayList<HotRadioItem?>?
) : CommonAdapter<HotRadioItem>(context, R.layout.item_hot_radio, list) {

    override fun convert(holder: ViewHolder, item: HotRadioItem, position: Int) {
        val aivImage = holder.getView<AImageView>(R.id.aiv_image)
        aivImage.setBackgroundResource(R.mipmap.ic_brand_common_background)
        aivImage.showSmallImage(item.img_path, true)
        //标题
        holder.getView<TextView>(R.id.tv_subject).text = item.name
        //简介
        holder.setText(R.id.tv_description, item.intro)
        // isPlay picks the pause/play icons, orange subject color and highlighted backgrounds;
        // isSame only decides whether the current track's subject is shown.
        var isPlay: Boolean = false
        var isSame: Boolean = false
        // 播放模式 "2" 使用 HotRadioFlowAgent，其余使用 FeedListAgent
        if ("2" == item.playback_mode) {
            isPlay = HotRadioFlowAgent.isPlay(item.hot_radio_id)
            isSame = HotRadioFlowAgent.isSame(item.hot_radio_id)
        } else {
            isPlay = FeedListAgent.isPlay(item.hot_radio_id)
            isSame = FeedListAgent.isSame(item.hot_radio_id)
        }
        //播放状态，这里我们获取当前的播放语音
        val playIcon = if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new
        holder.setImageResource(R.id.iv_play, playIcon)
        holder.setText(R.id.rl_play, fragment.getString(if (isPlay) R.string.tb_pause else R.string.tb_play))

        //对应的声音标题
        val tvSubject = holder.getView<TextView>(R.id.tv_hot_radio_subject)
        // The subject is read from the playing media only when it is a PlayListItem; any other
        // media type yields null, so the row falls back to its own content.
        val mediaInfo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo
        val subject = if (mediaInfo is PlayListItem) {
            MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem
        } else {
            null
        }

        // The cast below only runs once subject is non-null, which proves currentMediaInfo was a
        // PlayListItem when read above.
        if (isSame && !TextUtils.isEmpty(subject?.subject)) {
            val playListItem = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem
            tvSubject.text = playListItem.subject
        } else {
            // With no current track for this radio, the first entry of the content list is shown;
            // an empty or missing list clears the text so a recycled row shows no stale subject.
            if (ListUtil.exist(item.content_list)) {
                val content = item.content_list?.get(0)
                tvSubject.text = StringUtils.getStringData(content)
            } else {
                tvSubject.text = ""
            }
        }

        val ivBg = holder.getView<ImageView>(R.id.iv_hot_radio_back)
        val ivPlayIcon = holder.getView<ImageView>(R.id.iv_hot_radio_play)
        // This is the iv_hot_radio_back view's own params object, so the height changes below
        // apply to it without calling setLayoutParams.
        val layoutParams: RelativeLayout.LayoutParams =
            holder.getView<ImageView>(R.id.iv_hot_radio_back).layoutParams as RelativeLayout.LayoutParams
        val playPlayIcon = if (isPlay)
            R.mipmap.ic_hot_radio_small_pause else R.mipmap.ic_hot_radio_small_play
        ivPlayIcon.setImageResource(playPlayIcon)

        tvSubject.setTextColor(Color.parseColor(if (isPlay) "#e0a100" else "#333333"))
        val llSubject = holder.getView<LinearLayout>(R.id.ll_subject)
        val subjectBackRes = if (isPlay)
            R.drawable.bg_hot_rado_subject_choice_back else R.drawable.bg_hot_rado_subject_back
        llSubject.setBackgroundResource(subjectBackRes)
        // Mode "2" rows hide the subject strip and use the shorter x_122_00 height; other rows
        // show it at x_158_33.
        if (StringUtils.equals(item.playback_mode, "2")) {
            llSubject.visibility = View.GONE
            layoutParams.height = (fragment.resources.getDimensionPixelOffset(R.dimen.x_122_00))
            val roundBackRes = if (isPlay)
                R.mipmap.ic_hot_radio_list_pause_bg
                    else R.mipmap.ic_hot_radio_list_play_bg
            ivBg.setImageResource(roundBackRes)
        } else {
            llSubject.visibility = View.VISIBLE
            val backRes = if (isPlay)
                R.mipmap.ic_hot_radio_list_pause_back
                    else R.mipmap.ic_hot_radio_list_play_back
            ivBg.setImageResource(backRes)
            layoutParams.height =
                (fragment.resources.getDimensionPixelOffset(R.dimen.x_158_33))
        }
        // Mode "2" opens the hot radio player; other modes follow the item's schema, matching the
        // agent split above.
        holder.convertView.setOnClickListener { v ->
            // 主题详情
            if (StringUtils.equals(item.playback_mode, "2")) {
                fragment.jumpHotRadioPlayer(item)
            } else {
                SchemaPath.schemaResponse(fragment.context, item.schema)
            }
            ClickTracker.trackViewOnClick(v)
        }

        // 播放
        holder.setOnClickListener(R.id.rl_play) { v ->
            fragment.playHotRadio(item)
            ClickTracker.trackViewOnClick(v)
        }
    }
}
