/*
 * Bottom control bar of the full player, with previous, play/pause, next, sleep timer and share.
 * Each tap goes to the shared FullPlayerView.ViewListener and is then logged with ClickTracker.
 * The listener is held in a nullable field, so taps before setViewListener are only logged.
 * setTimeOff, update and setPlayStatus change labels, visibility and the play state from data
 * passed in.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.widget.TextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.media.MediaStatus
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.databinding.LayoutPlayerFullBarBinding

class FullPlayerBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dataBinding: LayoutPlayerFullBarBinding
    private var mListener: FullPlayerView.ViewListener? = null

    init {
        // attachToRoot is true, so the inflated layout becomes this LinearLayout's children.
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.layout_player_full_bar, this, true
        )
        orientation = HORIZONTAL

        dataBinding.llTimeOff.setOnClickListener { v ->
            mListener?.onClickTimeOff()
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.ivLast.setOnClickListener { v ->
            mListener?.onClickLast()
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.ibPlay.setOnClickListener { v ->
            mListener?.onClickPlay()
            ClickTracker.trackViewOnClick(v)
        }
        // The word under the picture is part of the control.
        (dataBinding.ibPlay.parent as View).setOnClickListener { dataBinding.ibPlay.performClick() }
        dataBinding.ivNext.setOnClickListener { v ->
            mListener?.onClickNext()
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.llShare.setOnClickListener { v ->
            mListener?.onClickShare()
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.ibPlay.contentDescription = resources.getString(R.string.tb_play)
    }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        // Only types 2 and 3 show the countdown text; null or any other type shows the fixed
        // default label.
        if (timeOffBean != null && (timeOffBean.getType() == 3 || timeOffBean.getType() == 2)) {
            dataBinding.tvTimeOff.text = timeOffBean.countTimeString
        } else {
            dataBinding.tvTimeOff.text = "定时关闭"
        }
    }

    fun setViewListener(listener: FullPlayerView.ViewListener?) {
        mListener = listener
    }

    fun update(item: PlayListItem) {
        // INVISIBLE rather than GONE keeps the space, so the play button does not move for live
        // items.
        dataBinding.ivNext.visibility = if (item.isLive) View.INVISIBLE else View.VISIBLE
        dataBinding.ivLast.visibility = if (item.isLive) View.INVISIBLE else View.VISIBLE
        // Any non-zero isShowTopic shows the share button.
        dataBinding.llShare.visibility = if (item.isShowTopic != 0) View.VISIBLE else View.INVISIBLE
    }

    fun setPlayStatus(playStatus: MediaStatus?) {
        // The selected state means playing: true only for a non-null status whose isPlay() is
        // true. Null counts as not playing.
        dataBinding.ibPlay.isSelected = playStatus != null && playStatus.isPlay()
        // The word and content description follow the selected state: the pause string while
        // playing, the play string otherwise.
        findViewById<TextView>(R.id.tv_play_word).setText(if (dataBinding.ibPlay.isSelected) R.string.tb_pause else R.string.tb_play)
        dataBinding.ibPlay.contentDescription = resources.getString(if (dataBinding.ibPlay.isSelected) R.string.tb_pause else R.string.tb_play)
    }

}
