/*
 * A horizontal bar of player actions, built from an inflated layout. Each tap on speed, text,
 * clip, timer, share or delete is passed to an AudioViewListener and then reported to
 * ClickTracker. The host pushes state in through setters: the timer label, which buttons are
 * visible, the speed icon, and share visibility for each item. The clip button carries a frame
 * animation that setCutImageVisible starts and stops together with its visibility. unbind stops
 * that animation when the view is released.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.media.MediaStatus
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.player.listener.AudioViewListener

class AudioFullPlayerBarView : LinearLayout {

    /**
     * Stays null until setViewListener is called. Until then each click handler skips the callback
     * and only records the tap.
     */
    private var mListener: AudioViewListener? = null

    /**
     * These lazy lookups must first run after inflate in the constructor, because that is when the
     * child views exist.
     */
    private val llSpeed by lazy { findViewById<LinearLayout>(R.id.ll_speed) }
    private val ivSpeed by lazy { findViewById<ImageView>(R.id.iv_speed) }
    private val llAudioText by lazy { findViewById<LinearLayout>(R.id.ll_audio_text) }

    private val llClip by lazy { findViewById<LinearLayout>(R.id.ll_clip) }
    private val ivClip by lazy { findViewById<ImageView>(R.id.iv_clip) }
    private val tvClip by lazy { findViewById<TextView>(R.id.tv_clip) }
    /**
     * Assigned once in the constructor and shared by setCutImageVisible and unbind.
     */
    private val animationDrawable: AnimationDrawable

    private val llTimeOff by lazy { findViewById<LinearLayout>(R.id.ll_time_off) }
    private val tvTimeOff by lazy { findViewById<TextView>(R.id.tv_time_off) }

    private val llShare by lazy { findViewById<LinearLayout>(R.id.ll_share) }
    private val llDelete by lazy { findViewById<LinearLayout>(R.id.ll_delete) }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        // Types 2 and 3 show the bean's countdown text. Any other type, or a null bean, shows the
        // fixed default label.
        if (timeOffBean?.getType() == 3 || timeOffBean?.getType() == 2) {
            tvTimeOff.text = timeOffBean?.countTimeString
        } else {
            tvTimeOff.text = "定时"
        }
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the lazy findViewById lookups can resolve.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_player_full_bar, this, true)
        orientation = HORIZONTAL

        llTimeOff.setOnClickListener {
            mListener?.onClickTimeOff()
            ClickTracker.trackViewOnClick(it)
        }
        llShare.setOnClickListener {
            mListener?.onClickShare()
            ClickTracker.trackViewOnClick(it)
        }
        llDelete.setOnClickListener {
            mListener?.onClickDelete()
            ClickTracker.trackViewOnClick(it)
        }
        llClip.setOnClickListener {
            mListener?.onClickCut()
            ClickTracker.trackViewOnClick(it)
        }
        llAudioText.setOnClickListener {
            mListener?.onJumpAudioText()
            ClickTracker.trackViewOnClick(it)
        }
        llSpeed.setOnClickListener {
            mListener?.onClickSpeed()
            ClickTracker.trackViewOnClick(it)
        }

        // The cast fails at construction if this drawable resource is not an animation list.
        animationDrawable = resources.getDrawable(R.drawable.audio_full_player_cut_ani) as AnimationDrawable
        ivClip.setBackgroundDrawable(animationDrawable)

        val params = tvClip.layoutParams as LinearLayout.LayoutParams
        // The negative top margin pulls the clip label up by the x_3_00 dimension. It is set on
        // the existing params object before the first layout, and it throws if context is null.
        params.topMargin = -context!!.resources.getDimensionPixelOffset(R.dimen.x_3_00)
    }

    fun setCutImageVisible(isReview: Boolean) {
        if (isReview) {
            llClip.visibility = View.VISIBLE
            // The isRunning checks stop repeated calls from restarting the animation at its first
            // frame.
            if (!animationDrawable.isRunning) {
                animationDrawable.start()
            }
        } else {
            llClip.visibility = View.GONE
            if (animationDrawable.isRunning) {
                animationDrawable.stop()
            }
        }
    }

    fun setAudioTextVisible(visible: Boolean) {
        llAudioText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDeleteVisible(visible: Boolean) {
        llDelete.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Stops the clip animation whatever its visibility, so it does not keep running after the host
     * releases the view.
     */
    fun unbind() {
        animationDrawable.stop()
    }

    fun setViewListener(listener: AudioViewListener?) {
        mListener = listener
    }

    /**
     * isShowTopic 0： 无分享话题 1： 分享话题
     */
    fun update(item: PlayListItem) {
        if (item.isShowTopic == 0) {
            // INVISIBLE rather than GONE keeps the share slot's space, so the other buttons keep
            // their positions.
            llShare.visibility = View.INVISIBLE
        } else {
            llShare.visibility = View.VISIBLE
        }
    }

    fun updateSpeedButton(speed: Float) {
        // Matching uses exact float equality. For example, 1.0f or an unlisted value such as 1.75f
        // falls through to the 1x icon.
        ivSpeed.setImageResource(when (speed) {
            0.5f -> R.mipmap.ic_audio_player_full_speed_0_5
            0.75f -> R.mipmap.ic_audio_player_full_speed_0_75
            1.25f -> R.mipmap.ic_audio_player_full_speed_1_25
            1.5f -> R.mipmap.ic_audio_player_full_speed_1_5
            2f -> R.mipmap.ic_audio_player_full_speed_2_0
            2.5f -> R.mipmap.ic_audio_player_full_speed_2_5
            3f -> R.mipmap.ic_audio_player_full_speed_3
            4f -> R.mipmap.ic_audio_player_full_speed_4
            else -> R.mipmap.ic_audio_player_full_speed_1
        })
    }

    fun setPlayStatus(playStatus: MediaStatus) {
    }
}
