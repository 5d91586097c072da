/*
 * Builds a live room share card from an inflated layout: name, subtitle, a user image shown
 * plainly and blurred, and a QR code of the room link. init sizes the cover and blurred icon from
 * the screen width minus the same side margin that getRelativeLayoutParams applies, so images
 * match the card's inner width. setData fills the texts and QR code at once and posts
 * loadUserImage, which starts two downloads of the same image. The two downloads share loadCount,
 * and the listener is told the card is ready once both have finished, whether they succeeded or
 * failed.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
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
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia

/**
 * 哈基咪分享直播间
 */
class HajimiLiveRoomShareCardView : RelativeLayout, IShareCardView {

    private val ivBlurIcon: RoundImageView by lazy { findViewById(R.id.iv_blur_icon) }
    private val ivIcon: RoundImageView by lazy { findViewById(R.id.iv_icon) }
    private val ivBlurCover: RoundImageView by lazy { findViewById(R.id.iv_blur_cover) }
    private val ivCover: RoundImageView by lazy { findViewById(R.id.iv_cover) }
    private val tvName: TextView by lazy { findViewById(R.id.tv_name) }
    private val tvSubject: TextView by lazy { findViewById(R.id.tv_subject) }
    private val ivQrCode: ImageView by lazy { findViewById(R.id.iv_qr_code) }

    /**
     * Number of finished downloads in the current loadUserImage pass; reaching 2 triggers the
     * ready callback.
     */
    private var loadCount = 0
    private var listener: CardLoadImageListener? = null
    private var liveType = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.full_share_back4))
        LayoutInflater.from(context).inflate(R.layout.layout_hajimi_full_share_live_room, this, true)
        ivBlurIcon.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_12_00))
        ivBlurCover.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_12_00))
        ivCover.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_12_00))
        ivIcon.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_70_00))
        // The cover height is the inner width times a fixed factor; for an inner width of 1000 px
        // it is 1165 px.
        ivCover.layoutParams.height = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2) * 1.165380374862183).toInt()
        // The blurred icon is as tall as the inner width, so for 1000 px it is 1000 px tall.
        ivBlurIcon.layoutParams.height = ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2
    }

    override fun getRelativeLayoutParams(): LayoutParams {
        val relativeLayoutParams = super.getRelativeLayoutParams()
        relativeLayoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        relativeLayoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        // Card height follows the same inner width; 1000 px gives a 1540 px tall card.
        relativeLayoutParams.height = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2) * 1.5402425578831311).toInt()
        return relativeLayoutParams
    }

    override fun setHint(hintString: String?) {

    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setLiveType(liveType: Int) {
        super.setLiveType(liveType)
        this.liveType = liveType
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        cardImageBean?.let {
            tvName.text = StringUtils.getStringData(it.subject)
            tvSubject.text = it.subTitle
            // Posting queues the image loading to run later on the UI thread, after setData has
            // returned.
            tvSubject.post { loadUserImage(it) }
            val link: String? = it.link
            if (!TextUtils.isEmpty(link)) {
                // The QR code encodes the link with the login logo in it, sized x_50_00; it is
                // shown only when the link is not empty and a usable bitmap comes back.
                val bitmap = QRCodeUtil.createQRCodeWithLogo(link, resources.getDimensionPixelSize(R.dimen.x_50_00), BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo))
                if (null != bitmap && !bitmap.isRecycled) {
                    ivQrCode.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun loadUserImage(cardImageBean: CardImageBean?) {
        loadCount = 0
        val imgUrl = cardImageBean?.imgPath
        // With no image URL there is nothing to wait for, so the card reports ready at once.
        if (imgUrl.isNullOrBlank()) {
            listener?.onLoadImageCorrect()
        } else {
            ImageUtils.downloadImageUI(imgUrl, object : OnResponse<Bitmap?>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    if (null != data && !data.isRecycled) {
                        ivIcon.setImageBitmap(data)
                        // Success is reported only after both downloads have counted, the plain
                        // icon and the blurred one. loadCount is reset when each load starts.
                        if ((++loadCount) >= 2) {
                            listener?.onLoadImageCorrect()
                        }
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    // A failed plain download falls back to the default face and still counts, so
                    // one failure cannot hold back the ready callback.
                    ivIcon.setImageResource(R.mipmap.pic_default_face)
                    if ((++loadCount) >= 2) {
                        listener?.onLoadImageCorrect()
                    }
                }
            })

            // The second download fetches a blurred variant of the same URL, built through
            // ossBuilder with blur(50, 50).
            ImageUtils.downloadImageUI(imgUrl.ossBuilder().blur(50, 50).url, object : OnResponse<Bitmap?>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    if (null != data && !data.isRecycled) {
                        ivBlurIcon.setImageBitmap(data)
                        if ((++loadCount) >= 2) {
                            listener?.onLoadImageCorrect()
                        }
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    ivBlurIcon.setImageResource(R.mipmap.pic_default)
                    if ((++loadCount) >= 2) {
                        listener?.onLoadImageCorrect()
                    }
                }
            })
        }
    }
}
