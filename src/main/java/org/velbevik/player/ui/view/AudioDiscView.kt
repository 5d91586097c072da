/*
 * A single page of the audio pager: it inflates the rotation item layout into itself, shows a
 * PlayListItem's image, and switches between a progress bar and a play/pause button with a word
 * label. setData wires the button, its parent and the progress bar to the listener's toggle
 * callback. The listener is read at click time, so setListener may come before or after setData.
 * setPlayStatus and resetPlayStatus only change which controls are visible and which icon and
 * string they show.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.view.View
import android.widget.TextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R

/**
 * description ： 播放器 item
 */
class AudioDiscView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily, so the first access has to come after the init block has inflated the
     * layout.
     */
    private val aivPortrait: AImageView by lazy { findViewById(R.id.aiv_portrait) }
    private val ivPlay: ImageView by lazy { findViewById(R.id.iv_play_full) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    /**
     * Holds the last PlayListItem's showName; it stays at its old value for data of any other
     * type.
     */
    var name: String = ""

    private var mListener: AudioDiscViewPager.OnPageListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_audio_player_rotation, this, true)
    }

    /**
     * A null or non-PlayListItem argument leaves name and image untouched but still installs the
     * click handlers.
     */
    fun setData(mediaInfo: MediaInfo?) {

        if (mediaInfo is PlayListItem) {
            name = mediaInfo.showName;
            aivPortrait.showMiddleImage(mediaInfo.showImage)
        }

        ivPlay.setOnClickListener {
            mListener?.onClickTogglePlay()
            ClickTracker.trackViewOnClick(it)
        }
        // The word under the picture is part of the control.
        (ivPlay.parent as View).setOnClickListener { ivPlay.performClick() }


        // Tapping the spinner also toggles playback, so a page that shows progress still responds
        // to taps.
        progressBar.setOnClickListener {
            mListener?.onClickTogglePlay()
            ClickTracker.trackViewOnClick(it)
        }
    }


    /**
     * Shows the play state whatever the media status is; the pager uses this for pages built while
     * a swipe is in progress.
     */
    fun resetPlayStatus() {
        progressBar.visibility = GONE
        ivPlay.visibility = VISIBLE
        (ivPlay.parent as View).visibility = VISIBLE
        ivPlay.setImageResource(R.mipmap.ic_audio_full_play)
        findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_play)
    }

    fun setPlayStatus(mediaContext: MediaContext) {
        // Without a current item nothing changes, so the view keeps whatever state it already had.
        val currentItem: MediaInfo = mediaContext.currentMediaInfo ?: return
        if (currentItem is PlayListItem) {
            val isPlay: Boolean = mediaContext.mediaStatus.isPlay
            // Any of the three listed state codes, an error completion or a buffering item shows
            // the spinner and hides the button with its parent; this check comes before isPlay, so
            // a playing but buffering item shows the spinner.
            if (mediaContext.mediaStatus.state == 4097 || mediaContext.mediaStatus.state == 4100 || mediaContext.mediaStatus.state == 4098 || mediaContext.mediaStatus.isErrorCompletion || currentItem.isBuffer) {
                progressBar.visibility = VISIBLE
                ivPlay.visibility = GONE
                (ivPlay.parent as View).visibility = GONE
            } else if (isPlay) {
                progressBar.visibility = GONE
                ivPlay.visibility = VISIBLE
                (ivPlay.parent as View).visibility = VISIBLE
                ivPlay.setImageResource(R.mipmap.ic_audio_full_pause)
                findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_pause)
            } else {
                progressBar.visibility = GONE
                ivPlay.visibility = VISIBLE
                (ivPlay.parent as View).visibility = VISIBLE
                ivPlay.setImageResource(R.mipmap.ic_audio_full_play)
                findViewById<TextView>(R.id.tv_play_word).setText(R.string.tb_play)
            }
        }
    }


    /**
     * Passing null, as the pager's destroyItem does, stops clicks on a removed page from reaching
     * the pager's listener.
     */
    fun setListener(listener: AudioDiscViewPager.OnPageListener?) {
        mListener = listener
    }

}
