/*
 * Shows a user avatar with an optional login-channel badge and a VIP crown, inflated from
 * view_user_portrait through data binding. Each portrait setter calls updateLayoutParam, which
 * sizes the badge from this view's own layout-params width. It then loads the avatar into
 * ivPortrait and calls setChannel to tint and show the badge or hide it. Because that width is
 * read directly, the view must already have layout params with an explicit pixel width before any
 * setter is called.
 */
package com.belnoro.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.R
import com.belnoro.android.base.databinding.ViewUserPortraitBinding
import com.belnoro.android.base.extension.OssSizeType
import com.belnoro.android.base.extension.imageBuilder

class UserPortraitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val dataBinding: ViewUserPortraitBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_user_portrait, this, true)

    /**
     * Channel keys are matched exactly, so any other string, including one in different letter
     * case, hides the badge.
     */
    companion object {
        const val C_WEIXIN = "weixin"
        const val C_QQ = "qq"
        const val C_WEIBO = "weibo"
    }

    /**
     * Inside apply, width and height are the badge's params, while layoutParams is this view's
     * own. For a 120 px view with the defaults, the badge is 30x30 with margin 30/5 = 6 and
     * padding 6. With w=5, m=1.8 and p=4.7, the badge is 24, the margin 13 and the padding 5. A
     * MATCH_PARENT or WRAP_CONTENT width is negative and gives a zero-sized badge.
     */
    private fun updateLayoutParam(w: Float = 4f, m: Float = 5f, p: Float = 5f) {
        (dataBinding.ivLogo.layoutParams as LayoutParams).apply {
            height = (layoutParams.width / w).toInt()
            width = height
            val margin = (width / m).toInt()
            setMargins(margin, margin, margin, margin)
            val padding = (width / p).toInt()
            dataBinding.ivLogo.setPadding(padding, padding, padding, padding)
        }
    }

    private fun setChannel(channel: String?) {
        if (channel != null) {
            when (channel) {
                C_WEIXIN -> {
                    // The color filter tints the logo image with the channel color.
                    dataBinding.ivLogo.setColorFilter(resources.getColor(R.color.wx_green))
                    dataBinding.ivLogo.setImageResource(R.mipmap.logo_weixin_2)
                    dataBinding.ivLogo.visibility = View.VISIBLE
                }
                C_WEIBO -> {
                    dataBinding.ivLogo.setColorFilter(resources.getColor(R.color.wb_red))
                    dataBinding.ivLogo.setImageResource(R.mipmap.logo_weibo_2)
                    dataBinding.ivLogo.visibility = View.VISIBLE
                }
                C_QQ -> {
                    dataBinding.ivLogo.setColorFilter(resources.getColor(R.color.qq_blue))
                    dataBinding.ivLogo.setImageResource(R.mipmap.logo_qq_2)
                    dataBinding.ivLogo.visibility = View.VISIBLE
                }
                else -> dataBinding.ivLogo.visibility = View.GONE
            }
        } else {
            dataBinding.ivLogo.visibility = View.GONE
        }
    }

    fun setUserPortrait(resId: Int, channel: String?) {
        updateLayoutParam()
        dataBinding.ivPortrait.setImageResource(resId)
        setChannel(channel)
    }

    /**
     * Unlike the resource overload, the avatar goes through imageBuilder, with a default-face
     * placeholder and half this view's layout width as the corner radius.
     */
    fun setUserPortrait(portrait: String?, channel: String?) {
        updateLayoutParam()
        dataBinding.ivPortrait.imageBuilder()
            .placeHolder(R.mipmap.pic_default_face)
            .roundCornerRadius(layoutParams.width / 2)
            .load(portrait, OssSizeType.MIDDLE)
        setChannel(channel)
    }

    /**
     * The padding insets the avatar so the round default-face background shows around it. A null
     * or blank portrait clears the image with resource 0, leaving only that background.
     */
    fun setUserPortraitRound(portrait: String?, channel: String?) {
        val portraitPaddingSize = resources.getDimension(R.dimen.x_13_67).toInt()
        dataBinding.ivPortrait.setBackgroundResource(R.mipmap.pic_default_face_round)
        dataBinding.ivPortrait.setPadding(portraitPaddingSize, portraitPaddingSize, portraitPaddingSize, portraitPaddingSize)
        if (portrait.isNullOrBlank()) {
            dataBinding.ivPortrait.setImageResource(0)
        } else {
            dataBinding.ivPortrait.imageBuilder().roundCornerRadius(layoutParams.width / 2)
                .load(portrait, OssSizeType.MIDDLE)
        }
        updateLayoutParam(w = 5f, m = 1.8f, p = 4.7f)
        setChannel(channel)
    }

    /**
    * 处理暗夜模式下的头像
    * */
    fun setUserPortraitRound(portrait: String?, channel: String?, isDarkMode: Boolean) {
        // Same steps as the two-argument round variant; only the background differs, chosen by
        // dark mode.
        val portraitPaddingSize = resources.getDimension(R.dimen.x_13_67).toInt()
        dataBinding.ivPortrait.setBackgroundResource(if (isDarkMode) R.mipmap.dark_mine_head_icon else R.mipmap.pic_default_face_round)
        dataBinding.ivPortrait.setPadding(portraitPaddingSize, portraitPaddingSize, portraitPaddingSize, portraitPaddingSize)
        if (portrait.isNullOrBlank()) {
            dataBinding.ivPortrait.setImageResource(0)
        } else {
            dataBinding.ivPortrait.imageBuilder().roundCornerRadius(layoutParams.width / 2)
                .load(portrait, OssSizeType.MIDDLE)
        }
        updateLayoutParam(w = 5f, m = 1.8f, p = 4.7f)
        setChannel(channel)
    }

    fun setVipMarginLeft(marginLeft: Int) {
        (dataBinding.ivCrown.layoutParams as LayoutParams).setMargins(marginLeft, -context.resources.getDimensionPixelOffset(R.dimen.x_2_67), 0, 0)
    }

    fun setVip(isVip: Boolean) {
        dataBinding.ivCrown.visibility = if (isVip) View.VISIBLE else View.GONE
    }

    /**
     * Returns to the empty round state: no avatar image, the badge hidden by the null channel, and
     * the crown hidden.
     */
    fun reset() {
        setUserPortraitRound(null, null)
        setVip(false)
    }

    /**
    * 处理暗夜模式下的头像
    * */
    fun reset(isDarkMode: Boolean) {
        setUserPortraitRound(null, null, isDarkMode)
        setVip(false)
    }
}
