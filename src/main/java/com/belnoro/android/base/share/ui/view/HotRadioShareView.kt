/*
 * Fills an inflated hot-radio share layout with a bean's subject, intro, image and a QR code of
 * its link. init inflates the layout into this view and then styles children found through lazy
 * lookups. setData sets the texts and their visibility, builds the QR bitmap and starts the image
 * load. The listener is notified either at once when there is no image path or after a usable
 * bitmap has been downloaded and shown.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.StringUtils

class HotRadioShareView : FullShareView {

    /**
     * Each lookup runs on first access and is then cached, so none of these may be read before
     * init has inflated the layout.
     */
    private val ivImage by lazy { findViewById<RoundImageView>(R.id.iv_image) }

    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }

    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }

    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }

    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        background = resources?.getDrawable(R.drawable.full_share_back_hot_radio)
        // Inflation must finish here, before tvSubject and ivImage are first read below.
        InflateAgent.beginInflate(
            LayoutInflater.from(context), R.layout.layout_share_hot_radio, this, true
        )
        InflateAgent.endInflate(
            InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()
            )
        )
        // Fake bold draws the subject heavier through the paint instead of switching typeface.
        val paint = tvSubject.paint
        paint.isFakeBoldText = true

        ivImage.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_5_00))
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        return super.getRelativeLayoutParams().apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.x_12_00)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.x_12_00)
        }
    }

    override fun setHint(hintString: String?) {
        super.setHint(hintString)
        tvHint.text = StringUtils.getStringData(hintString)

    }

    override fun setData(cardImageBean: CardImageBean?) {

        tvSubject.text = cardImageBean?.subject
        tvContent.text = cardImageBean?.intro

        // Null and empty strings both count as empty, so a missing subject or intro hides its row
        // instead of leaving a blank line.
        tvSubject.visibility =
            if (TextUtils.isEmpty(cardImageBean?.subject)) GONE else VISIBLE
        tvContent.visibility =
            if (TextUtils.isEmpty(cardImageBean?.intro)) GONE else VISIBLE

        loadImage(cardImageBean)


        // Without a link the QR view keeps whatever it showed before; a null or recycled bitmap
        // from the generator is skipped the same way.
        if (!TextUtils.isEmpty(cardImageBean?.link)) {
            val bitmap = QRCodeUtil.createQRCode(
                cardImageBean?.link,
                resources.getDimensionPixelSize(R.dimen.x_55_00)
            )
            if (null != bitmap && !bitmap.isRecycled) {
                ivQrCode.setImageBitmap(bitmap)
            }
        }
    }

    private fun loadImage(cardImageBean: CardImageBean?) {
        // With no image path there is nothing to wait for, so the image is hidden and the listener
        // is told immediately.
        if (TextUtils.isEmpty(cardImageBean?.imgPath)) {
            ivImage.visibility = GONE
            listener?.onLoadImageCorrect()
        } else {
            ImageUtils.downloadImageUI(cardImageBean?.imgPath, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    // Only a non-null, unrecycled bitmap is shown and reported; otherwise the
                    // listener is not called from here.
                    if (null != data && !data.isRecycled) {
                        ivImage.setImageBitmap(data)
                        listener?.onLoadImageCorrect()
                    }
                }
            })
        }
    }
}
