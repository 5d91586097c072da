/*
 * Shows one disc page of the player: a rotation view, a play button with a text label under it, a
 * progress spinner and a portrait image, all from an inflated binding layout. setPlayStatus reads
 * the shared media state and shows either the spinner or the button with a play or pause icon and
 * label, while resetPlayStatus forces the play look whatever the state. setData loads the portrait
 * of a PlayListItem. Taps on the button go to the listener given through setListener, which the
 * pager assigns and clears as it builds and destroys pages.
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

class CustomPaidDiscView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this view; it must stay
     * declared before the vals below, which read their views from it as properties initialise in
     * order.
     */
    private val dataBinding:CustomItemAudioPlayerRotationBinding = DataBindingUtil.inflate(
        LayoutInflater.from(
            context
        ), R.layout.custom_item_audio_player_rotation, this, true
    )

    /**
     * Held only to forward button taps; while null a tap is only tracked.
     */
    private var mListener: CustomPaidDiscViewPager.OnPageListener? = null

    val rotationView: CustomAudioRotationView = dataBinding.rotationView
    val ibLivePlay: ImageView = dataBinding.ibPlay

    val progressBar: ProgressBar = dataBinding.progressBar

    init {
        ibLivePlay.setOnClickListener {
            mListener?.onClickTogglePlay()
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Shows the idle play look without reading any media state; the pager uses it for pages built
     * while a scroll is running.
     */
    fun resetPlayStatus() {
        progressBar.visibility = View.GONE
        ibLivePlay.visibility = View.VISIBLE
        // The label is looked up by id on each call rather than kept as a field.
        findViewById<View>(R.id.tv_play_word).visibility = View.VISIBLE
        ibLivePlay.setImageResource(R.mipmap.aj_audio_play_icon)
        findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_play)
    }

    /**
     * Leaves every view as it was when there is no context or the current media is not a
     * PlayListItem.
     */
    fun setPlayStatus(mediaContext: MediaContext?) {
        if (mediaContext == null || mediaContext.currentMediaInfo !is PlayListItem) {
            return
        }
        ibLivePlay.visibility = View.GONE
        findViewById<View>(R.id.tv_play_word).visibility = View.GONE
        // Read first but used only when none of the loading cases below match.
        val play: Boolean = mediaContext.mediaStatus.isPlay()
        // These media states, an error completion or buffering show the progress spinner
        if (mediaContext.mediaStatus.state == 4097
            || mediaContext.mediaStatus.state == 4100
            || mediaContext.mediaStatus.state == 4098
            || mediaContext.mediaStatus.isErrorCompletion()
            ||(mediaContext.currentMediaInfo as PlayListItem).isBuffer
        ) {
            progressBar.visibility = View.VISIBLE
            ibLivePlay.visibility = View.GONE
            findViewById<View>(R.id.tv_play_word).visibility = View.GONE
            return
        }
        // While playing, the button shows the pause icon and label, the action a tap would take.
        if(play){
            progressBar.visibility = View.GONE
            ibLivePlay.visibility = View.VISIBLE
            findViewById<View>(R.id.tv_play_word).visibility = View.VISIBLE
            ibLivePlay.setImageResource(R.mipmap.aj_audio_pause_icon)
            findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_pause)
        }else {
            progressBar.visibility = View.GONE
            ibLivePlay.visibility = View.VISIBLE
            findViewById<View>(R.id.tv_play_word).visibility = View.VISIBLE
            ibLivePlay.setImageResource(R.mipmap.aj_audio_play_icon)
            findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_play)
        }
    }

    /**
     * A null or non-PlayListItem argument changes nothing, so the page keeps whatever image it
     * showed before.
     */
    fun setData(mediaInfo: MediaInfo?) {
        if(mediaInfo is PlayListItem) {
            val item = mediaInfo
            dataBinding.aivPortrait.showSmallImage(item.showImage)
        }
    }

    fun setListener(listener: CustomPaidDiscViewPager.OnPageListener?) {
        mListener = listener
    }

}
