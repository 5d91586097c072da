/*
 * A RelativeLayout that shows a topic author's portrait, name with a trailing image, optional
 * medal, post or reply time, and a speech playback control. Construction inflates the layout,
 * binds the child views, wires portrait and name clicks to the listener, and leaves the view GONE.
 * Call setListener before setTopic, because setTopic reads isDarkMode to pick placeholders and
 * colours. setTopic stores the topic and position that the click handlers read later, then
 * setSpeech refreshes the speech icon from the voice agent's state.
 */
package org.velbevik.brand.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.Bind
import butterknife.ButterKnife

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.Str
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.AnimationImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter

/**
 *
 *<br></br> 组合View
 */
class BrandUserInfoView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr) {
    @JvmField
    @Bind(R.id.aiv_portrait)
    var aivPortrait: AImageView? = null
    @JvmField
    @Bind(R.id.atv_name)
    var atvName: ATextView? = null
    @JvmField
    @Bind(R.id.aiv_medal)
    var aivImageView: AImageView? = null
    @JvmField
    @Bind(R.id.tv_time)
    var tvTime: TextView? = null
    @JvmField
    @Bind(R.id.ll_user_name)
    var llUserName: LinearLayout? = null
    @JvmField
    @Bind(R.id.iv_speech_back)
    var ivSpeechBack: ImageView? = null
    @JvmField
    @Bind(R.id.iv_speech)
    var ivSpeech: AnimationImageView? = null
    @JvmField
    @Bind(R.id.rl_speech)
    var rlSpeech: RelativeLayout? = null
    /**
     * Read at click time, so a listener set after setTopic still receives clicks. While it is
     * null, clicks do nothing beyond tracking.
     */
    private var listener: BrandHomeListAdapter.Listener? = null
    private var brandTopic: BrandTopic? = null
    private var isDarkMode = false


    /**
     * Position of the current topic, passed back with speech clicks.
     */
    var mPos = 0

    /**
     * Both shorter constructors chain to the three-argument one with defStyleAttr 0, so the init
     * block runs exactly once.
     */
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
  
    private fun init(context: Context) {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.brand_community_user_info_layout, this)
        ButterKnife.bind(this)
        aivPortrait?.setOnClickListener {
            // Falls back to user id 0 when a click arrives before any topic has been set.
            listener?.onClickUser(brandTopic?.userId ?: 0L)
            ClickTracker.trackViewOnClick(it)
        }
        llUserName?.setOnClickListener {
            listener?.onClickUser(brandTopic?.userId ?: 0L)
            ClickTracker.trackViewOnClick(it)
        }
    }

    fun setListener(listener: BrandHomeListAdapter.Listener?, isDarkMode: Boolean) {
        this.listener = listener
        this.isDarkMode = isDarkMode
    }

    fun setTopic(brandTopic: BrandTopic, pos: Int) {
        this.mPos = pos
        this.brandTopic = brandTopic
        aivPortrait?.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_pic_default_face else R.mipmap.pic_default_face)
        atvName?.setTextColor(if (isDarkMode) Color.WHITE else Color.parseColor("#333333"))
        // Only the first medal in the list is shown, and the medal view is hidden when the list
        // has no entries.
        if (ListUtil.exist(brandTopic.authorInfo?.medalList)) {
            val medalUrl: String? = brandTopic.authorInfo?.medalList?.get(0)
            aivImageView?.visibility = View.VISIBLE
            aivImageView?.updateMedalLayoutWidth(medalUrl)
            aivImageView?.setMedalImageUrl(medalUrl)
        } else {
            aivImageView?.visibility = View.GONE
        }
        tvTime?.setTextColor(Color.parseColor(if (isDarkMode) "#999999" else "#AEAEAE"))
        // Requests the portrait at a sixth of the screen width. The non-null assertion throws if
        // the layout has no aiv_portrait.
        aivPortrait!!.setImageUrl(brandTopic.authorInfo.imgPath,
            ScreenSize.width / 6,
            80,
            "webp",
            object : OnResponse<ImageInfo?>() {
                override fun onFailure() {
                    super.onFailure()
                    // On load failure, the portrait shows the default face that matches the
                    // current mode.
                    aivPortrait!!.setActualImageResource(if (isDarkMode) R.mipmap.dark_pic_default_face else R.mipmap.pic_default_face)
                }

            })

        var nick = brandTopic.authorInfo.nick
        // Space available for the name: the screen width minus a fixed dimension.
        val maxNicknameWidth = ScreenSize.width - context.getResources()
            .getDimensionPixelOffset(R.dimen.x_126_00)
        // The trailing space gives addImage a slot at index nick.length - 1. For example, "Ann "
        // has length 4, so the image goes at index 3.
        nick = Str.from(nick, maxNicknameWidth, 1, atvName!!.paint) + " "
        atvName!!.addImage(SpannableString(nick),
            brandTopic.authorInfo.utpath,
            nick.length - 1,
            Rect(context.getResources().getDimensionPixelOffset(R.dimen.x_4_33),
                0,
                0,
                context.getResources().getDimensionPixelOffset(R.dimen.x_14_00)))

        // The reply time is added only when it is non-empty, differs from the post time, and the
        // topic is normal. Otherwise only the post time is shown.
        if (!TextUtils.isEmpty(brandTopic.replyTime) &&
            StringUtils.getStringData(brandTopic.replyTime) != StringUtils.getStringData(brandTopic.postTime) && brandTopic.isNormal) {
            tvTime?.run {
                // Produces text of the form "post · reply". The reply part is formatted without
                // minutes.
                text = String.format(
                    Locale.CHINA, "%s · %s",
                    TimeUtils.convertTimeFormatByDate(brandTopic.postTime, false),
                    TimeUtils.convertTimeFormatByDateWithOutMinute(brandTopic.replyTime, false))
            }
        } else {
            tvTime?.run {
                text = TimeUtils.convertTimeFormatByDate(brandTopic.postTime, false)
            }
        }

        setSpeech(brandTopic)
    }


    /**
     * Clears any running animation first, so a reused view does not keep spinning from an earlier
     * topic.
     */
    private fun setSpeech(topic: BrandTopic) {
        ivSpeech!!.run {
            clearAnimation()
            if (topic.hasSpeechAttach()) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
                // While buffering, the loading icon rotates and ivSpeechBack keeps whatever
                // visibility it had.
                if (VoiceAgent.isBuffer(topic.speechAttach)) {
                    setImageResource(R.mipmap.ic_speech_loading)
                    startAnimation(animation)
                } else {
                    if (VoiceAgent.isPlay(topic.speechAttach)) {
                        setImageResource(R.mipmap.ic_speech_pause)
                        ivSpeechBack!!.visibility = View.INVISIBLE
                    } else {
                        setImageResource(R.mipmap.ic_speech_play)
                        ivSpeechBack!!.visibility = View.VISIBLE
                    }
                }
                rlSpeech!!.visibility = View.VISIBLE
            } else {
                rlSpeech!!.visibility = View.GONE
            }
            // Attached on every call, even when the speech row is hidden. It passes the stored
            // topic and mPos as they are at click time.
            rlSpeech!!.setOnClickListener {
                listener?.didClickSpeechPlay(brandTopic, mPos)
                ClickTracker.trackViewOnClick(it)
            }
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the bound
     * fields. If it moved above them, their "= null" initializers would run after binding and wipe
     * the views.
     */
    init {
        init(context)
    }

}
