/*
 * A header view that shows a content item's brand row (portrait, name, producer line and follow
 * button), a post-time and publisher line, a view count and, for audio, a star rating. It fills
 * these from one of three models: audio detail, topic or video album detail. All child views are
 * looked up once at construction and kept in fields. Each setter then writes text, visibility and
 * click handlers straight onto them, so the latest call wins. Portrait, name and producer clicks
 * go to the listener's brand callback with a schema string, and follow clicks go to its focus
 * callback; both are also reported to ClickTracker.
 */
package com.belnoro.android.feature.content.common.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.video.model.VideoAlbumDetail
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.belnoro.android.base.bean.Topic

class ContentInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read only when a click happens, so it can be assigned before or after any setter is called.
     */
    var listener: Listener? = null

    private var aivPortrait: AImageView? = null
    private var tvName: TextView? = null
    private var tvProducer: TextView? = null
    private var tvFocus: TextView? = null
    private var atvViewCount: ATextView? = null
    private var tvTimeInfo: TextView? = null
    private var tvStars: TextView? = null
    private var llStars: LinearLayout? = null
    private var llTags: LinearLayout? = null

    init {
        // Inflating with this view as root adds the layout's children here, so it must run before
        // the findViewById lookups below.
        View.inflate(context, R.layout.layout_content_info, this)
        aivPortrait = findViewById<AImageView>(R.id.aiv_portrait)
        tvName = findViewById<TextView>(R.id.tv_name)
        findViewById<TextView>(R.id.tv_producer).also { tvProducer = it }
        findViewById<TextView>(R.id.tv_focus).also { tvFocus = it }
        tvTimeInfo = findViewById<TextView>(R.id.tv_time_info)
        tvStars = findViewById<TextView>(R.id.tv_stars)
        llStars = findViewById<LinearLayout>(R.id.ll_stars)
        atvViewCount = findViewById<ATextView>(R.id.atv_view_count)

        tvFocus?.setOnClickListener {
            listener?.onClickFocus()
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * The brand row is shown only when stringToLong of the brand user id is above zero; otherwise
     * all four brand views are set to GONE. isHidden only affects the view-count label.
     */
    fun setAudioDetail(ad: AudioDetail?, isHidden: Boolean = false) {
        if (NumberUtil.stringToLong(ad?.brand_info?.user_id) > 0) {
            aivPortrait?.visibility = VISIBLE
            tvName?.visibility = VISIBLE
            tvProducer?.visibility = VISIBLE
            tvFocus?.visibility = VISIBLE
            if (ad != null && ad.brand_info != null) {
                aivPortrait?.showSmallImage(ad.brand_info?.uimgPath)
                tvName?.text = ad.brand_info?.nick
                tvProducer?.text = ad.brand_info?.info
                // The follow button shows only when isFavoriteProgram equals 0; any other value,
                // including null, hides it.
                tvFocus?.visibility = if (0 == ad.brand_info?.isFavoriteProgram) View.VISIBLE else View.GONE
            }
            
            // Brand click handlers are set only when a schema exists; without one, handlers set by
            // an earlier call stay attached.
            ad?.brand_info?.schema?.let { schema ->
                aivPortrait?.setOnClickListener {
                    listener?.onClickBrand(schema)
                    ClickTracker.trackViewOnClick(it)
                }
                tvName?.setOnClickListener {
                    listener?.onClickBrand(schema)
                    ClickTracker.trackViewOnClick(it)
                }
                tvProducer?.setOnClickListener {
                    listener?.onClickBrand(schema)
                    ClickTracker.trackViewOnClick(it)
                }
            }
        } else {
            aivPortrait?.visibility = GONE
            tvName?.visibility = GONE
            tvProducer?.visibility = GONE
            tvFocus?.visibility = GONE
        }
        
        // 更新 时间及发布者 ui
        val showAuthor = (ad?.author_info?.nick.isNullOrBlank().not()) && (ad?.author_info?.user_id != ad?.brand_info?.user_id)
        // Four cases: time and publisher gives "time | publisher nick", time alone gives just the
        // formatted time, publisher alone gives the label with the nick, and neither clears the
        // text.
        if (ad?.postTime.isNullOrBlank().not() && showAuthor) {
            val timeStr = TimeUtils.convertTimeFormatByDate(ad?.postTime, true)
            tvTimeInfo?.text = String.format("%s | 发布者 %s", timeStr, ad?.author_info?.nick)
        } else if (ad?.postTime.isNullOrBlank().not()) {
            tvTimeInfo?.text = TimeUtils.convertTimeFormatByDate(ad?.postTime, true)
        } else if (showAuthor) {
            tvTimeInfo?.text = String.format("发布者 %s", ad?.author_info?.nick)
        } else {
            tvTimeInfo?.text = ""
        }
        // 更新播放计数
        ad?.viewCount?.let { viewCount ->
            atvViewCount?.text = NumberUtil.getViewCountW(viewCount.toInt())
            // Unlike the other setters, visibility here depends only on isHidden, not on the
            // count. A null count leaves the previous text and visibility in place.
            atvViewCount?.visibility = if (isHidden) View.GONE else View.VISIBLE
        }
        
        // 星星
        ad?.let { updateHotUI(it) }
    }

    /**
     * Parses hot as a float; a non-numeric string makes toFloat throw. A blank value returns
     * before anything changes, so stars from an earlier call remain.
     */
    private fun updateHotUI(audioDetail: AudioDetail) {
        // 如果hot参数为空的话，直接不显示
        val hot = audioDetail.hot
        if (hot.isNullOrBlank()) return

        var hotValue = hot.toFloat()

        // Only an exact zero hides the number. The text uses the unclamped value, so "12" shows
        // "12.0" while the stars are capped below.
        tvStars?.visibility = if (0f == hotValue) View.GONE else View.VISIBLE
        tvStars?.text = String.format("%.1f", hotValue)

        llStars?.let { llStars ->
            llStars.removeAllViews()
            // 有多少个完整的星星
            if (hotValue > 10) {
                // Scores are capped at 10, so at most five full stars are drawn.
                hotValue = 10f
            }
            // 是否有半个星星
            val hasHalf = 0f != hotValue % 2f
            // 完整的
            addStarView(llStars, (hotValue / 2).toInt(), R.mipmap.audio_star_all)
            // 半个的
            addStarView(llStars, if (hasHalf) 1 else 0, R.mipmap.audio_star_half)
        }
    }



    /**
     * Appends num identical square star images, each with the same margin on all sides; a num of
     * zero adds nothing.
     */
    private fun addStarView(layout: LinearLayout, num: Int, resId: Int) {
        val sizeStar = resources.getDimensionPixelOffset(R.dimen.x_12_00)
        val marginStar = resources.getDimensionPixelOffset(R.dimen.x_1_00)
        val lp = LinearLayout.LayoutParams(sizeStar, sizeStar)
        lp.setMargins(marginStar, marginStar, marginStar, marginStar)
        for (i in 0 until num) {
            val ivStar = ImageView(context)
            ivStar.scaleType = ImageView.ScaleType.CENTER_CROP
            ivStar.setImageResource(resId)
            layout.addView(ivStar, lp)
        }
    }

    /**
     * Clears the tag row, then adds one single-line, end-ellipsized TextView per comma-separated
     * entry. A blank tags string leaves the row empty.
     */
    private fun updateTagUI(audioDetail: AudioDetail) {
        llTags?.let { llTags ->
            llTags.removeAllViews()
            val tags = audioDetail.tags
            if (tags.isNullOrBlank()) return

            val arrTags = tags.split(",")

            // 样式
            val textSize = resources.getDimension(R.dimen.x_10_67)
            val paddingV = resources.getDimension(R.dimen.x_3_00).toInt()
            val paddingH = resources.getDimension(R.dimen.x_5_00).toInt()
            val margin = resources.getDimension(R.dimen.x_8_00).toInt()


            arrTags.forEachIndexed { index, _ ->
                val tvTag = TextView(context)
                tvTag.setTextColor(resources.getColor(R.color.standard_light_gray))
                tvTag.setSingleLine()
                tvTag.includeFontPadding = false
                tvTag.ellipsize = TextUtils.TruncateAt.END
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                tvTag.setBackgroundResource(R.drawable.rectangle_layout_tag_new)
                // The margin dimension is used as horizontal padding here, while paddingH below
                // serves as the gap between tags.
                tvTag.setPadding(margin, paddingV, margin, paddingV)
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Every tag except the last gets a right-side gap, so the row has no trailing
                // space.
                lp.setMargins(0, 0, if (index == arrTags.size - 1) 0 else paddingH, 0)
                tvTag.text = arrTags[index]
                tvTag.gravity = Gravity.CENTER
                llTags.addView(tvTag, lp)
            }
        }
    }

    /**
     * Unlike the audio setter, this one never changes the visibility of the portrait, name or
     * producer views. Its brand schema is always built from brand_id, so click handlers are set on
     * every call.
     */
    fun setTopic(tpc: Topic) {
        aivPortrait?.showSmallImage(tpc.imgPath)
        tvName?.text = tpc.name
        tvProducer?.text = tpc.producer
        // Here the flag is a Boolean: the follow button is hidden when the topic is already a
        // favorite.
        tvFocus?.visibility = if (tpc.isFavoriteProgram) View.GONE else View.VISIBLE
        val schema = "belnoro://wireless/toProgram?brandId=${tpc.brand_id}"
        aivPortrait?.setOnClickListener {
            listener?.onClickBrand(schema)
            ClickTracker.trackViewOnClick(it)
        }
        tvName?.setOnClickListener {
            listener?.onClickBrand(schema)
            ClickTracker.trackViewOnClick(it)
        }
        tvProducer?.setOnClickListener {
            listener?.onClickBrand(schema)
            ClickTracker.trackViewOnClick(it)
        }

        // 更新 展示时间及发布人 ui
        val user = tpc.user
        // The user id is turned into a string before comparing with brand_id; a null user yields
        // "null", which differs from any non-null brand_id.
        val showAuthor = user?.userName.isNullOrBlank().not() && ("${user?.userId}" != tpc.brand_id)
        if (tpc.postTime.isNullOrBlank().not() && showAuthor) {
            val timeStr = TimeUtils.convertTimeFormatByDate(tpc.postTime, true)
            tvTimeInfo?.text = String.format("%s | 发布者 %s", timeStr, tpc.user?.userName)
        } else if (tpc.postTime.isNullOrBlank().not()) {
            tvTimeInfo?.text = TimeUtils.convertTimeFormatByDate(tpc.postTime, true)
        } else if (showAuthor) {
            tvTimeInfo?.text = String.format("发布者 %s", tpc.user?.userName)
        } else {
            tvTimeInfo?.text = ""
        }
        // 更新播放计数
        val viewCount = tpc.viewCount
        atvViewCount?.text = NumberUtil.getViewCountW(viewCount)
        // A count of zero or less hides the label.
        atvViewCount?.visibility = if (viewCount <= 0) View.GONE else View.VISIBLE
    }

    fun setVideoAlbumDetail(detail: VideoAlbumDetail) {
        val brandInfo = detail.brand_info
        aivPortrait?.showSmallImage(brandInfo?.uimgPath)
        tvName?.text = brandInfo?.nick
        tvProducer?.text = brandInfo?.info
        // The follow button is hidden only when isFavoriteProgram equals 1; any other value,
        // including null, shows it.
        tvFocus?.visibility = if (1 == brandInfo?.isFavoriteProgram) View.GONE else View.VISIBLE
        brandInfo?.schema?.let { schema ->
            aivPortrait?.setOnClickListener {
                listener?.onClickBrand(schema)
                ClickTracker.trackViewOnClick(it)
            }
            tvName?.setOnClickListener {
                listener?.onClickBrand(schema)
                ClickTracker.trackViewOnClick(it)
            }
            tvProducer?.setOnClickListener {
                listener?.onClickBrand(schema)
                ClickTracker.trackViewOnClick(it)
            }
        }

        // 更新展示时间及发布者
        val authorInfo = detail.author_info
        // If both author and brand infos are null, both ids are null and compare equal, so no
        // publisher is shown.
        val showAuthor = authorInfo?.nick.isNullOrBlank().not() && (authorInfo?.user_id != brandInfo?.user_id)
        if (detail.postTime.isNullOrBlank().not() && showAuthor) {
            val timeStr = TimeUtils.convertTimeFormatByDate(detail.postTime, true)
            tvTimeInfo?.text = String.format("%s | 发布者 %s", timeStr, detail.author_info?.nick)
        } else if (detail.postTime.isNullOrBlank().not()) {
            tvTimeInfo?.text = TimeUtils.convertTimeFormatByDate(detail.postTime, true)
        } else if (showAuthor) {
            tvTimeInfo?.text = String.format("发布者 %s", detail.author_info?.nick)
        } else {
            tvTimeInfo?.text = ""
        }
        // 更新播放计数
        atvViewCount?.text = NumberUtil.getViewCountW(detail.viewCount)
        // As in setTopic, the count label is hidden at zero or below.
        atvViewCount?.visibility = if (detail.viewCount <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Callbacks fired by the follow button and the three brand views; the brand callback receives
     * the schema chosen by the last setter call.
     */
    interface Listener {
        // 点击关注
        fun onClickFocus()
        // 点击主品牌
        fun onClickBrand(schema: String)
    }

}
