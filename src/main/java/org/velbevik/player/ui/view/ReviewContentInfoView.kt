/*
 * Shows a review audio item's details in a layout inflated into this RelativeLayout: publisher,
 * post time with view count, a numeric score drawn as full and half star icons, a type tag, a VIP
 * mark and an expandable abstract section. The constructors run init, which inflates the layout,
 * caches the child views and wires the abstract clicks to mListener. After that, callers pass an
 * AudioDetail to setAudioDetail, which sets text and visibility and then calls updateHotUI to
 * rebuild the stars. The click callbacks only reach a listener if mListener is set; while it is
 * null, a click is only tracked.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter

/**
 * Each constructor delegates to init, so every inflation path caches the same child views.
 */
class ReviewContentInfoView : RelativeLayout {

    var mListener: AudioPlayerReViewAdapter.ReviewAudioListener? = null
    private var tvTimeInfo: TextView? = null
    private var tvStars: TextView? = null
    private var llStars: LinearLayout? = null
    var tvPublisher: TextView? = null
    private var tagImgView: ImageView? = null
    private var ivVip: ImageView? = null
    private var rlAbstract: RelativeLayout? = null
    private var ivAbstractClick: ImageView? = null
    private var llAbstract: LinearLayout? = null
    private var ivAbstractBack: ImageView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * The layout must be inflated before the findViewById calls, otherwise each cached view would
     * be null. The attrs and style arguments are accepted but not read.
     */
    private fun init(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        inflate(context, R.layout.layout_review_content_info_view_layout, this)
        tvTimeInfo = findViewById(R.id.tv_time_info)
        tvStars = findViewById(R.id.tv_stars)
        llStars = findViewById(R.id.ll_stars)
        tvPublisher = findViewById(R.id.atv_publish)
        tagImgView = findViewById(R.id.iv_clip_tag)
        ivVip = findViewById(R.id.iv_vip)
        rlAbstract = findViewById(R.id.rl_abstract)
        ivAbstractClick = findViewById(R.id.iv_abstract_click)
        llAbstract = findViewById(R.id.ll_abstract)
        ivAbstractBack = findViewById(R.id.iv_abstract_back)
        ivAbstractBack?.setOnClickListener {
            mListener?.onClickAbstractBack()
            ClickTracker.trackViewOnClick(it)
        }
        // The word beside the picture is part of the control.
        (ivAbstractBack?.parent as? View)?.setOnClickListener { ivAbstractBack?.performClick() }
        ivAbstractClick?.setOnClickListener {
            mListener?.onClickAbstractClick()
            ClickTracker.trackViewOnClick(it)
        }

    }

    /**
     * @param ad 设置播放信息
     */
    fun setAudioDetail(ad: AudioDetail?) {
        // A null detail returns at once and leaves whatever the views showed before.
        if (ad == null) {
            return
        }
        // 是否显示发布者
        val showPublisher =
            !ad.author_info?.nick.isNullOrBlank() && ad.author_info?.user_id != ad.brand_info?.user_id && !StringUtils.isBlank(
                ad.author_info?.nick
            )
        val timeText = if (ad.postTime.isNullOrBlank()) "" else TimeUtils.convertTimeFormatByDate(
            ad.postTime, true
        )
        tvPublisher?.visibility = if (showPublisher) View.VISIBLE else View.GONE
        if (showPublisher) tvPublisher?.let { it.text = String.format("发布者: %s", ad.author_info?.nick) }

        // A present post time gives, for example, "<time>  1234阅" with the raw count. Without a
        // post time, only the count is shown, formatted by getViewCountW. Both branches require
        // viewCount to be non-null.
        if (timeText.isBlank()) {
            tvTimeInfo?.apply {
                text = "${NumberUtil.getViewCountW(ad.viewCount!!.toInt())}阅"
            }
        } else {
            tvTimeInfo?.apply {
                text = String.format("%s  %s阅", timeText, ad.viewCount!!)
            }
        }

        updateHotUI(ad)
        if (TextUtils.equals(ad.topicType, "7")) {
            tagImgView?.setImageResource(R.mipmap.review_player_detaio_tag)
        } else if (TextUtils.equals(ad.topicType, "8") && TextUtils.equals(ad.subType, "1")) {
            tagImgView?.setImageResource(R.mipmap.review_audio_player_clip_icon)
        }
        // && binds tighter than ||, so the tag shows for topicType "7", or for topicType "8" with
        // subType "1", the same cases that set its image above.
        if (TextUtils.equals(ad.topicType, "7") || TextUtils.equals(
                ad.topicType,
                "8"
            ) && TextUtils.equals(ad.subType, "1")
        ) {
            tagImgView?.visibility = View.VISIBLE
        } else {
            tagImgView?.visibility = View.GONE
        }

        ivVip?.apply {
            visibility =
                if (ad.mustVip != null && ad.mustVip == "1") View.VISIBLE else View.GONE
        }
        // 如果有绘本
        if (ad.abstractBean?.getHasAbstract() == true) {
            rlAbstract?.visibility = View.VISIBLE
            // An open abstract hides the expand icon and shows the abstract content. A false or
            // null flag shows the icon instead.
            if (ad.isOpenAbstract == true) {
                ivAbstractClick?.visibility = View.GONE
                llAbstract?.visibility = View.VISIBLE
            } else {
                ivAbstractClick?.visibility = View.VISIBLE
                llAbstract?.visibility = View.GONE
            }
        } else {
            rlAbstract?.visibility = View.GONE
        }
    }

    /**
     * 更新评分信息
     */
    private fun updateHotUI(audioDetail: AudioDetail) {
        // A blank score returns early, so stars and score text from an earlier bind stay in place.
        if (audioDetail.hot.isNullOrBlank()) {
            return
        }
        // A score string that is not numeric makes toFloat throw NumberFormatException.
        val hot = audioDetail.hot!!.toFloat()
        tvStars?.visibility = if (hot == 0f) View.GONE else View.VISIBLE
        tvStars?.text = String.format("%.1f", hot)
        llStars?.apply {
            removeAllViews()
            // Each star stands for 2 points, capped at 10. For example, 7.5 gives 3 full stars,
            // and 7.5 % 2 = 1.5 adds one half star. A score of 8 gives 4 full stars and no half
            // star, and 12 is capped to 5 full stars.
            val maxHot = if (hot > 10) 10f else hot
            val halfCount = if (maxHot % 2 == 0f) 0 else 1
            addStarView(this, (maxHot / 2).toInt(), R.mipmap.audio_star_all)
            addStarView(this, halfCount, R.mipmap.audio_star_half)
        }
    }

    /**
     * Adds num square icons of the given drawable, each sized from the x_12_00 dimension with an
     * x_1_00 margin. A num of 0 adds nothing.
     */
    private fun addStarView(layout: LinearLayout, num: Int, @DrawableRes resId: Int) {
        val width = resources.getDimensionPixelOffset(R.dimen.x_12_00)
        val margin = resources.getDimensionPixelOffset(R.dimen.x_1_00)
        val params = LinearLayout.LayoutParams(width, width)
        params.setMargins(margin, margin, margin, margin)
        for (index in 0 until num) {
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(resId)
            }.also {
                layout.addView(it, params)
            }
        }
    }
}
