/*
 * Builds a topic share card: it inflates a fixed layout and fills it from a CardImageBean with the
 * poster name, topic text, post time, up to two reply lines and a QR code for the bean's link. It
 * also downloads a blurred topic background and an avatar. setData fills the text fields first,
 * resets the load counter, then starts both downloads. Each download path reports to
 * loadImageCorrect, which notifies the listener from setResponse once two reports arrive. Register
 * the listener before setData, because a bean without an image path makes both reports during
 * setData itself.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belnoro.android.base.R
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.social.share.ShareMedia
import java.util.Locale

/**
 * Summary: 话题
 */
class CommonTopicShareCardView : RelativeLayout, IShareCardView {

    /**
     * Counts finished image loads since the last setData; loadImageCorrect notifies the listener
     * on a report that finds it already at 1.
     */
    private var quantity = 0
    private var listener: CardLoadImageListener? = null

    /**
     * Resolved on first access through a function object rather than a lambda. Like the other lazy
     * views, it must first be read after init has inflated the layout, because lazy caches
     * whatever findViewById returned.
     */
    private val tvUserNick: TextView by lazy(CommonTopicShareCardViewTvUserNickLookup(this))
    private val ivUser: RoundImageView by lazy { findViewById<RoundImageView>(R.id.iv_user) }
    private val roundBg: RoundImageView by lazy {
        findViewById(R.id.round_bg)
    }
    private val tvPostUserName: TextView by lazy {
        findViewById(R.id.tv_post_user_name)
    }
    private val tvPostTime: TextView by lazy {
        findViewById(R.id.tv_post_time)
    }
    private val tvSubject: TextView by lazy {
        findViewById(R.id.tv_subject)
    }
    private val llTotalReply: LinearLayout by lazy {
        findViewById(R.id.ll_topic_reply)
    }
    private val tvReplyCount: TextView by lazy {
        findViewById(R.id.tv_reply_count)
    }
    private val llReplyContainer: LinearLayout by lazy {
        findViewById(R.id.ll_reply_container)
    }
    private val tvReplyMore: TextView by lazy {
        findViewById(R.id.tv_reply_more)
    }
    private val tvHint: TextView by lazy {
        findViewById(R.id.tv_hint)
    }
    private val ivQrCode: ImageView by lazy {
        findViewById(R.id.iv_qr_code)
    }

    constructor(context: Context) : super(context) {init()}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {init()}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {init()}

    override fun setLiveType(i: Int) {
        super<IShareCardView>.setLiveType(i)
    }

    /**
     * The layout is inflated into this view before any lazy view is read, so the lookups that
     * follow find their ids.
     */
    private fun init() {
        background = ContextCompat.getDrawable(context, R.drawable.full_share_back2)
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_common_topic, this, true)
        tvUserNick.paint.isFakeBoldText = true

        // 圆角
        roundBg.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_6_00))
        ivUser.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_18_00))
    }

    /**
     * These side margins are the same x_37_33 offset that getImageWidth subtracts twice, so the
     * square background matches the card's inner width when the parent spans the screen.
     */
    override fun getRelativeLayoutParams(): LayoutParams {
        return super.getRelativeLayoutParams().apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        }
    }

    override fun setHint(hintString: String?) {
        tvHint.text = hintString
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    /**
     * 设置数据
     */
    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        if (cardImageBean == null) {
            return
        }
        tvPostUserName.text = cardImageBean.posterInfo?.userName
        tvSubject.text = cardImageBean.content
        tvSubject.visibility = if (TextUtils.isEmpty(cardImageBean.content)) GONE else VISIBLE
        // Shows the viewer's own nick, not the poster's, and falls back to the fixed label when
        // nobody is logged in.
        tvUserNick.text = if (UserCenter.getInstance().isLogin)
            UserCenter.getInstance().user.nick
        else
            "听友"
        tvPostTime.text = TimeUtils.getBrandStandardTime(cardImageBean.post_time)
        // The reply block needs at least two entries in reply_list, while the "more" row depends
        // on the reply_count string. For example, count "5" with two listed replies shows both
        // lines plus the row, and count "2" hides the row.
        llTotalReply.visibility = if (ListUtil.size(cardImageBean.reply_list) >= 2) VISIBLE else GONE
        tvReplyMore.visibility = if (NumberUtil.stringToInt(cardImageBean.reply_count) > 2) VISIBLE else GONE
        tvReplyCount.text = String.format(Locale.CHINA, "%d条评论", NumberUtil.stringToInt(cardImageBean.reply_count))

        // Only the first two replies become rows, each one line and ellipsized at the end; a null
        // nick or reply text is formatted by %s as "null".
        if (ListUtil.size(cardImageBean.reply_list) >= 2) {
            for (i in 0 until 2) {
                // 添加
                val reply = cardImageBean.reply_list?.get(i)
                val textView = TextView(context).apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_12))
                    val text = String.format(Locale.CHINA, "%s：%s", reply?.user?.nick, reply?.reply)
                    val ss = SpannableString(text)
                    // The gray span covers the whole line, nick and reply alike.
                    ss.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    this.text = ss
                }
                llReplyContainer.addView(textView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }

        // Reset before both loaders start, since either one can report synchronously when the
        // image path is empty.
        quantity = 0
        loadImage(cardImageBean)
        loadUserImage(cardImageBean)
        // 二维码
        if (!TextUtils.isEmpty(cardImageBean.link)) {
            val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo)
            val bitmap = QRCodeUtil.createQRCodeWithLogo(cardImageBean.link, resources.getDimensionPixelSize(R.dimen.x_56_00), logo)
            if (bitmap != null && !bitmap.isRecycled){
                ivQrCode.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * For example, a 1080 px screen with a 40 px offset gives 1080 - 80 = 1000.
     */
    private fun getImageWidth(): Int {
        return ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_37_33) * 2
    }

    private fun showImageForTopic(data: Bitmap?) {
        // A missing or recycled bitmap shows the default picture and leaves the layout params as
        // they were.
        if (data == null || data.isRecycled) {
            roundBg.setImageResource(R.mipmap.pic_default)
            return
        }
        (roundBg.layoutParams as LayoutParams).apply {
            topMargin = 0
            width = getImageWidth()
            height = getImageWidth()
            roundBg.layoutParams = this
        }
        // Each axis is scaled separately to twice the image width, then the center square is cut
        // out. With width 1000 and a 500×400 download, factors 4.0 and 5.0 give 2000×2000, and the
        // crop starts at (500, 500) with size 1000×1000.
        val matrix = Matrix()
        matrix.postScale(((getImageWidth() * 2.0).toFloat() / data.width), ((getImageWidth() * 2.0).toFloat() / data.height))
        val scaleBitmap = Bitmap.createBitmap(data, 0, 0, data.width, data.height, matrix, true)
        val bitmap = Bitmap.createBitmap(scaleBitmap, (scaleBitmap.width - getImageWidth()) / 2, (scaleBitmap.height - getImageWidth()) / 2, getImageWidth(), getImageWidth(), null, false)
        roundBg.setImageBitmap(bitmap)
        loadImageCorrect()
    }

    /**
     * Requests the poster's imgPath from OSS, resized to a width-sized square and blurred; an
     * empty path counts as a finished load at once.
     */
    private fun loadImage(cardImageBean: CardImageBean?) {
        val url = cardImageBean?.posterInfo?.imgPath
        if (url.isNullOrEmpty()) {
            loadImageCorrect()
        } else {
            val ossRealUrl = url.ossBuilder()
                .resize(getImageWidth(), getImageWidth())
                .blur(30, 20).url
            ImageUtils.downloadImageUI(ossRealUrl, object : OnResponse<Bitmap?>() {
                override fun onSuccess(result: Bitmap?) {
                    super.onSuccess(result)
                    showImageForTopic(result)
                }

                // A failed download sets the default image and still counts as a finished load.
                override fun onFailure() {
                    super.onFailure()
                    roundBg.setImageResource(R.mipmap.pic_default)
                    loadImageCorrect()
                }
            })
        }
    }

    /**
     * The avatar comes from the same imgPath as the background, resized to x_40_00; a null or
     * blank path counts as a finished load immediately.
     */
    private fun loadUserImage(cardImageBean: CardImageBean?) {
        val imgPath = cardImageBean?.posterInfo?.imgPath
        if (imgPath.isNullOrBlank()) {
            loadImageCorrect()
            return
        }
        val url = imgPath.ossBuilder()
            .resize(resources.getDimensionPixelOffset(R.dimen.x_40_00))
            .url

        ImageUtils.downloadImageUI(url, object : OnResponse<Bitmap>() {
            override fun onSuccess(data: Bitmap?) {
                super.onSuccess(data)
                if (data == null || data.isRecycled) {
                    return
                }
                ivUser.setImageBitmap(data)
                loadImageCorrect()
            }

            override fun onFailure() {
                super.onFailure()
                loadImageCorrect()
            }
        })
    }

    /**
     * 图片加载成功
     */
    private fun loadImageCorrect() {
        // The first report only increments. Every later report calls the listener, because
        // quantity stays at 1 until setData resets it.
        if (quantity == 0) {
            quantity++
        } else {
            listener?.onLoadImageCorrect()
        }
    }
}

/**
 * Serves as the initializer for tvUserNick's lazy delegate. invoke searches the card view for
 * tv_user_nick on each call, but lazy calls it only once.
 */
internal class CommonTopicShareCardViewTvUserNickLookup(private val cardView: CommonTopicShareCardView) :
    () -> TextView {

    override fun invoke(): TextView {
        return cardView.findViewById(R.id.tv_user_nick)
    }
}
