/*
 * A player disc view that inflates a data-bound layout and exposes its rotation view, play button
 * and progress bar through getters. Play-button clicks go to the OnPageListener given to
 * setListener. setPlayStatus maps the MediaContext status to one of three looks: spinner, pause
 * icon, or play icon. resetPlayStatus forces the play look without checking any status. setData
 * shows the portrait image for a PlayListItem.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.widget.rotate.CustomAudioRotationView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.databinding.CustomItemAudioPlayerRotationBinding

/**
 * Description : 圆盘旋转
 */
class CustomAudioDiscView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init; the three getters read through it, so they are only usable after init has
     * run.
     */
    private val dataBinding: CustomItemAudioPlayerRotationBinding
    private var mListener: CustomAudioDiscViewPager.OnPageListener? = null

    val rotationView: CustomAudioRotationView
        get() = dataBinding.rotationView

    val ibLivePlay: ImageView
        get() = dataBinding.ibPlay

    val progressBar: ProgressBar
        get() = dataBinding.progressBar


    init {
        // The true flag attaches the inflated layout to this view as its children.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_item_audio_player_rotation, this, true)
        // With no listener set the click does nothing but is still tracked.
        ibLivePlay.setOnClickListener {
            mListener?.onClickTogglePlay()
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Gives the same look as the paused branch of setPlayStatus without checking any media state.
     */
    fun resetPlayStatus(){
        progressBar.visibility = View.GONE
        ibLivePlay.visibility = View.VISIBLE
        findViewById<View>(R.id.tv_play_word).visibility = View.VISIBLE
        ibLivePlay.setImageResource(R.mipmap.aj_audio_play_icon)
        findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_play)
    }

    /**
     * Returns with no change for a null context or when the current media isn't a PlayListItem.
     * Otherwise it hides the button and label first, so the spinner branch only needs to show the
     * progress bar.
     */
    fun setPlayStatus(mediaContext: MediaContext?) {
        if (mediaContext == null || mediaContext.currentMediaInfo !is PlayListItem) {
            return
        }
        ibLivePlay.visibility = View.GONE
        findViewById<View>(R.id.tv_play_word).visibility = View.GONE
        val isPlay = mediaContext.mediaStatus.isPlay()
        // Loading, buffering or errored states show the progress spinner
        if (mediaContext.mediaStatus.state == 4097 ||
            mediaContext.mediaStatus.state == 4100 ||
            mediaContext.mediaStatus.state == 4098 ||
            mediaContext.mediaStatus.isErrorCompletion() ||
            (mediaContext.currentMediaInfo as PlayListItem).isBuffer) {
            progressBar.visibility = View.VISIBLE
            ibLivePlay.visibility = View.GONE
            findViewById<View>(R.id.tv_play_word).visibility = View.GONE
        } else if (isPlay) {
            progressBar.visibility = View.GONE
            ibLivePlay.visibility = View.VISIBLE
            findViewById<View>(R.id.tv_play_word).visibility = View.VISIBLE
            ibLivePlay.setImageResource(R.mipmap.aj_audio_pause_icon)
            findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_pause)
        } else {
            progressBar.visibility = View.GONE
            ibLivePlay.visibility = View.VISIBLE
            findViewById<View>(R.id.tv_play_word).visibility = View.VISIBLE
            ibLivePlay.setImageResource(R.mipmap.aj_audio_play_icon)
            findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_play)
        }
    }

    /**
     * Media that isn't a PlayListItem is ignored, and the image already shown stays in place.
     */
    fun setData(mediaInfo: MediaInfo?) {
        if (mediaInfo is PlayListItem) {
            dataBinding.aivPortrait.showSmallImage(mediaInfo.getShowImage())
        }
    }

    fun setListener(listener: CustomAudioDiscViewPager.OnPageListener?) {
        mListener = listener
    }


}
