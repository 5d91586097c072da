/*
 * Builds a horizontal bar of three tappable sections (timer, share, speed) from an inflated layout
 * and forwards each tap to one optional listener while also reporting it to the click tracker.
 * Callers push state in: setTimeOff sets the timer label, update shows or hides the share section
 * for a playlist item, and updateSpeedButton swaps the speed icon. Taps made before
 * setViewListener is called are only tracked.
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
import org.velbevik.player.listener.PaidResourceAudioViewListener

class PaidResourceFullPlayerBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mListener: PaidResourceAudioViewListener? = null

    /**
     * Resolved on first access, which happens in init right after inflation, so each id must exist
     * in the inflated layout or the non-null property throws.
     */
    private val llSpeed: LinearLayout by lazy { findViewById(R.id.ll_speed) }
    private val ivSpeed: ImageView by lazy { findViewById(R.id.iv_speed) }

    private val llTimeOff: LinearLayout by lazy { findViewById(R.id.ll_time_off) }
    private val tvTimeOff: TextView by lazy { findViewById(R.id.tv_time_off) }

    private val llShare: LinearLayout by lazy { findViewById(R.id.ll_share) }
    /**
     * Loaded once at construction; the cast throws if the drawable resource is not an animation
     * list.
     */
    private val animationDrawable: AnimationDrawable

    init {
        // attachToRoot true makes this LinearLayout the parent of the inflated views, which the
        // lazy lookups depend on.
        LayoutInflater.from(context).inflate(
            R.layout.layout_paid_resource_full_bar,
            this,
            true
        )
        orientation = HORIZONTAL
        llTimeOff.setOnClickListener {
            mListener?.onClickTimeOff()
            ClickTracker.trackViewOnClick(it)
        }
        llShare.setOnClickListener {
            mListener?.onClickShare()
            ClickTracker.trackViewOnClick(it)
        }
        llSpeed.setOnClickListener {
            mListener?.onClickSpeed()
            ClickTracker.trackViewOnClick(it)
        }
        animationDrawable = resources.getDrawable(R.drawable.audio_full_player_cut_ani) as AnimationDrawable
    }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        // Only timer types 2 and 3 show the bean's countdown string; a null bean or any other type
        // restores the fixed default label.
        if (timeOffBean != null && (timeOffBean.getType() == 3 || timeOffBean.getType() == 2)) {
            tvTimeOff.text = timeOffBean.countTimeString
        } else {
            tvTimeOff.text = "定时"
        }
    }

    fun unbind() {
        animationDrawable.stop()
    }

    fun setPlayStatus(playStatus: MediaStatus) {
    }

    fun setViewListener(listener: PaidResourceAudioViewListener?) {
        mListener = listener
    }

    fun update(item: PlayListItem) {
        // INVISIBLE rather than GONE keeps the share slot's space, so the other sections stay in
        // place when isShowTopic is 0.
        llShare.visibility = if (item.isShowTopic == 0) View.INVISIBLE else View.VISIBLE
    }

    fun updateSpeedButton(speed: Float) {
        ivSpeed.setImageResource(
            when (speed) {
                0.5f -> R.mipmap.ic_audio_player_full_speed_0_5
                0.75f -> R.mipmap.ic_audio_player_full_speed_0_75
                1.25f -> R.mipmap.ic_audio_player_full_speed_1_25
                1.5f -> R.mipmap.ic_audio_player_full_speed_1_5
                2.0f -> R.mipmap.ic_audio_player_full_speed_2_0
                2.5f -> R.mipmap.ic_audio_player_full_speed_2_5
                3.0f -> R.mipmap.ic_audio_player_full_speed_3
                4.0f -> R.mipmap.ic_audio_player_full_speed_4
                else -> R.mipmap.ic_audio_player_full_speed_1
            }
        )
    }


}
