/*
 * Builds a share card for a topic: setData fills in the name, the subject and a QR code from a
 * CardImageBean, then downloads a cover picture and the author's avatar. For audio it also
 * downloads a blurred copy of the cover as the card background. Each finished load reports to
 * loadImageCorrect, which uses finishLoadImageCount to hold back the first completion and passes
 * later ones to the CardLoadImageListener. In the non-audio case the caller therefore hears once
 * both the cover and the avatar are done. setIsAudio has to be called before setData, because it
 * switches the layout and sets the counter that decides when the listener fires.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belnoro.android.base.R
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia

/**
 * 话题分享卡片样式
 */
class TopicShareCardView : RelativeLayout ,IShareCardView {

    /**
     * Every view lookup is lazy and resolves on first use, which works only because init inflates
     * the layout in each constructor before any of these views is touched.
     */
    private val ivBg by lazy { findViewById<RoundImageView>(R.id.iv_bg) }
    private val ivBgOverlay by lazy { findViewById<ImageView>(R.id.iv_bg_overlay) }
    private val flAudioImage by lazy { findViewById<FrameLayout>(R.id.fl_audio_image) }
    private val ivAudioImage by lazy { findViewById<RoundImageView>(R.id.iv_audio_image) }
    private val flImage by lazy { findViewById<FrameLayout>(R.id.fl_image) }
    private val ivImage by lazy { findViewById<RoundImageView>(R.id.iv_image) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }
    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }

    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }
    private val tvNameBottom by lazy { findViewById<RelativeLayout>(R.id.tv_name_bottom) }
    private val topicTopBg by lazy { findViewById<RelativeLayout>(R.id.topic_top_bg) }
    private val textBg by lazy { findViewById<ImageView>(R.id.iv_text_bg) }

    /**
     * Receives onLoadImageCorrect from loadImageCorrect; when it is null, completions are counted
     * but nobody is told.
     */
    private var listener: CardLoadImageListener? = null
    /**
     * Gate for the listener. At 0 the next completion only moves it to 1; at any other value each
     * completion goes straight to the listener.
     */
    private var finishLoadImageCount = 0

    /**
     * Chooses which views the downloaded cover goes into and whether the blurred background is
     * fetched as well.
     */
    private var isAudio: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        background = ContextCompat.getDrawable(context, R.drawable.full_share_back2)
        // Inflating with attachToRoot true adds the layout's children to this view, so the lazy
        // lookups above find them.
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_topic, this, true)
        tvSubject.paint.isFakeBoldText = true
        ivImage.setRadius(resources.getDimensionPixelOffset(R.dimen.x_6_00))
        ivBg.setRadius(resources.getDimensionPixelOffset(R.dimen.x_6_00))
        ivBg.setBottomLeftCorner(false)
        ivBg.setBottomRightCorner(false)
        ivAudioImage.setRadius(resources.getDimensionPixelOffset(R.dimen.x_6_00))

        val params = tvSubject.layoutParams as RelativeLayout.LayoutParams
        // The negative top margin pulls the subject up into the view above it; loadImage replaces
        // it with a positive margin when there is no cover.
        params.topMargin = -( resources.getDimensionPixelOffset(R.dimen.x_5_00))

    }

    /**
     * Only delegates to the interface's default behaviour; this card adds nothing for the live
     * type.
     */
    override fun setLiveType(liveType: Int) {
        super.setLiveType(liveType)
    }

    //设置类型
    fun setIsAudio(isAudio: Boolean): TopicShareCardView {
        // Only true changes the layout; false leaves the views as inflated. The -1 is not reset by
        // setData, which resets only positive counts.
        this.isAudio = isAudio
        if (isAudio) {
            ivBg.visibility = View.VISIBLE
            ivBgOverlay.visibility = View.VISIBLE
            flAudioImage.visibility = View.VISIBLE
            topicTopBg.visibility = View.GONE
            finishLoadImageCount = -1
        }
        // Returns this so it can be chained before setData.
        return this
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        val params = super.getRelativeLayoutParams()
        // Adds equal side margins to whatever the interface supplies; getImageWidth subtracts them
        // again to size downloads.
        params.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        return params
    }

    override fun setHint(hintString: String?) {
        tvHint.text = StringUtils.getStringData(hintString)
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        cardImageBean?.let { bean ->
            val params = tvSubject.layoutParams as RelativeLayout.LayoutParams

            // userInfo being null gives null == 0L, which is false, so the bottom name stays
            // visible; only an explicit id of 0 hides it.
            if (bean.userInfo?.userId == 0L) {
                tvNameBottom.visibility = View.GONE
            } else {
                tvNameBottom.visibility = View.VISIBLE
            }

            tvName.text = bean.userInfo?.username
            tvSubject.text = bean.subject
            tvSubject.paint.isFakeBoldText = true
            tvSubject.visibility =
                if (TextUtils.isEmpty(bean.subject)) View.GONE else View.VISIBLE
            // 处理图片地址
            if (finishLoadImageCount > 0) finishLoadImageCount = 0
            // On a non-audio card, after a reset to 0 these two loads each finish once, and the
            // second of them reaches the listener.
            loadImage(bean)
            loadUserImage(bean)

            // 获取Web二维码
            bean.link?.takeIf { !TextUtils.isEmpty(it) }?.let {
                val codeBitmap = QRCodeUtil.createQRCodeWithLogo(
                    it,
                    resources.getDimensionPixelSize(R.dimen.x_56_00),
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo)
                )
                // If the QR bitmap cannot be made or is recycled, ivQrCode keeps whatever image it
                // had.
                if (codeBitmap != null && !codeBitmap.isRecycled) {
                    ivQrCode.setImageBitmap(codeBitmap)
                }
            }

        }
    }

    /**
     * Width available to the cover. For example, a screen width of 1080 with image margins of 30
     * on each side and card margins of 112 on each side gives 1080 - 30 - 30 - 112 - 112 = 796
     * pixels.
     */
    private fun getImageWidth(): Int {
        val imageParams = flImage.layoutParams as ViewGroup.MarginLayoutParams
        val selfLayoutParams = getRelativeLayoutParams()
        return ScreenSize.width - imageParams.rightMargin - imageParams.leftMargin - selfLayoutParams.rightMargin - selfLayoutParams.leftMargin
    }

    /**
     * 加载图片
     */
    private fun loadImage(cardImageBean: CardImageBean?) {
        val imgPath = cardImageBean?.imgPath
        // With no cover, the text background counts as the finished cover load, so the listener
        // logic still sees two completions.
        if (imgPath.isNullOrEmpty()) {
            //没有封面时显示文字背景
            topicTopBg.visibility = View.GONE
            textBg.visibility = View.VISIBLE
            //没有封面时调整题目的上边距
            val tvSubjectLayoutParams = tvSubject.layoutParams as RelativeLayout.LayoutParams
            tvSubjectLayoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.x_3_00)
            loadImageCorrect()
        } else {
            textBg.visibility = View.GONE
            downLoadImage(imgPath)
            if (isAudio) {
                downLoadAudioBg(imgPath)
            }
        }
    }

    /**
     * 直接下载图片
     */
    private fun downLoadImage(imagePath: String?) {
        // The URL asks for the cover resized to the card's inner width; a null path gives a null
        // URL.
        ImageUtils.downloadImageUI(imagePath?.ossBuilder()?.resize(getImageWidth())?.url, object :
            OnResponse<Bitmap>() {
            override fun onSuccess(data: Bitmap?) {
                super.onSuccess(data)
                if (isAudio) {
                    showImageForAudio(data)
                } else {
                    showImageForTopic(data)
                }
            }

            // A failed cover shows the default picture and still counts as a finished load.
            override fun onFailure() {
                super.onFailure()
                if (isAudio) {
                    ivAudioImage.setImageResource(R.mipmap.pic_default)
                } else {
                    ivImage.setImageResource(R.mipmap.pic_default)
                }
                loadImageCorrect()
            }
        })
    }

    private fun showImageForTopic(data: Bitmap?) {
        // Only a usable bitmap counts as finished; a null or recycled one shows the default
        // picture without calling loadImageCorrect.
        if (data != null && !data.isRecycled) {
            ivImage.setImageBitmap(data)
            loadImageCorrect()
        } else {
            ivImage.setImageResource(R.mipmap.pic_default)
        }
    }

    private fun showImageForAudio(data: Bitmap?) {
        if (data != null && !data.isRecycled) {
            ivAudioImage.setImageBitmap(data)
            loadImageCorrect()
        } else {
            ivAudioImage.setImageResource(R.mipmap.pic_default)
        }
    }

    private fun showBackImageForAudio(data: Bitmap?) {
        // Unlike the cover, a bad background bitmap leaves ivBg unchanged and is not counted.
        if (data != null && !data.isRecycled) {
            ivBg.setImageBitmap(data)
            loadImageCorrect()
        }
    }

    private fun downLoadAudioBg(imagePath: String?) {
        // No onFailure is overridden here, so a failed background download never calls
        // loadImageCorrect.
        ImageUtils.downloadImageUI(imagePath?.ossBuilder()?.resize(getImageWidth())?.blur(50, 20)?.url, object :
            OnResponse<Bitmap>() {
            override fun onSuccess(data: Bitmap?) {
                super.onSuccess(data)
                showBackImageForAudio(data)
            }
        })
    }

    /**
     * 加载用户头像
     */
    private fun loadUserImage(cardImageBean: CardImageBean?) {
        val imgPath = cardImageBean?.userInfo?.imgPath

        // A missing avatar still counts as one completion so the cover load alone can trigger the
        // listener.
        if (imgPath.isNullOrBlank()) {
            loadImageCorrect()
            return
        }

        // The avatar is fetched at the x_40_00 size only to confirm it loads; the bitmap is not
        // put into any view here.
        ImageUtils.downloadImageUI(imgPath.ossBuilder().resize(resources.getDimensionPixelOffset(R.dimen.x_40_00)).url, object :
            OnResponse<Bitmap>() {
            override fun onSuccess(data: Bitmap?) {
                super.onSuccess(data)
                // A null or recycled avatar bitmap is not counted, so that completion never
                // reaches loadImageCorrect.
                if (data != null && !data.isRecycled) {
                    loadImageCorrect()
                }
            }

            override fun onFailure() {
                super.onFailure()
                loadImageCorrect()
            }
        })
    }

    /**
     * 图片加载完成时调用；计数为0时只计数一次，否则通知监听
     */
    private fun loadImageCorrect() {
        // For example, with the count at 0 the first call moves it to 1 and returns; the second
        // call and all later ones notify the listener, because the count is never moved back here.
        if (finishLoadImageCount == 0) {
            finishLoadImageCount++
            return
        }
        listener?.onLoadImageCorrect()
    }
}
