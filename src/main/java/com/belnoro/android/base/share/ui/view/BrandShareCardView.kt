/*
 * Builds a vertical share card from a CardImageBean: it inflates a brand layout, picks one of
 * three header backgrounds at random, and fills the cover image, texts and QR code. The cover
 * image loads asynchronously. On success with a usable bitmap, or on failure, the inherited
 * listener gets onLoadImageCorrect. All text fields and the QR code are set in the same setData
 * call, without waiting for the image.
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
import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia
import java.util.Random

class BrandShareCardView : ShareCardView {

    /**
     * Set once in init to a random entry of headResIds.
     */
    private var headResId: Int = 0
    private val headResIds = intArrayOf(R.mipmap.full_share_head_back_1, R.mipmap.full_share_head_back_2, R.mipmap.full_share_head_back_3)

    /**
     * These lookups are lazy, so each view is found only on first use, after init has inflated the
     * layout into this view.
     */
    private val rivShareImage by lazy { findViewById<RoundImageView>(R.id.riv_share_image) }
    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }
    private val tvProducer by lazy { findViewById<TextView>(R.id.tv_producer) }
    private val tvIntro by lazy { findViewById<TextView>(R.id.tv_intro) }
    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }
    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this after super, so the layout exists before any lazy view is read.
     */
    private fun init() {
        orientation = VERTICAL
        background = context?.resources?.getDrawable(R.drawable.full_share_back)
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_brand, this, true)
        // With three entries, nextInt(3) returns 0, 1 or 2, which is always a valid index.
        headResId = headResIds[Random().nextInt(headResIds.size)]
        rivShareImage.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_52_33))
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        // This relies on the parent returning a non-null value; a null would throw from !!.
        return super.getRelativeLayoutParams()!!.apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        }
    }

    override fun setHint(hintString: String?) {
        tvHint.text = StringUtils.getStringData(hintString)
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        // A null bean leaves the card unchanged and calls no listener method.
        cardImageBean ?: return

        // With no image path, the placeholder is shown and the listener is notified at once.
        if (TextUtils.isEmpty(cardImageBean.imgPath)) {
            rivShareImage.setImageResource(R.mipmap.pic_default)
            this.listener?.onLoadImageCorrect()
        } else {
            ImageUtils.downloadImageUI(cardImageBean.imgPath, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    // A null or recycled bitmap is ignored, and no listener method is called in
                    // that case.
                    if (data != null && !data.isRecycled) {
                        rivShareImage.setImageBitmap(data)
                        this@BrandShareCardView.listener?.onLoadImageCorrect()
                    }
                }

                // Failure shows the placeholder and still calls the listener.
                override fun onFailure() {
                    super.onFailure()
                    rivShareImage.setImageResource(R.mipmap.pic_default)
                    this@BrandShareCardView.listener?.onLoadImageCorrect()
                }
            })
        }

        tvSubject.text = cardImageBean.subject
        // An empty producer is hidden, but its text is still assigned.
        tvProducer.visibility = if (TextUtils.isEmpty(cardImageBean.producer)) View.GONE else View.VISIBLE
        tvProducer.text = cardImageBean.producer

        if (TextUtils.isEmpty(cardImageBean.intro)) {
            // Resource id 0 clears the background, so the description background shows only when
            // the intro has text.
            tvIntro.setBackgroundResource(0)
        } else {
            tvIntro.setBackgroundResource(R.drawable.bg_share_card_desc)
        }
        tvIntro.text = cardImageBean.intro

        // The QR code is built only for a non-empty link, at the x_56_00 size with the login logo.
        // Otherwise ivQrCode keeps its previous image.
        if (!TextUtils.isEmpty(cardImageBean.link)) {
            val bitmap = QRCodeUtil.createQRCodeWithLogo(cardImageBean.link, resources.getDimensionPixelSize(R.dimen.x_56_00), BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo))
            if (bitmap != null && !bitmap.isRecycled) {
                ivQrCode.setImageBitmap(bitmap)
            }
        }
    }
}
