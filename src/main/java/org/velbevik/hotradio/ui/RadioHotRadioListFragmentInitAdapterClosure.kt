package org.velbevik.hotradio.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R

/**
 * Binds each HotRadioItem to item_radio_hot_radio rows and routes row and play-button taps back to
 * the owning fragment.
 */
class RadioHotRadioListFragmentInitAdapterClosure(
    private val fragment: RadioHotRadioListFragment,
    context: Context?,
    list: ArrayList<HotRadioItem>
) :
    CommonAdapter<HotRadioItem>(context, R.layout.item_radio_hot_radio, list) {

    override fun convert(holder: ViewHolder, item: HotRadioItem, position: Int) {
        var iov: AImageView = holder.getView(R.id.aiv_image)
        iov.setBackgroundResource(R.mipmap.ic_brand_common_background)
        iov.showSmallImage(item.img_path, true)
        var tvName: TextView = holder.getView(R.id.tv_subject)
        tvName.text = item.name
        var tvDescription: TextView = holder.getView(R.id.tv_description)
        tvDescription.text = item.intro
        // Play state is read from HotRadioFlowAgent on every bind, so the icon is only current
        // after a rebind (notify) once playback changes.
        var isPlay = HotRadioFlowAgent.isPlay(item.hot_radio_id)
        // A playing item shows the pause icon; an idle item shows the play icon.
        holder.setImageResource(R.id.iv_play, if (isPlay)
            R.mipmap.ic_play_pause_new
        else
            R.mipmap.ic_playing_new
        )
        val hotRadioBack = holder.getView<ImageView>(R.id.iv_hot_radio_back)
        val themeSkinBean = DarkModeManager.getInstance().currentSkin
        // With no current skin, text colors and the back image keep whatever the recycled view
        // last had.
        if (themeSkinBean != null) {
            tvName.setTextColor(themeSkinBean.darkTextColor)
            tvDescription.setTextColor(themeSkinBean.subTitleColor)
            hotRadioBack.setImageResource(if (isPlay)themeSkinBean.hotRadioItemPlayBackImgResId else themeSkinBean.hotRadioItemBackImgResId)
        }
        // A tap on the whole row opens the player, while the rl_play listener below only toggles
        // playback.
        holder.getConvertView().setOnClickListener {
            fragment.jumpHotRadioPlayer(item)
            ClickTracker.trackViewOnClick(it)
        }
        holder.setOnClickListener(
            R.id.rl_play,
            View.OnClickListener {
                fragment.playHotRadio(item)
                ClickTracker.trackViewOnClick(it)
            })
    }
}
