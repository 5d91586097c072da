/*
 * Renders the footer under one brand topic in a list: like and comment counts, a more button, a
 * divider line and the topic's latest replies. The layout is inflated once in init, and click
 * handlers there forward the current topic to the listener. setTopic can be called again with
 * another topic, and it restyles and refills the whole footer each time. The listener is read when
 * a button is clicked, but it is only handed to reply rows while setTopic builds them, so set it
 * before setTopic for replies to get it.
 */
package org.velbevik.brand.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter
import org.velbevik.brand.ui.adapter.delegate.AudioSingleDelegate
import org.velbevik.brand.ui.adapter.delegate.SingleImageDelegate
import org.velbevik.brand.ui.adapter.delegate.TextDelegate

class BrandCommunityBottomView : LinearLayout {

    /**
     * Lazy lookups resolve on first access, so none of these may be touched before the layout is
     * inflated in init.
     */
    private val ivCommunityLike: ImageView by lazy {
        findViewById(R.id.iv_community_like)
    }
    private val commentIcon: ImageView by lazy {
        findViewById(R.id.comment_icon)
    }
    private val tvCommunityLike: TextView by lazy {
        findViewById(R.id.tv_community_like)
    }
    private val llCommunityLike: LinearLayout by lazy {
        findViewById(R.id.ll_community_like)
    }
    private val tvCommunityComment: TextView by lazy {
        findViewById(R.id.tv_community_comment)
    }
    private val llCommunityComment: LinearLayout by lazy {
        findViewById(R.id.ll_community_comment)
    }
    private val ivCommunityMore: ImageView by lazy {
        findViewById(R.id.iv_community_more)
    }
    private val llLatelyComment: LinearLayout by lazy {
        findViewById(R.id.ll_lately_comment)
    }
    private val llCommunityBottom: LinearLayout by lazy {
        findViewById(R.id.ll_community_bottom)
    }
    private val topViewLine: View by lazy {
        findViewById(R.id.top_view_line)
    }

    /**
     * Stays null until setTopic runs, so a click before then passes null to the listener.
     */
    private var brandTopic: BrandTopic? = null
    private var listener: BrandHomeListAdapter.Listener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        orientation = VERTICAL
        // The footer starts out hidden.
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.line_brand_community_bottom, this)
        llCommunityLike.setOnClickListener {
            listener?.onClickLike(brandTopic)
            ClickTracker.trackViewOnClick(it)
        }
        llCommunityComment.setOnClickListener {
            listener?.onClickComment(brandTopic)
            ClickTracker.trackViewOnClick(it)
        }
        ivCommunityMore.setOnClickListener {
            listener?.onClickMore(brandTopic)
            ClickTracker.trackViewOnClick(it)
        }
    }

    // Counts of 10000 and above are shown in units of ten thousand ("w").
    private fun parseNumber(res: Int): String {
        var num: String
        if (res < 10000) {
            num = res.toString()
        } else {
            val number = res.toFloat()
            // Locale.CHINA fixes the decimal separator as a dot, which the ".0" check below relies
            // on.
            var result: String = String.format(
                Locale.CHINA,
                "%.1f",
                number / 10000
            )
            // If the one-decimal string has a non-zero decimal, the decimal form is kept:
            // 12960 -> "1.3w" and 12340 -> "1.2w". Otherwise it becomes an integer with "w", so
            // 10000 -> "1w", the integer part of "1.0".
            num = if (!result.endsWith(".0")) {
                String.format(Locale.CHINA, "%sw", result)
            } else {
                // Rounding can carry into the integer part: 99999 gives 9.9999, formatted as
                // "10.0", which ends up as "10w".
                result = String.format(
                    Locale.CHINA,
                    "%dw",
                    NumberUtil.floatStringToInt(result)
                )
                result
            }
        }
        return num
    }

    /**
     * Applies colours for the chosen mode, then picks which parts show based on the topic's
     * display type and whether it has recent replies.
     */
    fun setTopic(brandTopic: BrandTopic, isDarkMode: Boolean) {
        this.brandTopic = brandTopic

        topViewLine.setBackgroundColor(if (isDarkMode) Color.parseColor("#333333") else Color.parseColor("#eaeaea"))
        ivCommunityLike.setImageResource(if(isDarkMode) R.mipmap.dark_community_bottom_like else R.mipmap.ic_brand_community_bottom_like)
        tvCommunityLike.setTextColor(if(isDarkMode) Color.parseColor("#999999") else Color.parseColor("#333333"))
        commentIcon.setImageResource(R.mipmap.ic_brand_community_bottom_comment)
        tvCommunityComment.setTextColor(if(isDarkMode) Color.parseColor("#999999") else Color.parseColor("#333333"))
        ivCommunityMore.setImageResource(if(isDarkMode) R.mipmap.dark_community_bottom_more else R.mipmap.ic_brand_community_bottom_more)
        // The more button is hidden only when the topic asks for it.
        ivCommunityMore.visibility = if(brandTopic.isHideMore) View.GONE else View.VISIBLE

        // The delegate class chosen by the list adapter decides which layout branch applies below.
        val isPictureType = BrandHomeListAdapter.getShowType(brandTopic) == SingleImageDelegate::class.java
        val isAudioType = BrandHomeListAdapter.getShowType(brandTopic) == AudioSingleDelegate::class.java
        val isTextType = BrandHomeListAdapter.getShowType(brandTopic) == TextDelegate::class.java

        val existLate = ListUtil.exist(brandTopic.latelyReply)
        // The divider shows only for picture or text topics that have no recent replies.
        topViewLine.visibility = if ((isPictureType || isTextType) && !existLate) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (!isAudioType) {
            // This replaces the mode-based like icon set above with the liked or unliked icon.
            ivCommunityLike.setImageResource(if (brandTopic.isLiked()) R.mipmap.ic_brand_community_bottom_liked else R.mipmap.ic_brand_community_bottom_like)
            tvCommunityLike.text = parseNumber(brandTopic.likeCount)
            tvCommunityComment.text = parseNumber(brandTopic.replyCount)
            // Counts of zero or below hide their number and leave only the icon.
            tvCommunityLike.visibility = if (brandTopic.likeCount > 0)View.VISIBLE else View.GONE
            tvCommunityComment.visibility = if (brandTopic.replyCount > 0)View.VISIBLE else View.GONE
            llCommunityBottom.visibility = View.VISIBLE
            llLatelyComment.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.x_8_00), 0, 0)
        } else {
            // Audio topics hide the like and comment bar, and the reply area gets extra bottom
            // padding instead.
            llLatelyComment.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.x_8_00), 0, context.resources.getDimensionPixelOffset(R.dimen.x_10_00))
            llCommunityBottom.visibility = View.GONE
        }
        if (existLate) {
            llLatelyComment.visibility = VISIBLE
            setLatelyComment(brandTopic, isDarkMode)
        } else {
            // The rows are cleared because this view may be reused for a topic with no replies.
            llLatelyComment.removeAllViews()
            // For audio topics the empty reply area stays visible, so its padding still spaces the
            // footer.
            llLatelyComment.visibility = if (isAudioType) View.VISIBLE else View.GONE
        }
    }

    /**
     * Rebuilds one reply row per entry in latelyReply, after removing any rows left from a
     * previous topic.
     */
    private fun setLatelyComment(brandTopic: BrandTopic, isDarkMode: Boolean) {
        llLatelyComment.removeAllViews()
        for(i in 0 until brandTopic.latelyReply.size) {
            val commentView = BrandLatelyCommentView(context, isDarkMode)
            commentView.setReply(brandTopic.latelyReply[i])
            listener?.let { commentView.setListener(it) }
            // Each row gets top spacing, and only the last row gets bottom spacing. With three
            // replies, only the third has bottom padding.
            commentView.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.x_6_00), 0, if(i == brandTopic.latelyReply.size - 1) context.resources.getDimensionPixelOffset(R.dimen.x_8_00) else 0)
            llLatelyComment.addView(commentView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Replacing the listener affects later clicks on the footer buttons, but reply rows already
     * built keep whatever listener they were given.
     */
    fun setListener(listener: BrandHomeListAdapter.Listener?) {
        this.listener = listener
    }
}
