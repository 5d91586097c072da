/*
 * Renders the bottom row of a topic feed item: tags, a speech button, producer or time text, a
 * view count and a "more" icon. Each constructor calls init, which inflates the layout and binds
 * the child views, so setTopic works only after construction. setTopic restyles the row for dark
 * mode, hands the speech button to setSpeech, and fills the text and visibility of the other
 * children from the topic. Its click handlers forward to the optional listener and also report the
 * click to ClickTracker.
 */
package org.velbevik.brand.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

import org.velbevik.R

class LineFeedBottomView : LinearLayout {
    lateinit var tvTopTag: TextView
    lateinit var tvTag: TextView
    lateinit var rlSpeech: RelativeLayout
    lateinit var ivSpeechBack: ImageView
    lateinit var ivSpeech: ImageView
    lateinit var tvProducer: TextView
    lateinit var ivMore: ImageView
    lateinit var tvView: TextView
    /**
     * Nullable; a click with no listener set is still reported to ClickTracker.
     */
    var listener: Listener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Assigns every lateinit field, so it must run before setTopic; inflate attaches the layout's
     * children to this view, which lets findViewById find them.
     */
    fun init(context: Context) {
        orientation = HORIZONTAL

        inflate(context, R.layout.line_feed_bottom, this)

        tvTopTag = findViewById(R.id.tv_top_tag)
        tvTag = findViewById(R.id.tv_tag)
        rlSpeech = findViewById(R.id.rl_speech)
        ivSpeechBack = findViewById(R.id.iv_speech_back)
        ivSpeech = findViewById(R.id.iv_speech)
        tvProducer = findViewById(R.id.tv_producer)
        ivMore = findViewById(R.id.iv_more)
        tvView = findViewById(R.id.tv_view)
    }

    fun setTopic(topic: BrandTopic, isShowMore: Boolean, isDarkMode: Boolean) {
        // Dark mode swaps in a lighter grey for the secondary text.
        tvProducer.setTextColor(if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#888888"))
        tvView.setTextColor(if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#888888"))
        ivMore.setImageResource(if (isDarkMode) R.mipmap.dark_recommend_more_icon else R.mipmap.ic_recommend_more)
        setSpeech(topic)
        tvTopTag.text = topic.topTag
        // Visibility follows the assigned text, so a null or empty topTag hides the chip.
        tvTopTag.visibility = if (tvTopTag.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The generic template tag is displayed as a plain topic label
        tvTag.text = if (topic.topicTag == "通用模板") {
            "专题"
        } else {
            topic.topicTag
        }
        tvTag.visibility = if (tvTag.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        val producer = if (topic.isOwner) {
            // For the owner this slot shows time, not a name. Post time alone is used when
            // replyTime is empty, matches postTime after getStringData, or the topic is not
            // normal. Otherwise both are joined, with the reply time formatted without minutes.
            if (TextUtils.isEmpty(topic.replyTime) || StringUtils.getStringData(topic.replyTime) == StringUtils.getStringData(topic.postTime) || !topic.isNormal) TimeUtils.convertTimeFormatByDate(topic.postTime, false) else String.format(Locale.CHINA, "%s · %s", TimeUtils.convertTimeFormatByDate(topic.postTime, false), TimeUtils.convertTimeFormatByDateWithOutMinute(topic.replyTime, false))
        } else {
            // For other viewers the producer name is shown, and an empty one hides the view.
            topic.producer
        }
        tvProducer.text = producer
        tvProducer.visibility =
                if (TextUtils.isEmpty(tvProducer.text)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        // The listener is set again on each call, so the lambda uses the topic from the latest
        // call.
        tvProducer.setOnClickListener {
            listener?.onClickProducer(it, topic)
            ClickTracker.trackViewOnClick(it)
        }
        // The count is formatted by NumberUtil with the suffix appended.
        tvView.text = "${NumberUtil.getViewCountW(topic.viewCount)}阅"
        // A zero count is INVISIBLE rather than GONE, so the view keeps its space in the row.
        tvView.visibility = if (topic.viewCount > 0) View.VISIBLE else View.INVISIBLE
        // Hidden when the caller turns it off or when the topic asks for it to be hidden.
        ivMore.visibility = if (!isShowMore || topic.isHideMore) View.GONE else View.VISIBLE
        ivMore.setOnClickListener {
            listener?.onClickMore(it, topic)
            ClickTracker.trackViewOnClick(it)
        }
    }

    private fun setSpeech(topic: BrandTopic) {
        // Stops any spinner left from an earlier call before the new state is chosen.
        ivSpeech.clearAnimation()
        // Hidden when there is no speech attachment or when the topic is itself audio; otherwise
        // the block sets the icons and yields VISIBLE.
        rlSpeech.visibility = if (!topic.hasSpeechAttach() || topic.isAudio) {
            View.GONE
        } else {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
            // Buffering is checked before playing, so an attachment reported as both shows the
            // spinning loading icon.
            if (VoiceAgent.isBuffer(topic.speechAttach)) {
                ivSpeech.setImageResource(R.mipmap.ic_speech_loading)
                ivSpeech.startAnimation(animation)
            } else if (VoiceAgent.isPlay(topic.speechAttach)) {
                rlSpeech.contentDescription = context.resources.getString(R.string.tb_pause_speech)
                val mediaContext = MediaManager.sharedInstance().mediaContext
                // Icons change only when the current media is a PlayListItem; if it is not,
                // ivSpeech keeps whatever image it had before.
                if (mediaContext != null && mediaContext.mediaAgent.currentMediaInfo != null && mediaContext.mediaAgent.currentMediaInfo is PlayListItem) {
                    val curMediaInfo = mediaContext.mediaAgent.currentMediaInfo as PlayListItem
                    // In playBackMode the play icon shows with its back image; otherwise the pause
                    // icon shows and the back image is hidden.
                    if (curMediaInfo.playBackMode) {
                        ivSpeech.setImageResource(R.mipmap.ic_speech_play)
                        ivSpeechBack.visibility = View.VISIBLE
                    } else {
                        ivSpeech.setImageResource(R.mipmap.ic_speech_pause)
                        ivSpeechBack.visibility = View.INVISIBLE
                    }
                }
            } else {
                rlSpeech.contentDescription = context.resources.getString(R.string.tb_play_speech)
                ivSpeech.setImageResource(R.mipmap.ic_speech_play)
                ivSpeechBack.visibility = View.VISIBLE
            }
            View.VISIBLE
        }
        // The handler is set even when the button is hidden.
        rlSpeech.setOnClickListener {
            listener?.onClickSpeechPlay(it, topic)
            ClickTracker.trackViewOnClick(it)
        }
    }

    interface Listener {
        fun onClickSpeechPlay(v: View, topic: BrandTopic)
        fun onClickProducer(v: View, topic: BrandTopic)
        fun onClickMore(v: View, topic: BrandTopic)
    }
}
