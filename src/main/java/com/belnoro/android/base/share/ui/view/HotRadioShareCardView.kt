/*
 * Builds a share card that shows a subject, an intro, a cover image and a QR code for the share
 * link. The constructors inflate the layout and style the views, and `setData` then fills them
 * from a `CardImageBean`. The image step ends by calling the listener stored by `setResponse`,
 * whether the image loaded, fell back to the placeholder or failed. When `imgPath` is empty, that
 * call happens during `setData` itself, so `setResponse` must be called first or the notification
 * is lost.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia

class HotRadioShareCardView: RelativeLayout, IShareCardView {
    constructor(context: Context?): super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * These lazy lookups search this view's children, which exist only after `init` inflates the
     * layout, so no view may be read before that step.
     */
    private val hotRadioBgImage by lazy { findViewById<RoundImageView>(R.id.hot_radio_bg_image) }
    private val ivImage by lazy { findViewById<RoundImageView>(R.id.iv_image) }
    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }
    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }
    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }

    /**
     * When this is null, image-step notifications are simply dropped.
     */
    private var listener: CardLoadImageListener? = null

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    private fun init() {
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.full_share_back2))
        // With `attachToRoot` set to true, the layout's views become direct children of this card,
        // which the lazy `findViewById` lookups above depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_share_hot_radio, this, true)
        tvSubject.paint.isFakeBoldText = true
        ivImage.setRadius(resources.getDimensionPixelOffset(R.dimen.x_6_00))
        hotRadioBgImage.setRadius(resources.getDimensionPixelOffset(R.dimen.x_6_00))
        // With both bottom corners switched off, only the top corners of the background image stay
        // rounded at the x_6_00 radius.
        hotRadioBgImage.setBottomLeftCorner(false)
        hotRadioBgImage.setBottomRightCorner(false)
        // The cast needs `tvSubject`'s parent in the layout to be a `RelativeLayout`, and the
        // negative margin pulls the subject up by x_5_00 so it overlaps the view above it.
        val layoutParams = tvSubject.layoutParams as LayoutParams
        layoutParams.topMargin = -resources.getDimensionPixelOffset(R.dimen.x_5_00)
    }

    override fun getRelativeLayoutParams(): LayoutParams {
        // This keeps the default MATCH_PARENT width, WRAP_CONTENT height and centring, and adds
        // equal x_37_33 side margins.
        val relativeLayoutParams = super.getRelativeLayoutParams()
        relativeLayoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        relativeLayoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        return relativeLayoutParams
    }

    override fun setHint(hintString: String?) {
        tvHint.text = StringUtils.getStringData(hintString)
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        tvSubject.text = cardImageBean?.subject
        tvContent.text = cardImageBean?.intro
        // For a null bean, both texts are set to null and both views are hidden.
        tvSubject.visibility = if (TextUtils.isEmpty(cardImageBean?.subject)) View.GONE else View.VISIBLE
        tvContent.visibility = if (TextUtils.isEmpty(cardImageBean?.intro)) View.GONE else View.VISIBLE
        loadImage(cardImageBean)
        //二维码
        if (!TextUtils.isEmpty(cardImageBean?.link)) {
            // The QR code is x_56_00 pixels square with the app logo drawn in; if the result is
            // null or recycled, `ivQrCode` keeps its previous image.
            val qrCode: Bitmap? =
                QRCodeUtil.createQRCodeWithLogo(cardImageBean?.link, resources.getDimensionPixelSize(R.dimen.x_56_00), BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo))
            if (qrCode != null && !qrCode.isRecycled) {
                ivQrCode.setImageBitmap(qrCode)
            }
        }
    }

    private fun loadImage(cardImageBean: CardImageBean?) {
        // In each branch the listener is called exactly once, so whoever waits on it can go ahead
        // even when the image is missing.
        if (TextUtils.isEmpty(cardImageBean?.imgPath)) {
            ivImage.setImageResource(R.mipmap.pic_default_face)
            listener?.onLoadImageCorrect()
        } else {
            ImageUtils.downloadImageUI(cardImageBean?.imgPath, object: OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    // A null or recycled result falls back to the placeholder, so the listener
                    // still fires.
                    if (data != null && !data.isRecycled) {
                        ivImage.setImageBitmap(data)
                        // Only a downloaded bitmap reaches the background image; in the fallback
                        // branches it keeps its earlier content.
                        hotRadioBgImage.setImageBitmap(data)
                        listener?.onLoadImageCorrect()
                    } else {
                        ivImage.setImageResource(R.mipmap.pic_default_face)
                        listener?.onLoadImageCorrect()
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    ivImage.setImageResource(R.mipmap.pic_default_face)
                    listener?.onLoadImageCorrect()
                }
            })
        }
    }
}
