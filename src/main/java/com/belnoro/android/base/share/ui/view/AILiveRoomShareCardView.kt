/*
 * Builds a vertical share card for a live room from a CardImageBean. init inflates the layout,
 * rounds three image views and gives several views heights that are fixed fractions of the screen
 * width minus side margins. setData fills the subject text and a QR code for the bean's link, then
 * queues loadImages on the subject view's message queue. loadImages counts the remote images
 * (header cover and background) that must be downloaded and shows local defaults for missing URLs.
 * Each download callback decrements that shared counter through onImageLoadFinished, and the
 * listener from setResponse gets onLoadImageCorrect at zero, so setResponse must run before the
 * queued load does.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia

class AILiveRoomShareCardView : LinearLayout, IShareCardView {
    private val aiBack by lazy<RoundImageView> { findViewById(R.id.ai_back) }
    private val rlHeader by lazy<RelativeLayout> { findViewById(R.id.rl_header) }
    private val aiIvHeaderCover by lazy<RoundImageView> { findViewById(R.id.ai_iv_header_cover) }
    private val aiTvSubject by lazy<TextView> { findViewById(R.id.ai_tv_subject) }
    private val ivImage by lazy<ImageView> { findViewById(R.id.iv_image) }
    private val rlBottom by lazy<RelativeLayout> { findViewById(R.id.rl_bottom) }
    private val ivBottom by lazy<RoundImageView> { findViewById(R.id.iv_bottom) }
    private val aiIvQrCode by lazy<ImageView> { findViewById(R.id.ai_iv_qr_code) }

    private var listener: CardLoadImageListener? = null
    private var liveType = 0
    // Number of image downloads still running; the listener is notified when it reaches zero.
    private var pendingImageLoads = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.full_share_back4)
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_live_room_ai, this, true)
        aiBack.setRadius(resources.getDimensionPixelOffset(R.dimen.x_15_00))
        ivBottom.setRadius(resources.getDimensionPixelOffset(R.dimen.x_15_00))
        aiIvHeaderCover.setRadius(resources.getDimensionPixelOffset(R.dimen.x_7_33))
        // The base width is the screen width minus the left and right margins from
        // getRelativeLayoutParams. For example, a 1080 px screen with x_16_67 at 50 px gives 980
        // px, so this height is about 1556 px.
        aiBack.layoutParams.height = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_16_67) * 2) * 1.58823).toInt()
        ivImage.layoutParams.height = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_16_67) * 2) * 0.4314).toInt()
        rlBottom.layoutParams.height = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_16_67) * 2) * 0.6078).toInt()
        ivBottom.layoutParams.height = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_16_67) * 2) * 0.6078).toInt()
        // The header cover uses a wider inset, x_43_33 on each side, so its height comes from a
        // narrower base width than the other views.
        aiIvHeaderCover.layoutParams.height = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_43_33) * 2) * 0.5627).toInt()
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
            val relativeLayoutParams = super.getRelativeLayoutParams()
            // These margins are the same x_16_67 that init subtracts twice from the screen width,
            // so the computed heights match the width the card actually gets.
            relativeLayoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_16_67)
            relativeLayoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_16_67)
            return relativeLayoutParams
        }

    /**
     * This card shows no hint, so any hint string is ignored.
     */
    override fun setHint(hintString: String?) {}

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setLiveType(liveType: Int) {
        this.liveType = liveType
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        if (cardImageBean == null) return

        aiTvSubject.paint.isFakeBoldText = true
        aiTvSubject.text = StringUtils.getStringData(cardImageBean.subject)
        // An empty subject hides the text view so it takes no space in the layout.
        aiTvSubject.visibility = if (TextUtils.isEmpty(cardImageBean.subject)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(cardImageBean.link)) {
            // The QR code is built synchronously on the calling thread at x_56_00 pixels. With an
            // empty link, the QR view keeps whatever the layout gave it.
            val bitmap = QRCodeUtil.createQRCodeWithLogo(cardImageBean.link, resources.getDimensionPixelSize(R.dimen.x_56_00), BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo))
            if (bitmap != null && !bitmap.isRecycled) {
                aiIvQrCode.setImageBitmap(bitmap)
            }
        }
        // Posting defers loadImages to the message queue instead of running it inside setData.
        aiTvSubject.post { loadImages(cardImageBean, shareMedia) }
    }

    private fun headerCoverUrl(bean: CardImageBean): String? {
        val value = bean.share_card_cover
        // Blank values become null, so later checks only have to test for null.
        return if (value.isNullOrBlank()) null else value
    }

    private fun backgroundUrl(bean: CardImageBean): String? {
        val value = bean.share_card_bg_img
        return if (value.isNullOrBlank()) null else value
    }

    private fun loadImages(bean: CardImageBean, shareMedia: ShareMedia?) {
        val headerUrl = headerCoverUrl(bean)?.trim()?.takeIf { it.isNotEmpty() }
        val backUrl = backgroundUrl(bean)?.trim()?.takeIf { it.isNotEmpty() }
        // Both URLs are counted before any download starts. A callback that finishes at once
        // therefore cannot drop the counter to zero while the second image is still pending.
        pendingImageLoads = 0
        if (StringUtils.isEmptyData(headerUrl)) {
            aiIvHeaderCover.setImageResource(R.mipmap.pic_default)
        } else {
            pendingImageLoads++
        }
        if (StringUtils.isEmptyData(backUrl)) {
            aiBack.setImageResource(R.mipmap.ic_ai_share_card_back)
        } else {
            pendingImageLoads++
        }
        // If both URLs are missing, the count stays 0. The defaults set above are final and the
        // listener is told at once.
        if (pendingImageLoads == 0) {
            listener?.onLoadImageCorrect()
            return
        }
        headerUrl?.let {
            ImageUtils.downloadImageUI(it, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    // A null or recycled bitmap falls back to the default cover, and the load
                    // still counts as finished.
                    if (data != null && !data.isRecycled) {
                        aiIvHeaderCover.setImageBitmap(data)
                    } else {
                        aiIvHeaderCover.setImageResource(R.mipmap.pic_default)
                    }
                    onImageLoadFinished()
                }

                override fun onFailure() {
                    super.onFailure()
                    aiIvHeaderCover.setImageResource(R.mipmap.pic_default)
                    onImageLoadFinished()
                }
            })
        }
        backUrl?.let {
            ImageUtils.downloadImageUI(it, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    // On failure or a null bitmap, the background keeps whatever aiBack already
                    // showed rather than the default resource.
                    if (data != null && !data.isRecycled) {
                        aiBack.setImageBitmap(data)
                    }
                    onImageLoadFinished()
                }

                override fun onFailure() {
                    super.onFailure()
                    onImageLoadFinished()
                }
            })
        }
    }

    private fun onImageLoadFinished() {
        pendingImageLoads -= 1
        // With two downloads the count goes 2, then 1, then 0, and notifies once. Because the test
        // is <= 0, any later decrement would notify again.
        if (pendingImageLoads <= 0) {
            listener?.onLoadImageCorrect()
        }
    }
}
