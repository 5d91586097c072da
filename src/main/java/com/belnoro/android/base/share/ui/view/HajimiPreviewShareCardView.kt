/*
 * Lays out a live-room share card with a cover, an avatar with a blurred copy, a name, a title, a
 * start time and a QR code. Heights are scaled from the screen width. setData fills the text and
 * QR code first, then starts two image downloads on a later message-queue turn. The two download
 * callbacks share loadCount, and whichever finishes second tells the listener the card's images
 * are ready. Call setResponse before setData so the listener is present when the downloads finish.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belnoro.android.base.R
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia

class HajimiPreviewShareCardView : RelativeLayout, IShareCardView {
    private var liveType = 0
    // Counts finished downloads of the avatar and its blurred copy
    private var loadCount = 0
    private val ivBlurIcon by lazy { findViewById<RoundImageView>(R.id.iv_blur_icon) }
    private val ivIcon by lazy { findViewById<RoundImageView>(R.id.iv_icon) }
    private val ivBlurCover by lazy { findViewById<RoundImageView>(R.id.iv_blur_cover) }
    private val ivCover by lazy { findViewById<RoundImageView>(R.id.iv_cover) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }
    private val tvIntro by lazy { findViewById<TextView>(R.id.tv_intro) }
    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }

    /**
     * Told by loadUserImage when the card's images are done, including when there is no image path
     * at all.
     */
    private var listener: CardLoadImageListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Inflation must come before any radius or height call, because the lazy lookups resolve their
     * views on first use and would find nothing before the layout is attached.
     */
    private fun init() {
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.full_share_back4))
        LayoutInflater.from(context)
            .inflate(R.layout.layout_hajimi_preview_full_share_live_room, this, true)
        ivBlurIcon.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_12_00))
        ivBlurCover.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_12_00))
        ivCover.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_12_00))
        ivIcon.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_70_00))
        // With a screen width of 1080 and a margin of 86 pixels, the inner width is 908, so the
        // cover is 1058 pixels tall and the blurred icon is a 908-pixel square.
        ivCover.layoutParams.height =
            ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2) * 1.165380374862183).toInt()
        ivBlurIcon.layoutParams.height =
            ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2
    }

    /**
     * Uses the same side margins as init, so the card matches the widths used there; with the same
     * numbers the card height is 908 × 1.5402… ≈ 1398.
     */
    override fun getRelativeLayoutParams(): LayoutParams {
        val layoutParams = super.getRelativeLayoutParams()
        layoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        layoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        layoutParams.height =
            ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2) * 1.5402425578831311).toInt()
        return layoutParams
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setHint(hintString: String?) {

    }

    /**
     * Passes the value to the interface's own handling and also keeps a copy in this view.
     */
    override fun setLiveType(liveType: Int) {
        super.setLiveType(liveType)
        this.liveType = liveType
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        // A null bean leaves the view as it was and never notifies the listener.
        if (cardImageBean == null) {
            return
        }
        tvIntro.text = TimeUtils.parseTimeToString2(cardImageBean.startTime)
        tvName.text = StringUtils.getStringData(cardImageBean.userInfo?.username)
        tvSubject.text = cardImageBean.title
        // Posting defers the downloads until after the current message, once the new text has been
        // set.
        tvSubject.post {
            loadUserImage(cardImageBean)
        }
        // The QR code encodes the link at the x_50_00 size with the login logo over it; if no
        // usable bitmap comes back, the previous image stays.
        if (!cardImageBean.link.isNullOrEmpty()) {
            val bitmap = QRCodeUtil.createQRCodeWithLogo(
                cardImageBean.link,
                resources.getDimensionPixelSize(R.dimen.x_50_00),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo)
            )
            if (bitmap != null && !bitmap.isRecycled) {
                ivQrCode.setImageBitmap(bitmap)
            }
        }
    }

    private fun loadUserImage(cardImageBean: CardImageBean?) {
        // Resetting here means a repeated setData counts its own two downloads afresh.
        loadCount = 0
        val imgPath = cardImageBean?.imgPath
        // With no path there is nothing to wait for, so the listener is told at once and both
        // image views stay unchanged.
        if (imgPath.isNullOrBlank()) {
            listener?.onLoadImageCorrect()
            return
        }

        // Avatar download; on failure the default face image is used, and that still counts as
        // done.
        ImageUtils.downloadImageUI(imgPath, object : OnResponse<Bitmap>() {
            override fun onSuccess(data: Bitmap?) {
                super.onSuccess(data)
                if (data != null && !data.isRecycled) {
                    ivIcon.setImageBitmap(data)
                    // Each of the two downloads adds one, so the second to finish, success or
                    // failure, reaches 2 and notifies.
                    loadCount++
                    if (loadCount >= 2) {
                        listener?.onLoadImageCorrect()
                    }
                }
            }

            override fun onFailure() {
                super.onFailure()
                ivIcon.setImageResource(R.mipmap.pic_default_face)
                loadCount++
                if (loadCount >= 2) {
                    listener?.onLoadImageCorrect()
                }
            }

        })
        // Downloads a blurred variant of the same path, built with ossBuilder and blur(50, 50); on
        // failure the generic default picture is used instead.
        ImageUtils.downloadImageUI(imgPath.ossBuilder().blur(50, 50).url,
            object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    if (data != null && !data.isRecycled) {
                        ivBlurIcon.setImageBitmap(data)
                        loadCount++
                        if (loadCount >= 2) {
                            listener?.onLoadImageCorrect()
                        }
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    ivBlurIcon.setImageResource(R.mipmap.pic_default)
                    loadCount++
                    if (loadCount >= 2) {
                        listener?.onLoadImageCorrect()
                    }
                }

            })
    }
}
